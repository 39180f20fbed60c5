// Stand-in for the server's poll observer: is handed the values each poll collects.
package com.adventnet.nms.poll;

import java.rmi.RemoteException;

public interface PollObserver {

    void dataUpdate(CollectedInfo info) throws RemoteException;
}

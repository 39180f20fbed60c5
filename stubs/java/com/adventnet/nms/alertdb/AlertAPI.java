// Stand-in for the server's alarm API: the client only holds a field of this type.
package com.adventnet.nms.alertdb;

public class AlertAPI {
}

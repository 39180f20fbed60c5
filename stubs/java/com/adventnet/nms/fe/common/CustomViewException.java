// Stand-in for the server's custom-view exception, declared by the client's actions.
package com.adventnet.nms.fe.common;

public class CustomViewException extends Exception {
}

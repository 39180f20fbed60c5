// Stand-in for the server's alarm front end: hands out the session through which the web client reads alarms.
package com.adventnet.nms.fe.alert;

public class AlertFE {

    private static final AlertSessionBean SESSION = new AlertSessionBean();

    public static AlertSessionBean getAlertSession() {
        return SESSION;
    }
}

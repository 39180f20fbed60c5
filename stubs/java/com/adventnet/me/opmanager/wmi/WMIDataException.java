// Stand-in for the server's WMI client: a failed WMI query, with the WMI (or RPC) error code.
package com.adventnet.me.opmanager.wmi;

public class WMIDataException extends Exception {

    private final String errorCode;

    public WMIDataException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the AMap location SDK's AMapLocException (com.amap.api.location.core, old 2.x SDK,
// not served): why a fix failed; error code 0 means it did not.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public static final int ERROR_CODE_SUCCESS = 0;
    /** No location could be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;

    public AMapLocException() {
        this(ERROR_CODE_SUCCESS, "success");
    }

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

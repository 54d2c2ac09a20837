/*
 * Stand-in for the mjet framework's MPErrorMsgEnum: client-side error codes (outside the HTTP
 * range) and their messages from the mjet_error_* string resources.
 */
package com.huawei.mjet.request.error;

import android.content.Context;

import com.huawei.mjet.utility.CR;

public enum MPErrorMsgEnum {
    IOEXCEPTION(4931, "mjet_error_io"),
    SOCKET_TIMEOUT(4932, "mjet_error_timeout"),
    UNKNOWHOST_EXCEPTION(4933, "mjet_error_unknown_host"),
    SERVER_EXCEPTION(4934, "mjet_error_server"),
    JSON_FORMAT_ERROR(4935, "mjet_error_json"),
    SYSTEM_ERROR(4937, "mjet_error_system"),
    VERIFY_UNSUCCESSFULLY(4938, "mjet_error_verify");

    public final int code;
    private final String stringName;

    MPErrorMsgEnum(int code, String stringName) {
        this.code = code;
        this.stringName = stringName;
    }

    public static String getErrorMsg(Context context, MPErrorMsgEnum error) {
        if (context == null) {
            return error.name() + "(" + error.code + ")";
        }
        int id = CR.getStringsId(context, error.stringName);
        return id == 0 ? error.name() + "(" + error.code + ")" : context.getString(id);
    }
}

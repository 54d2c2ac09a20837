/*
 * Stand-in for the mjet framework's MPHttpErrorHandler: the project's own copy of that class,
 * utils/MPHttpErrorHandler, does the work (failed HTTP results and server errorInfo payloads
 * "(code)text" become dialogs on the main looper; 1000 logs in again with the stored name, 1003
 * asks for the new version). This keeps the framework's name and constructor for its callers.
 */
package com.huawei.mjet.request.error;

import android.content.Context;

public class MPHttpErrorHandler extends com.huawei.ebgpartner.mobile.main.utils.MPHttpErrorHandler {

    public MPHttpErrorHandler(Context context) {
        super(context, true);
    }
}

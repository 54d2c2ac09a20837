/*
 * Stand-in for the mjet framework's CR: looks resource ids up by name in the app's package.
 */
package com.huawei.mjet.utility;

import android.content.Context;

public class CR {

    /** Id of the string resource with that name, 0 when there is none. */
    public static int getStringsId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

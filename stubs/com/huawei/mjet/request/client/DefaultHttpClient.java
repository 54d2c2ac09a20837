/*
 * Stand-in for the mjet framework's DefaultHttpClient: the plain MPHttpClient.
 */
package com.huawei.mjet.request.client;

import android.content.Context;

public class DefaultHttpClient extends MPHttpClient {

    public DefaultHttpClient(Context context) {
        super(context);
    }
}

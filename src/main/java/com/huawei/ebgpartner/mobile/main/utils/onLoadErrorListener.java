/*
 * Callback with a single no-argument onError method.
 */
package com.huawei.ebgpartner.mobile.main.utils;

public interface onLoadErrorListener {
    void onError();
}

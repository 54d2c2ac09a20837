/*
 * Stand-in for the mjet framework's MPLoginActivity: the base of sign-in capable screens. When
 * the server says this device is not bound (bindDevice) or bound to another account
 * (binderExchange), the request is sent to the configured server (service mjet_device,
 * "bindDevice" / "exchangeDevice") with the device id and user, and the answer is shown.
 */
package com.huawei.mjet.login.ui;

import android.widget.Toast;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.MPUtils;

import java.util.HashMap;
import java.util.Map;

public class MPLoginActivity extends MPActivity {

    /** Binds this device to the signed-in account. */
    public void bindDevice() {
        sendDeviceRequest("bindDevice");
    }

    /** Moves the account's binding to this device. */
    public void binderExchange() {
        sendDeviceRequest("exchangeDevice");
    }

    private void sendDeviceRequest(final String method) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", MPUtils.getCurrentUser(this));
        params.put("uuid", Commons.getPhoneUid(this));
        params.put("model", android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        final MPHttpErrorHandler errorHandler = new MPHttpErrorHandler(this);
        new Thread("mjet-" + method) {
            @Override
            public void run() {
                final MPHttpResult result = MPHttpRequest.requestPost(MPLoginActivity.this,
                        MPUtils.getProxy(MPLoginActivity.this)
                                + "/m/Service/MEAPRESTServlet?service=mjet_device&" + method,
                        params, errorHandler, null, 0);
                if (result.getResponseCode() == 200 && !result.isErrorHandled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MPLoginActivity.this, getString(CR.getStringsId(
                                    MPLoginActivity.this, "mjet_device_bound")), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}

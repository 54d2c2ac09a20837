/*
 * Stand-in for the mjet framework's BaseAsyncTask: runs one HTTP request in the background
 * (request type 1 = GET, otherwise POST; the parameter map of execute(map) is sent along),
 * then on the UI thread parses an error-free result with parseRequestResult and sends it to the
 * Handler as Message(what = setMessageWhat value, obj = parsed value). Errors go to the
 * IHttpErrorHandler.
 */
package com.huawei.mjet.request.async;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;

import org.json.JSONObject;

import java.util.Map;

public abstract class BaseAsyncTask<T> extends AsyncTask<Map<String, String>, Integer, MPHttpResult> {

    public static final int REQUEST_GET = 1;
    public static final int REQUEST_POST = 2;

    private final Context context;
    private final String requestUrl;
    private final IHttpErrorHandler httpErrorHandler;
    private final Handler handler;
    private final int requestType;
    private int messageWhat;
    private Dialog progressDialog;

    public BaseAsyncTask(Context context, String requestUrl,
            IHttpErrorHandler httpErrorHandler, Handler handler,
            int requestType) {
        this.context = context;
        this.requestUrl = requestUrl;
        this.httpErrorHandler = httpErrorHandler;
        this.handler = handler;
        this.requestType = requestType;
    }

    /** Turns an error-free result into the value sent to the Handler. */
    protected abstract T parseRequestResult(MPHttpResult httpResult, JSONObject jsonResult);

    protected String getRequestUrl() {
        return requestUrl;
    }

    public void setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
    }

    public Context getContext() {
        return context;
    }

    /** A progress dialog for an Activity context (created once), else null. */
    public Dialog getProgressDialog() {
        if (progressDialog == null && context instanceof Activity) {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(true);
            progressDialog = dialog;
        }
        return progressDialog;
    }

    @Override
    protected MPHttpResult doInBackground(Map<String, String>... params) {
        Map<String, String> map = params != null && params.length > 0 ? params[0] : null;
        String url = getRequestUrl();
        if (requestType == REQUEST_GET) {
            return MPHttpRequest.requestGet(context, url, map, httpErrorHandler, null, 0);
        }
        return MPHttpRequest.requestPost(context, url, map, httpErrorHandler, null, 0);
    }

    @Override
    protected void onPostExecute(MPHttpResult result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null || result.isErrorHandled() || result.getResponseCode() != 200) {
            return;
        }
        T value = parseRequestResult(result, result.getJSONResult());
        if (handler != null) {
            Message msg = handler.obtainMessage(messageWhat, value);
            handler.sendMessage(msg);
        }
    }
}

/*
 * The shared base for the request tasks. Every task POSTs to one URL built from a proxy prefix and
 * the service path, and can show a loading dialog from pre-execute until post-execute. The base
 * task's two-argument parse hook is sealed here and forwards only the raw response text to each
 * subclass's one-argument parse method. isSuccessResult is a helper for requests that only report
 * success or failure.
 */
package com.huawei.echannel.network.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.huawei.echannel.constant.ServiceUrl;
import com.huawei.echannel.utils.DialogUtils;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.dialog.IDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 订单业务请求: 以 POST 把 RequestParams 生成的 msg 参数发送到业务网关(ServiceUrl.getServiceUrl),
 * 返回的文本交给子类解析, 结果以 messageWhat 发给 Handler
 *
 * @param <T> 解析结果
 */
public abstract class RequestAsyncTask<T> extends BaseAsyncTask<T> {

    /** 不显示加载框 */
    public static final int PROGRESS_STYLE_NONE = -10;

    /** 显示加载框(默认) */
    public static final int PROGRESS_STYLE_DIALOG = 1;

    /**
     * Read in onPreExecute, so it must be set before the task executes. Any value other than
     * PROGRESS_STYLE_NONE shows the dialog.
     */
    private int progressStyle = PROGRESS_STYLE_DIALOG;

    /**
     * Non-null only while a dialog is showing; onPostExecute closes it and clears it.
     */
    private IDialog loadingDialog;

    public RequestAsyncTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, null, errorHandler, handler, REQUEST_POST);
    }

    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }

    @Override
    public String getRequestUrl() {
        // The proxy prefix and the service path are simply joined, so the service path must fit
        // directly after whatever the proxy returns.
        return MPUtils.getProxy(getContext()) + ServiceUrl.getServiceUrl();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog needs an Activity that is still alive. With an application context or a
        // finishing Activity, no dialog is shown, even though the style asks for one.
        if (progressStyle != PROGRESS_STYLE_NONE && getContext() instanceof Activity
                && !((Activity) getContext()).isFinishing()) {
            loadingDialog = DialogUtils.createLoadingDialog(getContext());
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    protected void onPostExecute(MPHttpResult result) {
        // The dialog is closed before the inherited post-processing runs. Clearing the field keeps
        // a second call from dismissing the same dialog again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onPostExecute(result);
    }

    @Override
    protected final T parseRequestResult(MPHttpResult httpResult, JSONObject jsonResult) {
        // The already-parsed JSON argument is ignored. A null HTTP result becomes a null string,
        // which in the shown subclasses triggers the error toast.
        return parseRequestResult(httpResult == null ? null : httpResult.getResult());
    }

    /**
     * 解析返回的文本
     */
    protected abstract T parseRequestResult(String result);

    /**
     * 操作类请求是否成功: 返回 true/success/Y, 或者JSON对象的 result 为这些值
     */
    protected static boolean isSuccessResult(String result) {
        // Null, empty and whitespace-only input count as failure.
        if (result == null || result.trim().length() == 0) {
            return false;
        }
        Object value;
        try {
            // Trimmed text is tokenised as JSON, so "  true " becomes Boolean true and "success"
            // becomes the string "success".
            value = new JSONTokener(result.trim()).nextValue();
        } catch (JSONException e) {
            // If tokenising fails, the trimmed raw text is compared instead.
            value = result.trim();
        }
        if (value instanceof JSONObject) {
            // For an object, only its "result" entry counts. {"result":"Y"} passes, while
            // {"code":1} yields null and fails.
            value = ((JSONObject) value).opt("result");
        }
        if (value == null) {
            return false;
        }
        String text = value.toString();
        // Matching ignores case, so "TRUE", "Success" and "y" all pass. Numbers such as 1 fail,
        // because "1" is none of the three words.
        return "true".equalsIgnoreCase(text) || "success".equalsIgnoreCase(text) || "Y".equalsIgnoreCase(text);
    }
}

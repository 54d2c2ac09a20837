/*
 * Stand-in for the mjet framework's MPHttpErrorHandler: turns failed HTTP results and server
 * errorInfo payloads ("(code)text") into messages on the main looper, shown as dialogs through
 * the context's IDialogContext. 1000/1100 (session ended) open the sign-in screen, 1003 (new
 * version required) shows the upgrade dialog.
 */
package com.huawei.mjet.request.error;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class MPHttpErrorHandler implements IHttpErrorHandler {

    protected final String LOG_TAG = getClass().getSimpleName();
    protected static final int EINFO = 0;
    protected static final int ECODE = 1;

    private final Context context;

    private final Handler errorHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleErrorMessage(msg);
        }
    };

    public MPHttpErrorHandler(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected void handleErrorMessage(Message msg) {
        switch (msg.what) {
            case EINFO:
                handleError_EINFO((String) msg.obj);
                break;
            case ECODE:
                handleError_ECODE((String) msg.obj);
                break;
            case 1000:
                handleError_1000();
                break;
            case 1003:
                handleError_1003((String) msg.obj);
                break;
            case 1100:
                handleError_1100();
                break;
            default:
                handleError_EINFO((String) msg.obj);
                break;
        }
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult httpResult) {
        int code = httpResult.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_NO_CONTENT) {
            handleErrorCode(code, httpResult.getResult());
            return true;
        }
        JSONObject json = httpResult.getJSONResult();
        return json != null && handleErrorInfo(json);
    }

    /** An object whose only key is errorInfo, e.g. {"errorInfo":"(1000)Session ended"}. */
    @Override
    public boolean handleErrorInfo(JSONObject jsonObject) {
        String errorInfo = jsonObject.optString("errorInfo", null);
        if (errorInfo == null || jsonObject.length() != 1) {
            return false;
        }
        int statusCode = 0;
        String text = errorInfo;
        int open = errorInfo.indexOf('(');
        int close = errorInfo.indexOf(')');
        if (open == 0 && close > open) {
            try {
                statusCode = Integer.parseInt(errorInfo.substring(open + 1, close));
                text = errorInfo.substring(close + 1);
            } catch (NumberFormatException e) {
                statusCode = 0;
            }
        }
        Message msg = errorHandler.obtainMessage();
        msg.what = (statusCode == 1000 || statusCode == 1003 || statusCode == 1100) ? statusCode : EINFO;
        msg.obj = text;
        errorHandler.sendMessage(msg);
        return true;
    }

    @Override
    public void handleErrorCode(int code, String result) {
        Message msg = errorHandler.obtainMessage();
        msg.what = ECODE;
        String httpError = HttpError.http_code_map.get(code);
        if (httpError != null) {
            msg.obj = httpError + "(" + code + ")";
        } else if (result != null && result.length() > 0 && !"null".equals(result)) {
            msg.obj = result + "(" + code + ")";
        } else {
            msg.obj = text("mjet_alertdialog_str_un");
        }
        errorHandler.sendMessage(msg);
    }

    protected void handleError_EINFO(String errorMsg) {
        showNotify(errorMsg);
    }

    protected void handleError_ECODE(String errorMsg) {
        showNotify(errorMsg);
    }

    /** The session ended: sign in again. */
    protected void handleError_1000() {
        openLogin();
    }

    /** The cookie is no longer valid: sign in again. */
    protected void handleError_1100() {
        openLogin();
    }

    /** A new version is required: update, or leave the app. */
    protected void handleError_1003(String errorMsg) {
        IDialog dialog = createDialog();
        if (dialog == null) {
            return;
        }
        String body = errorMsg == null || errorMsg.trim().length() == 0
                ? text("mjet_version_force_dialog") : errorMsg;
        dialog.setTitleText(text("mjet_version_alert_title"));
        dialog.setBodyText(body);
        dialog.setLeftButton(text("mjet_alert_update_later"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                Commons.exit();
            }
        });
        dialog.setRightButton(text("mjet_alert_update_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                MPUpgradeManager.getInstance().downloadNewClient(context, null, null);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                Commons.exit();
            }
        });
        dialog.show();
    }

    protected void openLogin() {
        if (context instanceof MPActivity) {
            ((MPActivity) context).setCookieTimeOut(true);
        } else if (context instanceof MPFragmentActivity) {
            ((MPFragmentActivity) context).setCookieTimeOut(true);
        }
        if (MPUtils.checkContextIsValid(context)) {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }

    private void showNotify(String errorMsg) {
        IDialog dialog = createDialog();
        if (dialog == null) {
            return;
        }
        dialog.setTitleText(text("mjet_alert_dialog_title_warn_error"));
        dialog.setBodyText(errorMsg);
        dialog.setMiddleButton(text("mjet_alert_dialog_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        dialog.show();
    }

    /** A dialog of the context's factory; null when the context cannot show one. */
    private IDialog createDialog() {
        if (!(context instanceof IDialogContext) || !MPUtils.checkContextIsValid(context)
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            LogTools.e(LOG_TAG, "no dialog: the context is no live IDialogContext");
            return null;
        }
        IDialog dialog = ((IDialogContext) context).getDialogFactory().createMJetDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private String text(String name) {
        int id = CR.getStringsId(context, name);
        return id == 0 ? name : context.getString(id);
    }
}

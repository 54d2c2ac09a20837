/*
 * Stand-in for the mjet framework's MPUpgradeManager: asks the configured server (gateway,
 * service mjet_upgrade, "checkVersion") for the newest client, sending the installed version.
 * The answer {"versionCode":n,"versionName":"..","downloadUrl":"..","description":".."} with a
 * higher versionCode offers the update in a dialog; otherwise the user is told the version is
 * current. downloadNewClient opens the download address of the newest client.
 */
package com.huawei.mjet.upgrade.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MPUpgradeManager {

    private static final MPUpgradeManager INSTANCE = new MPUpgradeManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MPUpgradeManager() {
    }

    public static MPUpgradeManager getInstance() {
        return INSTANCE;
    }

    /** Checks for a newer client and offers it, or says the installed one is current. */
    public void upgradeClient(final Context context, final IHttpErrorHandler errorHandler,
            Object listener) {
        new Thread("mjet-upgrade") {
            @Override
            public void run() {
                final JSONObject newest = queryNewest(context, errorHandler);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newest == null) {
                            return;
                        }
                        if (newest.optInt("versionCode", 0) > installedVersionCode(context)) {
                            offerUpdate(context, newest);
                        } else {
                            toast(context, "mjet_version_latest");
                        }
                    }
                });
            }
        }.start();
    }

    /** Opens the download address of the newest client. */
    public void downloadNewClient(final Context context, Object listener, Object option) {
        new Thread("mjet-upgrade-download") {
            @Override
            public void run() {
                final JSONObject newest = queryNewest(context, null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = newest == null ? "" : newest.optString("downloadUrl", "");
                        if (url.length() == 0) {
                            toast(context, "mjet_version_no_download");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        }.start();
    }

    private JSONObject queryNewest(Context context, IHttpErrorHandler errorHandler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", String.valueOf(installedVersionCode(context)));
        MPHttpResult result = MPHttpRequest.requestPost(context, MPUtils.getProxy(context)
                + "/m/Service/MEAPRESTServlet?service=mjet_upgrade&checkVersion", params,
                errorHandler, null, 0);
        if (result.getResponseCode() != 200 || result.isErrorHandled()) {
            return null;
        }
        return result.getJSONResult();
    }

    private void offerUpdate(final Context context, JSONObject newest) {
        if (!(context instanceof IDialogContext) || !MPUtils.checkContextIsValid(context)) {
            toast(context, "mjet_version_alert_title");
            return;
        }
        IDialog dialog = ((IDialogContext) context).getDialogFactory().createMJetDialog(context);
        dialog.setTitleText(text(context, "mjet_version_alert_title"));
        String description = newest.optString("description", "");
        dialog.setBodyText(newest.optString("versionName", "")
                + (description.length() > 0 ? "\n" + description : ""));
        dialog.setLeftButton(text(context, "mjet_alert_update_later"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
        dialog.setRightButton(text(context, "mjet_alert_update_ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        downloadNewClient(context, null, null);
                    }
                });
        dialog.show();
    }

    private static int installedVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String text(Context context, String name) {
        return context.getString(CR.getStringsId(context, name));
    }

    private static void toast(Context context, String name) {
        Toast.makeText(context, text(context, name), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Stand-in for the mjet framework's MPActivity: the Activity base that makes mjet dialogs
 * (IDialogContext) and remembers whether its session cookie ran out.
 */
package com.huawei.mjet.activity;

import android.app.Activity;

import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

public class MPActivity extends Activity implements IDialogContext {

    private MPDialogFactory dialogFactory;
    private boolean cookieTimeOut;

    @Override
    public MPDialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }

    public void setCookieTimeOut(boolean cookieTimeOut) {
        this.cookieTimeOut = cookieTimeOut;
    }

    public boolean isCookieTimeOut() {
        return cookieTimeOut;
    }
}

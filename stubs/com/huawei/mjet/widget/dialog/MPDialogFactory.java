/*
 * Stand-in for the mjet framework's MPDialogFactory: makes MPDialogs.
 */
package com.huawei.mjet.widget.dialog;

import android.content.Context;

public class MPDialogFactory {

    public MPDialogFactory() {
    }

    public IDialog createMJetDialog(Context context) {
        return new MPDialog(context);
    }
}

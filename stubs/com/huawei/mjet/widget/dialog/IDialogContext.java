/*
 * Stand-in for the mjet framework's IDialogContext: a context (screen) that makes mjet dialogs.
 */
package com.huawei.mjet.widget.dialog;

public interface IDialogContext {

    MPDialogFactory getDialogFactory();
}

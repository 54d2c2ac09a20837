/*
 * Stand-in for the mjet framework's ICrashHandlerListener: stores crash reports and counts them.
 */
package com.huawei.mjet.core.crash;

public interface ICrashHandlerListener {

    void onSaveMsg(String msg);

    long onCountMsg();
}

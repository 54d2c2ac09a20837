/*
 * Stand-in for the mjet framework's MPBaseThread: a plain Thread base for the framework's
 * worker threads.
 */
package com.huawei.mjet.request.thread;

public class MPBaseThread extends Thread {

    public MPBaseThread() {
        super();
    }
}

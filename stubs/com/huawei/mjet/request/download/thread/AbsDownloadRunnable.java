/*
 * Stand-in for the mjet framework's AbsDownloadRunnable: the base of download work units run by
 * MPDownloadManager.
 */
package com.huawei.mjet.request.download.thread;

public abstract class AbsDownloadRunnable implements Runnable {
}

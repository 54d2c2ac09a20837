/*
 * Installs itself as the process-wide default handler for uncaught exceptions as soon as it is
 * constructed. On a crash it builds a timestamped message with the stack trace and logs it. A new
 * thread with its own Looper then shows a toast, hands the message to the listener's onSaveMsg,
 * and calls sendMsg. Meanwhile the crashing thread waits two seconds, finishes all activities and
 * kills the process. The listener must be set before any crash occurs.
 */
package com.huawei.echannel.common;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.echannel.App;
import com.huawei.mjet.core.crash.ICrashHandlerListener;
import com.huawei.mjet.core.crash.LogsendService;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获handle类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{

	private Context mContext;
	
	private ICrashHandlerListener crashHandlerListener;
	
	private SimpleDateFormat LogSdf = null;
	
	public static final String TAG = CrashHandler.class.getName();
	
	private Thread.UncaughtExceptionHandler exceptionHandler;
	
	public static final boolean DEBUG = true;
	
	/**
	 * Registration happens in the constructor, so each new instance replaces the previously
	 * installed default handler.
	 */
	public CrashHandler(Context context,ICrashHandlerListener crashHandlerListener) {
		LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
		this.mContext = context;
		this.crashHandlerListener = crashHandlerListener;
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && exceptionHandler != null) {
			exceptionHandler.uncaughtException(thread, ex);
		} else {
			// 退出程序
			try {
				// The two-second pause gives the toast thread time to show its message, save the
				// log and start the upload before the process is killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			App.getInstance().finishAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	
	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return 始终返回true.
	 */
	private boolean handleException(Throwable ex) {
		// A null throwable logs and shows nothing, yet true is still returned, so the process
		// exits anyway.
		if (null != ex) {

			final Date nowtime = new Date();

			final String msg = "[" + LogSdf.format(nowtime)
					+ "]--------------" + ex.getLocalizedMessage()
					+ "----------------" + ex.getMessage()+"---------------"+Log.getStackTraceString(ex);
			if (DEBUG) {
				LogTools.e(TAG, msg);
			}
			// 使用Toast来显示异常信息
			new Thread() {
				public void run() {
					// Toast needs a Looper on the calling thread. loop() keeps this thread alive
					// until the process is killed.
					Looper.prepare();
					Toast.makeText(mContext, mContext.getString(CR.getStringsId(mContext,"mjet_program_error")),
							Toast.LENGTH_LONG).show();
					crashHandlerListener.onSaveMsg(msg);
					sendMsg();
					Looper.loop();
				}
			}.start();
		}
		
		return true;
	}
	
	public void setCrashHandlerListener(ICrashHandlerListener crashHandlerListener) {
		this.crashHandlerListener = crashHandlerListener;
	}
	
	/**
	 * 发送文本信息
	 */
	public void sendMsg() {
		// An upload starts only when the "auto_logosend" setting allows it and the listener
		// reports at least one saved message.
		boolean isSendCrash = CrashManager.getInstance().isSendCrash(mContext,"auto_logosend");
		if (isSendCrash) {
			long count = crashHandlerListener.onCountMsg();
			if(count > 0) {
				Intent intent = new Intent(mContext, LogsendService.class);
				mContext.startService(intent);
			}
		}
	}
}

/*
 * Downloads a file from a URL on a background thread while a non-cancelable dialog shows percent
 * progress, then opens the platform's package installer on the result. The worker thread only
 * posts messages. mHandler applies them on the thread that created the dialog: it updates the bar,
 * or dismisses and either launches the install intent or shows a failure toast. The URL passes
 * through Enviroment.local before connecting.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.ichannel.mobile.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载对话框：显示下载进度，下载完成后打开安装界面
 */
public class appDownLoadingDialog extends RootDialog {
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_SUCCESS = 2;
	private static final int MSG_FAILED = 3;

	private Activity mActivity;
	private String mUrl;
	private ProgressBar mProgressBar;
	private TextView mTipsTv;
	private File mApkFile;

	/**
	 * Created with the constructing thread's Looper, so the dialog must be built on a thread that
	 * has one, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				mProgressBar.setProgress(msg.arg1);
				break;
			case MSG_SUCCESS:
				dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Failing to launch the installer ends in the same failure toast as a failed
				// download.
				try {
					mActivity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mActivity, R.string.download_app_failed, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_FAILED:
				dismiss();
				Toast.makeText(mActivity, R.string.download_app_failed, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public appDownLoadingDialog(Activity activity, String url) {
		super(activity, R.style.NoTitleDialog);
		this.mActivity = activity;
		this.mUrl = url;
		setContentView(R.layout.download_notification);
		mProgressBar = (ProgressBar) findViewById(R.id.downlaod_progress_horizontal);
		mTipsTv = (TextView) findViewById(R.id.download_app_name);
		mTipsTv.setText(R.string.download_app_loading);
		mProgressBar.setMax(100);
		// Neither back nor an outside tap closes the dialog; it closes only on success or failure.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		// Each show call starts another download thread that writes to the same file.
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/**
	 * 下载安装包到应用缓存目录
	 */
	private void download() {
		HttpURLConnection conn = null;
		try {
			// Falls back to the internal cache when there is no external cache directory; the
			// fixed name overwrites any earlier download.
			mApkFile = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir()
					: mActivity.getCacheDir(), "update.apk");
			conn = (HttpURLConnection) new URL(Enviroment.local(mUrl)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(mApkFile);
			byte[] buffer = new byte[8192];
			int read;
			// A long, so done * 100 cannot overflow int for files above about 21 MB.
			long done = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				// getContentLength returns -1 when the length is unknown, and then the bar keeps
				// its last value. For example, 512 KB done of 2 MB gives done * 100 / total = 25.
				if (total > 0) {
					mHandler.obtainMessage(MSG_PROGRESS, (int) (done * 100 / total), 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			mHandler.sendEmptyMessage(MSG_SUCCESS);
		} catch (Exception e) {
			// Any exception, including a timeout or a write error, ends here as MSG_FAILED.
			mHandler.sendEmptyMessage(MSG_FAILED);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

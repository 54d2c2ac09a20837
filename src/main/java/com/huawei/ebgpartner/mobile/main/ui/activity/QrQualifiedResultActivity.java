/*
 * Checks a scanned certificate number with the server and, when the number is valid, fetches and
 * unscrambles the certificate PDF and hands it to the viewer screen. onCreate reads the "id"
 * extra, fills a table of ten numbered keys and calls loadData. loadData rejects an empty id or
 * one whose file name would leave the storage folders; otherwise it calls certificateValid on a
 * worker thread. Status 2 with data passes the returned URL to downLoadFile, which reuses an
 * already stored encoded file or downloads it. openFile then writes the decoded copy into a temp
 * subfolder, starts the viewer with that path and finishes; the server message selects which key
 * decoderFile uses.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.CaptureActivity;
import com.huawei.android.common.log.LogUtils;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.StreamUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.mobile.main.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class QrQualifiedResultActivity extends Activity{

	private String cerNum = "";

	private RotateAnimation mReverseAnimation;

	/**
	 * Maps the key number sent by the server to its key. decoderFile uses only the key's byte
	 * length, as the count of filler bytes to skip after each block.
	 */
	Map<String, String> encodeKeys = null;

	 /**
	  * Key number used for decoding, set in loadData's worker thread from the server message and
	  * defaulting to "1".
	  */
	 String enCodeNum = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_qualified_result);
		cerNum = getIntent().getStringExtra("id");
		encodeKeys = new HashMap<String, String>();
		encodeKeys.put("1","hwpaterner");
		encodeKeys.put("2","abcde12345");
		encodeKeys.put("3","1qaz2wsx!@");
		encodeKeys.put("4","qweasdzxc123");
		encodeKeys.put("5","1!@2qwaszx");
		encodeKeys.put("6","!@#$%^&*()_+");
		encodeKeys.put("7","zxcvbnmasd");
		encodeKeys.put("8","qwertyuiop[]");
		encodeKeys.put("9","asdfghjkl;'");
		encodeKeys.put("10","swdrfgyhjkl");

		// Spins the scan image half a turn per second, repeating until hideLoading clears it, as
		// the loading indicator.
		mReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(1000);
		mReverseAnimation.setRepeatCount(Integer.MAX_VALUE);
		mReverseAnimation.setFillAfter(true);

		((TextView) findViewById(com.huawei.mjet.R.id.tv_title)).setText(getString(R.string.qr_qualified_certificate_verify));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Returns to the scanner in certificate mode, clearing screens above it, and closes this
		// result.
		findViewById(R.id.btn_return_cer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(QrQualifiedResultActivity.this,CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SCAN_TYPE","qualified");
				startActivity(intent);
				finish();
			}
		});
		loadData();
		
		

	}
	
	private void loadData(){
		// The folder checks reject ids whose file name resolves outside the storage folders. For
		// example, an id of "../x" gives "../x.pdf", whose canonical path leaves the folder, so
		// the QR error is shown without any network call.
		if (TextUtils.isEmpty(cerNum)
				|| !isInFolder(encoderFilePath(), fileName())
				|| !isInFolder(decoderFilePath(), fileName())) {
			showQrError();
		} else {
			showLoading();
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Only status 2 carries a download URL in msg.obj. Every other status,
					// including the 0 set when the request throws, ends in the QR error view.
					switch (msg.what) {
					case 2:
						if (msg.obj != null) {
							downLoadFile(String.valueOf(msg.obj));
						}else{
							hideLoading();
							showQrError();
						}
						break;
					default:
						hideLoading();
						showQrError();
						break;
					}
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					NetController controller = new NetController(QrQualifiedResultActivity.this);
					Message msg = new Message();
					try {
						NetResult result = controller.certificateValid(cerNum);
						msg.what = result.status;
						msg.obj = result.data;
						// When IChannelUtils.isN returns true for the message, the key number is
						// "1"; otherwise the message text itself becomes the key number that
						// decoderFile looks up.
						enCodeNum = IChannelUtils.isN(result.message) ? "1" : result.message ;
					} catch (Exception e) {
						// Any exception, including a missing result, is reported as status 0 and
						// leads to the QR error view.
						msg.what = 0;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	private void downLoadFile(String url) {
		// An encoded file already stored under this certificate number skips the download.
		File file = new File(encoderFilePath() +fileName());
		if (file.exists()) {
			openFile();
		} else {
			OkHttpUtils.get().url(url).build()
					.execute(new FileCallBack(encoderFilePath(), fileName()) {
						@Override
						public void onResponse(File response) {
							openFile();
						}

						@Override
						public void inProgress(float progress, long total) {
							// do nothing
						}

						@Override
						public void onError(Call call, Exception e) {
							// On a download failure the spinner stops and the no-network view is
							// shown instead of the QR error.
							Toast.makeText(QrQualifiedResultActivity.this, getString(R.string.restapi_network_error),
									Toast.LENGTH_SHORT).show();
							hideLoading();
							showNetworkError();
						}
					});
		}
	}
	
	private void openFile() {
		// Decoding must finish before the viewer starts, because the viewer opens the decoded
		// copy. A decoding failure is only logged, so the viewer may find no file and show its
		// toast instead.
		decoderFile();
		Intent intent = new Intent(QrQualifiedResultActivity.this,QrQualifiedCertifcateActivity.class);
		intent.putExtra("url", decoderFilePath() + fileName());
		startActivity(intent);
		finish();
	}
	
	private void showLoading() {
		View scanImg = findViewById(R.id.iv_qr_sc);
		scanImg.startAnimation(mReverseAnimation);
		View v = findViewById(R.id.lyt_qr_loading);
		v.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		View scanImg = findViewById(R.id.iv_qr_sc);
		scanImg.clearAnimation();
		View v = findViewById(R.id.lyt_qr_loading);
		v.setVisibility(View.GONE);
	}
	
	private void showNetworkError(){
		View v = findViewById(R.id.lyt_qr_no_network);
		v.setVisibility(View.VISIBLE);
	}
	
	private void showQrError() {
		View v = findViewById(R.id.lyt_qr_no);
		v.setVisibility(View.VISIBLE);
	}
	
	private String encoderFilePath(){
		return XPFilePathUtils.PATH_XPA_EN_RES + "qualified/";
	}
	
	private String decoderFilePath(){
		// Decoded copies go in a "temp/" subfolder of the encoded-file folder, so deleting that
		// folder removes both.
		return encoderFilePath() + "temp/";
	}
	
	private String fileName(){
		return cerNum + ".pdf";
	}

	/**
	 * Compares canonical paths, so ".", ".." and links in the name are resolved before checking
	 * that the file lies under the folder. An IOException counts as outside.
	 */
	private boolean isInFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(folder, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void decoderFile(){
		byte[] encodeKeyBuffer = null;
		File encoderFile = new File(encoderFilePath() +fileName());
		if (encoderFile.exists()) {
			byte[] buf = new byte[1024];
			FileInputStream is = null;
			FileOutputStream os = null;
			try {
				is = new FileInputStream(encoderFilePath() + fileName());
				
				File tempFile = new File(decoderFilePath());
				// mkdir creates only the last level; the parent already exists because the encoded
				// file was just found in it.
				if (!tempFile.exists()) {
					tempFile.mkdir();
				}
				File decoderFile = new File(decoderFilePath(), fileName());
				// Any earlier decoded copy is replaced rather than appended to.
				if (decoderFile.exists()) {
					decoderFile.delete();
				}
				decoderFile.createNewFile();
				os = new FileOutputStream(decoderFilePath()  + fileName());
			    // An unknown key number falls back to key "1".
			    if (encodeKeys.containsKey(enCodeNum)) {
			    	encodeKeyBuffer = encodeKeys.get(enCodeNum).getBytes("UTF-8");
			    }else{
			    	encodeKeyBuffer = encodeKeys.get("1").getBytes("UTF-8");
			    }

				// after each full block, skip the padding inserted by the encoder (key length)
				while (true) {
					// For example, with a 12-byte key a 2,072-byte encoded file reads as 1,024
					// bytes written, 12 skipped, 1,024 written, 12 skipped, then end of stream,
					// giving 2,048 bytes out. The skipped bytes overwrite the key buffer, which
					// matters little since only its length is used.
					int len = is.read(buf);
					if (len == -1) {
						break;
					}
					os.write(buf, 0, len);
					// Filler is skipped only after a read that filled all 1,024 bytes.
					if (len == 1024) {
						is.read(encodeKeyBuffer);
					}
				}
				os.flush();
			} catch (Exception e) {
				// Errors are only logged; openFile still starts the viewer afterwards.
				LogUtils.e(e);
			} finally {
				StreamUtil.close(os);
				StreamUtil.close(is);
			}
		}
	}

}

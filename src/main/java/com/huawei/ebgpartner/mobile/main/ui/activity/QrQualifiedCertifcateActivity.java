/*
 * Shows a PDF from the local path passed in the "url" extra and briefly slides a tip banner in and
 * out above it. onCreate loads the file into the PDFView, or shows a toast when no file exists at
 * that path, then posts message 36 to the handler. Message 36 runs start(), whose slide-in
 * animation ends by waiting 3 seconds and posting 38. Message 38 runs stop(), which slides the tip
 * back up and hides it. onDestroy deletes the whole "qualified/" folder on a background thread;
 * the result screen writes both the encoded and the decoded certificate files there.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.StreamUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.mobile.main.R;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

public class QrQualifiedCertifcateActivity extends Activity {

    private String url;
    private TextView tvw_tip;
    /**
     * Handles messages on the main thread, so start() and stop() touch tvw_tip from the UI thread
     * even when stop() is requested from a delayed runnable; other message codes are ignored.
     */
    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 36:
				start();
				break;
            case 38:
                stop();
                break;
			}
		}

	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_certifcate);
        ((TextView) findViewById(com.huawei.mjet.R.id.tv_title)).setText(getString(R.string.qr_qualified_certificate_verify));
        tvw_tip = (TextView) findViewById(R.id.tvw_tip);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        PDFView pdfView = (PDFView) findViewById(R.id.pdf_certifcate);
        File file = new File(url);
        // Only an existing file is handed to the viewer; otherwise the screen keeps just the title
        // bar and the toast.
        if (file.exists()) {
            pdfView.fromFile(file).load();
        } else {
            IChannelUtils.toastShow(this, getString(R.string.certifcate_file_not_exists), Toast.LENGTH_SHORT);
        }
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Starts the tip animation through the handler, so it runs only after onCreate has
        // returned.
        handler.sendEmptyMessage(36);
    }
    @Override
	protected void onDestroy() {
    	 // The folder walk runs on its own thread, off the main thread. Any failure is swallowed,
    	 // so a leftover encoded file is found and reused by the next downLoadFile call for the
    	 // same number.
    	 new Thread(new Runnable() { 
				@Override
				public void run() {
					try {
						File file = new File(XPFilePathUtils.PATH_XPA_EN_RES + "qualified/");
						StreamUtil.deleteFile(file);
					} catch (Exception e) {
					}
				}
    	      }).start();
		super.onDestroy();
	}

    /**
     * 启动动画
     */
    private void start() {
        // Moves the tip from 200 px above its laid-out position down into place over one second;
        // the listener makes it visible as soon as the motion starts.
        Animation ani = new TranslateAnimation(0, 0, -200, 0);
        ani.setDuration(1000);
        tvw_tip.setAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                tvw_tip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Keeps the tip on screen for 3 seconds before asking the handler to slide it
                // away.
                tvw_tip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(38);
                    }
                },3000);
            }
        });
    }

    /**
     * 停止动画
     */
    private void stop(){
        tvw_tip.clearAnimation();
        // Mirrors start(): moves the tip up by 200 px over 1.2 seconds, then hides it and clears
        // the animation so no animation stays attached to the view.
        Animation ani = new TranslateAnimation(0, 0, 0, -200);
        ani.setDuration(1200);
        tvw_tip.setAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                tvw_tip.setVisibility(View.GONE);
                tvw_tip.clearAnimation();
            }
        });
    }
}

/*
 * Displays a PDF from the "url" extra, cached under the "title" extra's name in a fixed folder,
 * and deletes that cached copy when the activity is destroyed. onCreate reads the extras and calls
 * downLoadFile. That method rejects names that resolve outside the folder, opens an existing file
 * directly, or downloads it through OkHttpUtils and then opens it. Every failure path shows a
 * toast and finishes, and most also delete the file on a background thread.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.StreamUtil;
import com.huawei.ebgpartner.mobile.main.utils.XPFilePathUtils;
import com.huawei.ichannel.mobile.main.R;
import com.joanzapata.pdfview.PDFView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;

import org.ebookdroid.EBookDroidApp;

public class PDFViewActivity extends Activity{
	private PDFView pdf_certifcate;
	
	private String netUrl ;
	private String title;
	/**
	 * Kept so the download error callback can check whether this activity still has window focus
	 * before showing a toast.
	 */
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_main);
		activity = this;
		netUrl = this.getIntent().getStringExtra("url");
		title = this.getIntent().getStringExtra("title");
		TextView titleTV = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTV.setText(IChannelUtils.getStringNotNull(title));
		
		pdf_certifcate = (PDFView) findViewById(R.id.pdf_certifcate);
		try {
			downLoadFile(netUrl);
		} catch (Exception e1) {
			
		}
		
		// 返回键
		findViewById(R.id.btn_left)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * The cache folder. Callers append title directly, so the folder path ends with a separator.
	 */
	private String encoderFilePath(){
        return XPFilePathUtils.PATH_XPA_EN_RES + "coursefied/";
    }

	/**
	 * Canonical paths resolve ".." and links. For example, a title of "../a.pdf" resolves into the
	 * parent folder, fails the prefix test and returns false. The appended separator stops a
	 * sibling folder whose name merely begins with "coursefied" from matching. An IOException
	 * counts as outside.
	 */
	private boolean isInCacheFolder(File file) {
		try {
			String base = new File(encoderFilePath()).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void downLoadFile(String url) {
      showLoading();
      
        try {
            // A null title concatenates as the text "null" and becomes the file name.
            File file = new File(encoderFilePath() + title);
            if (!isInCacheFolder(file)) {
                // Caught by the outer catch below, which shows a toast and finishes instead of
                // downloading.
                throw new IllegalArgumentException("invalid file name");
            }
            
            if (file.exists()) {
                 OpenFile(encoderFilePath() + title ,pdf_certifcate);  
                 return ;
            }else{
            
            // FileCallBack receives the same folder and name that OpenFile later reads, so the
            // downloaded file is the one displayed.
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(encoderFilePath(), title) {
           
                @Override
                public void onResponse(File response) {
                    OpenFile(encoderFilePath()+ title ,pdf_certifcate);

                }

                @Override
                public void inProgress(float progress, long total) {
                    
                }

                @Override
                public void onError(Call call, Exception error) {
                     
					if(activity.hasWindowFocus()){
                    Toast.makeText(EBookDroidApp.context, EBookDroidApp.context.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
					}
					hideLoading();

					// The partial download is deleted off the main thread, and the activity
					// finishes without waiting for the deletion.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								File file = new File(encoderFilePath()+ title);
								StreamUtil.deleteFile(file);
							} catch (Exception e) {
							}
						}
					}).start();
					finish();
                }
            });
            }
        } catch (Exception e) {
            Toast.makeText(EBookDroidApp.context, EBookDroidApp.context.getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
			finish();
			
        }
    }
	
	private void  hideLoading(){
		findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
	
	}
	
	private void showLoading(){
		findViewById(R.id.lyt_list_load).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the loading layout first, whatever the outcome. For a regular file, available() is the
	 * file's byte length. A file of 200 bytes or less is not loaded, and a toast is shown while
	 * the activity stays open.
	 */
	private void OpenFile(final String path,PDFView pdfView) {
      hideLoading();

		try {
			File file = new File(path);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				int size = fis.available();
				fis.close();
				if (size > 200) {
				
					pdfView.fromFile(file).load();
				} else {
					Toast.makeText(EBookDroidApp.context, "打开文件出错！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				IChannelUtils.toastShow(this, "文件不存在", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			Toast.makeText(EBookDroidApp.context, "打开文件出错！", Toast.LENGTH_SHORT)
					.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						File file = new File(path);
						StreamUtil.deleteFile(file);
					} catch (Exception e) {
					}
				}
			}).start();
			// Only an exception while reading or loading deletes the file and closes the activity.
			finish();
		}

	}
	
	@Override
	protected void onDestroy() {
		   // The same containment check as downLoadFile limits deletion to paths inside the cache
		   // folder.
		   new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						File file = new File(encoderFilePath()+ title);
						if (isInCacheFolder(file)) {
							StreamUtil.deleteFile(file);
						}
					} catch (Exception e) {
					}
						
				}
			}).start();
		super.onDestroy();
	}
	
}

/*
 * Loads bitmaps into ImageViews on a five-thread pool, trying an in-memory LRU cache first, then a
 * file in the app cache directory, then either an HTTP(S) download or a downsampled decode of a
 * local file. Each display call records which path an ImageView currently wants. Results are
 * posted back to the UI thread and applied only if that record still matches, so a view reused for
 * another image is not overwritten by an older load. Images found on the last tier are added to
 * memory and also written to the cache directory as PNG.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.huawei.android.common.log.LogUtils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmap三级缓存工具类
 * 
 */
@Instrumented
public class BitmapCacheUtils {
	private Activity mContext;// 上下文
	/**
	 * Holds the latest requested path for each ImageView; display writes it and freshUI compares
	 * against it on the UI thread.
	 */
	private HashMap<ImageView, String> mBitmapUrl;// 存放图片关系
	/**
	 * Capacity is maxSize, counted in bytes because sizeOf returns each bitmap's byte size.
	 */
	private LruCache<String, Bitmap> mLruCache;// 内存中的图片缓存 占用空闲内存的2分之一
	private ExecutorService mThreadPool;// 创建一个固定线程池对象
	/**
	 * Half of the free heap bytes at the moment the instance is created; field initializers run
	 * before the constructor body, so the LRU cache built there sees this value.
	 */
	int maxSize = (int) (Runtime.getRuntime().freeMemory() / 2);

	/**
	 * 构造函数1
	 */
	public BitmapCacheUtils(Activity context) {
		mBitmapUrl = new HashMap<ImageView, String>();
		mContext = context;
		mLruCache = new LruCache<String, Bitmap>(maxSize) {// 实现内存缓存
			@Override
			protected int sizeOf(String key, Bitmap value) {// 重写计算方法
				// Row stride times height is the pixel byte count, e.g. a 100x50 ARGB_8888 bitmap
				// has 400-byte rows, so 400*50 = 20000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(5);// 固定线程池对象 (初始化运行)
	}

	/**
	 * 三级缓存读取本地图片
	 */
	public void display(final ImageView iv, final String orin_path,
			int reqHeight, int reqWidth, int specil_resId, int default_resId) {
		// 设置默认图片
		iv.setImageResource(default_resId);
		// Recorded before the task is submitted, so freshUI can tell this path is now the wanted
		// one; a null path stored here makes any pending load for this view fail the match.
		mBitmapUrl.put(iv, orin_path);// 绑定ImageView与url
		mThreadPool.submit(new ReadBitmapFromLocal(iv, orin_path, reqHeight,
				reqWidth, specil_resId));
	}

	/**
	 * 多线程读取本地图片
	 */
	public class ReadBitmapFromLocal implements Runnable {
		private String orin_path;
		private int specil_resId;
		private ImageView iv;
		private int reqWidth;
		private int reqHeight;

		public ReadBitmapFromLocal(ImageView iv, String orin_path,
				int reqHeight, int reqWidth, int specil_resId) {
			this.iv = iv;
			this.orin_path = orin_path;
			this.reqHeight = reqHeight;
			this.reqWidth = reqWidth;
			this.specil_resId = specil_resId;
		}

		@Override
		public void run() {

			// 判断若url为空,显示非网络图
			if (orin_path == null) {
				// A null path never touches the caches; the special resource replaces the default
				// image, stretched with FIT_XY.
				mContext.runOnUiThread(new Runnable() {
					// ui
					@Override
					public void run() {
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setImageResource(specil_resId);
					}
				});

			} else {
				// 判断http不为空,从内存中读取
				Bitmap bm = mLruCache.get(orin_path);// 从内存中读取
				if (bm != null) {
					// 刷新UI
					freshUI(iv, bm, orin_path);
				} else {// 文件获取
					// Second tier: a file in the cache directory named after the path's last
					// segment; decodeFile gives null when it is absent or unreadable.
					bm = getCacheFile(orin_path);
					if (bm != null) {
						// Promoted to memory so the next request for this path is served from the
						// first tier.
						mLruCache.put(orin_path, bm);// 把图片加入到内存中
						freshUI(iv, bm, orin_path);
					} else {// 网络请求
						// Only paths starting with "http:" or "https:" are fetched. Anything else is
						// decoded as a local file, sampled to the requested size.
						if (orin_path.startsWith("http:") || orin_path.startsWith("https:")) {// 判断是否为网络图片
							bm = getBitmapFromNet(orin_path, reqHeight,
									reqWidth);
						} else {// 加载本地图片
							bm = decodeSampleBitmap(orin_path, reqHeight,
									reqWidth);
						}

						// When every tier yields null, the view keeps the default image set in
						// display.
						if (bm != null) {
							mLruCache.put(orin_path, bm);// 把图片加入到内存中
							// Stored under the same file name getCacheFile looks up, so later
							// loads hit the second tier even after the memory entry is evicted.
							writeBitmap2LocalCache(bm, orin_path);// 把对象写入到本地
							freshUI(iv, bm, orin_path);
						}
					}
				}
			}
		}
	}

	/**
	 * 从文件中读取图片
	 */
	private Bitmap getCacheFile(String orin_path) {
		File cacheDir = mContext.getCacheDir();
		File cacheFile = new File(cacheDir, orin_path.substring(orin_path
				.lastIndexOf('/') + 1));
		return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
	}

	/**
	 * 从网络获取图片
	 */
	private Bitmap getBitmapFromNet(String orin_path, int reqHeight, int reqWidth) {
		Bitmap bm = null;
		InputStream is = null;
		try {
			URL url = new URL(orin_path);
			HttpURLConnection con = (HttpURLConnection) (!(url instanceof URL) ? url
					.openConnection() : HttpInstrumentation.openConnection(url));
			// Only the connect phase is limited to 5 seconds; no read timeout is set.
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			con.connect();
			// A status other than 200 returns null, as does any exception, which is logged.
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				bm = BitmapFactory.decodeStream(is);
			}

		} catch (Exception e) {
			LogUtils.e(BitmapCacheUtils.class.getSimpleName(), e);
		} finally {
			StreamUtil.close(is);
		}
		return bm;

	}

	/**
	 * 更新主UI
	 */
	private void freshUI(final ImageView iv, final Bitmap bm,
			final String orin_path) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// **加入判断url是否相等**//
				if (orin_path.equals(mBitmapUrl.get(iv))) {
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setImageBitmap(bm);
				}
			}
		});
	}

	/**
	 * 将网络图片写入本地
	 */
	private void writeBitmap2LocalCache(Bitmap bitmap, String orin_path) {
		File file = new File(mContext.getCacheDir(), orin_path
				.substring(orin_path.lastIndexOf('/') + 1));
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(file);
			// PNG is lossless, so the quality argument does not lower the stored fidelity.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 计算图片压缩参数
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqHeight, int reqWidth) {

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// No scaling when the image already fits both requested sides.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round(height * 1.0f / reqHeight);
			int widthRatio = Math.round(width * 1.0f / reqWidth);
			// The smaller ratio is chosen so neither side falls far below the request, e.g. height
			// 1000 and width 800 with 200x200 requested give ratios 5 and 4, so the sample size is
			// 4.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}

	/**
	 * 加载压缩后的图片
	 */
	private Bitmap decodeSampleBitmap(String orin_path, int reqHeight,
			int reqWidth) {
		// 获取图片尺寸不加载到内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass only fills outHeight and outWidth without allocating pixels; the second pass
		// decodes with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(orin_path, options);
		options.inSampleSize = calculateInSampleSize(options, reqHeight,
				reqWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(orin_path, options);

	}

	private Bitmap decodeSampleBitmap(InputStream is, int reqHeight, int reqWidth) {
		// 获取图片尺寸不加载到内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqHeight,
				reqWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(is, null, options);

	}

}

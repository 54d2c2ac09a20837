/*
 * Pages a fixed list of image views through a ViewPager, with imagePageViews and urlList indexed
 * in parallel by position. When a page is created and is empty, instantiateItem loads a local file
 * through BitmapCacheHelper. The file's path is the directory for mConsultingEntity plus the last
 * URL segment. If nothing loads, it downloads the URL to that path, and on completion reloads the
 * file and swaps it into the page. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;
import com.huawei.ebgpartner.mobile.main.ui.widget.XPAtlasImageView;
import com.huawei.ebgpartner.mobile.main.utils.BitmapCacheHelper;
import com.huawei.ebgpartner.mobile.main.utils.GlobalConst;
import com.huawei.ebgpartner.mobile.main.utils.XPResourceType;
import com.huawei.ichannel.common.download.XPFastDownloadThread;
import com.huawei.ichannel.common.download.XPFastSimpleDownloadCallback;
import com.huawei.ichannel.mobile.main.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XPAtlasImageAdapter extends PagerAdapter {
	protected Context context;
	private ArrayList<View> imagePageViews;
	private List<String> urlList;
	private ConsultingListEntity.ConsultingEntity mConsultingEntity;
	/**
	 * Shared across all instances; reset to 0 whenever a downloaded image is placed in a page.
	 */
	public static int picNum = 0;

	public XPAtlasImageAdapter(Context context, ArrayList<View> imagePageViews, List<String> urlList, ConsultingListEntity.ConsultingEntity mConsultingEntity) {
		super();
		this.context = context;
		this.imagePageViews = imagePageViews;
		this.urlList = urlList;
		this.mConsultingEntity = mConsultingEntity;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The page count comes from the views, so urlList needs at least as many entries for
		// instantiateItem to find a URL for each page.
		return imagePageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and recreate every page on each data change
		// instead of keeping existing ones.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Any exception while clearing or removing the page is swallowed, so the page can stay
		// attached.
		try {
			if (imagePageViews.get(position) != null) {
				mRecycle(imagePageViews.get(position));
				((XPAtlasImageView) imagePageViews.get(position)).setImageDrawable(null);
				if (container instanceof ViewPager) {
					((ViewPager) container).removeView(imagePageViews.get(position));

				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(final View container, final int position) {

		// Only pages without a usable bitmap are filled; others are re-added as they are.
		if (isEmpty(imagePageViews.get(position))) {
			String localDir = XPResourceType.getMobileNECVDirByNECVResInfo(mConsultingEntity);
			String url = urlList.get(position);
			// The file name is the whole last URL segment: "a/b/pic.jpg" gives "pic.jpg",
			// "pic.v2.jpg" gives "pic.v2.jpg".
			String[] segments = url.split("/");
			final String fileName = segments[segments.length - 1];
			// The file name is appended directly to localDir, so two URLs ending in the same
			// segment map to the same local file.
			final String fileLocalUrl = localDir + fileName;
			// A non-null bitmap means the file is already on disk from an earlier download.
			final Bitmap bitmap = BitmapCacheHelper.getInstance().loadBitmap(fileLocalUrl, 0, 0);
			if (bitmap == null) {
				// With isClosePic true the tuji_no_pic placeholder is shown while downloading;
				// otherwise the page keeps its current content. The download starts in both cases.
				if (GlobalConst.isClosePic()) {
					((ViewPager) container).removeView(imagePageViews.get(position));
					((XPAtlasImageView) imagePageViews.get(position)).setImageBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.tuji_no_pic))
									.getBitmap());
					((ViewPager) container).addView(imagePageViews.get(position));
				}

				// This thread only builds the callback and starts XPFastDownloadThread, which does
				// the transfer.
				new Thread(new Runnable() {
					public void run() {
						// mDownloadCallback is a single field shared by all pages. A second
						// download replaces the reference from the first, and each callback sets
						// the field to null when it ends.
						mDownloadCallback = new XPFastSimpleDownloadCallback(context.getMainLooper()) {

							@Override
							public void onPublicProgress(int progress) {

							}

							@Override
							public void onDownloadCompleteUI() {

								// Reloads from the path the download wrote; a null bitmap leaves
								// the page unchanged.
								Bitmap bp = BitmapCacheHelper.getInstance().loadBitmap(fileLocalUrl, 0, 0);
								if (bp != null) {
									((ViewPager) container).removeView(imagePageViews.get(position));
									((XPAtlasImageView) imagePageViews.get(position)).setImageBitmap(bp);
									((ViewPager) container).addView(imagePageViews.get(position));
									picNum = 0;
								}
								mDownloadCallback = null;
							}

							@Override
							public void onDownloadError(String errorMsg) {
								mDownloadCallback = null;
							}

						};
						XPFastDownloadThread mDownloadThread = new XPFastDownloadThread(urlList.get(position), fileLocalUrl, mDownloadCallback, true);
						mDownloadThread.start();
					}
				}).start();
			} else {
				((ViewPager) container).removeView(imagePageViews.get(position));
				((XPAtlasImageView) imagePageViews.get(position)).setImageBitmap(bitmap);
				((ViewPager) container).addView(imagePageViews.get(position));

			}
		} else {
			// Pages that already show a bitmap are reattached without reloading.
			if (container instanceof ViewPager) {
				((ViewPager) container).addView(imagePageViews.get(position));
			}
		}
		// The returned view is the key that isViewFromObject compares against.
		return imagePageViews.get(position);
	}

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Returns null both when no entry exists and when the soft reference has been cleared.
	 */
	public Bitmap getBitmapByPath(String localPath) {
		SoftReference<Bitmap> softBitmap = imageCache.get(localPath);
		if (softBitmap == null) {
			return null;
		}
		return softBitmap.get();
	}

	XPFastSimpleDownloadCallback mDownloadCallback;

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * Runs mRecycle over every page view; an empty or null list does nothing.
	 */
	public void destroyItem() {
		if (imagePageViews != null && imagePageViews.size() > 0) {
			for (View v : imagePageViews) {
				mRecycle(v);
			}
		}
	}

	private void mRecycle(final View v) {
		try {
			if (((XPAtlasImageView) v).getDrawable() != null) {
				BitmapDrawable bmpDraw = (BitmapDrawable) ((XPAtlasImageView) v).getDrawable();
				Bitmap bmp = bmpDraw.getBitmap();
				if (bmp != null) {
					if (!bmp.isRecycled()) {
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Reports empty when the layout's first child has no drawable or a null bitmap, or its bitmap
	 * is recycled. A cast failure also counts as empty, for example from a drawable that is not a
	 * BitmapDrawable.
	 */
	private boolean isEmpty(final View v) {
		boolean rlt = false;
		try {
			if (((XPAtlasImageView) ((LinearLayout)v).getChildAt(0)).getDrawable() == null) {
				return true;
			}
			BitmapDrawable bmpDraw = (BitmapDrawable) ((XPAtlasImageView) ((LinearLayout)v).getChildAt(0)).getDrawable();
			if (bmpDraw == null) {
				return true;
			} else {
				Bitmap bmp = bmpDraw.getBitmap();
				if (bmp == null) {
					return true;
				} else {
					if (bmp.isRecycled()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return true;
		}
		return rlt;
	}
}

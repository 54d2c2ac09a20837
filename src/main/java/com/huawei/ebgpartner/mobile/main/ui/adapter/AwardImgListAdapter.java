/*
 * Pages through a list of image URLs and builds a new XPAtlasImageView for each page. A page first
 * shows the drawable the loader returns at once, or a placeholder, and the loader's callback later
 * puts in the downloaded picture, finding the page by its tag. The first picture shown, whether
 * cached or loaded, hides the shared progress bar and sets the static picNum flag. Pages are
 * tracked in mImageViews so that clearCach can empty them.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.ebgpartner.mobile.main.ui.widget.XPAtlasImageView;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集图片适配器：每页显示一张网络图片，点击图片显示或隐藏标题栏
 */
public class AwardImgListAdapter extends PagerAdapter {

    /**
     * Set to 1 once a picture has been shown, so the atlas screen knows it may hide its
     * progress bar; clearCach sets it back to 0.
     */
    public static int picNum = 0;

    private Activity mActivity;

    private List<String> mUrlList;

    private ProgressBar mProgress;

    /** 图集标题栏 */
    private View mTitleLayout;

    private DisplayMetrics mDm;

    /** 已创建的图片页 */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    public AwardImgListAdapter(Activity activity, List<String> urlList, ProgressBar progress,
            View titleLayout, DisplayMetrics dm) {
        mActivity = activity;
        mUrlList = urlList;
        mProgress = progress;
        mTitleLayout = titleLayout;
        mDm = dm;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        String url = mUrlList.get(position);
        ImageView imageView = new XPAtlasImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 点击图片显示或隐藏标题栏
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE; a title bar that is INVISIBLE becomes VISIBLE.
                mTitleLayout.setVisibility(mTitleLayout.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        });
        // The callback finds the page by this tag, so a late picture for a removed page is dropped.
        imageView.setTag(Md5Util.md5(url));
        AsyncImageLoader imageLoader = new AsyncImageLoader();
        // A non-null return is shown right away, and otherwise the placeholder stays until
        // imageLoaded runs. The last argument is the screen area in pixels, for example 1080 ×
        // 1920 = 2,073,600.
        Drawable cacheDrawable = imageLoader.loadDrawable(url, mActivity, true, new ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // The view is found under the container only when imageUrl equals the Md5Util.md5
                // tag set above. A page that has been destroyed is no longer in the container, so
                // the result is null and the picture is dropped.
                ImageView pageIv = (ImageView) container.findViewWithTag(imageUrl);
                if (pageIv != null) {
                    if (imageDrawable != null) {
                        pageIv.setImageDrawable(imageDrawable);
                    } else {
                        // A null drawable means nothing was loaded, so the placeholder is set
                        // again.
                        pageIv.setImageResource(R.drawable.tuji_no_pic);
                    }
                }
                // Runs even when the picture failed or the page was gone, so the progress bar
                // hides after the first callback of any kind.
                onPictureShown();
            }
        }, mDm.widthPixels * mDm.heightPixels);
        if (cacheDrawable != null) {
            imageView.setImageDrawable(cacheDrawable);
            onPictureShown();
        } else {
            imageView.setImageResource(R.drawable.tuji_no_pic);
        }
        // Tracked so that clearCach can reach every page still in the pager.
        mImageViews.add(imageView);
        container.addView(imageView);
        return imageView;
    }

    private void onPictureShown() {
        picNum = 1;
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Stops tracking the page, so clearCach does not touch views that are no longer in the
        // pager.
        mImageViews.remove(object);
    }

    /**
     * 清除已显示的图片
     */
    public void clearCach() {
        for (ImageView imageView : mImageViews) {
            // Removes the picture from each tracked page. The views stay in the pager, and this
            // adapter does not refill them until they are instantiated again.
            imageView.setImageDrawable(null);
        }
        mImageViews.clear();
        picNum = 0;
    }
}

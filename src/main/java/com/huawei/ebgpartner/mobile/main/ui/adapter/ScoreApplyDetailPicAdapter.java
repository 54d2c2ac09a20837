/*
 * Shows a list of pictures, one ImageView per image path. Each row's image is loaded through
 * AsyncImageLoader. A cached drawable is shown right away; otherwise a placeholder is shown until
 * the loader's callback supplies the image.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class ScoreApplyDetailPicAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<String> ScoreApplyDetailPicLst = null;

    public ScoreApplyDetailPicAdapter(Activity activity, List<String> scoreApplyData) {
        mActivity = activity;
        ScoreApplyDetailPicLst = scoreApplyData;
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0.
        return ScoreApplyDetailPicLst.size() > 0 ? ScoreApplyDetailPicLst.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ScoreApplyDetailPicLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = null;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            mView = View.inflate(mActivity, R.layout.item_score_apply_pic, null);
            viewHolder.IvPic = ((ImageView) mView.findViewById(R.id.tv_iv_name));
            mView.setTag(viewHolder);
        } else {
            mView = convertView;
            viewHolder = (ViewHolder) mView.getTag();
        }
        // Each row binds by position, so a recycled view is re-tagged and reloaded for its new
        // path.
        initpic(viewHolder, this.ScoreApplyDetailPicLst.get(position));
        return mView;
    }

    class ViewHolder {
        ImageView IvPic;
    }

    /**
     * The ImageView is tagged with the MD5 of the path. The callback calls findViewWithTag on the
     * ImageView itself, so it only changes the image when the view still holds the tag for the URL
     * it was given; after recycling to another path, the lookup returns null and the result is
     * dropped.
     */
    private void initpic(final ViewHolder viewHolder, String imagePath) {
        viewHolder.IvPic
                .setTag(Md5Util.md5(imagePath));
        AsyncImageLoader imageLoaderIv = new AsyncImageLoader();
        Drawable cacheDrawable =
                imageLoaderIv.loadDrawable(imagePath, mActivity,
                        true, new ImageCallback() {

                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                ImageView ssIvw =
                                        (ImageView) viewHolder.IvPic
                                                .findViewWithTag(imageUrl);
                                if (ssIvw != null) {
                                    if (imageDrawable != null) {
                                        ssIvw.setImageDrawable(imageDrawable);

                                    } else {
                                        ssIvw.setImageResource(R.drawable.ic_default_no_pic);
                                    }
                                }
                            }
                        }, 160000);

        // A cache hit is shown at once; otherwise the no-picture placeholder is shown until the
        // callback runs.
        if (cacheDrawable != null) {
            viewHolder.IvPic
                    .setImageDrawable(cacheDrawable);
        } else {
            viewHolder.IvPic.setImageResource(R.drawable.ic_default_no_pic);
        }
    }

}

/*
 * Holds one item root view and looks up its child views lazily. Each getter calls findViewById on
 * the first request and keeps the result in a field, so later requests skip the search. The
 * activity is kept only to load the rotation animation. A lookup that finds nothing leaves the
 * field null, so the search repeats on the next call.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ichannel.mobile.main.R;

class ViewCache {
    /**
     * Root of one item layout; every getter searches only beneath it.
     */
    private View homeInfoBaseView;

    private BenthFlowLayout homeInfoTagLyt;
    private TextView homeInfoTitleTv;
    private TextView homeInfoRtitleTv;
    private TextView homeInfoLocalTv, homeInfoLocalCityTv;
    private TextView homeInfoTimeTv, homeInfoCountTv;
    private ImageView homeInfoIcoLocal, Type;
    private View homeInfoRootLyt;
    private View homeInfoPassIco;

    /**
     * Used only by getRotateTitleTv as the context for loading the animation.
     */
    private Activity mActivity;

    public ViewCache(Activity act, View view) {
        homeInfoBaseView = view;
        mActivity = act;

    }

    public BenthFlowLayout getHomeInfoTagLyt() {
        if (homeInfoTagLyt == null) {
            // R.id.lyt_fl must be a BenthFlowLayout in the item layout, or this cast throws.
            homeInfoTagLyt = (BenthFlowLayout) homeInfoBaseView
                    .findViewById(R.id.lyt_fl);
        }

        return homeInfoTagLyt;
    }

    public TextView getHomeInfoTitleTv() {
        if (homeInfoTitleTv == null) {
            homeInfoTitleTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_item_title);
        }

        return homeInfoTitleTv;
    }

    /**
     * Starts the rotation animation only when the view is first looked up, so it runs once per
     * cache, not on every call.
     */
    public TextView getRotateTitleTv() {
        if (homeInfoRtitleTv == null) {
            homeInfoRtitleTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_type_case_v);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.tv_rotate);
            homeInfoRtitleTv.startAnimation(animation);
        }

        return homeInfoRtitleTv;
    }

    public TextView getHomeInfoLocalTv() {
        if (homeInfoLocalTv == null) {
            homeInfoLocalTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_item_local);
        }

        return homeInfoLocalTv;
    }

    public TextView getHomeInfoLocalCityTv() {
        if (homeInfoLocalCityTv == null) {
            homeInfoLocalCityTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_city);
        }

        return homeInfoLocalCityTv;
    }

    public TextView getHomeInfoTimeTv() {
        if (homeInfoTimeTv == null) {
            homeInfoTimeTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_time);
        }

        return homeInfoTimeTv;
    }

    public TextView getHomeInfoCountTv() {
        if (homeInfoCountTv == null) {
            homeInfoCountTv = (TextView) homeInfoBaseView
                    .findViewById(R.id.tv_p_count);
        }

        return homeInfoCountTv;
    }

    public ImageView getHomeInfoIcoLocal() {
        if (homeInfoIcoLocal == null) {
            homeInfoIcoLocal = (ImageView) homeInfoBaseView
                    .findViewById(R.id.ico_local_type);
        }

        return homeInfoIcoLocal;
    }

    /**
     * Returned as a plain View, so no cast depends on the type of R.id.lyt_pass.
     */
    public View getHomeInfoPassIco() {
        if (homeInfoPassIco == null) {
            homeInfoPassIco = homeInfoBaseView
                    .findViewById(R.id.lyt_pass);
        }
        return homeInfoPassIco;
    }
}

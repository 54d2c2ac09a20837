/*
 * Shows a dropdown PopupWindow with shopping-cart and my-award entries. Each entry logs an
 * operation code and reads the saved login name under "LoginName". With no saved name it shows a
 * PleaseLoginPopupWindow; otherwise it starts its activity and closes the dropdown. The login
 * dialog is created on first use and reused on later taps. The award entry is visible only when
 * userInfoUtils.getCountrySignID() returns "1".
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.ShoppingCarActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserAwardActivity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * 积分商城右上角弹出框
 */
public class ScoreShopPopupWindow extends PopupWindow {

    private View mConvertView; //convertView

    private Activity mActivity;

    /**
     * Created on first need by initPopupView and kept, so repeated taps show the same dialog
     * instance.
     */
    private PleaseLoginPopupWindow loginPopupWindow;

    /**
     * Created on first need by initCompanyPopupView and shown centred over the activity's
     * R.id.lyt_parent view.
     */
    private PleaseConnectCompanyWindow companyWindow;


    /**
     * @param activity activity
     */
    public ScoreShopPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initWindow();
    }

    private void initWindow() {
        mConvertView = getLayout();
        setContentView(mConvertView);
        // Gives the popup a background, together with the outside-touch and focus settings below,
        // so that touches outside can close it.
        setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗之外的地方是否可以点击
        setOutsideTouchable(true);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        // Both dimensions wrap the inflated content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        renderWindow();
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupView() {
        // The login dialog opens on top, and the dropdown stays open beneath it.
        initPopupView();
        mActivity.findViewById(R.id.lyt_parent);
        loginPopupWindow.show();
    }

    private void initPopupView() {
        if (loginPopupWindow == null) {
            loginPopupWindow = new PleaseLoginPopupWindow(mActivity);
        }
    }

    /**
     * 显示PopupWindow
     */
    private void showCompanyPopupView() {
        // The activity's layout must contain R.id.lyt_parent, which serves as the anchor here.
        initCompanyPopupView();
        View convertView = mActivity.findViewById(R.id.lyt_parent);
        companyWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);
    }

    private void initCompanyPopupView() {
        if (companyWindow == null) {
            companyWindow = new PleaseConnectCompanyWindow(mActivity);
        }
    }

    private void renderWindow() {
        setMyShoppingCarTvListener();
        TextView myAwardTv = (TextView) mConvertView.findViewById(R.id.tv_my_award);
        // Visible only for country sign ID "1"; otherwise GONE, so it also takes no space.
        myAwardTv.setVisibility(userInfoUtils.getCountrySignID().equals("1") ? View.VISIBLE
                : View.GONE);
        myAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的奖励埋点
                IChannelUtils.saveOpration(mActivity, "p_384");
                // Both values are read through SharePreferenceUtil under "LoginName", with the
                // keys "last_Name" and "NAME".
                String insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "last_Name");
                String loginName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                // An empty saved login name leads to the login prompt instead of the award screen.
                if (IChannelUtils.isEmpty(loginName)) {
                    showPopupView();
                } else {
                    // All four branches start UserAwardActivity and dismiss, so any non-empty
                    // saved login name reaches the award screen; the branches differ only in which
                    // stored account values they test.
                    if (!TextUtils.isEmpty(insideloginZHName)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, UserAwardActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "OutSideComName"))) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, UserAwardActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else if (!TextUtils.isEmpty(loginName) && userInfoUtils.checkUniportalAccount(loginName) && userInfoUtils.isContains(loginName)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, UserAwardActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else {/*客户用户直接进入*/
                        Intent intent = new Intent();
                        intent.setClass(mActivity,UserAwardActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Wires the shopping-cart entry with the same login check as the award entry. Here last_Name
     * is read only after the login name has proved non-empty.
     */
    private void setMyShoppingCarTvListener() {
        TextView myShoppingCarTv = (TextView) mConvertView.findViewById(R.id.tv_my_shopping_car);
        myShoppingCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的购物车
                IChannelUtils.saveOpration(mActivity, "p_382");
                //如果取到的默认值为null
                String loginName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
                // An empty saved login name leads to the login prompt instead of the cart.
                if (IChannelUtils.isEmpty(loginName)) {
                    showPopupView();
                } else {
                    String insideloginZHName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "last_Name");
                    // All four branches start ShoppingCarActivity and dismiss the dropdown, so the
                    // outcome is the same whatever the stored account data holds.
                    if (!TextUtils.isEmpty(insideloginZHName)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ShoppingCarActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else if (!TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "OutSideComName"))) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ShoppingCarActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else if (!TextUtils.isEmpty(loginName) && userInfoUtils.checkUniportalAccount(loginName) && userInfoUtils.isContains(loginName)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ShoppingCarActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    } else {/*客户用户直接进入*/
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ShoppingCarActivity.class);
                        mActivity.startActivity(intent);
                        dismiss();
                    }
                }
            }
        });
    }

    private View getLayout() {
        // Inflated without a parent; setContentView and the WRAP_CONTENT sizes in initWindow size
        // it.
        return mActivity.getLayoutInflater().inflate(R.layout.popup_score_shop, null);
    }

}

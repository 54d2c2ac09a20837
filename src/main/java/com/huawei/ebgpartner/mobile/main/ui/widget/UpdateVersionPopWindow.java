/*
 * Shows a full-screen popup on a transparent background announcing a new app version. The title is
 * filled from the version number and the body text is chosen by the user's country code. The later
 * button only closes it; the upgrade button closes it and opens a download dialog for the entity's
 * url. A listener set through setOnPopupListener makes a tap on the root view close the popup and
 * report the click.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.VersionResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

public class UpdateVersionPopWindow extends PopupWindow {

    private View view;
    private PopupListener popupListener;
    private Context context;
    private LayoutInflater inflater;
    private VersionResultEntity entity;

    public UpdateVersionPopWindow(Context context,
            VersionResultEntity entity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.popup_update_version, null);
        this.entity = entity;
        view.findViewById(R.id.btn_next_time).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissPop();
            }
        });

        TextView tvw_upgrade_content = (TextView) view.findViewById(R.id.tvw_upgrade_content);
        String mark = "";
        // CN uses mark and IT uses upgradeEn. Any other code looks up a country entry in moreList
        // and falls back to upgradeEn when that lookup gives empty text.
        switch (userInfoUtils.getCountryNameCode()) {
        case "CN":
            mark = entity.mark;
            break;

        case "IT":
            mark = entity.upgradeEn;
            break;

        default:
            mark = getMark(userInfoUtils
                    .getCountryNameCode());
            if (IChannelUtils.isEmpty(mark)) {
                mark = entity.upgradeEn;
            }
            break;
        }
        tvw_upgrade_content.setText(mark);

        TextView tvw_upgrade_title = (TextView) view.findViewById(R.id.tvw_upgrade_title);
        // version_characteristic is a format string, and androidVer is inserted as its argument.
        String version = context .getString(R.string.version_characteristic,
                entity.androidVer);
        tvw_upgrade_title.setText(version);
        view.findViewById(R.id.btn_upgrade).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is dismissed before the download dialog is shown.
                dismissPop();
                install();
            }
        });
        setPopupWindow();
    }

    private String getMark(String code){
        // Returns the presentment of the first moreList entry whose countryCode equals code. It
        // returns an empty string when the list is null or no entry matches.
        if(entity.moreList!=null){
            for(VersionResultEntity.VersionResultMoreEntity more_entity:entity.moreList){
                if(more_entity.countryCode.equals(code)){
                    return more_entity.presentment;
                }
            }
        }
        return "";
    }

    private void setPopupWindow() {
        this.setContentView(this.view);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor
                (R.color.transparent));
        // The popup fills its parent, is focusable and reacts to outside touches, with a
        // transparent drawable as its background.
        this.setBackgroundDrawable(dw);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void addPopupListener() {
        this.view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dismissPop();
                // The listener always receives an empty string as its second argument.
                popupListener.OnClick(paramView, "");
            }
        });
    }

    public void showPopupWindow(View parent) {
        // Placed at the top-left of the parent's window with no gravity.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismissPop() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    //更新版本
    public void install() {
        // Casts the context to Activity, so upgrading only works when the popup was built with an
        // Activity.
        appDownLoadingDialog downLoadDialog = new appDownLoadingDialog((Activity) context, entity
                .url);
        downLoadDialog.show();
    }

    public void setOnPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
        // The root-view click handler is attached only once a listener is set.
        addPopupListener();
    }

    public interface PopupListener {
        public void OnClick(View view, String str);
    }
}

/*
 * Routes a shared link into the app. openString parses the link's query into the static Id and
 * type, then checks the stored login name. When that name is empty it sets isShare and starts
 * IChannelLoginActivity; otherwise openAct starts HwCollegeHomeAcitvity with id and type as
 * extras. Both paths finish the calling screen when it is a WelcomeActivity. Id and type stay in
 * static fields, so a later openAct call sends whatever the last parse stored.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.content.Intent;

import com.huawei.ebgpartner.mobile.main.ui.activity.HwCollegeHomeAcitvity;
import com.huawei.ebgpartner.mobile.main.ui.activity.IChannelLoginActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.WelcomeActivity;

public class ShareOpenApp {

    private static String type = "";
    private static String Id = "";

    public static boolean isShare = false;

    public static void openString(Context mCx, String link) {
        parseIdAndType(link);
        Intent intent = new Intent();
        if (IChannelUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mCx,
                "LoginName", "NAME"))) {
            isShare = true;
            intent.setClass(mCx, IChannelLoginActivity.class);
            intent.putExtra("placard_intent", true);
            intent.putExtra("sharOpen", true);
            mCx.startActivity(intent);
            if (mCx instanceof WelcomeActivity) {
                ((WelcomeActivity) mCx).finish();
            }
        } else {
            openAct(mCx);
        }
    }

    private static String[] parseIdAndType(String link) {
        String[] data = null;
        if (link.isEmpty()) {
            return null;
        }
        data = new String[2];
        try {
            String[] split = link.split("\\?");
            // Values are taken by position, not by key: for "x?id=5&type=a" Id becomes "5" and
            // type "a". A link with no "?" or fewer than two pairs throws here, the catch swallows
            // it, and Id and type keep the values from the previous parse.
            if (split.length > 0 && !IChannelUtils.isEmpty(split[1])) {
                data[0] = split[1].split("&")[0].split("=")[1];
                data[1] = split[1].split("&")[1].split("=")[1];
                Id = split[1].split("&")[0].split("=")[1];
                type = split[1].split("&")[1].split("=")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void openAct(Context mCx) {
        Intent mIntent = new Intent();
        mIntent.setClass(mCx, HwCollegeHomeAcitvity.class);
        mIntent.putExtra("id", Id);
        mIntent.putExtra("type", type);
        mIntent.putExtra("sharOpen", true);
        mCx.startActivity(mIntent);
        if (mCx instanceof WelcomeActivity) {
            ((WelcomeActivity) mCx).finish();
        }
    }
}

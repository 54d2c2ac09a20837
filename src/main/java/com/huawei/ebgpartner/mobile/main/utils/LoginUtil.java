/*
 * Copies a signed-in user's profile into shared preferences. operateLogin stores each non-empty
 * field under its own key, mostly in the "LoginName" file, and operateLogin2 turns the partner
 * type into a level code stored under "user_lev". The two methods are independent, and an empty
 * field leaves any value stored earlier in place.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.model.UserInfoEntity;

public class LoginUtil {

    /**加载登陆信息
     * @param info 个人信息
     * @param mContext 上下文
     */
    public static void operateLogin(UserInfoEntity info, Context mContext){
        // The full name is stored as lastName followed directly by firstName with no separator, so
        // "Li" and "Wei" give "LiWei". It is written when either part is present.
        if(!IChannelUtils.isEmpty(info.firstName) || !IChannelUtils.isEmpty(info.lastName)){
            SharePreferenceUtil.putPreferenceStringValue(mContext, "LoginName",
                    "OutsideUSerCnName", info.lastName+info.firstName);
        }
        if(!IChannelUtils.isEmpty(info.email)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"sent_mailbox","defaultmail", info.email);
        }
        if(!IChannelUtils.isEmpty(info.loginName)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","loginENName",info.loginName);
        }
        if(!IChannelUtils.isEmpty(info.accountName)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","OutSideComName",
                    info.accountName);
        }
        if(!IChannelUtils.isEmpty(info.cisNumber)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","CISNUMBER",
                    info.cisNumber);
        }
        if(!IChannelUtils.isEmpty(info.firstName)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","last_Name",info.lastName+info.firstName);
        }
        if(!IChannelUtils.isEmpty(info.accountName)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","CompanyName",info.accountName);
        }

    }

    /**级别信息判定
     * @param info 个人信息
     * @param mContext 上下文
     */
    public static void operateLogin2(UserInfoEntity info, Context mContext){
        if("Distributor".equals(info.partnerType)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","user_lev" ,"one");
        }else if(info.partnerType.contains("Tier2 Partner")){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","user_lev" ,"two");
        }else if("VAP".equals(info.partnerType) || "vap".equals(info.partnerType) || "Value Added Partner".equals(info.partnerType)){
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","user_lev" ,"one_1");
        }else{
            SharePreferenceUtil.putPreferenceStringValue(mContext,"LoginName","user_lev" ,"notype");
        }
    }

}

/*
 * Static helpers for the waiting-for-register record page. One decides from stored login
 * preferences whether the user passes a permission check. The others fill the dealer, contact,
 * dealer-label and contracting-date views inside a given root view from a MatterOfRecordEntity.
 * setDoubleDealer fills dealer name and address, then hands name, email and phone to
 * setResellerContact. Empty fields blank the text or hide the row. Every view is looked up by id
 * in the root passed in, so that layout must contain each id.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ichannel.mobile.main.R;

public class WaitingForRegisterActivityUtil {

    /**
     * Returns true for login types "3" or "2". For other types it returns true only when the
     * OutsideUSerCnName preference is empty and either ConnectCompanyUtils.getIsConnect is false
     * or ISCONNET is "0" or "-1". Example: type "1", empty name, ISCONNET "0" gives true; type "1"
     * with a name set gives false.
     */
    public static boolean MPCheckUserPermission(Activity mcontext){
        boolean flag;
        String loginType = SharePreferenceUtil.getPreferenceStringValue(mcontext,"LoginName", "loginUserType");
        // Comparing from the literal side means a missing, null preference value just fails the
        // test instead of throwing.
        if ("3".equals(loginType) || "2".equals(loginType)) {
            flag= true;
        } else {
            if(TextUtils.isEmpty(SharePreferenceUtil.getPreferenceStringValue(mcontext,
                    "LoginName","OutsideUSerCnName"))
                    &&(!ConnectCompanyUtils.getIsConnect(mcontext)
                    || "0".equals(SharePreferenceUtil.getPreferenceStringValue(mcontext,
                    "LoginName", "ISCONNET")) || "-1"
                    .equals(SharePreferenceUtil.getPreferenceStringValue(mcontext,
                            "LoginName", "ISCONNET")))){
                flag= true;
            }else{
                flag= false;
            }
        }
        return flag;
    }


    /**
     * The dealer name is set to "" when empty so text from an earlier record does not stay on
     * screen.
     */
    public static void setDoubleDealer(View mRootV,MatterOfRecordEntity recordEntity){
        if(!IChannelUtils.isEmpty(recordEntity.resellerLocation)){
            TextView dealerNameTv = (TextView) mRootV
                    .findViewById(R.id.tv_dealer_name);
            dealerNameTv.setText(recordEntity.resellerLocation);
        }else{
            TextView dealerNameTv = (TextView) mRootV
                    .findViewById(R.id.tv_dealer_name);
            dealerNameTv.setText("");
        }
        if(!IChannelUtils.isEmpty(recordEntity.resellerAdress)){
            LinearLayout lyt_address = (LinearLayout) mRootV
                    .findViewById(R.id.lyt_tv_address);
            TextView tv_address=(TextView)mRootV.findViewById(R.id.tv_address);
            tv_address.setText(recordEntity.resellerAdress);
            // The address row is shown only when there is an address and hidden otherwise, so its
            // label never appears alone.
            lyt_address.setVisibility(View.VISIBLE);
        }else{
            LinearLayout lyt_address = (LinearLayout) mRootV
                    .findViewById(R.id.lyt_tv_address);
            lyt_address.setVisibility(View.GONE);
        }


        final LinearLayout lyt_tv_link_email = (LinearLayout) mRootV
                .findViewById(R.id.lyt_tv_link_email);
        final LinearLayout lyt_tv_link_phone = (LinearLayout) mRootV
                .findViewById(R.id.lyt_tv_link_phone);
        // The email and phone rows are passed in so setResellerContact can switch their visibility
        // along with their text.
        setResellerContact(mRootV, recordEntity, lyt_tv_link_email, lyt_tv_link_phone);

    }

    /**
     * The contact name is blanked when empty, but for email and phone only the row is hidden and
     * the text view keeps whatever it held before.
     */
    private static void setResellerContact(View mRootV, MatterOfRecordEntity recordEntity, LinearLayout lyt_tv_link_email, LinearLayout lyt_tv_link_phone) {
        if(!IChannelUtils.isEmpty(recordEntity.resellerLastName)){
            TextView tv_link_man=(TextView)mRootV.findViewById(R.id.tv_link_name);
            tv_link_man.setText(recordEntity.resellerLastName);
        }else{
            TextView tv_link_man=(TextView)mRootV.findViewById(R.id.tv_link_name);
            tv_link_man.setText("");
        }

        if(!IChannelUtils.isEmpty(recordEntity.resellerEmailAddress)){
            TextView tv_email=(TextView)mRootV.findViewById(R.id.tv_email);
            tv_email.setText(recordEntity.resellerEmailAddress);
            lyt_tv_link_email.setVisibility(View.VISIBLE);
        }else {
            lyt_tv_link_email.setVisibility(View.GONE);
        }
        if(!IChannelUtils.isEmpty(recordEntity.resellerWorkPhone)){
            TextView tv_phone=(TextView)mRootV.findViewById(R.id.tv_phone);
            tv_phone.setText(recordEntity.resellerWorkPhone);
            lyt_tv_link_phone.setVisibility(View.VISIBLE);
        }else {
            lyt_tv_link_phone.setVisibility(View.GONE);
        }
    }

    /**
     * views must hold at least four TextViews in the order style, title name, title, star, or
     * indexing throws. "one" keeps the star and uses the two-dealer name label. Every other value
     * hides the star. "one_1" also hides the style view. Unknown values fall back to the same
     * texts as "two".
     */
    public static void setDealerTvView(Context context,String user_lev, TextView[] views){
        TextView dealerStyle = views[0];
        TextView dealerTitleName = views[1];
        TextView dealerTitle = views[2];
        TextView star_view = views[3];

        // user_lev must not be null, since equals is called on it.
        if(user_lev.equals("one")){
            dealerStyle.setText(context.getString(R.string.matter_of_record_hit));
            dealerTitle.setText(context.getString(R.string.matter_of_record_hit_double));
            dealerTitleName.setText(context.getString(R.string.matter_of_record_project_two_dealer_name));
        }else if(user_lev.equals("two")){
            star_view.setVisibility(View.GONE);
            dealerStyle.setText(context.getString(R.string.matter_of_record_hit_double));
            dealerTitle.setText(context.getString(R.string.matter_of_record_hit));
            dealerTitleName.setText(context.getString(R.string.matter_of_record_project_main_dealer_name));
        }else if(user_lev.equals("one_1")){
            //一级经销商初始化==主经销商
            dealerStyle.setVisibility(View.GONE);
            star_view.setVisibility(View.GONE);
            dealerTitle.setText(context.getString(R.string.matter_of_record_hit));
            dealerTitleName.setText(context.getString(R.string.matter_of_record_project_main_dealer_name));
        }else{
            star_view.setVisibility(View.GONE);
            //异常情况下的展示信息
            dealerStyle.setText(context.getString(R.string.matter_of_record_hit_double));
            dealerTitle.setText(context.getString(R.string.matter_of_record_hit));
            dealerTitleName.setText(context.getString(R.string.matter_of_record_project_main_dealer_name));
        }
    }

    public static void DateSelect(View rootView, MatterOfRecordEntity recordEntity){
        LinearLayout layout=(LinearLayout)rootView.findViewById(R.id.lyt_r_day);
        TextView rDayTv=(TextView)rootView.findViewById(R.id.tv_r_day);
        // Null, empty and the text "null" all leave the date view blank.
        if(recordEntity.estimatedContractingDate!=null&&!recordEntity.estimatedContractingDate.equals("")&&!recordEntity.estimatedContractingDate.equals("null")){
            String date=recordEntity.estimatedContractingDate;
            setDateText(rDayTv, date);
        }else {
            rDayTv.setText("");
        }
    }

    private static void setDateText(TextView rDayTv, String date) {
        // A value like "yyyy-MM-dd HH:mm:ss" is cut to its first ten characters "yyyy-MM-dd";
        // shorter values are shown whole.
        if(date.length()>=10){
            rDayTv.setText(date.substring(0,10));
        }else{
            rDayTv.setText(date+"");
        }
    }
}

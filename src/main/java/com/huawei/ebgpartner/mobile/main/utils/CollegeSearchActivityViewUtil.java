/*
 * Fills one activity list item's views from a HotActivityEntity result bean. setActView builds a
 * ViewCache over the inflated view and passes it to initList, which writes the title, tags, begin
 * date, address, city and a shortened type label. initList then hands status styling to setStatus3
 * for status "3", or to setStatusOther for any other status. Tag parsing and rendering go through
 * setStatus into a BenthFlowLayout. The class keeps no state of its own, so every result lives in
 * the passed views.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.HotActivityEntity;
import com.huawei.ebgpartner.mobile.main.ui.view.BenthFlowLayout;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class CollegeSearchActivityViewUtil {

    /**
     * Entry point for an inflated item view; a new ViewCache is built on every call.
     */
    public static void setActView(Activity act, View inflate, HotActivityEntity.Result.ResultBean tData) {
        ViewCache viewCache = new ViewCache(act, inflate);
        initList(act, viewCache, tData);
    }

    public static void initList(Activity mActivity, ViewCache viewCache, HotActivityEntity.Result.ResultBean tData) {
        // A null bean leaves every view untouched, so the views keep whatever they showed before.
        if(null != tData)
        {
            viewCache.getHomeInfoTitleTv().setText(tData.getActivityName());
            BenthFlowLayout homeInfoTagLst = viewCache.getHomeInfoTagLyt();
            String tags = tData.getActivityTags();
            // The empty list is passed on in the else branch, so the tag layout still gets an
            // addTextView call when there are no tags.
            List<String> tagsList = new ArrayList<String>();
            // A tag string that is empty, or is only the literal "[]" after trimming, counts as
            // having no tags; anything else is parsed by setStatus.
            if(!IChannelUtils.isEmpty(tags) && !tags.trim().equals("[]"))
            {
            	setStatus(mActivity, tData, homeInfoTagLst, tags, tagsList);
            } else {
                homeInfoTagLst.addTextView(mActivity,tagsList,R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),12,
                        DisplayUtils.dpiToPx(mActivity,12),     //L
                        DisplayUtils.dpiToPx(mActivity,3),      //T
                        DisplayUtils.dpiToPx(mActivity,12),     //R
                        DisplayUtils.dpiToPx(mActivity,3)       //B
                );
                homeInfoTagLst.setLineCount(1);
            }
            String activityBeginDate = "";
            // Only the text before the first "T" is shown, so a value shaped like "abcTdef"
            // displays "abc"; a value without "T" is shown whole.
            if(tData.getActivityBeginDate().contains("T"))
            {
                int indexOf = tData.getActivityBeginDate().indexOf("T");
                activityBeginDate = tData.getActivityBeginDate().substring(0, indexOf);
            } else {
                activityBeginDate = tData.getActivityBeginDate();
            }
            viewCache.getHomeInfoTimeTv().setText(activityBeginDate);
            // An empty address is replaced with the R.string.hw_college_indeterminate text rather
            // than leaving the field blank.
            if(IChannelUtils.isEmpty(tData.getActivityAddress()))
            {
                viewCache.getHomeInfoLocalTv().setText(mActivity.getString(R.string.hw_college_indeterminate));
            } else {
                viewCache.getHomeInfoLocalTv().setText(tData.getActivityAddress());
            }
            viewCache.getHomeInfoLocalCityTv().setText(tData.getCityName());
            TextView rotateTitleTv = viewCache.getRotateTitleTv();
            rotateTitleTv.setText(getActivityTypeName(tData.getActivityTypeName()));
            // Only the exact string "3" selects the grey style; any other value, including null,
            // goes to setStatusOther. Both paths set the pass icon's visibility explicitly, so
            // each call leaves it in a known state whatever an earlier call did to the same views.
            if("3".equals(tData.getStatus()))
            {
            	setStatus3(mActivity, viewCache, tData, rotateTitleTv);
            } else {
            	setStatusOther(mActivity, viewCache, tData, rotateTitleTv);
            }
        }
    }

	/**
	 * Styling for every status other than "3": hides the pass icon, then picks the location icon,
	 * count text color and title background by activity type code. Codes "02" and "03" give
	 * identical results, and any code not listed is styled like "01". For "01" and the fallback,
	 * the title background uses R.color.hw_90bc31 while the count text uses R.color.hw_699804; the
	 * other codes use one color for both.
	 */
	public static void setStatusOther(Activity mActivity, ViewCache viewCache, HotActivityEntity.Result.ResultBean tData, TextView rotateTitleTv) {
		viewCache.getHomeInfoPassIco().setVisibility(View.GONE);
		if("02".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
		    // The enlist number is turned into a string with +"" and formatted into
		    // R.string.evrnt_p_number; every branch repeats this step.
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		} else if("05".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_699804));
		} else if("03".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type2);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_ecbd04));
		} else if("01".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
		} else if("04".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type3);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_58a3ff));
		} else {
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type1);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_699804));
		    rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_90bc31));
		}
	}

	/**
	 * Styling for status "3": grey title background and a visible pass icon. Every type-code
	 * branch sets the same ico_local_type_pass icon and R.color.hw_c5c6c3 count color, so here the
	 * type code does not change the result.
	 */
	public static void setStatus3(Activity mActivity, ViewCache viewCache, HotActivityEntity.Result.ResultBean tData, TextView rotateTitleTv) {
		rotateTitleTv.setBackgroundColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		viewCache.getHomeInfoPassIco().setVisibility(View.VISIBLE);
		if("02".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else if("05".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else if("03".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else if("01".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else if("04".equals(tData.getActivityTypeCode()))
		{
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		} else {
		    viewCache.getHomeInfoIcoLocal().setBackgroundResource(R.drawable.ico_local_type_pass);
		    viewCache.getHomeInfoCountTv().setText(mActivity.getResources().getString(R.string.evrnt_p_number, tData.getEnlistNum()+""));
		    viewCache.getHomeInfoCountTv().setTextColor(mActivity.getResources().getColor(R.color.hw_c5c6c3));
		}
	}

	/**
	 * Parses the raw tag string into homeTag and shows it in the flow layout on one line. Example:
	 * "[a,b]" has its brackets stripped to "a,b", which splits into "a" and "b". Pieces are not
	 * trimmed, so "[a, b]" yields " b" with a leading space.
	 */
	public static void setStatus(Activity mActivity, HotActivityEntity.Result.ResultBean tData, BenthFlowLayout homeInfoTagLst, String tags, List<String> homeTag) {
		// Only the presence of both bracket characters is checked, not their position; when both
		// are present, the first and last characters are removed whatever they are.
		if(tags.contains("[") && tags.contains("]"))
		{
		    tags = tags.substring(1, tags.length()-1);
		}
		if(tags.contains(","))
		{
		    // String.split drops trailing empty strings, so "a,b," gives two tags, while ",a"
		    // keeps an empty first tag.
		    String[] split = tags.split(",");
		    for (int i = 0; i < split.length; i++) {
		        homeTag.add(split[i]);
		    }
		}
		else{
		    // Without a comma the whole string becomes a single tag, so "[x]" yields the one tag
		    // "x".
		    homeTag.add(tags);
		}

		// The appearance arguments are the same whichever branch runs, so status does not affect
		// tag styling.
		if("3".equals(tData.getStatus()))
		{
		    homeInfoTagLst.addTextView(mActivity,homeTag,R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),12,
		            DisplayUtils.dpiToPx(mActivity,12),     //L
		            DisplayUtils.dpiToPx(mActivity,3),      //T
		            DisplayUtils.dpiToPx(mActivity,12),     //R
		            DisplayUtils.dpiToPx(mActivity,3)       //B
		    );

		} else {
		    homeInfoTagLst.addTextView(mActivity,homeTag,R.drawable.tv_course_tag_bg,mActivity.getResources().getColor(R.color.hw_738ca4),12,
		            DisplayUtils.dpiToPx(mActivity,12),    //L
		            DisplayUtils.dpiToPx(mActivity,3),      //T
		            DisplayUtils.dpiToPx(mActivity,12),     //R
		            DisplayUtils.dpiToPx(mActivity,3)       //B
		    );
		}
		    homeInfoTagLst.setLineCount(1);
	}
    
    /**
     * Returns at most the first five characters: "ABCDEFG" (7) becomes "ABCDE". A name of five or
     * fewer characters, or one that IChannelUtils.isEmpty treats as empty, comes back unchanged.
     */
    public static String getActivityTypeName(String activityTypeName) {
    	return (!IChannelUtils.isEmpty(activityTypeName) && activityTypeName.length()>5) ?
    			activityTypeName.substring(0, 5) : activityTypeName;
    }
    
}

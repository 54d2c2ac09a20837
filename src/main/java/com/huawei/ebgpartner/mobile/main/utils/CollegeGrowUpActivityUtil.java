/*
 * Draws a growth-level progress bar and styles a row of role labels. ViewCh greys out the cells
 * and connecting lines above the given level. ColorCh restyles each label in a container and
 * highlights one of them through styleSelectedItem. Both the highlighted and the plain labels
 * shrink their text size when the text is long and contains no Latin letter.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CollegeGrowUpListEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 成长值
 */
public class CollegeGrowUpActivityUtil {
	
	/***
	 * 成長值 细胞色
	 * @param growUpLv 目前进度
	 * @param root 界面
	 */
	public static void ViewCh(String growUpLv, View root) {
		if ("0".equals(growUpLv)) {
			((TextView) root.findViewById(R.id.tv_case1)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case2)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case2)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case3)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case3)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case4)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case4)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case5)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case5)).setBackgroundResource(R.drawable.growup_lv_no);

		}
		else if ("1".equals(growUpLv)) {
			((TextView) root.findViewById(R.id.line_case2)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case2)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case3)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case3)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case4)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case4)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case5)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case5)).setBackgroundResource(R.drawable.growup_lv_no);
		}
		else if ("2".equals(growUpLv)) {
			((TextView) root.findViewById(R.id.line_case3)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case3)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case4)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case4)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case5)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case5)).setBackgroundResource(R.drawable.growup_lv_no);
		}
		else if ("3".equals(growUpLv)) {
			((TextView) root.findViewById(R.id.line_case4)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case4)).setBackgroundResource(R.drawable.growup_lv_no);
			((TextView) root.findViewById(R.id.line_case5)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case5)).setBackgroundResource(R.drawable.growup_lv_no);
		}
		else if ("4".equals(growUpLv)) {
			((TextView) root.findViewById(R.id.line_case5)).setBackgroundColor(Color.parseColor("#c7c7c7"));
			((TextView) root.findViewById(R.id.tv_case5)).setBackgroundResource(R.drawable.growup_lv_no);
		}
		else if ("5".equals(growUpLv)) {
		}
	}

	/***
	 * 头字色更换
	 *            第 position + 1 项高亮显示
	 */
	public static void ColorCh(int position, LinearLayout lyt_contr, ArrayList<CollegeGrowUpListEntity.roleListEntity> roleList) {
		// The loop runs from 0 to roleList.size() inclusive, so lyt_contr must have at least
		// roleList.size() + 1 children; otherwise getChildAt returns null and the chained
		// findViewById throws.
		for (int i = 0; i <= roleList.size(); i++) {
			TextView tv = (TextView) lyt_contr.getChildAt(i).findViewById(com.huawei.echannel.R.id.tv_desc);
			// The selected child is offset by one: position 0 highlights child 1, and child 0 is
			// always styled as unselected.
			if (i == position + 1) {
				styleSelectedItem(tv);
			} else {
				tv.setTextColor(XPAApplication.getAppContext().getResources().getColor(R.color.hw_282828));
				// setTextSize(float) is in scaled pixels, so 15 and 12 scale with the user's font
				// setting.
				tv.setTextSize(15);
				/*不含字母且长度大于7时，字体缩小到12号显示*/
              String match="(?i)[a-zA-Z]";
              // "(?i)[a-zA-Z]" matches one Latin letter, and find() reports whether any letter
              // appears anywhere in the trimmed text.
              Pattern pattern= Pattern.compile(match);
              Matcher matcher = pattern.matcher(tv.getText().toString().trim());
              boolean isLetter=matcher.find();
              // For example, an eight-character label with no Latin letter drops from 15 to 12,
              // while "Manager A" stays at 15 because it contains letters.
              if(((tv.getText().toString().trim().length()>7))&&(!isLetter))
              {
                  tv.setTextSize(12);
              }
			}
		}
	}
	
	/**
	 * Gives the highlighted label its highlight colour. The size is chosen from the trimmed
	 * length, but only when the text has no Latin letter; text with a letter keeps size 18
	 * whatever its length.
	 */
	private static void styleSelectedItem(TextView tv){
		String match="(?i)[a-zA-Z]";
        Pattern pattern= Pattern.compile(match);
        Matcher matcher = pattern.matcher(tv.getText().toString().trim());
        boolean isLetter=matcher.find();

		tv.setTextColor(XPAApplication.getAppContext().getResources().getColor(R.color.hw_02a6c7));
		tv.setTextSize(18);
		// Checks run longest first: 8 or more letter-free characters give 12, exactly 6 or 7 give
		// 14, and 5 or fewer stay at 18. Reversing the order would let the 14 rule also catch the
		// longest labels.
		if(((tv.getText().toString().trim().length()>7))&&(!isLetter))
        {
            tv.setTextSize(12);
        }else if(((tv.getText().toString().trim().length()>=6))&&(!isLetter)){
			tv.setTextSize(14);
		}
	}
}

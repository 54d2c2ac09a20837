/*
 * Updates a three-tab sort bar and records which sort tab or filter value the user picked.
 * SortViewInit highlights one tab and shows only that tab's panel. It also records an operation
 * code through IChannelUtils.saveOpration. OPT only records a code chosen from a fixed
 * name-to-code table. Neither method keeps any state, so each call depends only on its arguments
 * and the current views.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

/**
 * 排序栏切换及操作记录
 */
public class CollegeAllEventActivityViewUtil {
	
	/**
	 * root must contain all twelve views looked up below, with the stated types, because each is
	 * used without a null check. type "1", "2" or "3" selects that tab, "4" clears every tab, and
	 * any other value, including null, changes nothing.
	 */
	public  static void SortViewInit(Context Ctx, View root, String type,Animation animIn) {
		TextView tv_title_name1 =(TextView) root.findViewById(R.id.tv_title_name1);
		TextView tv_title_name2 =(TextView) root.findViewById(R.id.tv_title_name2);
		TextView tv_title_name3 =(TextView) root.findViewById(R.id.tv_title_name3);
		TextView bg_line_bottom1= (TextView) root.findViewById(R.id.bg_line_bottom1);
		TextView bg_line_bottom2= (TextView) root.findViewById(R.id.bg_line_bottom2);
		TextView bg_line_bottom3= (TextView) root.findViewById(R.id.bg_line_bottom3);
		ImageView ico_arrow_1= (ImageView) root.findViewById(R.id.ico_arrow_1);
		ImageView ico_arrow_2=(ImageView) root.findViewById(R.id.ico_arrow_2);
		ImageView ico_arrow_3=(ImageView) root.findViewById(R.id.ico_arrow_3);
		View sort_type1 = root.findViewById(R.id.sort_type1);
		View sort_type2 = root.findViewById(R.id.sort_type2);
		View sort_type3 = root.findViewById(R.id.sort_type3);

		// Each of the three tab branches follows the same pattern: log a code, then colour the
		// chosen title and set its arrow up and its underline visible. The other two tabs get the
		// plain colour, a down arrow and a transparent underline.
		if ("1".equals(type)) {
            IChannelUtils.saveOpration(Ctx, "p_248");
			tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
			tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_up);
			ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
			ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);
			// Color.parseColor reads "#00000000" as ARGB with zero alpha, so the underline of an
			// unselected tab becomes fully transparent rather than a colour.
			bg_line_bottom1.setBackgroundColor(Color.parseColor("#f6f6f6"));
			bg_line_bottom2.setBackgroundColor(Color.parseColor("#00000000"));
			bg_line_bottom3.setBackgroundColor(Color.parseColor("#00000000"));
			// The other panels are hidden before this one is shown, so at most one sort panel is
			// visible when the branch ends.
			sort_type2.setVisibility(View.GONE);
			sort_type3.setVisibility(View.GONE);
			sort_type1.setVisibility(View.VISIBLE);
			// The animation starts on a panel that has just been made VISIBLE, and the same animIn
			// object is reused whichever tab is chosen.
			sort_type1.startAnimation(animIn);
			// Clearing the hidden panels' animations stops an entry animation left over from an
			// earlier tab switch.
			sort_type2.clearAnimation();
			sort_type3.clearAnimation();
		} else if ("2".equals(type)) {
            IChannelUtils.saveOpration(Ctx, "p_250");
			tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
			tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_up);
			ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
			ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);
			bg_line_bottom2.setBackgroundColor(Color.parseColor("#f6f6f6"));
			bg_line_bottom1.setBackgroundColor(Color.parseColor("#00000000"));
			bg_line_bottom3.setBackgroundColor(Color.parseColor("#00000000"));
			sort_type1.setVisibility(View.GONE);
			sort_type3.setVisibility(View.GONE);
			sort_type2.setVisibility(View.VISIBLE);
			sort_type2.startAnimation(animIn);
			sort_type1.clearAnimation();
			sort_type3.clearAnimation();
			
		} else if ("3".equals(type)) {
            IChannelUtils.saveOpration(Ctx, "p_257");
			tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
			tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_up);
			ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
			ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
			bg_line_bottom3.setBackgroundColor(Color.parseColor("#f6f6f6"));
			bg_line_bottom2.setBackgroundColor(Color.parseColor("#00000000"));
			bg_line_bottom1.setBackgroundColor(Color.parseColor("#00000000"));
			// Here the other panels are hidden and cleared before the third panel is shown, giving
			// the same end state as the other branches.
			sort_type1.setVisibility(View.GONE);
			sort_type2.setVisibility(View.GONE);
			sort_type1.clearAnimation();
			sort_type2.clearAnimation();
			sort_type3.setVisibility(View.VISIBLE);
			sort_type3.startAnimation(animIn);
			
		}else if ("4".equals(type)) {
			// Type "4" resets all three tabs to the unselected look and hides every panel. Unlike
			// types 1 to 3 it records no operation code.
			tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
			ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
			ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
			ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);
			bg_line_bottom1.setBackgroundColor(Color.parseColor("#00000000"));
			bg_line_bottom2.setBackgroundColor(Color.parseColor("#00000000"));
			bg_line_bottom3.setBackgroundColor(Color.parseColor("#00000000"));
			sort_type1.setVisibility(View.GONE);
			sort_type2.setVisibility(View.GONE);
			sort_type3.setVisibility(View.GONE);
			sort_type1.clearAnimation();
			sort_type2.clearAnimation();
			sort_type3.clearAnimation();

		}
	}
	
	/**
	 * Records one operation code for the given name and does nothing else. The checks are separate
	 * ifs, but the compared strings are all different, so at most one code is saved. An unknown or
	 * null name saves nothing.
	 */
	public static void  OPT(Context Ctxs,String name){
		if("高管".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_251");
		}
		if("售前".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_252");
		}
		
		if("售后".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_253");
		}
		
		if("商务财经".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_254");
		}
		
		if("销售".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_255");
		}
		
		if("其它".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_256");
		}
		
		// The digit strings "1" to "5" have their own codes, separate from the category names
		// above and from the codes used by SortViewInit.
		if("1".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_258");
		}
		
		if("2".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_259");
		}
		if("3".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_260");
		}
		if("4".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_261");
		}
		if("5".equals(name)){
            IChannelUtils.saveOpration(Ctxs, "p_262");
		}
	}

	
}

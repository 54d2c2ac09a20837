/*
 * Switches a sort header bar between its sort panels. Each call looks up the header titles, arrow
 * icons and panels by id under root. For the selected type it highlights that title and arrow,
 * shows its panel with animIn, and hides and clears the others; type "4" closes everything.
 * SortViewInit handles three panels and records an operation code through
 * IChannelUtils.saveOpration, while SearchSortViewInit handles two panels and records nothing. No
 * state is kept between calls, so the result depends only on the latest type.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ichannel.mobile.main.R;

public class CollegeSearchEventActivityViewUtil {
    /**
     * root must contain all nine ids; a missing one gives null from findViewById, and its first
     * use throws NullPointerException. A type other than "1" to "4", including null, matches no
     * branch and changes nothing.
     */
    public static void SortViewInit(Context Ctx, View root, String type, Animation animIn)
    {
        TextView tv_title_name1 = (TextView) root.findViewById(R.id.tv_title_name1);
        TextView tv_title_name2 = (TextView) root.findViewById(R.id.tv_title_name2);
        TextView tv_title_name3 = (TextView) root.findViewById(R.id.tv_title_name3);

        ImageView ico_arrow_1 = (ImageView) root.findViewById(R.id.ico_arrow_1);
        ImageView ico_arrow_2 = (ImageView) root.findViewById(R.id.ico_arrow_2);
        ImageView ico_arrow_3 = (ImageView) root.findViewById(R.id.ico_arrow_3);

        View sort_type1 = root.findViewById(R.id.sort_type1);
        View sort_type2 = root.findViewById(R.id.sort_type2);
        View sort_type3 = root.findViewById(R.id.sort_type3);

        if("1".equals(type)) {

            // Each panel that opens records its own code ("p_420", "p_424" or "p_428"); closing
            // all with "4" records none.
            IChannelUtils.saveOpration(Ctx, "p_420");

            // The selected title gets R.color.hw_f6971c and the other two get R.color.hw_282828,
            // so exactly one title stands out.
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_1.setBackgroundResource(R.drawable.arrow_yellow_down);
            ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);

            // Hiding the other panels and clearing their animations keeps only one panel visible,
            // and cancels an in-animation an earlier call may have started on a panel that is now
            // hidden.
            sort_type2.setVisibility(View.GONE);
            sort_type3.setVisibility(View.GONE);
            sort_type1.setVisibility(View.VISIBLE);
            // The same Animation instance is started on whichever panel opens, so one animIn
            // serves all panels.
            sort_type1.startAnimation(animIn);
            sort_type2.clearAnimation();
            sort_type3.clearAnimation();
        }else if("2".equals(type)){

            IChannelUtils.saveOpration(Ctx, "p_424");
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_2.setBackgroundResource(R.drawable.arrow_yellow_down);
            ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type1.setVisibility(View.GONE);
            sort_type3.setVisibility(View.GONE);
            sort_type2.setVisibility(View.VISIBLE);
            sort_type2.startAnimation(animIn);
            sort_type1.clearAnimation();
            sort_type3.clearAnimation();
        }else if("3".equals(type)){
            IChannelUtils.saveOpration(Ctx, "p_428");
            tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_f6971c));
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_3.setBackgroundResource(R.drawable.arrow_yellow_down);
            ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type1.setVisibility(View.GONE);
            sort_type2.setVisibility(View.GONE);
            sort_type1.clearAnimation();
            sort_type2.clearAnimation();
            sort_type3.setVisibility(View.VISIBLE);
            sort_type3.startAnimation(animIn);
        }else if("4".equals(type)){
            // Type "4" resets every title and arrow to the unselected look and hides all panels,
            // returning the bar to its all-closed state.
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name3.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_3.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type1.setVisibility(View.GONE);
            sort_type2.setVisibility(View.GONE);
            sort_type3.setVisibility(View.GONE);
            sort_type1.clearAnimation();
            sort_type2.clearAnimation();
            sort_type3.clearAnimation();
        }
    }

    /**
     * Two-panel variant that needs six ids under root. The highlight color is R.color.hw_ff6d3b
     * instead of hw_f6971c, and no operation is recorded. There is no "3" case, so "3" leaves the
     * views as they were.
     */
    public static void SearchSortViewInit(Context Ctx, View root, String type, Animation animIn)
    {
        TextView tv_title_name1 = (TextView) root.findViewById(R.id.tv_title_name1);
        TextView tv_title_name2 = (TextView) root.findViewById(R.id.tv_title_name2);
        ImageView ico_arrow_1 = (ImageView) root.findViewById(R.id.ico_arrow_1);
        ImageView ico_arrow_2 = (ImageView) root.findViewById(R.id.ico_arrow_2);
        View sort_type1 = root.findViewById(R.id.sort_type1);
        View sort_type2 = root.findViewById(R.id.sort_type2);


        if("1".equals(type)) {
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_ff6d3b));
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_1.setBackgroundResource(R.drawable.arrow_yellow_down);
            ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type2.setVisibility(View.GONE);

            sort_type1.setVisibility(View.VISIBLE);
            sort_type1.startAnimation(animIn);
            sort_type2.clearAnimation();
        }else if("2".equals(type)){
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_ff6d3b));
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_2.setBackgroundResource(R.drawable.arrow_yellow_down);
            ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type1.setVisibility(View.GONE);
            sort_type2.setVisibility(View.VISIBLE);
            sort_type2.startAnimation(animIn);
            sort_type1.clearAnimation();
        }else if("4".equals(type)){
            // As in SortViewInit, "4" returns both titles and arrows to unselected and hides both
            // panels.
            tv_title_name1.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));
            tv_title_name2.setTextColor(Ctx.getResources().getColor(R.color.hw_282828));

            ico_arrow_1.setBackgroundResource(R.drawable.arrow_college_down);
            ico_arrow_2.setBackgroundResource(R.drawable.arrow_college_down);

            sort_type1.setVisibility(View.GONE);
            sort_type2.setVisibility(View.GONE);
            sort_type1.clearAnimation();
            sort_type2.clearAnimation();
        }
    }
}

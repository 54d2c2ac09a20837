/*
 * Fills the dealer header labels of a matter-of-record screen according to a user level code. It
 * reads the texts from the application instance, so no Context is needed.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ichannel.mobile.main.R;

public class MatterUtil {

    /**
     * 加载等级
     * @param dealer_style
     * @param dealer_title_name
     * @param dealer_title
     * @param star_view
     * @param user_lev
     */
public static void operateDealer(TextView dealer_style ,TextView dealer_title_name ,TextView dealer_title ,TextView star_view ,String user_lev){
        // user_lev must be non-null. Only "one" leaves star_view as it was, and "one_1" hides
        // dealer_style and star_view. "two" and any unrecognised code, such as "notype", get the
        // same texts, with the hit and double-hit strings swapped compared with "one".
        if(user_lev.equals("one")){   //1级登录
            dealer_style.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit));
            dealer_title.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit_double));
            dealer_title_name.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_project_two_dealer_name));
        }else if(user_lev.equals("two")){  //2级登录
            // star_view is only ever hidden here, never made visible, so a reused view keeps an
            // earlier GONE.
            star_view.setVisibility(View.GONE);
            dealer_style.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit_double));
            dealer_title.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit));
            dealer_title_name.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_project_main_dealer_name));
        }else if(user_lev.equals("one_1")){//1级vap登录
            dealer_style.setVisibility(View.GONE);
            star_view.setVisibility(View.GONE);
            dealer_title.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit));
            dealer_title_name.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_project_main_dealer_name));
        }else{//其他级别
            star_view.setVisibility(View.GONE);
            dealer_style.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit_double));
            dealer_title.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_hit));
            dealer_title_name.setText(XPAApplication.getInstance().getString(R.string.matter_of_record_project_main_dealer_name));
        }
    }

}

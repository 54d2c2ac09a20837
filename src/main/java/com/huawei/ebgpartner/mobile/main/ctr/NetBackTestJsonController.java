package com.huawei.ebgpartner.mobile.main.ctr;

import android.content.Context;

public class NetBackTestJsonController {
    //是否是debug模式
    private static boolean B_DEBUG = false;
    private Context mContext = null;

    public NetBackTestJsonController(Context context) {
        this.mContext = context;
    }

    /**
     * B_DEBUG is private, starts false and is never reassigned in this class.
     */
    public static boolean isB_DEBUG() {
        return B_DEBUG;
    }

    /**
     * 获取资讯首页面数据
     *
     * @return
     */
    public String getCollegeHomeConsultingList() {

        NetBackTestJsonRawUtil sinputstream = new NetBackTestJsonRawUtil();
        // Returns bundled raw data, not a network response.
        String sLocation = sinputstream.getCollegeHomeConsultingList(this.mContext);
        return sLocation;
    }

}

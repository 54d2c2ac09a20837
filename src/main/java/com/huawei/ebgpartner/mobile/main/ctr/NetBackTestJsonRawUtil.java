/*
 * Reads text resources bundled under res/raw into strings, used as canned JSON for debug runs.
 * Each public getter passes its resource ID to getJsonString, whose two-argument form sets the
 * encoding to UTF-8 and whose three-argument form does the decoding and reading.
 */
package com.huawei.ebgpartner.mobile.main.ctr;

import android.content.Context;

import com.huawei.ichannel.mobile.main.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 从raw中获取Json数据.Debug模式用
 */
public class NetBackTestJsonRawUtil {

    /**
     * 获取用户当前访问信息Json
     *
     * @param context
     * @return
     */
    public String getUserInfoRule(Context context) {
        return getJsonString(context, R.raw.user_info_rule_content);
    }

    /**
     * 获取user_info_special_content资源内容
     *
     * @param context
     * @return
     */
    public String getUserInfoSpecial(Context context) {
        return getJsonString(context, R.raw.user_info_special_content);
    }

    /**
     * 获取资讯首页面数据
     *
     * @param context
     * @return
     */
    public String getCollegeHomeConsultingList(Context context) {
        return getJsonString(context, R.raw.hw_c_home);
    }

    /**
     * 获取Raw里面资源 utf-8
     *
     * @param resId 内容资源ID
     * @return
     */
    private String getJsonString(Context context, int resId) {
        String enc = "utf-8";
        return getJsonString(context, resId, enc);
    }

    /**
     * 获取Raw里面资源
     *
     * @param id  内容资源ID
     * @param enc 字符编码
     * @return
     */
    public String getJsonString(Context context, int id, String enc) {
        StringBuffer sJson = new StringBuffer();
        try {
            // Any failure, such as a missing resource, an unsupported encoding name or a read
            // error, is caught and printed, and whatever was appended so far is returned, so a
            // failed read yields a partial or empty string rather than an exception.
            InputStream stream = context.getResources().openRawResource(id);
            InputStreamReader streamReader = new InputStreamReader(stream, enc);
            BufferedReader reader = new BufferedReader(streamReader);
            // Reads in 1024-char chunks and appends only the temp characters actually filled, so a
            // final short chunk does not carry stale characters from the previous pass.
            char[] ch = new char[1024];
            int temp = 0;
            while ((temp = reader.read(ch)) != -1) {
                sJson.append(new String(ch, 0, temp));
            }
            stream.close();
            streamReader.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sJson.toString();
    }

    /**
     * 获取jsonbase资源内容
     *
     * @param context
     * @return
     */
    public String dealerNew(Context context) {
        return getJsonString(context, R.raw.jsonbase);
    }

}

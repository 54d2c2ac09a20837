/*
 * Turns a JSON array of objects into XPPicNewsContent items, each holding its element's image and
 * content strings together with the resource ID the caller supplies.
 */
package com.huawei.ichannel.common.file;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.model.XPPicNewsContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * [描述]文件信息解析
 */
public class XPFileInfoParseByPull
{
    //**********************************************
    //                    public 方法 
    //**********************************************
    
    /**
     * 
     * [描述]解析图片新闻内容
     * 
     * @param resId 资源ID
     * @param jsonBuffer json数组字符串
     * @return 图片新闻内容列表，解析失败返回null
     */
    public static List<XPPicNewsContent> parsePicNewsContent(String resId, String jsonBuffer)
    {
        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(jsonBuffer))
        {
            return null;
        }
        
        try
        {
            JSONArray jsonArray = new JSONArray(jsonBuffer);
            final int len = jsonArray.length();
            List<XPPicNewsContent> list = new ArrayList<XPPicNewsContent>();
            for (int i = 0; i < len; i++)
            {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                
                // getString() throws JSONException when a key is missing; the catch below then
                // discards every item parsed so far and returns null. An input of
                // [{"image":"a.png","content":"hi"}] yields one item.
                String picUrl = jsonObj.getString("image");
                String content = jsonObj.getString("content");
                XPPicNewsContent picInfo = new XPPicNewsContent(content, picUrl, resId);
                
                list.add(picInfo);
            }
            return list;
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

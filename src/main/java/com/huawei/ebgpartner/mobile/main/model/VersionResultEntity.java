/*
 * Reads a version-check reply into the latest version, its description, an upgrade flag and a
 * download URL, plus an optional per-country list. The backup3 field holds JSON text of its own.
 * When it is non-empty, par parses its "upgradeInfo" array into moreList, one
 * VersionResultMoreEntity per element. moreList stays null when backup3 is empty, so readers must
 * check it.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 查询新版本entity
 * 
 */
public class VersionResultEntity extends BaseModelEntity {
    
    /**
     * 初始化serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * 新版本号
     */
    public String androidVer = "";
    /**
     * 更新描述
     */
    public String mark = "";
    /**
     * 是否强制更新
     */
    public String upgradeEn = "";
    /**
     * 更新地址
     */
    public String url = "";
    /**
     * 备用3
     */
    public String backup3 = "";
    /**
     * 更新国家的列表
     */
    public List<VersionResultMoreEntity> moreList;
    
    /**
     * 
     * 对象解析 TODO
     * @param res JSON对象
     * @return VersionResultEntity
     * @throws JSONException
     */
    public static VersionResultEntity parse(JSONObject res) throws JSONException {
        VersionResultEntity bean = new VersionResultEntity();
        bean.androidVer = res.optString("androidVer");
        bean.mark = res.optString("mark");
        bean.upgradeEn = res.optString("upgradeEn");
        bean.url = res.optString("url");
        bean.backup3 = res.optString("backup3");
        // par repeats the same emptiness check, so calling it directly is also guarded; invalid
        // JSON in backup3 throws JSONException out of parse.
        if (!IChannelUtils.isEmpty(bean.backup3)) {
            VersionResultMoreEntity.par(bean);
        }
        return bean;
    }
    
    /**
     * 
     * 对象解析 TODO
     * @param res 字符串
     * @return VersionResultEntity
     * @throws JSONException
     */
    public static VersionResultEntity parse(String res) throws JSONException {
        VersionResultEntity bean = new VersionResultEntity();
        // Input that does not start with "{" returns a bean whose fields are all empty strings and
        // whose moreList is null, rather than throwing.
        if (res.startsWith("{")) {
            JSONObject jsonres = new JSONObject(res);
            bean = VersionResultEntity.parse(jsonres);
        }
        return bean;
    }
    
    /**
     * 转文本
     * @return 文本
     */
    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * 
     * 国家列表
     * 
     */
    public static class VersionResultMoreEntity extends BaseModelEntity {
        
        /**
         * 初始化serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * 国家唯一识别
         */
        public String countryCode = "";
        /**
         * 国家描述
         */
        public String presentment = "";
        
        /**
         * 
         * 从backup3中解析国家列表 TODO
         * @param bean VersionResultEntity
         * @throws JSONException
         */
        public static void par(VersionResultEntity bean) throws JSONException {
            if (!IChannelUtils.isEmpty(bean.backup3)) {
                // A fresh list replaces any earlier moreList, so calling par twice does not
                // duplicate entries.
                bean.moreList = new ArrayList<VersionResultMoreEntity>();
                // backup3 must be a JSON object containing an "upgradeInfo" array; a missing key
                // throws JSONException after moreList has already been set to an empty list.
                JSONArray jsArray = new JSONObject(bean.backup3).getJSONArray("upgradeInfo");
                for (int i = 0; i < jsArray.length(); i++) {
                    VersionResultMoreEntity moreBean = new VersionResultMoreEntity();
                    JSONObject jsonres = jsArray.getJSONObject(i);
                    moreBean.countryCode = jsonres.optString("countryCode");
                    moreBean.presentment = jsonres.optString("presentment");
                    bean.moreList.add(moreBean);
                }
            }
        }
    }
}

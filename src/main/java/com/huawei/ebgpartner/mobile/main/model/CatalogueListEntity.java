/*
 * Parses a catalogue response into a list of catalogues, then files each article under every
 * catalogue whose name equals the article's catalogue name. parse reads the status and builds
 * dataList from "catalogueList". Only after that does it walk "informationList", because the
 * grouping step scans dataList and needs it filled first. Both helpers change the bean passed in
 * instead of returning a value.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.content.Context;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.CatalogueEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity.ConsultingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 解析目录
 */
public class CatalogueListEntity extends BaseModelEntity {

    private static final long serialVersionUID = -5440133844874614366L;

    /**
     * 数据集合
     */
    public List<CatalogueEntity> dataList = null;

    public String status = "";

    public static CatalogueListEntity parse(JSONObject jsonObject, Context activity) throws JSONException {
        CatalogueListEntity bean = new CatalogueListEntity();
        if (jsonObject.has("status")) {
            bean.status = jsonObject.getString("status");
        }
        if (jsonObject.has("catalogueList")) {
            JSONArray jsonArray = jsonObject.getJSONArray("catalogueList");
            // 目录
            initCatalogueDataList(activity, bean, jsonArray);
        }
        // Articles are attached to the catalogues read above; without "catalogueList" they are skipped.
        if (jsonObject.has("informationList") && bean.dataList != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("informationList");
            // 解析文章
            initInformationDataList(activity, bean, jsonArray);
        }
        return bean;
    }

    /**
     * 初始化目录
     */
    public static void initCatalogueDataList(Context activity, CatalogueListEntity bean, JSONArray jsonArray)
            throws JSONException {
        // Replaces any earlier list, so calling this twice on one bean keeps only the second
        // array's catalogues. An empty array leaves dataList empty but non-null.
        bean.dataList = new ArrayList<CatalogueEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            CatalogueEntity entity = ConsultingListEntity.CatalogueEntity.parse(object, activity);
            bean.dataList.add(entity);
        }
    }

    /**
     * 将文章归入名称相同的目录
     */
    public static void initInformationDataList(Context activity, CatalogueListEntity bean, JSONArray jsonArray)
            throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            ConsultingEntity entity = ConsultingListEntity.ConsultingEntity.parse(object, activity);
            // Matching is by exact name. An article whose name matches no catalogue is dropped,
            // and one that matches several catalogues of the same name is added to each of them.
            for (CatalogueEntity catalogueEntity : bean.dataList) {
                if (catalogueEntity.name.equals(entity.cataloguename)) {
                    // The article list is created lazily, so a catalogue with no matching article
                    // keeps informationList as null rather than an empty list.
                    if (catalogueEntity.informationList == null) {
                        catalogueEntity.informationList = new ArrayList<ConsultingEntity>();
                    }
                    catalogueEntity.informationList.add(entity);
                }
            }
        }
    }

}

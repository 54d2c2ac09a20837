/*
 * Parses a three-level tag tree: category, first-level tag, second-level tag. Each level's parse
 * reads typeName and typeId with optString, then walks its child array ("list" at the top,
 * "subList" below). It hands each element to the next level's parse, so one call to the outer
 * parse builds the whole tree. Every level except the leaf always gets a non-null, possibly empty,
 * dataList, so callers can iterate without a null check.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListEntity extends BaseModelEntity {

    private static final long serialVersionUID = 2655572146892431018L;

    public List<CategoryEntity> dataList = null;

    public static CategoryListEntity parse(JSONObject jsonObject) throws JSONException {
        CategoryListEntity bean = new CategoryListEntity();
        // Created before the key check, so a response without "list" yields an empty list rather
        // than null.
        bean.dataList = new ArrayList<CategoryEntity>();
        if (jsonObject.has("list")) {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            // getJSONObject throws JSONException when an element is not an object, which ends the
            // whole parse instead of skipping that one element.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CategoryEntity entity = CategoryEntity.parse(object);
                bean.dataList.add(entity);
            }
        }
        return bean;
    }

    /**
     * @desc 标签分类
     */
    public static class CategoryEntity extends BaseModelEntity {

        private static final long serialVersionUID = 3463485723995520927L;

        public String typeName = "";

        public String typeId = "";

        public List<FirstTagEntity> dataList = null;

        /**
         * For input {"typeName":"A","typeId":"1","subList":[{...},{...}]} this returns one
         * category with typeName "A", typeId "1" and two FirstTagEntity children, in array order.
         */
        public static CategoryEntity parse(JSONObject jsonObject) throws JSONException {
            CategoryEntity bean = new CategoryEntity();
            bean.typeName = jsonObject.optString("typeName");
            bean.typeId = jsonObject.optString("typeId");
            bean.dataList = new ArrayList<FirstTagEntity>();
            if (jsonObject.has("subList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("subList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    FirstTagEntity entity = FirstTagEntity.parse(object);
                    bean.dataList.add(entity);
                }
            }
            return bean;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * Middle level of the tree, shaped like its parent, whose own "subList" holds the leaf
         * tags.
         */
        public static class FirstTagEntity extends BaseModelEntity {

            private static final long serialVersionUID = 7625506425598485976L;

            public String typeName = "";

            public String typeId = "";

            public List<SecondTagEntity> dataList = null;

            public static FirstTagEntity parse(JSONObject jsonObject) throws JSONException {
                FirstTagEntity bean = new FirstTagEntity();
                bean.typeName = jsonObject.optString("typeName");
                bean.typeId = jsonObject.optString("typeId");
                // The leaf list is always allocated here, so an entry without "subList" gets an
                // empty list, never null.
                bean.dataList = new ArrayList<FirstTagEntity.SecondTagEntity>();
                if (jsonObject.has("subList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("subList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SecondTagEntity entity = SecondTagEntity.parse(object);
                        bean.dataList.add(entity);
                    }
                }
                return bean;
            }

            @Override
            public String toString() {
                return super.toString();
            }

            /**
             * Leaf tag with no children. Missing keys leave both fields as "" because optString
             * defaults to an empty string.
             */
            public static class SecondTagEntity extends BaseModelEntity {

                private static final long serialVersionUID = -6445114923716430879L;

                public String typeName = "";

                public String typeId = "";

                public static SecondTagEntity parse(JSONObject jsonObject) throws JSONException {
                    SecondTagEntity bean = new SecondTagEntity();
                    bean.typeName = jsonObject.optString("typeName");
                    bean.typeId = jsonObject.optString("typeId");
                    return bean;
                }

                @Override
                public String toString() {
                    return super.toString();
                }
            }
        }
    }
}

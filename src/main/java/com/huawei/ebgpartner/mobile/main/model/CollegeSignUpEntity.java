/*
 * Turns the JSON reply for an academy sign-up form into a list of form fields. parse reads
 * "status" and passes the "result" text to SignUpEntity.ParseList, which builds one SignUpEntity
 * for each array element. A field whose paramValue is non-empty and whose valueType is not "1" has
 * that value parsed again, by Entity.parseMap, into key/value options. A malformed "result" or
 * option array makes JSONException propagate out of parse.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院管理 -- 报名info回显
 *
 */
public class CollegeSignUpEntity extends BaseModelEntity
{

    private static final long serialVersionUID = -738174987716773868L;

    public String result = "";

    public String status = "";

    public List<SignUpEntity> mMainList;

    public static CollegeSignUpEntity parse(String result) throws JSONException
    {

        CollegeSignUpEntity bean = new CollegeSignUpEntity();
        // Starting with an empty list means callers never get a null mMainList, even when result
        // is empty or has no usable "result" field.
        bean.mMainList = new ArrayList<SignUpEntity>();

        if (!IChannelUtils.isEmpty(result))
        {

            JSONObject object = new JSONObject(result);

            bean.status = object.optString("status");

            // optString gives "" for a missing key, so a reply without "result" keeps the empty
            // list; a nested array is read back as its JSON text.
            if (!IChannelUtils.isEmpty(object.optString("result")))
            {

                bean.mMainList = SignUpEntity.ParseList(object.optString("result"));
            }

        }

        return bean;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        return super.equals(o);
    }

    public static class SignUpEntity extends BaseModelEntity
    {

        private static final long serialVersionUID = -73817498771673868L;

        public String displayName = "";
        public String isRevise = "";
        public String paramName = "";
        public boolean require ;
        public String valueType = "";
        public String paramValue = "";
        public List<Entity> beanList;

        /**
         * Each element's fields are read with optString/optBoolean, so missing keys become "" or
         * false rather than failing.
         */
        public static List<SignUpEntity> ParseList(String result) throws JSONException
        {
            JSONArray jsonArray = new JSONArray(result);

            List<SignUpEntity> mEntityList = new ArrayList<SignUpEntity>();

            if (jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    SignUpEntity entity = new SignUpEntity();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String displayName = jsonObject.optString("displayName");
                    // A two-character name is split into its two characters, which are formatted
                    // through the college_appay_index resource; for "AB" the call is
                    // getString(college_appay_index, "A", "B"). Other lengths are kept as sent.
                    if(displayName.length() == 2){
                        String firstChar = displayName.substring(0,1);
                        String secondChar = displayName.substring(1,2);
                        displayName = XPAApplication.getAppContext().getString(R.string.college_appay_index, firstChar,secondChar);
                    }

                    entity.displayName = displayName;
                    entity.isRevise = jsonObject.optString("isRevise");
                    entity.paramName = jsonObject.optString("paramName");
                    entity.require = jsonObject.optBoolean("require");
                    entity.valueType = jsonObject.optString("valueType");
                    // An empty paramValue or a valueType of "1" keeps paramValue as plain text and
                    // leaves beanList null. Otherwise paramValue stays "" and the options go into
                    // beanList.
                    if (IChannelUtils.isEmpty(jsonObject.optString("paramValue")) || "1".equals(entity.valueType))
                    {
                        entity.paramValue = jsonObject.optString("paramValue");
                    }
                    else
                    {
                        entity.beanList = Entity.parseMap(jsonObject.optString("paramValue"));
                    }
                    mEntityList.add(entity);
                }
            }

            return mEntityList;
        }

        @Override
        public String toString()
        {
            return super.toString();
        }

        @Override
        public boolean equals(Object o)
        {
            return super.equals(o);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

    }

    public static class Entity extends BaseModelEntity
    {
        private static final long serialVersionUID = -73817238771673868L;
        public String key = "";
        public String value = "";

        /**
         * Builds one Entity for each element of the array text, reading "key" and "value" with
         * optString, so a missing member becomes "". An empty array gives an empty list.
         */
        public static List<Entity> parseMap(String paramValue) throws JSONException
        {
            List<Entity> list = new ArrayList<Entity>();

            JSONArray jsonArray = new JSONArray(paramValue);

            if (jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    Entity entity = new Entity();
                    JSONObject object = jsonArray.optJSONObject(i);
                    entity.key = object.optString("key");
                    entity.value = object.optString("value");
                    list.add(entity);
                }

            }
            return list;
        }
        
    }
}

/*
 * Parses a consignee (shipping address) list reply and fills an address form from one entry. parse
 * reads "status" and passes each element of "list" to ConsigneeEntity.parse. dataList is non-null
 * after parse returns. ConsigneeEntity.fillData copies one entry's fields into views found by id
 * in the given Activity, so that Activity's layout must contain every id it looks up.
 */
package com.huawei.ebgpartner.mobile.main.model;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ConsigneeListEntity.java
 * @Description: 收货人列表封装对象
 * 
 */
public class ConsigneeListEntity extends BaseModelEntity
{

    private static final long serialVersionUID = -2855031710101283844L;

    public String status = "";
    

    public List<ConsigneeEntity> dataList = null;

    /**
     * @Title: parse
     * @Description: 解析
     * @param jsonObject
     * @return ConsigneeListEntity 返回类型
     * @throws JSONException
     */
    public static ConsigneeListEntity parse(JSONObject jsonObject) throws JSONException
    {
        ConsigneeListEntity bean = new ConsigneeListEntity();

        // getString coerces a JSON null to the text "null", which is why fillData screens that
        // text out for some fields.
        if (jsonObject.has("status"))
        {
            bean.status = jsonObject.getString("status");
        }

        if (jsonObject.has("list"))
        {
            // getJSONArray and getJSONObject throw when "list" is not an array or an element is
            // not an object, so one bad element fails the whole parse.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            bean.dataList = new ArrayList<ConsigneeListEntity.ConsigneeEntity>();
            for (int i = 0; i < jsonArray.length(); i++)
            {

                JSONObject object = jsonArray.getJSONObject(i);
                ConsigneeEntity entity = ConsigneeEntity.parse(object);
                bean.dataList.add(entity);
            }
        }
        
        // Covers a reply without "list", so callers get an empty list instead of null.
        if (null == bean.dataList)
        {
            
            bean.dataList = new ArrayList<ConsigneeListEntity.ConsigneeEntity>();
        }
        return bean;
    }

    /**
     * <p>
     * Description: 收货人对象封装类
     * </p>
     */
    public static class ConsigneeEntity extends BaseModelEntity
    {

        private static final long serialVersionUID = -960040800943274528L;
        public String consignee = "";
        public String phoneNum = "";
        public String zipCode = "";
        public String address = "";
        public String defAddress = "";
        public String remark = "";
        public String addressId = "";
        
        /**
         * A UI-only flag that parse never sets, so the delete button starts hidden for every
         * entry.
         */
        public boolean bShowDeleteBtn = false; //是否显示删除按钮，默认隐藏

        /**
         * @Title: parse
         * @Description: 解析
         * @param jsonObject
         * @return ConsigneeEntity 返回类型
         * @throws JSONException
         */
        public static ConsigneeEntity parse(JSONObject jsonObject) throws JSONException
        {
            // Each key is copied only when present, so missing keys keep their "" defaults; a
            // present but non-string value is coerced to text.
            ConsigneeEntity bean = new ConsigneeEntity();

            if (jsonObject.has("consignee"))
            {
                bean.consignee = jsonObject.getString("consignee");
            }

            if (jsonObject.has("phoneNum"))
            {
                bean.phoneNum = jsonObject.getString("phoneNum");
            }

            if (jsonObject.has("zipCode"))
            {
                bean.zipCode = jsonObject.getString("zipCode");
            }

            if (jsonObject.has("address"))
            {
                bean.address = jsonObject.getString("address");
            }

            if (jsonObject.has("defAddress"))
            {
                bean.defAddress = jsonObject.getString("defAddress");
            }

            if (jsonObject.has("addressId"))
            {
                bean.addressId = jsonObject.getString("addressId");
            }

            if (jsonObject.has("remark"))
            {
                bean.remark = jsonObject.getString("remark");
            }

            return bean;
        }

        @Override
        public String toString() 
        {
            return super.toString();
        }

        @Override
        public int hashCode() 
        {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o) 
        {
            return super.equals(o);
        }

        /**
         * 
         * @Title: fillData
         * @Description: 填充View显示
         * @param aty
         */
        public void fillData(Activity aty)
        {
            ((EditText) aty.findViewById(R.id.et_consignee)).setText(consignee);
            ((EditText) aty.findViewById(R.id.et_phone)).setText(phoneNum);
            ((EditText) aty.findViewById(R.id.et_address)).setText(address);
            
            // Zip code and remark are written only when not the literal text "null", so the field
            // keeps its current text otherwise. Consignee, phone and address are not screened this
            // way.
            if(null != zipCode && !zipCode.equals("null"))
            {
                ((EditText) aty.findViewById(R.id.et_zip_code)).setText(zipCode);
            }
            
            // The default-address box is checked only when defAddress is exactly "1"; any other
            // value, including "", unchecks it.
            if(null != remark && !remark.equals("null"))
            {
                ((EditText) aty.findViewById(R.id.et_remark)).setText(remark);
            }
            ((CheckBox) aty.findViewById(R.id.cb_default_address)).setChecked(defAddress.equals("1"));
        }

    }
}

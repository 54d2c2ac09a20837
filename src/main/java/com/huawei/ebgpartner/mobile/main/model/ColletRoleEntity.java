/*
 * Reads the selectable roles from JSON: a city plus lists of main and vice roles. parseRoleEntity
 * calls the parser for each of "city", "mainRole" and "viceRole" only when that key is present,
 * leaving the matching field null otherwise. Every key of a role object becomes one
 * GrowupRoleModel, with sValue set to the key. When the key's object has a first-product object,
 * parseBusinessEntity turns it into the model's entities, using the business arrays named
 * "arrMainBusinessFirst" or "arrViceBusinessFirst".
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColletRoleEntity extends BaseModelEntity
{
    private static final long serialVersionUID = -7885983563204637952L;

    public ColletRoleEntity()
    {

    }

    public RoleCity city;

    public List<GrowupRoleModel> mainRole;
    public List<GrowupRoleModel> viceRole;

    public void parseRoleEntity(JSONObject jobMain) throws JSONException, Exception
    {
        if (null != jobMain)
        {
            if (jobMain.has("city"))
            {
                parseCity(jobMain);
            }
            if (jobMain.has("mainRole"))
            {
                parseMainRole(jobMain);
            }
            if (jobMain.has("viceRole"))
            {
                parseViceRole(jobMain);
            }
        }
    }

    private void parseViceRole(JSONObject jsonObject)
    {
        viceRole = new ArrayList<GrowupRoleModel>();
        JSONObject viceJson = jsonObject.optJSONObject("viceRole");
        // Unlike a single-role parse, every key is walked. A key without a "viceProductFirst"
        // object still adds a model, holding an empty entity list.
        Iterator<String> iter = viceJson.keys();

        while (iter.hasNext())
        {
            String key = iter.next();

            GrowupRoleModel model = new GrowupRoleModel();
            model.sValue = key;
            
            JSONObject productMain = viceJson.optJSONObject(key);
            if (null != productMain && productMain.has("viceProductFirst"))
            {
                JSONObject business = productMain.optJSONObject("viceProductFirst");
                // Replaces the model's default empty list with the parsed one.
                model.entity = parseBusinessEntity(business,"arrViceBusinessFirst");
            }

            viceRole.add(model);
        }
    }

    private void parseMainRole(JSONObject jsonObject)
    {
        mainRole = new ArrayList<GrowupRoleModel>();
        JSONObject mainJson = jsonObject.optJSONObject("mainRole");
        Iterator<String> iter = mainJson.keys();

        while (iter.hasNext())
        {
            String key = iter.next();
            
            GrowupRoleModel model = new GrowupRoleModel();
            model.sValue = key;

            JSONObject productMain = mainJson.optJSONObject(key);
            if (null != productMain && productMain.has("mainProductFirst"))
            {
                JSONObject business = productMain.optJSONObject("mainProductFirst");
                model.entity = parseBusinessEntity(business,"arrMainBusinessFirst");
            }

            mainRole.add(model);
        }
    }

    /**
     * A null business object gives an empty list. Each key maps to one entity named by the key,
     * with one child for each string in its key_type array; a missing array leaves that entity
     * childless.
     */
    private List<GrowupRoleEntity> parseBusinessEntity(JSONObject business,String key_type)
    {
        List<GrowupRoleEntity> listGrowupRoleEntity = new ArrayList<GrowupRoleEntity>();
        if (null != business)
        {
            Iterator<String> iter = business.keys();
            while (iter.hasNext())
            {
                String key = iter.next();

                GrowupRoleEntity growpentity = new GrowupRoleEntity();
                growpentity.sDataGroupType = key;
                
                JSONObject object = business.optJSONObject(key);

                JSONArray arrays = object.optJSONArray(key_type);
                if (null != arrays && arrays.length() > 0)
                {
                    for (int i = 0; i < arrays.length(); i++)
                    {
                        GrowupRoleEntity.DataChildType child = new GrowupRoleEntity.DataChildType();
                        child.sDataGroupType = arrays.optString(i);
                        growpentity.listDataChildType.add(child);
                    }
                }

                listGrowupRoleEntity.add(growpentity);
            }
        }
        return listGrowupRoleEntity;
    }

    /**
     * Reads both fields with a "" default, so missing members stay empty.
     */
    public void parseCity(JSONObject jsonObject)
    {
        city = new RoleCity();
        JSONObject cityJson = jsonObject.optJSONObject("city");

        city.cityCode = cityJson.optString("cityCode","");
        city.cityName = cityJson.optString("cityName","");
    }
    

    /**
     * A non-static inner class, so each instance keeps a reference to the ColletRoleEntity that
     * created it.
     */
    public final class RoleCity implements Serializable
    {
        private static final long serialVersionUID = -103808281197475104L;
        public String cityName = "";
        public String cityCode = "";
    }

    public static class GrowupRoleModel implements Serializable
    {
        private static final long serialVersionUID = 6938288130141051595L;
        public String sValue = "";
        /**
         * Not set by any parsing in this class, so every parsed model starts unchecked.
         */
        public boolean isCheck = false;

        public List<GrowupRoleEntity> entity = new ArrayList<GrowupRoleEntity>();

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
    }

}

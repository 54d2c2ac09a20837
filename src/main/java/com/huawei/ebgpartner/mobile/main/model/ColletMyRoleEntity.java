/*
 * Reads a user's saved roles from JSON: a city, one main role and one vice role. parseRoleEntity
 * calls the parser for each of "mainRole", "city" and "viceRole" only when that key is present, so
 * the matching field stays null otherwise. For a role, only the first key of its object is read.
 * Its value array is walked, and each element's first- or second-product object is handed to
 * parseBusinessEntity. That method turns every business key into a GrowupRoleEntity whose children
 * are the strings of the named business array.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColletMyRoleEntity extends BaseModelEntity
{
    private static final long serialVersionUID = -7885983563204637952L;

    public ColletMyRoleEntity()
    {

    }

    /**
     * Null until parseCity runs; likewise mainRole and viceRole stay null when their keys are
     * absent.
     */
    public RoleCity city;

    public GrowupRoleModel mainRole;
    public GrowupRoleModel viceRole;

    public void parseRoleEntity(JSONObject jobMain) throws JSONException, Exception
    {
        if (null != jobMain)
        {
            if (jobMain.has("mainRole"))
            {
                parseMainRole(jobMain);
            }
            if (jobMain.has("city"))
            {
                parseCity(jobMain);
            }
            if (jobMain.has("viceRole"))
            {
                parseViceRole(jobMain);
            }
        }
    }

    private void parseViceRole(JSONObject jsonObject)
    {
        viceRole = new GrowupRoleModel();
        JSONObject viceJson = jsonObject.optJSONObject("viceRole");
        Iterator<String> iter = viceJson.keys();

        // An if rather than a loop: only the first key the iterator yields becomes sValue, and any
        // further keys are ignored.
        if (iter.hasNext())
        {
            String key = iter.next();

            viceRole.sValue = key;
            
            JSONArray productMain = viceJson.optJSONArray(key);
            if (null != productMain && productMain.length() > 0)
            {
                for(int i = 0; i < productMain.length(); i++)
                {
                    JSONObject pro = productMain.optJSONObject(i);

                    // An element with both product keys is read only as the first product.
                    // Elements with neither, or non-object elements, are skipped.
                    if(null != pro && pro.has("viceProductFirst"))
                    {
                        JSONObject business = pro.optJSONObject("viceProductFirst");
                        // addAll merges the entries from every array element into the single
                        // role's list, in array order.
                        viceRole.entity.addAll(parseBusinessEntity(business,"viceBusinessFirst"));
                    }
                    else if(null != pro && pro.has("viceProductSecond"))
                    {
                        JSONObject business = pro.optJSONObject("viceProductSecond");
                        viceRole.entity.addAll(parseBusinessEntity(business,"viceBusinessSecond"));
                    }
                }
            }
        }
    }

    private void parseMainRole(JSONObject jsonObject)
    {
        mainRole = new GrowupRoleModel();
        JSONObject mainJson = jsonObject.optJSONObject("mainRole");
        Iterator<String> iter = mainJson.keys();

        if (iter.hasNext())
        {
            String key = iter.next();
            
            mainRole.sValue = key;

            JSONArray productMain = mainJson.optJSONArray(key);
            if (null != productMain && productMain.length() > 0)
            {
                for(int i = 0; i < productMain.length(); i++)
                {
                    JSONObject pro = productMain.optJSONObject(i);

                    // Mirrors parseViceRole but uses the main-role key names,
                    // "mainProductFirst"/"mainBusinessFirst" and
                    // "mainProductSecond"/"mainBusinessSecond".
                    if(null != pro && pro.has("mainProductFirst"))
                    {
                        JSONObject business = pro.optJSONObject("mainProductFirst");
                        mainRole.entity.addAll(parseBusinessEntity(business,"mainBusinessFirst"));
                    }
                    else if(null != pro && pro.has("mainProductSecond"))
                    {
                        JSONObject business = pro.optJSONObject("mainProductSecond");
                        mainRole.entity.addAll(parseBusinessEntity(business,"mainBusinessSecond"));
                    }
                }
            }
        }
    }

    /**
     * A null business object yields an empty list. Each key becomes one entity with sDataGroupType
     * set to that key. For {"X":{"mainBusinessFirst":["a","b"]}} read with key_type
     * "mainBusinessFirst", the result is one entity "X" with children "a" and "b". A key without
     * that array still yields an entity, with no children.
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

                GrowupRoleEntity entity = new GrowupRoleEntity();
                entity.sDataGroupType = key;
                
                JSONObject object = business.optJSONObject(key);

                JSONArray arrays = object.optJSONArray(key_type);

                if (null != arrays && arrays.length() > 0)
                {
                    for (int i = 0; i < arrays.length(); i++)
                    {
                        GrowupRoleEntity.DataChildType child = new GrowupRoleEntity.DataChildType();
                        child.sDataGroupType = arrays.optString(i);
                        entity.listDataChildType.add(child);
                    }
                }
                listGrowupRoleEntity.add(entity);
            }
        }
        return listGrowupRoleEntity;
    }

    /**
     * Always replaces city, even when "city" is not an object, in which case both fields stay "".
     */
    public void parseCity(JSONObject jsonObject)
    {
        city = new RoleCity();
        JSONObject cityJson = jsonObject.optJSONObject("city");

        if (null != cityJson)
        {
            city.cityCode = cityJson.optString("cityCode","");
            city.cityName = cityJson.optString("cityName","");
        }
    }
    

    /**
     * A non-static inner class, so every RoleCity holds a reference to the ColletMyRoleEntity that
     * created it.
     */
    public final class RoleCity implements Serializable
    {
        private static final long serialVersionUID = -103808281197475104L;
        public String cityCode = "";
        public String cityName = "";
    }

    public static class GrowupRoleModel implements Serializable
    {
        private static final long serialVersionUID = 6938288130141051595L;
        public String sValue = "";
        /**
         * Starts empty and is only appended to, so a role with no products keeps an empty list
         * rather than null.
         */
        public List<GrowupRoleEntity> entity = new ArrayList<GrowupRoleEntity>();

        @Override
        public boolean equals(Object o)
        {
            return super.equals(o);
        }

        @Override
        public String toString()
        {
            return super.toString();
        }
    }

}

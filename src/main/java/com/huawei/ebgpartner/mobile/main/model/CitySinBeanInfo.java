/*
 * Maps the activity city response, parsed by Gson, into three city groups, each a list of city
 * names with the activity id tied to each city. There are no setters, so parsing fills the fields
 * by reflection. Field names must therefore match the response keys exactly, including the
 * underscores in A_K_City and L_Z_City.
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * 活动城市列表（由Gson解析）：热门城市、A-K 城市、L-Z 城市
 */
public class CitySinBeanInfo implements Serializable {

    private static final long serialVersionUID = -6152467406372145530L;

    private String status;

    private String msg;

    private CityListBean cityList;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CityListBean getCityList() {
        return cityList;
    }

    /**
     * 城市分组
     */
    public static class CityListBean implements Serializable {

        private static final long serialVersionUID = 2285634305627045853L;

        /**
         * Any group list stays null when its key is missing, so each getter can return null.
         */
        private List<AKCityBean> hostCity;

        private List<AKCityBean> A_K_City;

        private List<AKCityBean> L_Z_City;

        public List<AKCityBean> getHostCity() {
            return hostCity;
        }

        public List<AKCityBean> getA_K_City() {
            return A_K_City;
        }

        public List<AKCityBean> getL_Z_City() {
            return L_Z_City;
        }

        /**
         * 一个城市及其活动
         */
        public static class AKCityBean implements Serializable {

            private static final long serialVersionUID = -4108529573651541361L;

            private String cityName;

            private String activityId;

            public String getCityName() {
                return cityName;
            }

            public String getActivityId() {
                return activityId;
            }
        }
    }
}

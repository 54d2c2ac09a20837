/*
 * Holds one city that can be selected. Its setters return the same instance so calls can be
 * chained, as in new CityEntity().addCityName(n).addCityStatus(true).
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 城市
 */
public class CityEntity extends BaseModelEntity {

    private static final long serialVersionUID = -58623498714983378L;

    /**
     * 城市名称
     */
    public String cityName = "";

    /**
     * 是否热点城市
     */
    public String isHot = "";

    /**
     * 城市编号
     */
    public String cityCode = "";

    /**
     * 是否选中
     */
    public boolean isSelect;

    public CityEntity addCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public CityEntity addCityStatus(boolean isSelect) {
        this.isSelect = isSelect;
        return this;
    }

}

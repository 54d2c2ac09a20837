/*
 * Holds one college entry from the college home page as parsed by Gson, with a read-only code,
 * name, logo url and display flag.
 */
package com.huawei.ebgpartner.mobile.main.model;

/**
 * 学院首页的学院条目（由Gson解析）：编码、名称、图标地址、是否显示（Y/N）
 */
public class CollegeBean extends BaseModelEntity {
    private static final long serialVersionUID = 3012546885307941275L;

    private String code;

    private String name;

    private String logoUrl;

    private String isShow;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Maps a missing flag to an empty string so callers can compare it without a null check.
     */
    public String gIsShow() {
        return isShow == null ? "" : isShow;
    }
}

/*
 * A serializable holder for six string fields (equipmentname, shoritem, shortcount, shortunit,
 * shortdes, shortplandate). Each is set and read directly with no parsing or validation, so values
 * that look like numbers or dates stay raw text, and null passes through.
 */
package com.huawei.echannel.model.order;

import java.io.Serializable;

/**
 * iSupply 批次的一条缺货
 */
public class OrderBatchShortAgeVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String equipmentname;

    private String shoritem;

    /**
     * A string, not a number: any arithmetic needs the caller to parse it and to handle null or
     * non-numeric text.
     */
    private String shortcount;

    private String shortunit;

    private String shortdes;

    /**
     * Kept as given; no date format is assumed or checked.
     */
    private String shortplandate;

    public String getEquipmentname() {
        return equipmentname;
    }

    public void setEquipmentname(String equipmentname) {
        this.equipmentname = equipmentname;
    }

    public String getShoritem() {
        return shoritem;
    }

    public void setShoritem(String shoritem) {
        this.shoritem = shoritem;
    }

    public String getShortcount() {
        return shortcount;
    }

    public void setShortcount(String shortcount) {
        this.shortcount = shortcount;
    }

    public String getShortunit() {
        return shortunit;
    }

    public void setShortunit(String shortunit) {
        this.shortunit = shortunit;
    }

    public String getShortdes() {
        return shortdes;
    }

    public void setShortdes(String shortdes) {
        this.shortdes = shortdes;
    }

    public String getShortplandate() {
        return shortplandate;
    }

    public void setShortplandate(String shortplandate) {
        this.shortplandate = shortplandate;
    }
}

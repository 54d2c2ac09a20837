/*
 * Holds one region, country or representative office as an id and a name, with toString returning
 * the name.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 地区、国家或代表处(findRegion/findCountry/findOfRepOffice)
 */
public class RegionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lets any list or picker that renders items through toString show the name. It returns null
     * when no name was set, and string concatenation then turns that into the text null.
     */
    @Override
    public String toString() {
        return name;
    }
}

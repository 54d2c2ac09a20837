/*
 * Adds one public drawable background id field to BaseModelEntity.
 */
package com.huawei.ebgpartner.mobile.main.model;

public class TipsEntity extends BaseModelEntity {

    private static final long serialVersionUID = 7084740916307013863L;

    public int drawable_bg_id;

    @Override
    public String toString() {
        return super.toString();
    }
}

/*
 * Holds one owed material line for a reseller: item code, description, quantity, estimated date
 * and equipment. All are kept as strings and are null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 经销商欠料(queryResellerOwesMaterial)的一条物料
 */
public class OweMaterialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemCode;

    private String description;

    /**
     * Quantity is text, so totals across items need parsing. Integer.parseInt turns "12" into 12
     * but throws NumberFormatException on null or non-numeric text.
     */
    private String quantity;

    private String estimatedDate;

    private String equipment;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getEstimatedDate() {
        return estimatedDate;
    }

    public void setEstimatedDate(String estimatedDate) {
        this.estimatedDate = estimatedDate;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }
}

/*
 * Describes a product with a name, a type, an sla value and a product line, each a string that is
 * null until set. productLine is declared apart from the others but is serialized and accessed the
 * same way.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 产品
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productName;
    private String productType;
    private String sla;

    private String productLine;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSla() {
        return sla;
    }

    public void setSla(String sla) {
        this.sla = sla;
    }

    public String getProductLine() {
        return productLine;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }
}

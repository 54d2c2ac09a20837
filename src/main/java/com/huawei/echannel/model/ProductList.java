/*
 * Wraps a product query result as one result list of ProductInfo. The list is stored and returned
 * by reference and is null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品查询结果
 */
public class ProductList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProductInfo> result;

    public List<ProductInfo> getResult() {
        return result;
    }

    public void setResult(List<ProductInfo> result) {
        this.result = result;
    }
}

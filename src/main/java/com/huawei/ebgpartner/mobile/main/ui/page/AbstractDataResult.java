/*
 * Serializable page of list results, holding the rows in values and a maxItems count beside them.
 */
package com.huawei.ebgpartner.mobile.main.ui.page;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页列表通用模型
 */
public class AbstractDataResult<T> implements Serializable {

    private static final long serialVersionUID = 10054L;
    public int maxItems;
    public ArrayList<T> values;
}

/*
 * A serializable base type with no fields beyond its version UID.
 */
package com.huawei.echannel.model.order;

import java.io.Serializable;

/**
 * iSupply 实体的基类
 */
public class IsupplyBaseEntityVO implements Serializable {

    private static final long serialVersionUID = 1L;

}

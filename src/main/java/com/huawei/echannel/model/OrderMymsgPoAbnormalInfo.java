/*
 * Declares no fields beyond serialVersionUID, so an instance carries no data of its own.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * iSupply 的一条PO异常消息
 */
public class OrderMymsgPoAbnormalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}

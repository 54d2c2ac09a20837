/*
 * A serializable type with no fields beyond its version UID.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * iSupply 站点的一条发货单(DN)
 */
public class SiteDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}

/*
 * A serializable base type with no fields beyond its version UID.
 */
package com.huawei.echannel.model.response;

import java.io.Serializable;

/**
 * iSupply 接口返回结果的基类
 */
public class ParseBaseResponseVo implements Serializable {

    private static final long serialVersionUID = 1L;

}

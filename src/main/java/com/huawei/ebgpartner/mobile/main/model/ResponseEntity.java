/*
 * Public fields with no defaults; both stay null when the reply leaves them out, so a status check
 * should start from the literal, as in "0".equals(status).
 */
package com.huawei.ebgpartner.mobile.main.model;

import java.io.Serializable;

/**
 * 积分申报提交结果（Gson 解析）：{"status":"0","msg":""}，status 为 "0" 表示成功
 */
public class ResponseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String msg;
}

/*
 * A callback pair: one method receives a parsed JSON result, the other an error message.
 */
package com.huawei.echannel.network.isupplyreqeust;

import org.json.JSONObject;

/**
 * iSupply 请求结果回调
 */
public interface OnOrderRequest {

    void onRequestSuccess(JSONObject result);

    void onRequestFail(String errorMsg);
}

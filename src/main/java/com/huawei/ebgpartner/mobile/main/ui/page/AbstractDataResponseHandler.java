package com.huawei.ebgpartner.mobile.main.ui.page;

/**
 * 查询结果回调接口
 * @param <T>
 */
public interface AbstractDataResponseHandler<T> {

    /**
     * Receives a result together with the page number it belongs to.
     */
    void resultAvailable(int pageno,T result);


    void resultTopAvailable(int pageno,T result);

}

package com.huawei.ebgpartner.mobile.main.ui.page;

/**
 * 查询结果回调接口
 * @param <T>
 */
public interface AbstractDataResponseHandler<T> {

    /**
     * Receives a result together with its status, one of AbstractDataLoaderHandler's REQUEST_ codes.
     */
    void resultAvailable(int status,T result);


    void resultTopAvailable(int status,T result);

}

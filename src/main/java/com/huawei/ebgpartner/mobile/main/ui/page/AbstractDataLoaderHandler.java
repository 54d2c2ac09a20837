/*
 * Defines the contract between a paged list screen and whatever loads its rows: the loader is
 * asked for values or for the next batch, reports progress through a DataLoadedCallback, and
 * exposes its total item count and busy flag. Page numbering starts at FIRST_PAGENO, and the four
 * REQUEST_ codes separate success and failure of the first page from those of later pages.
 */
package com.huawei.ebgpartner.mobile.main.ui.page;

import android.view.View;

import java.util.ArrayList;

/**
 * 抽象列表数据获取接口
 * @param <T>
 */
public interface AbstractDataLoaderHandler<T> {
    public static final int FIRST_PAGENO = 1;   //开始获取数据页号
    public static final int REQUEST_FIRST_SUCCESS = 1;  //设置成功获取第1页数据
    public static final int REQUEST_SUCCESS = 2;    //设置成功获取除第1页之外的数据
    public static final int REQUEST_FIRST_FAILED = 3;    //设置获取第1页数据失败
    public static final int REQUEST_FAILED = 4; //设置获取除第1页之外的数据失败
    public interface DataLoadedCallback<T> {
        /**
         * 显示进度
         * @param isShow
         */
        void showLoading(boolean isShow);
        /**
         * 显示重新加载
         * @param isShow
         */
        void showReloading(boolean isShow);
        /**
         * 清除数据
         */
        void clear();
        /**
         * 数据加载完成
         */
        void dataLoaded(ArrayList<T> data);
        /**
         * 刷新页面
         */
        void refreshTop(ArrayList<T> data);
        /**
         * 获取重新请求布局
         */
        View getReloadingView();

    }
    void getValues(DataLoadedCallback<T> callback);
    void getNext(DataLoadedCallback<T> callback);
    int getMaxItems();
    boolean isLoading();
}

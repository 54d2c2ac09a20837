/*
 * Gathers fixed codes and labels for purchase-order screens: status, search-type and
 * batch-category codes as numeric strings, cache lifetimes, page sizes and display colours. The
 * status and batch codes run from "0" upward in the same order as the labels in PO_STATUSSTR and
 * BATCH_CATEGORYSTR, so a code parsed as an int indexes its label. A lazily created single
 * instance exposes two of the label arrays through getters.
 */
package com.huawei.echannel.utils;

import android.graphics.Color;

public class IsupplyOrderConstants 
{
    /**
     * All lifetimes share one unit. DB_POSTATUS_CACHE_TIME is 2, while every other lifetime here
     * is 120.
     */
    public static final int DB_BATCHLIST_CACHE_TIME = 120;
    public static final int DB_PRODUCT_CACHE_TIME = 120;
    public static final int DB_BATCHDETAIL_CACHE_TIME = 120;
    public static final int DB_BATCHERROR_CACHE_TIME = 120;
    public static final int DB_POLIST_CACHE_TIME = 120;
    public static final int DB_POSTATUS_CACHE_TIME = 2;
    public static final int DB_TRANSIT_INFO_CACHE_TIME = 120;
    public static final int DB_PO_BASIC_INFO_CACHE_TIME = 120;
    public static final int DB_BOQ_CACHE_TIME = 120;
    public static final int DB_SHORTAGE_INFO_CACHE_TIME = 120;
    
    public static final int PO_PAGE_SIZE = 20;

    /**
     * Codes "0" to "8" line up with the nine entries of PO_STATUSSTR, so "3" maps to
     * "Manufacture".
     */
    public static final String PO_ALL = "0";                   //所有订单
    public static final String PO_UNDER_REVIEW = "1";          //待审核
    public static final String PO_PROCESSING = "2";            //处理中
    public static final String PO_MANUFACTURE = "3";           //生产中
    public static final String PO_READY_FOR_DELIVERY = "4";    //待发货
    public static final String PO_PARTIAL_DELIVERY = "5";      //部分发货
    public static final String PO_IN_TRANSIT = "6";            //运输中
    public static final String PO_PARTIAL_ARRIVAL = "7";       //部分到货
    public static final String PO_COMPLETED_ARRIVAL = "8";     //完成到货
    
    public static final String PO_SEARCH_BY_CONTRACT = "0";   //合同号搜索
    public static final String PO_SEARCH_BY_PONUMBER = "1";    //PO号搜索
    public static final String PO_SEARCH_BY_PROJECT = "2";     //项目名搜索
    
    /**
     * Codes "0" to "3" line up with BATCH_CATEGORYSTR, so "2" maps to "Ship".
     */
    public static final String BATCH_CATEGORY_ALL = "0";         //全部批次
    public static final String BATCH_CATEGORY_MANUFACTURE = "1"; //生产中
    public static final String BATCH_CATEGORY_SHIPMENT = "2";    //发货
    public static final String BATCH_CATEGORY_ARRIVAL = "3";     //到货
    
    public static final String CATEGORY_RELATED_TO_ME = "1";
    public static final String CATEGORY_FOLLOW = "2";
    public static final String CATEGORY_SEARCH = "3";
    public static final String CATEGORY_KEY = "CurrCategory";
    
    public static final String FOLLOW_KEY = "FollowStatus";
    public static final String FOLLOWS_ACTION_ADD = "0";
    public static final String FOLLOWS_ACTION_DEL = "1";
    
    public static final String PAGE_SIZE = "10";
    
    public static final String[] PO_STATUSSTR = {"All","Under Review","PO Processing","Manufacture",
        "Ready for Delivery","Partial Delivery","In transit","Partial arrival","Completed arrival"};
    public static final String[] BATCH_CATEGORYSTR = {"All","Manufacture","Ship","Arrival"};
    
    /**
     * Holds three ids paired by position with the three labels in SEARCHTYPESTR.
     */
    public static final int[] SEARCHTYPEID = {0, 1, 4};
    public static final String[] SEARCHTYPESTR = {"合同号","po号(默认)","项目名称"};
    /**
     * Three colours built with Color.rgb, which sets alpha to fully opaque.
     */
    public static final int[] PRODUCT_COLORS = {Color.rgb(0x61, 0xbe, 0xff), Color.rgb(0xa1, 0xee, 0x05), Color.rgb(0xff, 0xd2, 0x00)};
    
    private static IsupplyOrderConstants mInstance = null;    
    private IsupplyOrderConstants() { }
    /**
     * Created on the first call and reused afterwards. The class has no instance state, so the
     * object only serves as a handle for the getters below.
     */
    public static IsupplyOrderConstants getInstance()
    {
        if ( null == mInstance )
        {
            mInstance = new IsupplyOrderConstants();
        }
        
        return mInstance;
    }
    
    /**
     * Returns the shared static array itself, so writing into it changes the labels for every
     * caller.
     */
    public String[] getSearchtypeStr()
    {
        return SEARCHTYPESTR;
    }
    
    public String[] getCategoryStr()
    {
        return BATCH_CATEGORYSTR;
    }
}

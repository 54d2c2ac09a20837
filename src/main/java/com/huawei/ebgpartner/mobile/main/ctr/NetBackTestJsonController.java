package com.huawei.ebgpartner.mobile.main.ctr;

import android.content.Context;

public class NetBackTestJsonController {
    //是否是debug模式
    private static boolean B_DEBUG = false;
    private Context mContext = null;

    public NetBackTestJsonController(Context context) {
        this.mContext = context;
    }

    /**
     * B_DEBUG is private, starts false and is never reassigned in this class.
     */
    public static boolean isB_DEBUG() {
        return B_DEBUG;
    }

    /**
     * 获取资讯首页面数据
     *
     * @return
     */
    public String getCollegeHomeConsultingList() {

        NetBackTestJsonRawUtil sinputstream = new NetBackTestJsonRawUtil();
        // Returns bundled raw data, not a network response.
        return sinputstream.getCollegeHomeConsultingList(this.mContext);
    }

    /**
     * addConsigneeAddress 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String addConsigneeAddress() {
        return "";
    }

    /**
     * addShoppingCar 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String addShoppingCar() {
        return "";
    }

    /**
     * checkIsContacter 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String checkIsContacter() {
        return "";
    }

    /**
     * createOrder 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String createOrder() {
        return "";
    }

    /**
     * dealAppeal 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String dealAppeal() {
        return "";
    }

    /**
     * dealLeadTracing 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String dealLeadTracing() {
        return "";
    }

    /**
     * dealReject 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String dealReject() {
        return "";
    }

    /**
     * dealRubbish 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String dealRubbish() {
        return "";
    }

    /**
     * delConsigneeAddress 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String delConsigneeAddress() {
        return "";
    }

    /**
     * delOrder 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String delOrder() {
        return "";
    }

    /**
     * delShoppingFromCar 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String delShoppingFromCar() {
        return "";
    }

    /**
     * deleteMatterOfRecord 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String deleteMatterOfRecord() {
        return "";
    }

    /**
     * findBusMSgList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findBusMSgList() {
        return "";
    }

    /**
     * findDisByDealId 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findDisByDealId() {
        return "";
    }

    /**
     * findDisData 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findDisData() {
        return "";
    }

    /**
     * findLeadInfoByDealId 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findLeadInfoByDealId() {
        return "";
    }

    /**
     * findLeadList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findLeadList() {
        return "";
    }

    /**
     * findLinkManList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findLinkManList() {
        return "";
    }

    /**
     * findMatterOfRecordList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findMatterOfRecordList() {
        return "";
    }

    /**
     * findProductByDealId 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findProductByDealId() {
        return "";
    }

    /**
     * findProductByLookup 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findProductByLookup() {
        return "";
    }

    /**
     * findTotalDealerList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findTotalDealerList() {
        return "";
    }

    /**
     * findTwoDealerList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String findTwoDealerList() {
        return "";
    }

    /**
     * getBusDetail 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getBusDetail() {
        return "";
    }

    /**
     * getCatalogueList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getCatalogueList() {
        return "";
    }

    /**
     * getComment 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getComment() {
        return "";
    }

    /**
     * getConsigneeList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getConsigneeList() {
        return "";
    }

    /**
     * getConsultingList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getConsultingList() {
        return "";
    }

    /**
     * getCustomerList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getCustomerList() {
        return "";
    }

    /**
     * getDefaultResult 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getDefaultResult() {
        return "";
    }

    /**
     * getEmsInfoList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getEmsInfoList() {
        return "";
    }

    /**
     * getGoodListByScore 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getGoodListByScore() {
        return "";
    }

    /**
     * getGoodsInfo 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getGoodsInfo() {
        return "";
    }

    /**
     * getHeadImage 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getHeadImage() {
        return "";
    }

    /**
     * getHomeConsultingList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getHomeConsultingList() {
        return "";
    }

    /**
     * getMatterOfRecordDetail 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getMatterOfRecordDetail() {
        return "";
    }

    /**
     * getOrderList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getOrderList() {
        return "";
    }

    /**
     * getPartnerInfo 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getPartnerInfo() {
        return "";
    }

    /**
     * getShopList 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getShopList() {
        return "";
    }

    /**
     * getShopTopAd 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getShopTopAd() {
        return "";
    }

    /**
     * getShoppingCar 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getShoppingCar() {
        return "";
    }

    /**
     * getUserInfo 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getUserInfo() {
        return "";
    }

    /**
     * getUserScore 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getUserScore() {
        return "";
    }

    /**
     * getUserScorelistAcc 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getUserScorelistAcc() {
        return "";
    }

    /**
     * getVersion 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String getVersion() {
        return "";
    }

    /**
     * leadToMatterOfRecord 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String leadToMatterOfRecord() {
        return "";
    }

    /**
     * modifyUserInfo 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String modifyUserInfo() {
        return "";
    }

    /**
     * saveComment 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String saveComment() {
        return "";
    }

    /**
     * saveOpration 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String saveOpration() {
        return "";
    }

    /**
     * sendFeedback 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String sendFeedback() {
        return "";
    }

    /**
     * updateConsigneeAddress 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String updateConsigneeAddress() {
        return "";
    }

    /**
     * updateOrder 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String updateOrder() {
        return "";
    }

    /**
     * uploadAvatarNew 的调试数据：没有附带，返回空串
     *
     * @return
     */
    public String uploadAvatarNew() {
        return "";
    }

}

/*
 * Holds the request locations used to reach the server. There are two kinds of string: full
 * servlet paths starting with "/m/", and bare names such as findOrderDetail that have no path of
 * their own. getServiceUrl chooses a business endpoint path by the environment mode read from
 * AppConfiguration. The other two methods build URLs at call time, one from configuration and one
 * from the proxy prefix for a given Context and an employee number. Apart from the download
 * constant and the photo URL, none of these strings carries a host.
 */
package com.huawei.echannel.constant;

import android.content.Context;

import com.huawei.echannel.common.AppConfiguration;
import com.huawei.mjet.utility.MPUtils;

/**
 * Abstract with only static members, so it cannot be instantiated and is used through the class
 * name.
 */
public abstract class ServiceUrl {

    public static final String SERVICE_NAME = "lepusContractService";

    /**
     * Chat paths ending in "?" take their query parameters appended directly, e.g.
     * URL_QUERY_GROUP_BY_KEY + "a=b".
     */
    public static final String URL_QUERY_GROUP_BY_KEY = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/rooms?";

    public static final String URL_QUERY_PERSON_INFO = "/m/uniportal/service/MEAPRESTServlet?service=idataws&PersonServlet?";

    public static final String URL_QUERY_PICTURE_INFO = "queryPicInfo";

    public static final String URL_QUERY_INDIVIDUAL_INFO = "queryIndividualInfo";

    public static final String URL_QUERY_ORGANIZATION_INFO = "organizeInfo";

    public static final String URL_SUBMIT_DOC_ID = "addPicInfo";

    /**
     * Uses the RESTServlet route, while the group-chat paths below use MEAPRESTServlet under
     * /m/Service.
     */
    public static final String URL_QUERY_CHAT_LOGS = "/m/uniportal/service/RESTServlet?service=mchat_service&rest/chat/chatlogs?";

    public static final String URL_QUERY_CHAT_HISTORY = "/m/uniportal/service/RESTServlet?service=mchat_service&rest/chat/history?";

    public static final String URL_QUERY_SINGLE_CAHT_HISTORY = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/chatlogs?";

    public static final String URL_QUERY_GROUP_LIST = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/rooms/myRooms?";

    /**
     * Ends in "/" rather than "?", so the caller must append a path segment before any query
     * string.
     */
    public static final String URL_QUERY_GROUP_INFO = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/rooms/";

    /**
     * Same pattern as the path above: the caller appends a trailing segment to complete it.
     */
    public static final String URL_QUERY_GROUP_HEAD_IMAGE = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/face/";

    public static final String URL_QUERY_GROUP_CAHT_HISTORY = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/latelychatlogs?";

    public static final String URL_QUERY_TEAM_ADMIN = "/m/Service/MEAPRESTServlet?service=mchat_service&rest/mucchat/members/roomMemberAndAdmin?";

    /**
     * From here on, most entries are bare names with no path; they are meaningful only once joined
     * to a base such as the one getServiceUrl returns.
     */
    public static final String HSLangEnvironment = "langEnvironment";
    /*
     * 消息通知模块
     */
    public static final String URL_QUERY_NEWS_PUSH = "queryNewsPush";
    /*
     * 发布消息通知模块
     */
    public static final String URL_QUERY_MESSAGE_STATUS_TYPE = "queryConditionRenewal";
    /*
     * 发布消息更新消息通知模块的状态
     */
    public static final String URL_UPDATE_MESSAGE_STATUS_TYPE = "upInsertConditionRenewal";

    public static final String URL_UPDATE_CLIENT_DEVICE = "updateClientDevice";

    /**
     * 自动关注
     */
    public static final String URL_UPDATE_SETTING = "autoupdateInterestOrderReseller";

    /**
     * 如果选择选择“所有PO”选项，则利用该接口同时将其可用的自动关注接口修改为所有产品 *
     */
    public static final String URL_QUERY_PRODUCT = "queryProduct";
    /**
     * 如果当前项为关注状态，则利用该接口取消对应产品自动关注。否则，利用该接口添加对应产品为自动关注。
     */
    public static final String URL_UPDATE_ORDER_REGARDFUL_STATUS = "upsertInterestOrder";

    /** 审批流中的 获取列表和详情 */
    public static final String URL_QUERY_DFAFT_LIST = "findDraftList";
    public static final String URL_QUERY_DFAFT_DETAIL = "findDraftDetail";

    public static final String URL_QUERY_REP_OFFICE = "findOfRepOffice";
    public static final String URL_QUERY_REGION = "findRegion";
    public static final String URL_QUERY_COUNTRY = "findCountry";
    public static final String URL_QUERY_HISTORY_LOG_MSG = "findDraftLog";

    /**
     * Selects its operation with a method= query parameter instead of a service= one, and has no
     * trailing "?".
     */
    public static final String URL_UPLOAD_PICTURE_FOR_INTERNAL = "/m/Service/PersonServlet?method=DOPCMPPHOTO";

    /* 查询评价列表 */
    public static final String URL_QUERY_EVALUATE = "findAppraise";
    /* 提交评价 */
    public static final String URL_SUBMIT_EVALUATE = "addAppraise";
    /**
     * Lacks the URL_ prefix, but it is another bare name like its neighbours.
     */
    public static final String INTER_QUERY_EVALUATE = "findAppraiseList";
    /**
     * 查询订单列表
     */
    public static final String URL_QUERY_ORDER_LIST = "findOrderListSimple";

    /**
     * 查询订单详情
     */
    public static final String URL_QUERY_ORDER_DETAIL = "findOrderDetail";
    public static final String URL_QUERY_ORDER_LOGISTICS_DETAIL = "findOrderLogisticsDetail";

    /**
     * 调货结果查询
     */
    public static final String URL_QUERY_DISPATCH_PERFORMANCE_STATUS = "findDispatchPerformanceStatus";

    public static final String URL_SUBMIT_COMMENT = "sendMail";

    public static final String URL_QUERY_FINANCE_STATUS = "findOrderFinanceStatus";

    /** 查询app要下载的账户 */

    public static final String URL_DOWNLOAD_APP = "http://mobile-beta.example/m/uniportal/service/RESTServlet?service=lepus_ebg_ios_sit&visilepus/services/lepusrest/business/execute";

    /**
     * Another bare name, placed among constants unrelated to drafts.
     */
    public static final String URL_DFAFT_CONNCER = "upsertInterestDraft";
    /** 查询代理商积压物料情况 */
    public static final String URL_QUERY_RESELLER_OWES_MATERIAL = "queryResellerOwesMaterial";
    
    /**
     * Using "sit".equals(mode) means a null mode does not throw; it falls through to the last
     * branch. "sit" gives service lepus_ebg_ios_sit, "uat" gives lepus_ebg_ios, and any other
     * value, null included, gives lepus_ebg without the visilepus segment.
     */
    public static String getServiceUrl() {
        String enviromentMode = AppConfiguration.getInstance().getEnvironmentMode();
        if ("sit".equals(enviromentMode)) {
            return "/m/uniportal/service/RESTServlet?service=lepus_ebg_ios_sit&visilepus/services/lepusrest/business/execute";
        } else if ("uat".equals(enviromentMode)) {
            return "/m/uniportal/service/RESTServlet?service=lepus_ebg_ios&visilepus/services/lepusrest/business/execute";
        } else {
            // Built from two literals, but it yields one fixed string with no variable parts.
            return "/m/uniportal/service/RESTServlet?service=lepus_ebg"
                    + "&services/lepusrest/business/execute";
        }
    }
    
    /**
     * No constant stores this URL; AppConfiguration is asked for it on every call.
     */
    public static String getAppDownloadUrl() {
        return AppConfiguration.getInstance().getAppDownloadUrl();
    }

    /**
     * Puts the proxy prefix for this Context in front and empNo into the path; e.g. empNo "123"
     * ends the URL in "/yellowpage/face/123/120/0/face.jpg". A null empNo becomes the text "null".
     */
    public static String getInternalPhotoUrl(Context context, String empNo) {
        return MPUtils.getProxy(context)
                + "/m/uniportal/service/MEAPRESTServlet?service=idatawsres" + "&method=getStream&yellowpage/face/"
                + empNo + "/120/0/face.jpg";
    }
}

/*
 * Gathers the app's shared constants in one place. These are broadcast actions and permission
 * names, storage folder names, integer request codes, message type codes, setting keys and the
 * flag strings sent to the server. Every field is public static final, so callers read them
 * through the class name and no instance is needed. The storage paths are computed once, when the
 * class is first loaded, from the SD card root that FileUtils returns.
 */
package com.huawei.echannel.constant;

import com.huawei.mjet.utility.FileUtils;

public class Constants {

	/** 是否开启调试   false=关闭调试 true=开启调试 */
	public static final boolean IS_DEBUG = true;
	
	/**
	 * Intent action text: a sender and its receivers must use exactly the same string for a
	 * broadcast to match, so changing a value here affects both sides at once.
	 */
	public static final String BROADCAST_ACTION_COUNT_MESSAGE = "com.huawei.echannel.count_message";
	/* 广播模块之间交互 */
	public static final String ACTION_BROADCASE_POMESSAGE = "com.huawei.echannel.action.broadcastreceiver.pomessage";
	public static final String ACTION_BROADCASE_EVALUATE = "com.huawei.echannel.action.broadcastreceiver.evaluate";
	public static final String ACTION_BROADCASE_POMESSAGE_CANCEL = "com.huawei.echannel.action.broadcastreceiver.pomessage.cancel";

	/**
	 * Action strings matched against intents; the second one lies outside the app's own
	 * com.huawei.echannel namespace, unlike the rest.
	 */
	public static final String ACTION_PUSH_SERVICE = "com.huawei.echannel.service.PushService";
	public static final String ACTION_NEW_BAIDU_MESSAGE = "com.baidu.android.pushservice.action.notification.SHOW";
	public static final String ACTION_DOWNLOAD_FINISH = "com.huawei.echannel.image_download_finish";
	/**
	 * Includes the leading dot, so it is concatenated straight onto a base file name with no
	 * separator added.
	 */
	public static final String IMAGE_EXTENSION_NAME = ".png";
	/** 轮询间隔时间，单位为毫秒 */
	public static final int POLLING_INTERVAL = 60000;

	/** 判断屏幕尺寸，以小屏宏观处理 */
	public static final int DEFAULT_MIN_SIZE = 5;

	/** 下拉刷新：初始值 */
	public static final int CN_PULLREFRESH_TAG_INIT = 0;
	/** 下拉刷新：向上滚动 */
	public static final int CN_PULLREFRESH_TAG_UP = 1;
	/** 下拉刷新：向下滚动 */
	public static final int CN_PULLREFRESH_TAG_DOWN = 2;
	
	/**
	 * Request code of 12000, kept apart from the 10000, 11000, 20000 and 30000 ranges used by the
	 * message codes below.
	 */
	public final static int CN_CODE_REFRESH_FILTER_RESULT = 12000;
	
	/** 单页显示数量 */
	public static final String DEFAULT_PAGE_SIZE = "10";
	/** 数据库版本 */
	public final static int SQL_DB_VERSION = 5;
	/**
	 * Read once during class initialisation, so PATH_APP keeps whatever root was returned at that
	 * moment even if the storage state changes later.
	 */
	public final static String PATH_SDCARD = FileUtils.getSDCardPath();
	/**
	 * Appends the folder with no slash, so the SD card root must already end in a separator; e.g.
	 * a root of "/sdcard/" gives "/sdcard/eChannel/".
	 */
	public final static String PATH_APP = PATH_SDCARD + "eChannel/";
	/**
	 * Relative folder names ending in "/", with no root of their own; e.g. PATH_APP + PATH_IMAGE
	 * gives "/sdcard/eChannel/image/" for the root above.
	 */
	public final static String PATH_TEMP = "temp/";
	public final static String PATH_IMAGE = "image/";
	public final static String PATH_LOG = "log/";
	public final static String ACTION_CLEAR_NOTIFICATION = "com.huawei.echannel.service.clear_notification";
	/* 服务端编码，一般为负责产品线编码 */
	public final static String P_PRODUCT_FLAG_APP_CODE = "2";
	/**
	 * Single-letter Y/N flag values, passed as strings rather than booleans.
	 */
	public final static String P_FOLLOW_FLAG_CODE = "Y";
	public final static String P_ALL_PO_FLAG_CODE = "N";
	public final static String EDM_DOC_TYPE = "hw_enterprise_prise";// 文档来源代码 固定

	/**
	 * Setting keys are the strings "0" to "3", so they are compared with equals, not ==, and can
	 * serve as text keys in storage.
	 */
	public final static String SETTING_CLOSE_ALL_NOTIFY = "0";
	public final static String SETTING_NIGHT_MODEL = "1";
	public final static String SETTING_AUTO_CANCEL = "2";
	public final static String SETTING_ONLY_NOTIFY_FOCUS = "3";

	/** 成功提交申请（下单、开票、经销商运作申请） */
	public final static int CODE_SUCCESS_SUBMIT_REQUEST = 0;

	/* 缓存区域 */
	public static final String CACHE_NAME_ORGANIZE_INFO = "organize_info";
	/**
	 * Names of cache regions; reading a region back only works with the same string that was used
	 * to write it.
	 */
	public static final String CACHE_NAME_USER_INFO = "user_info";

	/** 是否首次启动 */
	public static final String IS_FIRST_START = "isFirstStart";

	/**
	 * Custom permission names; under Android's rules a broadcast sent with one of them reaches
	 * only receivers that hold it, so each string must match the permission as declared.
	 */
	public static final String XMPPEXITPERMISSION_BROADCASE = "com.huawei.echannel.permission.HWXmppExitPermission";
	public static final String CLEARNOTIFYPERMISSION_BROADCASE = "com.huawei.echannel.permission.HWClearNotifyPermission";
	public static final String MAINACTIVITYPERMISSION_BROADCASE = "com.huawei.echannel.permission.HWMainActivityPermission";
	public static final String EVALUATEPERMISSION_BROADCASE = "com.huawei.echannel.permission.HWEvaluatePermission";
	public static final String CONNECTIVITYPERMISSION_BROADCASE = "com.huawei.echannel.permission.HWConnectivityPermission";

	/**
	 * Belongs with the approval-flow list code 11001 declared further down.
	 */
	public static final int MSG_CODE_DFAFT_DETAIL = 11002;

	/**
	 * Message type codes "101" to "105" held as text, so they match string fields and are not
	 * interchangeable with the numbers 101 to 105.
	 */
	public final static String MESSAGE_TYPE_GENERAL_AGENCY = "101";
	public final static String MESSAGE_TYPE_STOCK_START = "102";
	public final static String MESSAGE_TYPE_STOCK_FINSH = "103";
	public final static String MESSAGE_TYPE_HUAWEI_SEND = "104";
	public final static String MESSAGE_TYPE_ARRIVAL_SIGN = "105";

	/******************* 以下是消息模块接口常量 ************************/
	/* 消息模块查询接口 */
	// 工单
	public static final int MSG_CODE_QUERY_REP_OFFICE = 20001;
	public static final int MSG_CODE_QUERY_REGION = 20002;
	public static final int MSG_CODE_QUERY_COUNTRY = 20003;
	public static final int MSG_CODE_SUBMIT_EVALUATE = 20004;
	public static final int MSG_CODE_QUERY_EVALUATE = 20005;
	public static final int MSG_CODE_QUERY_DRAFT_HISTORY_LOG = 20006;
	public static final int MSG_CODE_INTER_QUERY_EVALUATE = 20007;

	/**
	 * Integer codes grouped by range: 10001 onward for the general queries here, 11001, 11002 and
	 * 11018 for drafts, 20001 to 20007 for work orders and 30002 to 30011 for group chat.
	 */
	public static final int MSG_CODE_QUERY_ORGANIZEINFO = 10001;
	public static final int MSG_CODE_QUERY_ORDER_LIST = 10002;
	public static final int MSG_CODE_QUERY_INDIVIDUAL_INFO = 10003;
	public static final int MSG_CODE_QUERY_PICTURE_INFO = 10004;
	public static final int MSG_CODE_QUERY_ORDER_DETAIL = 10005;
	public static final int MSG_CODE_QUERY_PRODUCT_TYPE = 10006;
	public static final int MSG_CODE_QUERY_PRODUCT_LINE = 10007;
	public static final int MSG_CODE_QUERY_PRODUCT_BY_NAME = 10008;
	
	// 消息通知
	public static final int MSG_CODE_QUERY_MESSAGE = 10009;
	// 消息发布
	public static final int MSG_CODE_QUERY_MESSAGE_STATUS_TYPE = 10010;

	// 图片消息
	public static final int MSG_CODE_HEAD_PIC_DOWNLOADFAILURE = 20002;
	public static final int MSG_CODE_HEAD_PIC_DOWNLOADSUCCESS = 20001;

	public static final int MSG_CODE_UPDATE_MESSAGE_STATUS_TYPE = 10011;
	public static final int MSG_CODE_QUERY_DISPATCH_PERFORMANCE_STATUS = 10012;
	public static final int MSG_CODE_QUERY_ORDER_PERFORMANCE_STATUS = 10013;
	public static final int MSG_CODE_QUERY_RESELLER_OWES_MATERIAL = 10014;
	public static final int MSG_CODE_QUERY_ORDER_LOGISTICS_DETAIL = 10015;

	// 自动关注
	public static final int MSG_CODE_QUERY_SETTING_STATUS = 10017;
	public static final int MSG_CODE_UPDATE_SETTING = 10016;

	public static final int MSG_CODE_QUERY_CHAT_LOGS = 10022;
	public static final int MSG_CODE_QUERY_ALL_CHAT_HISTORY = 10025;
	/** 查询订单财务状态 */
	public static final int MSG_CODE_QUERY_FINANCE_STATUS = 10024;
	public static final int MSG_CODE_SUBMIT_DOC_ID = 10023;
	/** 按类型和产品线查询产品 */
	public static final int MSG_CODE_QUERY_PRODUCT_BY_TYPE_AND_LINE = 10024;
	/** 单型号自动关注 */
	public static final int MSG_CODE_UPDATE_ORDER_REGARDFUL_STATUS = 10018;
	/** 审批流调用 */
	public static final int MSG_CODE_UPDATE_DRAFT_REGARDFUL_STATUS = 11018;
	public static final int MSG_CODE_SUBMIT_COMMENT = 10021;
	public static final int MSG_CODE_UPLOAD_PHOTO_FOR_INTERNAL = 10019;

	public static final int MSG_CODE_QUERY_PERSON_INFO = 10020;
	public static final int MSG_CODE_UPDATE_CLIENT_DEVICE = 10026;
	public static final int MSG_CODE_UPLOAD_LANGENVIRONMENT = 10027;

	/**
	 * Upload results as text: "0" for success and "1" for failure, compared with equals.
	 */
	public static final String UPLOAD_SUCCESS = "0";
	public static final String UPLOAD_FAILURE = "1";

	/** 审批流中的 获取列表和详情 */
	public static final int MSG_CODE_QUERY_DRAFT_LIST = 11001;

	/**
	 * Group-chat codes start at 30002; the values are not contiguous, and 30004, 30005 and 30010
	 * are unused here.
	 */
	public final static int MSG_QUERY_TEAM_ADMIN = 30002;
	public final static int MSG_QUERY_SINAL_RECORDS = 30003;
	/** 获取群聊信息 */
	public final static int MSG_QUERY_TEAM = 30006;
	/** 获取群聊成员信息 */
	public final static int MSG_QUERY_TEAM_INFO = 30007;
	public final static int MSG_QUERY_TEAM_LIST = 30008;

	/** 获取历史聊天记录 */
	public final static int MSG_QUERY_GROUP_CHAT_HISTORY = 30009;
	
	/**群聊名换头像 */
	public final static int MSG_QUERY_GROUP_CHAT_IMAGE_HEAD = 30011;

}

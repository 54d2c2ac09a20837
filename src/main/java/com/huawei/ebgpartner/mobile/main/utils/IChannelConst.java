/*
 * Holds app-wide values in static fields, shared by every reader in the process. These include
 * mutable flags and counters for login timeout, auto-login and first loads, along with fixed
 * request codes, status values, broadcast action names and a permission name. clear() resets part
 * of the mutable state. The class also declares a run of instance methods whose bodies are empty.
 */
package com.huawei.ebgpartner.mobile.main.utils;

/**
 * 系统常量， 类定义
 */
public class IChannelConst {

    /**
     * 自动登录判断
     */
    public static String isBusPower;

    /**
     * 超时登录跳转判断
     */
    public static boolean TIME_OUT_SHOW_CLICK = true;

    /**
     * Non-final, so any code may overwrite these fields, and clear() resets none of
     * TIME_OUT_LOGIN, TIME_OUT, TIME_OUT_SHOW_CLICK or LOGIN_TIME_OUT.
     */
    public static long TIME_OUT_LOGIN = 0;

    public static int TIME_OUT = 300;

    /**
     * The three auto-login counters start at 0, and clear() puts each back to 0.
     */
    public static int LOGIN_AUTO_SHOW = 0;

    public static int LOGIN_AUTO_TIMES = 0;

    public static int LOGIN_AUTO_NO_FINISH = 0;

    public static boolean LOGIN_TIME_OUT = false;

    /**
     * These string values are non-final too, so a reassignment changes them for every later
     * reader.
     */
    public static String TIME_OUT_MINUE = "bus_5_timeout";

    public static String TIME_OUT_SHOW = "bus_5_timeout_show";

    public static String HOME_LOAD_TOAST = "home_load_toast";

    public static String HOME_BANNER_RELOAD = "home_banner_reload";

    public static String LOGIN_SUC = "login_suc";

    // 每页数量
    public static final int PAGE_SIZE = 10;

    // 网络编码格式
    public static final String NET_ENCODING = "UTF-8";

    // 本地数据库存储新闻表名
    public static final String DB_TABLE_NAME_NEWS_READED_STATUS = "news_readed_status";

    /**
     * Of these flags, clear() resets only HOT_HOME_COURSE and loginAble; LANGUAGE_CHANGE, the two
     * first-get flags and RESUMIT keep their values.
     */
    public static boolean LANGUAGE_CHANGE = false;

    public static boolean HOT_HOME_COURSE = false;

    public static boolean HOME_FIRST_GET = true;

    public static boolean COLLEGE_HOME_FIRST_GET = true;

    public static boolean loginAble = true;

    public static boolean RESUMIT = false;

    /**
     * 软件清理配置信息
     */
    public static void clear() {
        // Resets the auto-login counters to 0, loginAble to true and HOT_HOME_COURSE to false. It
        // also sets isBusPower to an empty string, which differs from its initial null.
        LOGIN_AUTO_SHOW = 0;
        LOGIN_AUTO_TIMES = 0;
        LOGIN_AUTO_NO_FINISH = 0;
        isBusPower = "";
        loginAble = true;
        HOT_HOME_COURSE = false;
    }

    // activity RequestCode
    public static final int REQUEST_CODE_PLACARD_2_LOGIN = 10000;

    /**
     * The 60000 group runs from 60000 to 60015 with each value used once, and no request code in
     * the class repeats another, so a result handler can tell the source apart by value.
     */
    public static final int REQUEST_CODE_CONSIGNEE_ADDRESS_ACTIVITY_2_ADD_CONSIGNEE_ADDRESS_ACTIVITY = 20000;


    public static final int REQUEST_CODE_CREATE_USER_AWARD_ACTIVITY_2_CONSIGNEE_ADDRESS_ACTIVITY = 30000;
    public static final int REQUEST_CODE_USER_AWARD_ACTIVITY_2_CREATE_USER_AWARD_ACTIVITY = 40000;

    // 从详情页面进行评论的请求码
    public static final int REQUEST_CODE_2_COMMENT_ACTIVITY = 50000;

    /**
     * 我的资料---服务商信息---查询对接人页面请求码
     */
    public static final int REQUEST_CODE_SEARCH_TWODEALER_ACTIVITY = 3389;

    /**
     * 宝盒页面得到数据用
     */
    public static final int ZXING_DATA = 3024;

    /**
     * 新增加书籍信息
     */
    public static final int BOOK_DETAIL_DATA = 4024;

    /**
     * 新增加销售工具添加后刷新
     */
    public static final int ADD_BACK_REFRESH = 6688;

    /**
     * Intent action strings; sender and receiver must use exactly the same text for a broadcast to
     * match.
     */
    public static final String RECEIVER_BOOKSHELF_ACTIVITY = "cn.dns.intent.action.bookshelf";

    public static final String RECEIVER_NEWS_HTML5_ACTIVITY = "cn.dns.intent.action.news_html5";

    public static final String RECEIVER_SIGN_USER_INFO_SUCCESS = "cn.dns.intent.action.sign.user.info.success";


    public static final String MY_PERMISSION = "com.huawei.ichannel.mobile.main.myPermission";

    /*********************************** 销售工具模块页面 **********************************/
    public static final int REQUEST_CODE_ADD_PRODUCT_ACTIVITY = 60000;

    /**
     * 申诉界面2记录界面
     */
    public static final int REQUEST_CODE_APPEAL_ACTIVITY_2_MATTEROFRECORD_ACTIVITY = 60004;

    /**
     * 搜索记录界面2记录详情界面
     */
    public static final int REQUEST_CODE_SEARCH_MATTER_OF_RECORD_ACTIVITY_2_MATTEROFRECORD_DETAIL_ACTIVITY = 60005;

    /**
     * 线索详情页到驳回界面
     */
    public static final int REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_REJECT_ACTIVITY = 60002;

    /**
     * 线索详情页到作废界面
     */
    public static final int REQUEST_CODE_LEAD_DETAIL_ACTIVITY_2_RUBBISH_ACTIVITY = 60003;


    /**
     * 线索列表页面跳跃到线索详情页
     */
    public static final int REQUEST_CODE_LEAD_LIST_ACTIVITY_2_LEAD_DETAIL_ACTIVITY = 60001;

    /**
     * 从GoToMatterOfRecord页面跳转到搜索记录页面
     */
    public static final int REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_SEARCH_MATTER_OF_RECORD_ACTIVITY = 60006;

    /**
     * 从线索列表页面跳转到GoToMatterOfRecord页面
     */
    public static final int REQUEST_CODE_LEAD_LIST__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY = 60007;

    /**
     * 从线索详情页跳转到GoToMatterOfRecord页面
     */
    public static final int REQUEST_CODE_LEAD_DETAIL__ACTIVITY_2_GO_TO_MATTER_OF_RECORD_ACTIVITY = 60008;

    /**
     * 从记录列表页面(待报备)跳转到添加记录页面
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_LIST_2__ACTIVITY_ADD_MATTER_OF_RECORD_FROM_WAItING_FOR_REGISTER_ACTIVITY = 60009;

    /**
     * 从记录详情页面(报备失败状态,点击修改按钮)跳转到添加记录页面
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2__ADD_MATTER_OF_RECORD_FROM_REGISTRATION_FAILED_STATUS_MODIFY_BUTTON_ACTIVITY = 60010;

    /**
     * 从记录列表页面跳转到记录详情页面
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_LIST_2__MATTER_OF_RECORD_DETAIL_ACTIVITY = 60011;

    /**
     * 从记录详情页面(待确认状态,刷新按钮)跳转到添加记录页面
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2_ADD_MATTER_OF_RECORD_FROM_WAITING_FOR_CONFIRMATION_STATUS_REFRUSH_BUTTON_ACTIVITY = 60012;

    /**
     * 记录详情(开通状态)
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_DETAIL_2_ADD_MATTER_OF_RECORD_FROM_OPEN_STATUS_REFRUSH_BUTTON_ACTIVITY = 60013;

    /**
     * 记录列表(开通状态)
     */
    public static final int REQUEST_CODE_MATTER_OF_RECORD_LIST_2_ADD_MATTER_OF_RECORD_FROM_OPEN_STATUS_REFRUSH_BUTTON_ACTIVITY = 60014;



    /**
     * 跳转gotomatterofrecordactivity from leadgotomatterofrecord
     */
    public static final int REQUEST_CODE_GO_TO_MATTER_OF_RECORD_ACTIVITY_2_ADD_MATTER_OF_RECORD_FROM_LEAD_GO_TO_MATTER_OF_RECORD_ACTIVITY = 60015;


    /**
     * Outcome values are 0, 1 and 2. The refresh markers are negative, so they cannot equal an
     * outcome value.
     */
    public static final int STATUS_FAILD = 0;

    public static final int STATUS_SORRY = 1;

    public static final int STATUS_SUCCESS = 2;

    public static final int STATUS_REFRESH_START = -1;

    public static final int STATUS_REFRESH_END = -2;

    /**
     * Empty instance method; calling it on an instance, made through the implicit default
     * constructor, has no effect.
     */
    public void method() {

    }

    public void method14() {

    }

    public void method15() {

    }

    public void method16() {

    }

    public void method18() {

    }

    public void method23() {

    }

    public void method24() {

    }

    public void method25() {

    }

    public void method26() {

    }

    public void method28() {

    }

    public void method34() {

    }

    public void method35() {

    }

    public void method36() {

    }

    public void method38() {

    }

    public void method41() {

    }

    public void method44() {

    }

    public void method45() {

    }

    public void method46() {

    }

    public void method48() {

    }

    public void method51() {

    }

    public void method54() {

    }

    public void method55() {

    }

    public void method56() {

    }

    public void method58() {

    }

    public void method61() {

    }

    public void method64() {

    }

    public void method66() {

    }

    public void method68() {

    }

    public void method75() {

    }

    public void method76() {

    }

    public void method77() {

    }

    public void method78() {

    }

    public void method81() {

    }

    public void method88() {

    }

    public void method98() {

    }

    /**
     * Last of the empty methods; like the rest, it returns at once.
     */
    public void method778() {

    }
}

/*
 * Defines the integer status codes that operations across the program return to report the outcome
 * of database, file, download and messaging work. The codes are grouped by the kind of record or
 * action they describe, and most groups pair a failure code with a success code one apart, for
 * example 160 and 161 for news insert. The class holds no state and nothing here needs to be
 * called in any order. Callers compare a returned int against these names, so a value means
 * something only alongside the operation that produced it.
 */
package com.huawei.ichannel.common.utils;

/**
 * Every field is a public static final int set from a literal, so each is a compile-time constant
 * that Java copies into the classes that use it; changing a value here takes effect in a caller
 * only after that caller is recompiled too. Values are not unique across groups: ERROR and
 * APP_UPDATE_AVAILABLE are both 0. A switch that tests both would therefore not compile. A new
 * code must not reuse a value that a caller has to tell apart. The only negative values are
 * ERROR_APP_VERSION, ERROR_VERSION_ID and ERROR_STRING_NULL, at -1 to -3.
 */
public class XPReturnCode {
	
	// 失败
	public final static int ERROR = 0;
	// 应用版本存储错误
	public final static int ERROR_APP_VERSION = -1;
	// 版本ID为空
	public final static int ERROR_VERSION_ID = -2;
	// String为空
	public final static int ERROR_STRING_NULL = -3;
	
	
	// APP
	// APP存在更新版本可用
	public final static int APP_UPDATE_AVAILABLE = 0;
	// APP没有更新版本可用
	public final static int APP_UPDATE_NOT_AVAILABLE = 2;
	// APP更新下载成功
	public final static int APP_UPDATE_SUCCESS = 3;
	// APP更新下载失败
	public final static int APP_UPDATE_FAIL = 4;
	// App Info 插入成功
	public final static int APP_INFO_INSERT_SUCCESS = 5;
	// App Info 插入失败
	public final static int APP_INFO_INSERT_FAIL = 6;
	// App Info 更新成功
	public final static int APP_INFO_UPDATE_SUCCESS = 7;
	// App Info 更新失败 
	public final static int APP_INFO_UPDATE_FAIL = 8;
	// App Info 无需删除
	public final static int APP_INFO_NOTHING_TODO = 9;
	// App Info 删除成功
	public final static int APP_INFO_DELETE_SUCCESS = 10;
	// App Info 删除失败
	public final static int APP_INFO_DELETE_FAIL = 11;
	// App Version 插入成功
	public final static int APP_VERSION_INSERT_SUCCESS = 12;
	// App Version 插入失败
	public final static int APP_VERSION_INSERT_FAIL = 13;
	// App Version 更新成功
	public final static int APP_VERSION_UPDATE_SUCCESS = 14;
	// App Version 更新失败
	public final static int APP_VERSION_UPDATE_FAIL = 16;

	// 文件
	// 文件解压成功
	public final static int FILE_UNZIP_SUCCESS = 96;
	// 文件解压失败
	public final static int FILE_UNZIP_FAIL = 97;
	// 文件拷贝成功
	public final static int FILE_COPY_SUCCESS = 98;
	// 文件拷贝失败
	public final static int FILE_COPY_FAIL = 99;
	// 文件移动成功
	public final static int FILE_MOVE_SUCCESS = 100;
	// 文件移动失败
	public final static int FILE_MOVE_FAIL = 101;
	// 文件删除成功
	public final static int FILE_DELETE_SUCCESS = 102;
	// 文件删除失败
	public final static int FILE_DELETE_FAIL = 103;
	// 目录创建成功
	public final static int FILE_MKDIR_SUCCESS = 104;
	// 目录创建失败
	public final static int FILE_MKDIR_FAIL = 105;
	
	
	// 资源
	// 存在待更新资源
	public final static int RES_UPDATE_AVAILABLE = 66;
	// 没有可更新的资源
	public final static int RES_UPDATE_NOT_AVAILABLE = 67;
	// 资源更新成功
	public final static int RES_UPDATE_SUCCESS = 68;
	// 资源更新失败
	public final static int RES_UPDATE_FAIL = 69;
	// 资源删除成功
	public final static int RES_DELETE_SUCCESS = 70;
	// 资源删除失败
	public final static int RES_DELETE_FAIL = 71;
	// 资源添加下载延迟成功
	public final static int RES_DOWNLOAD_DELAY_SUCCESS = 72;
	// 资源添加下载延迟失败
	public final static int RES_DOWNLOAD_DELAY_FAIL = 73;
	// 资源id数据库上不存在
	public final static int RES_ID_NOT_EXSIST = 74;
	// 资源不可用
	public final static int RES_NOT_AVAILABLE = 75;
	// 资源插入成功
	public final static int RES_INSERT_SUCCESS = 76;
	// 资源插入失败
	public final static int RES_INSERT_FAIL = 77;
	// 资源类型表插入成功
	public final static int RES_TYPE_NSERT_SUCCESS = 78;
	// 资源类型表插入失败 
	public final static int RES_TYPE_INSERT_FAIL = 80;
	// 资源下载完成
	public final static int RES_DOWNLOAD_COMPLETED = 64;
	// 资源丢失
	public final static int RES_MISS = 65;
	
	// 系统资源
	// 系统存在待更新资源
	public final static int SYS_RES_UPDATE_AVAILABLE = 34;
	// 系统没有可更新的资源
	public final static int SYS_RES_UPDATE_NOT_AVAILABLE = 35;
	// 系统资源更新成功
	public final static int SYS_RES_UPDATE_SUCCESS = 36;
	// 系统资源更新失败
	public final static int SYS_RES_UPDATE_FAIL = 37;
	// 系统资源不可用
	public final static int SYS_RES_NOT_AVAILABLE = 38;
	// 系统资源插入成功
	public final static int SYS_RES_INSERT_SUCCESS = 39;
	// 系统资源插入失败
	public final static int SYS_RES_INSERT_FAIL = 40;
	// 系统资源删除失败
	public final static int SYS_RES_DELETE_FAIL = 41;
	// 系统资源删除成功
	public final static int SYS_RES_DELETE_SUCCESS = 42;
	// 系统资源ID不存在
	public final static int SYS_RES_ID_NOT_EXSIST = 44;
	// 系统资源未初始化
	public final static int SYS_RES_NOT_INIT = 43;
	// 系统资源丢失
	public final static int SYS_RES_MISS = 33;
	// 系统资源完整性自检完成
	public final static int SYS_RES_COMPLETED = 32;
	// 所有系统资源都存在
	public final static int SYS_RES_ALL_EXIST = 208;
	// 部分系统资源不存在
	public final static int SOME_SYS_RES_NOT_EXIST = 209;

	
	// NECV_RES
	// 必要资源插入成功
	public final static int NECV_RES_INSERT_SUCCESS = 177;
	// 必要资源插入失败
	public final static int NECV_RES_INSERT_FAIL = 176;
	// 必要资源删除成功
	public final static int NECV_RES_DELETE_SUCCESS = 179;
	// 必要资源删除失败
	public final static int NECV_RES_DELETE_FAIL = 178;
	// 必要资源更新成功
	public final static int NECV_RES_UPDATE_SUCCESS = 181;
	// 必要资源更新失败
	public final static int NECV_RES_UPDATE_FAIL = 180;
	// 必要资源稍候下载
	public final static int NECV_RES_DL_DELAY_SUCCESS = 182;
	// 稍后下载必要资源失败
	public final static int NECV_RES_DL_DELAY_FAIL = 183;
	// 取消必要资源稍候下载
	public final static int NECV_RES_CANCEL_DELAY_SUCCESS = 184;
	// 取消稍后下载必要资源失败
	public final static int NECV_RES_CANCEL_DELAY_FAIL = 185;
	
	// 统计信息
	// 统计信息插入成功
	public final static int STATISTICS_INSERT_SUCCESS = 193;
	// 统计信息插入失败
	public final static int STATISTICS_INSERT_FAIL = 192;
	// 统计信息删除成功
	public final static int STATISTICS_DELETE_SUCCESS = 195;
	// 统计信息删除失败
	public final static int STATISTICS_DELETE_FAIL = 194;
	
	// 新闻
	// 新闻信息插入成功
	public final static int NEWS_CONTENT_INSERT_SUCCESS = 161;
	// 新闻信息插入失败
	public final static int NEWS_CONTENT_INSERT_FAIL = 160;
	// 新闻信息删除成功
	public final static int NEWS_CONTENT_DELETE_SUCCESS = 163;
	// 新闻信息删除失败
	public final static int NEWS_CONTENT_DELETE_FAIL = 162;
	// 新闻信息更新成功
	public final static int NEWS_CONTENT_UPDATE_SUCCESS = 165;
	// 新闻信息更新失败
	public final static int NEWS_CONTENT_UPDATE_FAIL = 164;

	// 文件相关
	// 文件信息插入成功
	public final static int FILE_INFO_INSERT_SUCCESS = 145;
	// 文件信息插入失败
	public final static int FILE_INFO_INSERT_FAIL = 144;
	// 文件信息删除成功
	public final static int FILE_INFO_DELETE_SUCCESS = 147;
	// 文件信息删除失败
	public final static int FILE_INFO_DELETE_FAIL = 146;
	// 文件信息更新成功
	public final static int FILE_INFO_UPDATE_SUCCESS = 149;
	// 文件信息更新失败
	public final static int FILE_INFO_UPDATE_FAIL = 148;


	// NECV RES ID
	// 系统必要资源ID插入成功
	public final static int NECV_RES_ID_INSERT_SUCCESS = 257;
	// 必要资源ID插入失败
	public final static int NECV_RES_ID_INSERT_FAIL = 256;
	// 系统必要资源ID删除成功
	public final static int NECV_RES_ID_DELETE_SUCCESS = 259;
	// 系统必要资源ID删除失败
	public final static int NECV_RES_ID_DELETE_FAIL = 258;
	// 系统必要资源ID更新成功
	public final static int NECV_RES_ID_UPDATE_SUCCESS = 261;
	// 系统必要资源ID更新失败
	public final static int NECV_RES_ID_UPDATE_FAIL = 260;

	
	// 离线评论信息
	// 离线评论信息删除成功
	public final static int OFFLINE_COMMENT_DELETE_SUCCESS = 267;
	// 离线评论信息删除失败
	public final static int OFFLINE_COMMENT_DELETE_FAIL = 266;


	// 离线文件信息
	// 离线文件写入成功
	public final static int FILE_WRITE_SUCCESS = 265;
	// 离线文件写入失败
	public final static int FILE_WRITE_FAIL = 264;

	// 离线评论信息
	// 离线评论信息插入成功
	public final static int DISABLE_COMMENT_INSERT_SUCCESS = 271;
	// 离线评论信息插入失败
	public final static int DISABLE_COMMENT_INSERT_FAIL = 270;
	// 离线评论信息更新成功
	public final static int DISABLE_COMMENT_UPDATE_SUCCESS = 269;
	// 离线评论信息更新失败
	public final static int DISABLE_COMMENT_UPDATE_FAIL = 268;
	// 离线评论信息删除成功
	public final static int DISABLE_COMMENT_DELETE_SUCCESS = 263;
	// 离线评论信息删除失败
	public final static int DISABLE_COMMENT_DELETE_FAIL = 262;


	// 统一功能相关
	// 发送评论失败
	public final static int SEND_COMMENT_FAIL = 225;
	// 发送评论成功
	public final static int SEND_COMMENT_SUCCESS = 224;
	// 发送赞失败
	public final static int SEND_LIKE_FAIL = 241;
	// 发送赞成功
	public final static int SEND_LIKE_SUCCESS = 240;



	// 数据库相关信息
	// 数据库检测完成
	public final static int CHECK_DATABASE_OK = 131;
	

	// NECV_RES_INTRO 信息表 相关
	// NEVC_RES_INTRO插入成功
	public final static int NECV_RES_INTRO_INFO_INSERT_SUCCESS = 275;
	// NEVC_RES_INTRO插入失败
	public final static int NECV_RES_INTRO_INFO_INSERT_FAIL = 274;
	// NECV_RES_INTRO更新成功
	public final static int NECV_RES_INTRO_INFO_UPDATE_SUCCESS = 277;
	// NECV_RES_INTRO更新失败
	public final static int NECV_RES_INTRO_INFO_UPDATE_FAIL = 276;
	// NECV_RES_INTRO删除成功
	public final static int NECV_RES_INTRO_INFO_DELETE_SUCCESS = 273;
	// NECV_RES_INTRO删除失败
	public final static int NECV_RES_INTRO_INFO_DELETE_FAIL = 272;

	// 触点相关
	// 触点插入成功
	public final static int TOUCH_PIONT_INFO_INSERT_SUCCESS = 279;
	// 触点插入失败
	public final static int TOUCH_PIONT_INFO_INSERT_FAIL = 278;
	// 触点更新成功
	public final static int TOUCH_PIONT_INFO_UPDATE_SUCCESS = 281;
	// 触点更新失败
	public final static int TOUCH_PIONT_INFO_UPDATE_FAIL = 280;
	// 触点删除成功
	public final static int TOUCH_PIONT_INFO_DELETE_SUCCESS = 283;
	// 触点删除失败
	public final static int TOUCH_PIONT_INFO_DELETE_FAIL = 282;
	// 触点存储成功
	public final static int TOUCH_PIONT_INFO_SAVE_SUCCESS = 285;
	// 触点存储失败
	public final static int TOUCH_PIONT_INFO_SAVE_FAIL = 284;
	// 触点发送成功
	public final static int TOUCH_PIONT_INFO_SEND_SUCCESS = 287;
	// 触点发送失败
	public final static int TOUCH_PIONT_INFO_SEND_FAIL = 286;
	
	// SOLUTION_INFO
	// 更新成功
	public final static int SOLUTION_INFO_UPDATE_SUCCESS = 300;
	// 更新失败
	public final static int SOLUTION_INFO_UPDATE_FAIL = 301;
	// 插入成功
	public final static int SOLUTION_INFO_INSERT_SUCCESS = 288;
	// 插入失败
	public final static int SOLUTION_INFO_INSERT_FAIL = 289;
	// 删除成功
	public final static int SOLUTION_INFO_DELETE_SUCCESS = 294;
	// 删除失败
	public final static int SOLUTION_INFO_DELETE_FAIL = 295;
	
	// SOLUTIONSOURCE_INFO
	// 更新成功
	public final static int SOLUTIONSOURCE_INFO_UPDATE_SUCCESS = 302;
	// 更新失败
	public final static int SOLUTIONSOURCE_INFO_UPDATE_FAIL = 303;
	// 插入成功
	public final static int SOLUTIONSOURCE_INFO_INSERT_SUCCESS = 290;
	// 插入失败
	public final static int SOLUTIONSOURCE_INFO_INSERT_FAIL = 291;
	// 删除成功
	public final static int SOLUTIONSOURCE_INFO_DELETE_SUCCESS = 296;
	// 删除失败
	public final static int SOLUTIONSOURCE_INFO_DELETE_FAIL = 297;
	
	// SOLUTIONSOURCEITEM_INFO
	// 更新成功
	public final static int SOLUTIONSOURCEITEM_INFO_UPDATE_SUCCESS = 304;
	// 更新失败
	public final static int SOLUTIONSOURCEITEM_INFO_UPDATE_FAIL = 305;
	// 插入成功
	public final static int SOLUTIONSOURCEITEM_INFO_INSERT_SUCCESS = 292;
	// 插入失败
	public final static int SOLUTIONSOURCEITEM_INFO_INSERT_FAIL = 293;
	// 删除成功
	public final static int SOLUTIONSOURCEITEM_INFO_DELETE_SUCCESS = 298;
	// 删除失败
	public final static int SOLUTIONSOURCEITEM_INFO_DELETE_FAIL = 299;
	
	
	// 下载识别响应码
	// url错误
	public final static int FILE_DOWNLOAD_NET_URL_ERROR = 512;
	// 文件已存在
	public final static int FILE_DOWNLOAD_FILE_EXIST = 513;
	// 下载启动成功
	public final static int FILE_DOWNLOAD_START_SUCCESS = 514;
	
	// 保存Favorite响应码
	// 与之前状态未改变
	public final static int MARK_FAVORITE_NOT_CHANGE = 515;
	// 数据保存失败
	public final static int MARK_FAVORITE_FAIL = 516;
	// 发送成功
	public final static int MARK_FAVORITE_SEND_SUCCESS = 517;
	
	// 活动信息插入成功
	public final static int EVENTACTIVITY_INSERT_SUCCESS = 535;
	// 活动信息插入失败
	public final static int EVENTACTIVITY_INSERT_FAIL = 534;
	// 活动信息删除成功
	public final static int EVENTACTIVITY_DELETE_SUCCESS = 537;
	// 活动信息删除失败
	public final static int EVENTACTIVITY_DELETE_FAIL = 536;
	
	//  移动端必要资源列表
	// 移动端必要资源列表保存成功
	public final static int MOBILE_NECV_RES_LIST_SAVE_SUCCESS = 528;
	// 移动端必要资源列表保存失败
	public final static int MOBILE_NECV_RES_LIST_SAVE_FAIL = 529;
	
	// 取消下载
	// 取消下载成功
	public final static int MOBILE_NECV_RES_CANCEL_DOWNLOAD_SUCCESS = 530;
	// 取消下载失败
	public final static int MOBILE_NECV_RES_CANCEL_DOWNLOAD_FAIL = 531;
	
	// 必要消息资源获取消息成功
	public final static int MOBILE_NECV_RES_GET_MESSAGE_SUCCESS = 532;
	// 必要消息资源获取消息失败
	public final static int MOBILE_NECV_RES__GET_MESSAGE_FAIL = 533;
	

	
	// 活动资源
	// 活动资源插入成功
	public final static int EVENTACTIVITY_RES_INSERT_SUCCESS = 555;
	// 活动资源插入失败
	public final static int EVENTACTIVITY_RES_INSERT_FAIL = 554;
	// 活动资源删除成功
	public final static int EVENTACTIVITY_RES_DELETE_SUCCESS = 557;
	// 活动资源删除失败
	public final static int EVENTACTIVITY_RES_DELETE_FAIL = 556;
	// 活动资源更新成功
	public final static int EVENTACTIVITY_RES_UPDATE_SUCCESS = 559;
	// 活动资源更新失败
	public final static int EVENTACTIVITY_RES_UPDATE_FAIL = 558;

	// 联系人信息插入成功
	public final static int MOBILE_MESSAGE_CONTACT_INFO_INSERT_SUCCESS = 561;
	// 联系人信息插入失败
	public final static int MOBILE_MESSAGE_CONTACT_INFO_INSERT_FAIL = 560;	
	// 联系人信息更新成功
	public final static int MOBILE_MESSAGE_CONTACT_INFO_UPDATE_SUCCESS = 565;
	// 联系人信息更新失败
	public final static int MOBILE_MESSAGE_CONTACT_INFO_UPDATE_FAIL = 564;	
	// 联系人信息删除成功
	public final static int MOBILE_MESSAGE_CONTACT_INFO_DELETE_SUCCESS = 563;
	// 联系人信息删除失败
	public final static int MOBILE_MESSAGE_CONTACT_INFO_DELETE_FAIL = 562;	
	
	/**
	 * 消息中心列表相关
	 */
	// 必要消息资源插入成功
	public final static int MESSAGE_NECV_RES_INSERT_SUCCESS = 569;
	// 必要消息资源插入失败
	public final static int MESSAGE_NECV_RES_INSERT_FAIL = 568;	
	// 联系人信息查询成功
	public final static int MOBILE_MESSAGE_CONTACT_INFO_QUERY_SUCCESS = 567;
	// 联系人信息查询失败
	public final static int MOBILE_MESSAGE_CONTACT_INFO_QUERY_FAIL = 566;	
	// 必要消息资源删除成功
	public final static int MESSAGE_NECV_RES_DELETE_SUCCESS = 587;
	// 必要消息资源删除失败
	public final static int MESSAGE_NECV_RES_DELETE_FAIL = 586;
	
	
	/**
	 * Forum论坛列表相关
	 */
	// 团队圈列表插入成功
	public final static int FORUM_TEAMGROUP_INSERT_SUCCESS = 589;
	// 团队圈列表插入失败
	public final static int FORUM_TEAMGROUP_INSERT_FAIL = 588;	
	// 团队圈列表删除成功
	public final static int FORUM_TEAMGROUP_DELETE_SUCCESS = 591;
	// 团队圈列表删除失败
	public final static int FORUM_TEAMGROUP_DELETE_FAIL = 590;	
	
	// 团队圈、职能部门、团队详情列表插入成功
	public final static int FORUM_TEAMGROUP_DETAIL_INSERT_SUCCESS = 593;
	// 团队圈、职能部门、团队详情列表插入失败
	public final static int FORUM_TEAMGROUP_DETAIL_INSERT_FAIL = 592;	
	// 团队圈、职能部门、团队详情列删除成功
	public final static int FORUM_TEAMGROUP_DETAIL_DELETE_SUCCESS = 595;
	// 团队圈、职能部门、团队详情列删除失败
	public final static int FORUM_TEAMGROUP_DETAIL_DELETE_FAIL = 594;
	
	// 热帖列表插入成功
	public final static int FORUM_HOT_TOPIC_INSERT_SUCCESS = 597;
	// 热帖列表插入失败
	public final static int FORUM_HOT_TOPIC_INSERT_FAIL = 596;	
	// 热帖列表删除成功
	public final static int FORUM_HOT_TOPIC_DELETE_SUCCESS = 599;
	// 热帖列表删除失败
	public final static int FORUM_HOT_TOPIC_DELETE_FAIL = 598;
	
	// 顶部Nav列表插入成功
	public final static int FORUM_NAV_CATEGORY_INSERT_SUCCESS = 601;
	// 顶部Nav列表插入失败
	public final static int FORUM_NAV_CATEGORY_INSERT_FAIL = 600;	
	// 顶部Nav列表删除成功
	public final static int FORUM_NAV_CATEGORY_DELETE_SUCCESS = 603;
	// 顶部Nav列表删除失败
	public final static int FORUM_NAV_CATEGORY_DELETE_FAIL = 602;
	
	// 顶部Nav详情列表插入成功
	public final static int FORUM_CATEGORY_LIST_INSERT_SUCCESS = 605;
	// 顶部Nav详情列表插入失败
	public final static int FORUM_CATEGORY_LIST_INSERT_FAIL = 604;	
	// 顶部Nav详情列表删除成功
	public final static int FORUM_CATEGORY_LIST_DELETE_SUCCESS = 607;
	// 顶部Nav详情列表删除失败
	public final static int FORUM_CATEGORY_LIST_DELETE_FAIL = 606;
	
	// 论坛消息资源插入成功
	public final static int MESSAGE_FORUM_RES_INSERT_SUCCESS = 609;
	// 论坛消息资源插入失败
	public final static int MESSAGE_FORUM_RES_INSERT_FAIL = 608;	
	// 论坛消息资源删除成功
	public final static int MESSAGE_FORUM_RES_DELETE_SUCCESS = 611;
	// 论坛消息资源删除失败
	public final static int MESSAGE_FORUM_RES_DELETE_FAIL = 610;
	
	// 消息中心列表插入成功
	public final static int MESSAGE_CENTER_LIST_INSERT_SUCCESS = 613;
	// 消息中心列表插入失败
	public final static int MESSAGE_CENTER_LIST_INSERT_FAIL = 612;	
	// 消息中心列表删除成功
	public final static int MESSAGE_CENTER_LIST_DELETE_SUCCESS = 615;
	// 消息中心列表删除失败
	public final static int MESSAGE_CENTER_LIST_DELETE_FAIL = 614;
	
	// 消息中心列表排序成功
	public final static int MESSAGE_CENTER_LIST_SORT_SUCCESS = 617;
	// 消息中心列表排序失败
	public final static int MESSAGE_CENTER_LIST_SORT_FAIL = 616;	
	
	// 消息中心列表状态更新
	// 状态更新失败
	public final static int MESSAGE_CENTER_LIST_UPDATE_STATUS_FAIL = 624;
	// 状态更新成功
	public final static int MESSAGE_CENTER_LIST_UPDATE_STATUS_SUCCESS = 625;	
	
	// 团队成员是否加入推荐团队标签下
	// 团队成员是否加入推荐团队标签删除失败
	public final static int Btac_Recommend_Member_LIST_DELETE_FAIL = 626;
	// 团队成员是否加入推荐团队标签删除成功 
	public final static int Btac_Recommend_Member_LIST_DELETE_SUCCESS = 627;
	
	// 团队成员是否加入推荐团队标签插入失败
	public final static int Btac_Recommend_Member_LIST_INSERT_FAIL = 628;
	// 团队成员是否加入推荐团队标签插入成功
	public final static int Btac_Recommend_Member_LIST_INSERT_SUCCESS = 629;
}

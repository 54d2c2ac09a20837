/*
 * Collects string identifiers as public static final constants; the class holds no state or logic
 * of its own. Each value is a compile-time constant, so the Java compiler copies it into every
 * class that reads it, and a changed value reaches only classes that are recompiled. A reader
 * receives only the string, never the constant's name. A constant can therefore be renamed freely,
 * but any edit to its text, including case, spaces or spelling, produces a different identifier.
 */
package com.huawei.echannel.stat;

/**
 * Most values share a prefix written into the text itself, 'EnterPrise Business_', 'Carrier
 * Business_' or 'Goods_', while the first block has no common prefix.
 */
public class StatIDConstants {
	public static final String CHATOOL_ICON = "chatool_icon";
	public static final String ORDERSEARCH_ICON = "ordersearch_icon";
	public static final String FAVORITE_ICON = "favorite_icon";
	public static final String ORDER_VISI_QUOTE_SEARCH = "QuoteSearch_icon";
	/**
	 * This block mixes case and spacing, for example 'Recent' beside 'Attention Order'. String
	 * equality is exact, so each value must be copied character for character.
	 */
	public static final String ORDER_VISI_RECENT = "Recent";
	public static final String ORDER_VISI_ATTENTION_ORDER = "Attention Order";
	public static final String ORDER_VISI_ATTENTION_QUOTES = "Attention Quotes";
	public static final String ORDER_VISI_ALL_ORDERS = "All Orders";
	public static final String ORDER_VISI_QUOTE_DETATILS = "Quote Detatils";
	/**
	 * Unlike its neighbours this value is upper case, so it is not equal to a lower-case
	 * 'message_icon'.
	 */
	public static final String MESSAGE_ICON = "MESSAGE_ICON";
	public static final String GOODS_ICON = "goods_icon";
	public static final String ORDER_VISI_LOGOUT = "logout";
	public static final String FEEDBACK = "feedback";
	public static final String CLEAN_CACHE = "clean cache";
	public static final String CUSTOM_NOTIFICATION_STATUS = "custom notification status";
	public static final String NIGHT_TIME_ANTI_HARASSMENT_MODEL = "night time anti harassment model";
	/**
	 * The value is spelled 'motification' exactly as written here, and that text, not the constant
	 * name, is what a reader gets.
	 */
	public static final String INACTIVATE_MOTIFICATION_OF_FAVORITES = "inactivate motification of favorites";
	public static final String SCAN_AND_INSTALL_THE_ORDER_VISUAL_PP = "scan and install the order visual PP";
	public static final String ENTERPRISE_BUSINESS_CONCERN = "EnterPrise Business_concern";
	public static final String ENTERPRISE_BUSINESS_CANCELATTENTION = "EnterPrise Business_cancelAttention";
	public static final String ENTERPRISE_BUSINESS_CANCELLED_CONCERN = "EnterPrise Business_cancelled concern";
	public static final String ENTERPRISE_BUSINESS_ATTENTION="EnterPrise Business_Attention";
	public static final String ENTERPRISE_BUSINESS_ALL="EnterPrise Business_ALL";
	public static final String ENTERPRISE_BUSINESS_MESSAGEDETAILS="EnterPrise Business_MessageDetails";
	public static final String ENTERPRISE_BUSINESS_MY_MESSAGE="EnterPrise Business_my message";
	public static final String ENTERPRISE_BUSINESS_CLOSE_ALL_NOTIFICATIONS="EnterPrise Business_close all notifications";
	public static final String ENTERPRISE_BUSINESS_ORDER_TRACKING ="EnterPrise Business_order tracking";
	public static final String ENTERPRISE_BUSINESS_ORDER_TRACKING_FILTERING_CONDTIONS ="EnterPrise Business_order tracking_Filtering Condtions";
	public static final String ENTERPRISE_BUSINESS_PHONE = "EnterPrise Business_Phone";
	/**
	 * This value ends with a space after 'Attention', so it is not equal to the same text without
	 * it; the three-month value on the next line has no trailing space.
	 */
	public static final String ENTERPRISE_BUSINESS_LAST_MONTH_ATTENTION="EnterPrise Business_Last Month_Attention ";
	public static final String ENTERPRISE_BUSINESS_LAST_THREE_MONTH_ATTENTION="EnterPrise Business_Last Three Month_Attention";
	/**
	 * LAST_MONTH2 and LAST_MONTH are distinct strings, as are MY_FAVORITES2 and MY_FAVORITES, so
	 * each pair gives two separate identifiers.
	 */
	public static final String ENTERPRISE_BUSINESS_LAST_MONTH2="EnterPrise Business_Last Month2";
	public static final String ENTERPRISE_BUSINESS_LAST_WEEK="EnterPrise Business_Last Week";
	public static final String ENTERPRISE_BUSINESS_LAST_MONTH_CANCELATTENTION="EnterPrise Business_Last Month_cancelAttention";
	public static final String ENTERPRISE_BUSINESS_LAST_THREE_MONTH_CANCELATTENTION="EnterPrise Business_Last Three Month_cancelAttention";
	public static final String ENTERPRISE_BUSINESS_MY_FAVORITES2="EnterPrise Business_my favorites2";
	public static final String ENTERPRISE_BUSINESS_LAST_THREE_MONTH = "EnterPrise Business_Last Three Month";
	public static final String ENTERPRISE_BUSINESS_LAST_MONTH="EnterPrise Business_Last Month";
	public static final String ENTERPRISE_BUSINESS_MY_FAVORITES="EnterPrise Business_My Favorites";
	/**
	 * 'OrderDetails' here and 'Order Details' in ORDER_DETAILS differ by a space and are two
	 * identifiers; the Last Month and Last Three Month variants follow the unspaced form.
	 */
	public static final String ENTERPRISE_BUSINESS_ORDERDETAILS="EnterPrise Business_OrderDetails";
	public static final String ENTERPRISE_BUSINESS_LAST_MONTH_ORDERDETAILS="EnterPrise Business_Last Month_OrderDetails";
	public static final String ENTERPRISE_BUSINESS_LAST_THREE_MONTH_ORDERDETAILS="EnterPrise Business_Last Three Month_OrderDetails";
	public static final String ENTERPRISE_BUSINESS_SET ="EnterPrise Business_set";
	public static final String ENTERPRISE_BUSINESS_ORDER_DETAILS = "EnterPrise Business_Order Details";
	public static final String ENTERPRISE_BUSINESS_LAST_THREEMOTHS="EnterPrise Business_last threemoths";
	public static final String ENTERPRISE_BUSINESS_LAST_HALF_YEAR="EnterPrise Business_last Half Year";
	public static final String BATCHLIST = "BatchList";
	/**
	 * ABOUT_ORDER_VISIBILITY on the next line is this text without the 'Carrier Business_' prefix,
	 * so the two never compare equal.
	 */
	public static final String CARRIER_BUSINESS_ABOUT_ORDER_VISIBILITY = "Carrier Business_about order visibility";
	public static final String ABOUT_ORDER_VISIBILITY = "about order visibility";
	public static final String CARRIER_BUSINESS_INFO = "Carrier Business_info";
	public static final String CARRIER_BUSINESS_LANGUAGE = "Carrier Business_language";
	public static final String CARRIER_BUSINESS_ORDER_DETAILS = "Carrier Business_order details";
	public static final String CARRIER_BUSINESS_PROJECT = "Carrier Business_Project";
	public static final String CARRIER_BUSINESS_PRODUCT = "Carrier Business_Product";
	public static final String CARRIER_BUSINESS_BATCH = "Carrier Business_Batch";
	public static final String CARRIER_BUSINESS_POANDCONTRACT_NO = "Carrier Business_PO/contract No";
	
	public static final String GOODS_WN = "Goods_WN";
	public static final String GOODS_NETWORKENERGY = "Goods_NetworkEnergy";
	public static final String GOODS_NET = "Goods_NET";
	public static final String GOODS_IT = "Goods_IT";
	public static final String GOODS_MS = "Goods_MS";
	/**
	 * The value reads 'Goods_UC&C', with an ampersand the constant name lacks.
	 */
	public static final String GOODS_UC = "Goods_UC&C";
	public static final String REVIEWDETAILS = "ReviewDetails";
	public static final String HISTORYRECORD = "HistoryRecord";
	public static final String GOODSSEARCH = "goodssearch";
}

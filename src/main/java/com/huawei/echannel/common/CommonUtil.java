/*
 * Static helpers for the app's order and chat screens: they derive the agent level from a
 * certification and store it in Preferences, classify account strings, reformat server date
 * strings, map order and draft status codes to drawables, names and numbers, send package-scoped
 * broadcasts, build intents, pick a user-service implementation, and filter and convert chat logs.
 * The agent level is shared state under the preference key "agency_level". setAgencyLevel writes
 * it, and getAgencyLevel(), isSECONDARYLevel and isGeneralLevel read it. Until it is written, the
 * level reads as LEVEL_GENERAL. The status mappers take codes such as "10" to "120", and any code
 * they do not match falls back to the first entry of their table.
 */
package com.huawei.echannel.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.echannel.R;
import com.huawei.echannel.model.ChatLog;
import com.huawei.echannel.model.ChatLogInfo;
import com.huawei.echannel.model.ChattingRecordsInfo;
import com.huawei.echannel.model.MessageInfo;
import com.huawei.echannel.model.OrderInfo;
import com.huawei.echannel.network.service.IUserService;
import com.huawei.echannel.network.service.impl.InternalUserService;
import com.huawei.echannel.network.service.impl.UserService;
import com.huawei.echannel.service.PushService;
import com.huawei.echannel.ui.activity.message.StatusSettingActivity;
import com.huawei.echannel.ui.activity.message.StatusSettingHwenActivity;
import com.huawei.echannel.ui.activity.order.HWOrderDetailActivity;
import com.huawei.echannel.ui.activity.order.OrderDetailActivity;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.Preferences;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without an instance.
 */
public abstract class CommonUtil {
	
	/*
	 * 国内用户 代理商级别
	 */
	public static final int LEVEL_GENERAL = 0;		//一级代理商; 也叫直销用户
	
	public static final int LEVEL_SECONDARY = 1;	//二级代理商

	/**
	 * 根据代理商的证书类型,确定代理商的级别。证书类型为 “Value Added Partner(VAP)”或 “Distributor”的代理商返回 LEVEL_GENERAL，除此之外的返回 LEVEL_SECONDARY
	 * @param certification 代理商的证书类型; 证书类型有：Direct Seller, Value Added Partner(VAP), Distributor, Mobile Broad Band(MBB)
	 * @return 代理商级别. 0=一级代理商, 1=二级代理商. 默认值为 LEVEL_SECONDARY.
	 */
	public static int getAgencyLevel(String certification) {
		// The exact matches are tested before the substring matches, and "VAP" is matched ignoring
		// case. For example, "Value Added Partner(VAP)" matches contains("VAP") and yields
		// LEVEL_GENERAL, while "Direct Seller" or "Mobile Broad Band(MBB)" yields LEVEL_SECONDARY.
		if("Value Added Partner".equals(certification) || "Distributor".equals(certification) || "VAP".equalsIgnoreCase(certification) || certification.contains("VAP") || certification.contains("Distributor")) {
			return LEVEL_GENERAL;
		}
		return LEVEL_SECONDARY;		
	}

	/**
	 * 获取 代理商级别
	 * 
	 * @return 代理商级别. 0=一级代理商, 1=二级代理商. 默认值为 0.
	 * 
	 * @see {@link #setAgencyLevel(int)}
	 */
	public static int getAgencyLevel() {
		// Returns LEVEL_GENERAL until setAgencyLevel has stored a value, so isGeneralLevel is true
		// by default.
		return Preferences.getInt("agency_level", LEVEL_GENERAL);
	}

	/**
	 * 设置 代理商级别
	 * 
	 * @param agencyLevel 代理商级别（ 0=一级代理商；1=二级代理商.）
	 * @see {@link #getAgencyLevel()}
	 * 
	 */
	public static void setAgencyLevel(int agencyLevel) {
		Preferences.put("agency_level", agencyLevel);
	}

	/**
	 * 二级代理商
	 * 
	 */
	public static boolean isSECONDARYLevel() {
		return LEVEL_SECONDARY == getAgencyLevel();
	}

	public static boolean isGeneralLevel() {
		return getAgencyLevel() == LEVEL_GENERAL;
	}
	
	/**
	 * 根据帐号规则判断是否为访客帐号:
	 * 第二、三个字符为 wx、kf 或 gw，或者帐号长度为9且第二个字符为“8”
	 * 
	 * @param accNum 帐号
	 * @return 是否为访客帐号
	 */
	public static boolean isGuestAccount(String accNum) {
		
		// The length check must exceed 2 because substring(1, 3) below needs a third character;
		// null or shorter input is not a guest account.
		if(null != accNum && accNum.length() > 2){
			// Characters at indexes 1 and 2, e.g. "awx123" gives "wx" and is a guest account.
			String thd_char = accNum.substring(1, 3); //第二、三个字符
			if ("wx".equalsIgnoreCase(thd_char) || "kf".equalsIgnoreCase(thd_char)
				|| "gw".equalsIgnoreCase(thd_char)) {
					return true;
			}
			
			String sec_char = accNum.substring(1, 2);
			// The second rule applies only to 9-character accounts, e.g. "a81234567" has '8' at
			// index 1 and is a guest account.
			if (accNum.length() ==9 && "8".equals(sec_char)) {
				return true;
			}
	
		} 
		
		return false;
	}
	
	// isWx属性标识 是否为微信
	public static boolean isWxAccount(){
		return Preferences.getBoolean("isWx", false);
	}
	
	/**
	 * Returns true as soon as any element from index id to the end is non-empty. It returns false
	 * when all of them are empty or when id is at or past the array length.
	 */
	public static boolean getStart(String[] mc,int id){
		boolean flag=false;;
		for (int i=id;i<mc.length;i++){
			if("".equals(mc[i])||mc[i].length()==0){
				continue;
			}else{
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * The parse pattern is chosen by separator: "/" uses the default pattern, "-" uses the dashed
	 * one, and anything else keeps the default. The parsed fields are then written back in
	 * year/field/field order, e.g. "2015-03-07" becomes "2015/03/07". On a parse failure the input
	 * is logged and returned unchanged, and null or empty input is returned as is.
	 */
	public static String getTime(String servertime){
	    if(!StringUtils.isEmptyOrNull(servertime)) {
	        SimpleDateFormat sdf= DateUtils.getDateFromatByPattern("mm/dd/yyyy");
	        if(servertime.contains("/")) {
	            sdf=DateUtils.getDateFromatByPattern("mm/dd/yyyy");
	        } else if(servertime.contains("-")) {
	            sdf= DateUtils.getDateFromatByPattern("yyyy-mm-dd");
	        }
	        SimpleDateFormat sdf1= DateUtils.getDateFromatByPattern("yyyy/mm/dd");
	        try {
	            Date date=sdf.parse(servertime);
	            servertime = sdf1.format(date);
	        } catch (ParseException e) {
	        	Log.i(CommonUtil.class.getSimpleName(),e.getMessage());
	        }
	    }
	    return servertime;
	}
	
	/**
	 * Keeps only the part before the first space, e.g. "2015-03-07 10:20:30" becomes "2015-03-07",
	 * and then reformats it with getTime. An empty string is returned unchanged.
	 */
	public static String getTimes(String createTime){
		if("".equals(createTime)||createTime.length()==0){
			return createTime;
		}
		String[] mc=createTime.split(" ");
		return getTime(mc[0]);
	}

	public static final int[] DRAFT_STATE_PIC = new int[] { 
		R.drawable.draft_state_inactive, R.drawable.draft_state_passed,
		R.drawable.draft_state_returnted, R.drawable.draft_state_submitted };
	
	/**
	 * Names other than the three listed, including null, get the submitted image at index 3.
	 */
	public static int getDraftStatePic(String name) {
		int picRec;
		if ("Inactive".equals(name)) {
			picRec = DRAFT_STATE_PIC[0];
		} else if ("Decision Passed".equals(name)) {
			picRec = DRAFT_STATE_PIC[1];
		} else if ("Returned".equals(name)) {
			picRec = DRAFT_STATE_PIC[2];
		} else {
			picRec = DRAFT_STATE_PIC[3];
		}

		return picRec;
	}
	
	/**订单进度*/
	public final static int[] CN_ID_GENERAL_POSTATUS_DATA = new int[]{
		R.drawable.order_general_postatus_10,R.drawable.order_general_postatus_20,R.drawable.order_general_postatus_30,
		R.drawable.order_general_postatus_40,R.drawable.order_general_postatus_50,R.drawable.order_general_postatus_60,
		R.drawable.order_general_postatus_70,R.drawable.order_general_postatus_80,R.drawable.order_general_postatus_90,
		R.drawable.order_general_postatus_100,R.drawable.order_general_postatus_110,R.drawable.order_general_postatus_120
	};
	/**一级代理商订单进度红点*/
	public final static int[] CN_ID_GENERAL_RED_POSTATUS_DATA = new int[]{
		R.drawable.order_general_postatus_10_red,R.drawable.order_general_postatus_20_red,R.drawable.order_general_postatus_30_red,
		R.drawable.order_general_postatus_40_red,R.drawable.order_general_postatus_50_red,R.drawable.order_general_postatus_60_red,
		R.drawable.order_general_postatus_70_red,R.drawable.order_general_postatus_80_red,R.drawable.order_general_postatus_90_red,
		R.drawable.order_general_postatus_100_red
	};
	
	/**
	 * Secondary-level progress images cover codes "10" to "70" (7 entries). The general table has
	 * 12 entries and the red table has 10, so each mapper must stay within its own table's size.
	 */
	public final static int[] CN_ID_POSTATUS_DATA = new int[]{
		R.drawable.order_postatus_10,R.drawable.order_postatus_20,R.drawable.order_postatus_30,
		R.drawable.order_postatus_40,R.drawable.order_postatus_50,R.drawable.order_postatus_60,
		R.drawable.order_postatus_70
	};
	//国内    显示一级代理商订单进度logo
	public static int getGeneralPostatus(String status){
		
		// A code "N" maps to index N/10 - 1, e.g. "50" maps to index 4. Null or unknown codes get
		// the "10" image at index 0.
		if("10".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[0];
		}else if("20".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[1];
		}else if("30".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[2];
		}else if("40".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[3];
		}else if("50".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[4];
		}else if("60".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[5];
		}else if("70".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[6];
		}else if("80".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[7];
		}else if("90".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[8];
		}else if("100".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[9];
		}else if("110".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[10];
		}else if("120".equals(status)){
			return CN_ID_GENERAL_POSTATUS_DATA[11];
		}
		return CN_ID_GENERAL_POSTATUS_DATA[0];
	}
	//国内   显示一级代理商有更新订单进度logo
	public static int getGeneralRedPostatus(String status){
		
		// The red table stops at "100", so "110", "120" and unknown codes all return the first red
		// image.
		if("10".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[0];
		}else if("20".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[1];
		}else if("30".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[2];
		}else if("40".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[3];
		}else if("50".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[4];
		}else if("60".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[5];
		}else if("70".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[6];
		}else if("80".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[7];
		}else if("90".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[8];
		}else if("100".equals(status)){
			return CN_ID_GENERAL_RED_POSTATUS_DATA[9];
		}
		return CN_ID_GENERAL_RED_POSTATUS_DATA[0];
	}
	//国内  二级代理商订单进度logo
	public static int getPostatus(String status){
		if("10".equals(status)){
			return CN_ID_POSTATUS_DATA[0];
		}else if("20".equals(status)){
			return CN_ID_POSTATUS_DATA[1];
		}else if("30".equals(status)){
			return CN_ID_POSTATUS_DATA[2];
		}else if("40".equals(status)){
			return CN_ID_POSTATUS_DATA[3];
		}else if("50".equals(status)){
			return CN_ID_POSTATUS_DATA[4];
		}else if("60".equals(status)){
			return CN_ID_POSTATUS_DATA[5];
		}else if("70".equals(status)){
			return CN_ID_POSTATUS_DATA[6];
		}
		return CN_ID_POSTATUS_DATA[0];
	}
	//国内  二级代理商  数字转文字
	public static String getPostatusToString(Context mContext,String status){
		// The name array is loaded on every call and needs at least six entries. Only "10" to "60"
		// are matched; any other code, including "70", returns the first name.
		String[] name_postatus = mContext.getResources().getStringArray(R.array.order_status_name_postatus);
		if("10".equals(status)){
			return name_postatus[0];
		} else if("20".equals(status)){
			return name_postatus[1];
		} else if("30".equals(status)){
			return name_postatus[2];
		} else if("40".equals(status)){
			return name_postatus[3];
		} else if("50".equals(status)){
			return name_postatus[4];
		} else if("60".equals(status)){
			return name_postatus[5];
		}
		return name_postatus[0];
	}
	//国内  二级代理商 数字转数字
	public static int getPostatusToInt(String status){
		// Returns the numeric value for "10" through "100" and 0 for anything else, including
		// null.
		if("10".equals(status)){
			return 10;
		} else if("20".equals(status)){
			return 20;
		} else if("30".equals(status)){
			return 30;
		} else if("40".equals(status)){
			return 40;
		} else if("50".equals(status)){
			return 50;
		} else if("60".equals(status)){
			return 60;
		} else if("70".equals(status)){
			return 70;
		}  else if("80".equals(status)){
			return 80;
		}  else if("90".equals(status)){
			return 90;
		}  else if("100".equals(status)){
			return 100;
		} 
		return 0;
	}
	
	//显示一级代理商 电话
	public static boolean isShowGeneralPhone(String status){
		
		// General-level orders show the phone only at codes "70", "80" and "90".
		if("70".equals(status) || "80".equals(status)  || "90".equals(status) ){
			return true;
		}
		return false;
	}
	
	//显示二级代理商 电话
	public static boolean isShowPhone(String status){
		
		// Secondary-level orders show the phone only at codes "30", "40" and "50".
		if("30".equals(status) || "40".equals(status) || "50".equals(status) ){
			return true;
		}
		return false;
	}
	
	public static void sendBroadcastForMessage(Context context) {
		Intent messageIntent = new Intent();
		// The isNewMessage extra is set only when the sender is the PushService; other callers
		// send a plain count refresh.
		if (context instanceof PushService) {
			messageIntent.putExtra("isNewMessage", true);
		}
		// setPackage limits delivery to receivers in this app's own package.
		messageIntent.setPackage(context.getPackageName());
		messageIntent.setAction("com.huawei.echannel.count_message");
		context.sendBroadcast(messageIntent);
	}
	
	public static void sendBroadcastForClearNotification(Context context) {
		Intent messageIntent = new Intent();
		messageIntent.setPackage(context.getPackageName());
		messageIntent.setAction("com.huawei.echannel.service.clear_notification");
		context.sendBroadcast(messageIntent);
	}

	/**
	 * 根据帐号类型，创建对应的用户服务，统一判断接口：AppUtils.isUniportalAccount
	 */
	public static IUserService createUserService(Context ctx, String accNum, Handler handler, MPHttpErrorHandler errorHandler) {
		// The implementation is chosen only by AppUtils.isUniportalAccount(): UserService for
		// Uniportal accounts, InternalUserService otherwise.
		if(AppUtils.isUniportalAccount()) {
			return new UserService(ctx, handler);
		} else {
			return new InternalUserService(ctx, handler);
		}
	}
	
	public static IUserService createUserService(Context context, Handler handler) {
		if(AppUtils.isUniportalAccount()) {
			return new UserService(context, handler);
		} else {
			return new InternalUserService(context, handler);
		}
	}
	
	public static Intent getMessageIntent(Context context, MessageInfo message) {
		// The order detail screen depends on the login region, and the contract number is passed
		// both inside the message and as its own extra.
		Intent intent = new Intent(context, AppPreferences.isLoginInChina() ? OrderDetailActivity.class : HWOrderDetailActivity.class);
		intent.putExtra("fromMessage", true);
		intent.putExtra("message", message);
		intent.putExtra("hwContractNO", message.getHwcontractNo());
		return intent;
	}
	
	/**
	 * Copies only the contract number, contract name and batch status; all other OrderInfo fields
	 * stay at their defaults.
	 */
	public static OrderInfo convertMessageToOrder(MessageInfo message) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setAgreementNumber(message.getHwcontractNo());
		orderInfo.setCustomerName(message.getHwcontractName());
		orderInfo.setPoStatus(message.getBatchStatus());
		return orderInfo;
	}

	public static void startSettingActivity(Context context) {
		Intent intent;
		if (AppPreferences.isLoginInChina()) {
			intent = new Intent(context, StatusSettingActivity.class);
		} else {
			intent = new Intent(context, StatusSettingHwenActivity.class);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Drops items with a null or empty orderId. Each kept item is inserted at index 0, so the
	 * result is reversed, e.g. A, B, C becomes C, B, A.
	 */
	public static List<ChatLogInfo> chatDataClearNoOrderId (ChatLog chatLog){
		List <ChatLogInfo> listchatdata = new ArrayList<ChatLogInfo>();
		List<ChatLogInfo> item = chatLog.getItems();
		for (int i = 0; i < item.size(); i++) {
			if(!TextUtils.isEmpty(item.get(i).getOrderId())){
				listchatdata.add(0,item.get(i));
			}
		}
		return listchatdata;
	}

	
	/**
	 * Keeps the input order and only items whose orderId exactly equals orderID; orderID must be
	 * non-null.
	 */
	public static List <ChatLogInfo> chatDataClearNoOrderIdAndFineOrderId (ChatLog chatLog,String orderID){
		List <ChatLogInfo> listchatdata = new ArrayList<ChatLogInfo>();
		List<ChatLogInfo> item = chatLog.getItems();
		for (int i = 0; i < item.size(); i++) {
			ChatLogInfo itemchatdata = item.get(i);
			if(!TextUtils.isEmpty(itemchatdata.getOrderId())){
				if(orderID.equals(itemchatdata.getOrderId())){
					listchatdata.add(itemchatdata);
				}
			}
		}
		return listchatdata;
	}
	
	/**
	 * Each log entry becomes one record marked sent and unread. idTag is "1" when the entry's
	 * toName equals itemString and "0" otherwise. The date is formatted for display while the raw
	 * creation timestamp is kept as servertime.
	 */
	public static List<ChattingRecordsInfo> parseChatData(List <ChatLogInfo> chatinfo,String itemString){
		 List<ChattingRecordsInfo> lst = new ArrayList<ChattingRecordsInfo>();
			for (int i = 0; i < chatinfo.size(); i++) {
				ChatLogInfo chatLogInfo = chatinfo.get(i);
				ChattingRecordsInfo dataVO = new ChattingRecordsInfo();
				dataVO.setAgreementNumber(chatLogInfo.getOrderId());
				dataVO.setContent(chatLogInfo.getBody());
				dataVO.setDate(DateUtils.parseLongToString(chatLogInfo.getCreationDate(), "yyyy-MM-dd HH:mm:ss"));
				dataVO.setSendStart("1");
				if (itemString.equals(chatLogInfo.getToName())) {
					dataVO.setIdTag("1");
				} else {
					dataVO.setIdTag("0");
				}
				dataVO.setRead(false);
				// 记录消息的创建时间戳
				dataVO.setServertime(chatLogInfo.getCreationDate());
				lst.add(dataVO);
			}
			return lst;
	}
	
	/**
	 * 解析推送的json格式数据
	 * @param json	json字符串
	 * @return 订单号，未找到时为空字符串
	 */
	public static String getOrderId(String json) {
		// Invalid JSON is logged and "" is returned. Array elements that are not objects or lack
		// "oderId" are skipped silently. Later non-empty values overwrite earlier ones, so
		// [{"oderId":"A"},{"oderId":"B"}] returns "B".
		String orderId = "";
		
		JSONArray ar = null;
		try {
			ar = new JSONArray(json);
		} catch (JSONException e) {
			Log.e(CommonUtil.class.getSimpleName(), e.toString());
		}
		if(ar != null){
			for (int i = 0; i < ar.length(); i++) {
				try {
					JSONObject job = ar.getJSONObject(i);
					if (!TextUtils.isEmpty(job.getString("oderId"))) {
						orderId = job.getString("oderId");
					}
				} catch (JSONException e) {
				}
			}
		}
		return orderId;
	}
	
	/**
	 * 从字符串中解析出第一个11位数字作为手机号码
	 * @param mobileCode
	 * @return 手机号码
	 */
	public static String parseMoibleNumber(String mobileCode){
		// Takes the first run of 11 digits, so a 12-digit run yields its first 11 digits. It
		// returns "" when there is no such run.
		Pattern p = Pattern.compile("[0-9]{11}");
		Matcher m = p.matcher(mobileCode);
		if (m.find()) {
			return m.group();
		}
		return "";
	}
}

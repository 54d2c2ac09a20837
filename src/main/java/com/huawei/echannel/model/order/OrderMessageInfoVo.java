/*
 * Entity for an order message, annotated with the table name pomessage, holding a contract admin
 * name, stage description and time, batch number and node text, with strings starting empty rather
 * than null. The time getters read poStatusTime in three ways: cut at the first dot, formatted
 * from a long, or reduced to its first word without dashes.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.BaseResponse;
import com.huawei.echannel.utils.DateUtils;
import com.huawei.echannel.utils.Utils;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * 订单相关的信息的实体类
 */
@Table(name = "pomessage")
public class OrderMessageInfoVo extends BaseResponse {

	private static final long serialVersionUID = -3889288888838297738L;

	private int mode ;
	
	private boolean isSelect = false ;
	
	//合同管理员
	private String accountName = "" ;
	
	//阶段描述
	private String poStatusDesc = "" ;
	
	//阶段时间
	private String poStatusTime = "" ;
	
	//Po批号
	private String pBatchNumber = "" ;

	//po状态
	private String node_name = "";
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPoStatusDesc() {
		return poStatusDesc;
	}

	public void setPoStatusDesc(String poStatusDesc) {
		this.poStatusDesc = poStatusDesc;
	}

	public String getPoStatusTime() {
		if (null != poStatusTime) {
			if (poStatusTime.contains(".")) {
				// The dot is escaped because split takes a regular expression; a bare dot would
				// match every character and leave no element at index 0. Example: 10:05:30.0 gives
				// 10:05:30.
				String[] date = poStatusTime.split("\\.");
				return date[0];
			}
		}
		return poStatusTime;
	}

	/**
	 * 转化后的时间格式（不含秒）
	 */
	public String getPoStatusTimeStr(){
		// Reads poStatusTime as a long through Utils.parseClassStr and passes that number to
		// DateUtils.getDateNonSecondStr, so it expects numeric text.
		return DateUtils.getDateNonSecondStr(Utils.parseClassStr(poStatusTime, long.class).longValue());
	}

	public String getPoStatusTimeFormate(){
		// Keeps the text before the first space and drops every dash, so a value shaped YYYY-MM-DD
		// hh:mm gives YYYYMMDD; an empty poStatusTime splits to one empty element and yields an
		// empty string.
		String[] strings = poStatusTime.split(" ");
		if(null != strings && strings.length!=0){
			return strings[0].replace("-","");
		}
		return "";
	}
	public void setPoStatusTime(String poStatusTime) {
		this.poStatusTime = poStatusTime;
	}

	public String getpBatchNumber() {
		return pBatchNumber;
	}

	public void setpBatchNumber(String pBatchNumber) {
		this.pBatchNumber = pBatchNumber;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	@Override
	public String toString() {
		return "OrderStageVo [accountName=" + accountName + ", poStatusDesc=" + poStatusDesc + ", poStatusTime="
				+ poStatusTime + "]";
	}
	
}

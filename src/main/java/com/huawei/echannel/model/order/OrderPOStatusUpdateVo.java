/*
 * Holds one status update for a shipment batch: contract, customer contract and project numbers
 * and name, the batch, the node name with its update time, and expected ship and arrival dates,
 * plus return message, status and total fields. It extends BaseResponse and also declares
 * Serializable itself. Every field has one plain getter and setter, and no value is parsed or
 * checked.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.BaseResponse;

import java.io.Serializable;

public class OrderPOStatusUpdateVo extends BaseResponse implements
		Serializable {
	private static final long serialVersionUID = 902192516275532813L;
	
	private String contract_number ;          //合同号
	private String customer_contract_num;     //客户合同号
	private String project_number ;           //项目号
	private String project_name;              //项目名
	private String shipment_batch ;           //批号
	/**
	 * node_date, esd and eta are plain strings; no date format is parsed or enforced here.
	 */
	private String node_date ;                //状态更新时间
	private String esd ;                      //预计发货日期
	private String eta;						  //预计到达客户仓库的时间
	
	private String node_name ;                //状态描述(工作流)
	
	private String X_RETURN_MSG ;        
	private String X_RETURN_STATUS ; 
	/**
	 * X_RETURN_TOTAL is an int here, so it defaults to 0 when never set, and an unset total cannot
	 * be told apart from a total of zero.
	 */
	private int X_RETURN_TOTAL ; 

	
	
	public String getContract_number() {
		return contract_number;
	}

	public void setContract_number(String contract_number) {
		this.contract_number = contract_number;
	}

	public String getCustomer_contract_num() {
		return customer_contract_num;
	}

	public void setCustomer_contract_num(String customer_contract_num) {
		this.customer_contract_num = customer_contract_num;
	}

	public String getProject_number() {
		return project_number;
	}

	public void setProject_number(String project_number) {
		this.project_number = project_number;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getShipment_batch() {
		return shipment_batch;
	}

	public void setShipment_batch(String shipment_batch) {
		this.shipment_batch = shipment_batch;
	}

	public String getNode_date() {
		return node_date;
	}

	public void setNode_date(String node_date) {
		this.node_date = node_date;
	}

	public String getEsd() {
		return esd;
	}

	public void setEsd(String esd) {
		this.esd = esd;
	}

	public String getEta() {
		return eta;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public String getX_RETURN_MSG() {
		return X_RETURN_MSG;
	}

	/**
	 * The parameter starts with a lowercase x, so it does not shadow the field and the plain
	 * assignment writes X_RETURN_MSG.
	 */
	public void setX_RETURN_MSG(String x_RETURN_MSG) {
		X_RETURN_MSG = x_RETURN_MSG;
	}

	public String getX_RETURN_STATUS() {
		return X_RETURN_STATUS;
	}

	public void setX_RETURN_STATUS(String x_RETURN_STATUS) {
		X_RETURN_STATUS = x_RETURN_STATUS;
	}

	public int getX_RETURN_TOTAL() {
		return X_RETURN_TOTAL;
	}

	public void setX_RETURN_TOTAL(int x_RETURN_TOTAL) {
		X_RETURN_TOTAL = x_RETURN_TOTAL;
	}

}

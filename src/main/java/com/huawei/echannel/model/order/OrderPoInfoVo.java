/*
 * Represents one PO row on top of IsupplyBaseEntityVO: contract, PO, project and status
 * identifiers, dates, error and follow flags, people codes and names, and return message, status
 * and total fields. Its fields use snake_case, while several accessors use compact names, such as
 * getPono for po_number and getPoCount for X_RETURN_TOTAL. An eight-argument constructor fills the
 * core fields in one call, and changeFollowStatus flips the follow flag in place.
 */
package com.huawei.echannel.model.order;

import java.util.Date;

public class OrderPoInfoVo extends IsupplyBaseEntityVO {

	private static final long serialVersionUID = -3988111832207894865L;

	private String contract_number; // 合同号
	private String status; // po状态
	private String po_number; // po号
	private String sign_date; // 合同签订日期
	private String errorstate; // 是否异常
	private String project_name; // 项目名称
	private String isbatcherrored;// 批次是否有异常
	private Date lastUpdateDate; // 最后修改时间
	private String topseq;
	private String category;
	private String account;

	private String khm; // KHD
	private String cc_name; // CC
	private String project_number; // 项目编号
	private String X_RETURN_MSG;
	/**
	 * Text here, and reached only through getPoCount, setPoCount and the eight-argument
	 * constructor.
	 */
	private String X_RETURN_TOTAL;
	private String X_RETURN_STATUS;
	private String status_code;
	private String follow_flag;
	
	//合同管理员
	private String contract_admin_code;
	private String contract_coordinator_code;
	
	//客户经理
	private String sales_code;
	private String sales_name;
	
	//契约管理员
	private String ca_name;
	
	
	public String getFollow_flag() {
		return follow_flag;
	}

	public void setFollow_flag(String follow_flag) {
		this.follow_flag = follow_flag;
	}

	/**
	 * Leaves every field null, so changeFollowStatus must not be called until follow_flag is set.
	 */
	public OrderPoInfoVo(){
		
	}
	
	/**
	 * Maps its compact parameter names onto the snake_case fields, with poCount going to
	 * X_RETURN_TOTAL; every other field, including follow_flag and errorstate, stays null.
	 */
	public OrderPoInfoVo(String pono,String contractno,String postatus,
			String signdate,String projectname,
			String isbatcherrored,Date lastUpdateDate,String poCount){
		this.po_number=pono;
		this.contract_number=contractno;
		this.status = postatus;
		this.sign_date=signdate;
		this.project_name = projectname;
		this.isbatcherrored=isbatcherrored;
		this.lastUpdateDate = lastUpdateDate;	
		this.X_RETURN_TOTAL = poCount;
	}

	/**
	 * getContractno and setContractno are the only accessors for contract_number, so code looking
	 * for a contract_number property finds none.
	 */
	public String getContractno() {
		return contract_number;
	}

	public void setContractno(String contractno) {
		this.contract_number = contractno;
	}

	public String getPostatus() {
		return status;
	}

	public void setPostatus(String postatus) {
		this.status = postatus;
	}

	public String getPono() {
		return po_number;
	}

	public void setPono(String pono) {
		this.po_number = pono;

	}

	public String getSigndate() {
		return sign_date;
	}

	public void setSigndate(String signdate) {
		this.sign_date = signdate;
	}

	public String getErrorstate() {
		return errorstate;
	}

	public void setErrorstate(String errorstate) {
		this.errorstate = errorstate;
	}

	public String getProjectname() {
		return project_name;
	}

	public void setProjectname(String projectname) {
		this.project_name = projectname;
	}

	public String getIsbatcherrored() {
		return isbatcherrored;
	}

	public void setIsbatcherrored(String isbatcherrored) {
		this.isbatcherrored = isbatcherrored;
	}

	public String getTopseq() {
		return topseq;
	}

	public void setTopseq(String topseq) {
		this.topseq = topseq;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the stored Date itself; since Date is mutable, changing it changes this object.
	 */
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Calls equals on follow_flag, so the flag must be non-null. Only the exact text Y becomes N;
	 * anything else, such as N, y or an empty string, becomes Y, so starting from N two calls give
	 * Y then N.
	 */
	public void changeFollowStatus() {
		if (this.follow_flag.equals("Y")) {
			this.follow_flag = "N";
		} else {
			this.follow_flag = "Y";
		}
	}
	
	public String getPoCount() {
		return X_RETURN_TOTAL;
	}

	public void setPoCount(String poCount) {
		this.X_RETURN_TOTAL = poCount;
	}

	/**
	 * Labels fields by their compact names, shows follow_flag as isfollowed and X_RETURN_TOTAL as
	 * poCount, and leaves out khm, cc_name, project_number, X_RETURN_MSG, X_RETURN_STATUS,
	 * status_code, contract_admin_code, contract_coordinator_code, sales_code, sales_name and
	 * ca_name.
	 */
	@Override
	public String toString() {
		return "OrderPoInfoVo [pono=" + this.po_number + ", contractno="
				+ this.contract_number + ", postatus=" + this.status + ", signdate="
				+ this.sign_date + ", errorstate="
				+ this.errorstate + ", projectname="
				+ this.project_name + ", isfollowed="
				+ this.follow_flag+ ", isbatcherrored="
				+ this.isbatcherrored + ", topseq=" + this.topseq 
				+ ", category=" + this.category + ", lastUpdateDate="
				+ this.lastUpdateDate + ", account=" + this.account + ", poCount="
				+ this.X_RETURN_TOTAL + "]";
	}

	public String getKhm() {
		return khm;
	}

	public void setKhm(String khm) {
		this.khm = khm;
	}

	public String getProject_number() {
		return project_number;
	}

	public void setProject_number(String project_number) {
		this.project_number = project_number;
	}

	public String getCc_name() {
		return cc_name;
	}

	public void setCc_name(String cc_name) {
		this.cc_name = cc_name;
	}

	public String getX_RETURN_MSG() {
		return X_RETURN_MSG;
	}

	public void setX_RETURN_MSG(String x_RETURN_MSG) {
		X_RETURN_MSG = x_RETURN_MSG;
	}

	public String getSales_name() {
		return sales_name;
	}

	public void setSales_name(String sales_name) {
		this.sales_name = sales_name;
	}

	public String getCa_name() {
		return ca_name;
	}

	public void setCa_name(String ca_name) {
		this.ca_name = ca_name;
	}
	
	public String getContract_admin_code() {
		return contract_admin_code;
	}

	public void setContract_admin_code(String contract_admin_code) {
		this.contract_admin_code = contract_admin_code;
	}

	public String getContract_coordinator_code() {
		return contract_coordinator_code;
	}

	public void setContract_coordinator_code(String contract_coordinator_code) {
		this.contract_coordinator_code = contract_coordinator_code;
	}

	public String getSales_code() {
		return sales_code;
	}

	public void setSales_code(String sales_code) {
		this.sales_code = sales_code;
	}

	public String getX_RETURN_STATUS() {
		return X_RETURN_STATUS;
	}

	public void setX_RETURN_STATUS(String x_RETURN_STATUS) {
		X_RETURN_STATUS = x_RETURN_STATUS;
	}
	
	/**
	 * status_code sits beside status with its own accessors; setting one never changes the other.
	 */
	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

}

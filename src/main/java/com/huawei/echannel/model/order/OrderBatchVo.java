/*
 * Describes one shipment batch as a bean on top of IsupplyBaseEntityVO: its number, status and
 * transport mode, the previous and next stage with their times, the current owner, error and
 * shortage markers, contract and boqnos references, and several date and CA fields. Almost every
 * value is text, including flags, counts and dates; only lastUpdateDate is a Date. Each field has
 * a plain getter and setter, and toString prints only the first part of the field list.
 */
package com.huawei.echannel.model.order;

import java.util.Date;

public class OrderBatchVo extends IsupplyBaseEntityVO{

	private static final long serialVersionUID = 7672444561951967553L;
	//批号
	private String batchno;
	//批次状态
	private String batchstatus;
	//运输方式
	private String transportmode;
	//上个状态
	private String  previousstageinfo;
	//上个状态时间
	private String  previousstagedate;
	//下个状态
	private String afterstageinfo;
	//下个状态时间
	private String afterstagedate;
	//当前负责人
	private String  currentowner;
	//当前负责人账号
	private String  currentowneraccount;
	//是否异常
	private String  errorstate;
	//异常信息
	private String  errorinfo;
	//是否短缺
	private String isshortage;
	//顶部循环图
	private String topseq;
	//轮询项目账号
	private String account;
	//轮询项目最后更新时间
	private Date lastUpdateDate;
	//类别
	private String category;
	//合同号
	private String contractno;
	//批次总数
	private String batchcount;
	//CA 名称
	private String caname;

	//时间1
	private String date1;
	//时间2
	private String date2;
	//时间3
	private String date3;

	//boqno,多个，用逗号分隔
	private String boqnos;

	//serialno
	private String serialno;

	//ETA 预计到达客户仓库时间
	private String eta;

	//CA账号
	private String ca;

	private String fufillment1;

	//等级
	private String level;
	
	public String getBatchno() {
		return batchno;
	}
	public void setBatchno(String batchno) {
		this.batchno = batchno;
	}
	/**
	 * Status text is stored as given; no transitions between stages are checked here.
	 */
	public String getBatchstatus() {
		return batchstatus;
	}
	public void setBatchstatus(String batchstatus) {
		this.batchstatus = batchstatus;
	}
	public String getTransportmode() {
		return transportmode;
	}
	public void setTransportmode(String transportmode) {
		this.transportmode = transportmode;
	}
	/**
	 * previousstageinfo, previousstagedate, afterstageinfo and afterstagedate are set
	 * independently; nothing ties a stage to its time.
	 */
	public String getPreviousstageinfo() {
		return previousstageinfo;
	}
	public void setPreviousstageinfo(String previousstageinfo) {
		this.previousstageinfo = previousstageinfo;
	}
	public String getPreviousstagedate() {
		return previousstagedate;
	}
	public void setPreviousstagedate(String previousstagedate) {
		this.previousstagedate = previousstagedate;
	}
	public String getAfterstageinfo() {
		return afterstageinfo;
	}
	public void setAfterstageinfo(String afterstageinfo) {
		this.afterstageinfo = afterstageinfo;
	}
	public String getAfterstagedate() {
		return afterstagedate;
	}
	public void setAfterstagedate(String afterstagedate) {
		this.afterstagedate = afterstagedate;
	}
	public String getCurrentowner() {
		return currentowner;
	}
	public void setCurrentowner(String currentowner) {
		this.currentowner = currentowner;
	}
	public String getCurrentowneraccount() {
		return currentowneraccount;
	}
	public void setCurrentowneraccount(String currentowneraccount) {
		this.currentowneraccount = currentowneraccount;
	}
	/**
	 * errorstate and isshortage are flag strings rather than booleans; no value is checked here,
	 * so callers compare the text themselves.
	 */
	public String getErrorstate() {
		return errorstate;
	}
	public void setErrorstate(String errorstate) {
		this.errorstate = errorstate;
	}
	public String getErrorinfo() {
		return errorinfo;
	}
	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}
	public String getIsshortage() {
		return isshortage;
	}
	public void setIsshortage(String isshortage) {
		this.isshortage = isshortage;
	}
	public String getTopseq() {
		return topseq;
	}
	public void setTopseq(String topseq) {
		this.topseq = topseq;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * Returns the stored Date itself, not a copy; Date is mutable, so changing the returned object
	 * changes this batch too.
	 */
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}
	/**
	 * Keeps the caller's Date reference, so later changes the caller makes to that Date also show
	 * here.
	 */
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public String getContractno() {
		return contractno;
	}
	public void setContractno(String contractno) {
		this.contractno = contractno;
	}
	/**
	 * batchcount is text; callers that need a number must parse it.
	 */
	public String getBatchcount() {
		return batchcount;
	}
	public void setBatchcount(String batchcount) {
		this.batchcount = batchcount;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * Prints only batchno through batchcount; caname, the three date fields, boqnos, serialno,
	 * eta, ca, fufillment1 and level are not included, so log lines built from it do not show
	 * them.
	 */
	@Override
	public String toString() {
		return "OrderBatchVo [batchno=" + batchno + ", batchstatus=" + batchstatus + ", transportmode=" + transportmode
				+ ", previousstageinfo=" + previousstageinfo + ", previousstagedate=" + previousstagedate
				+ ", afterstageinfo=" + afterstageinfo + ", afterstagedate=" + afterstagedate + ", currentowner="
				+ currentowner + ", currentowneraccount=" + currentowneraccount + ", errorstate=" + errorstate
				+ ", errorinfo=" + errorinfo + ", isshortage=" + isshortage + ", topseq=" + topseq + ", account="
				+ account + ", lastUpdateDate=" + lastUpdateDate + ", category=" + category + ", contractno="
				+ contractno + ", batchcount=" + batchcount + "]";
	}
	public String getCaname() {
		return caname;
	}
	public void setCaname(String caname) {
		this.caname = caname;
	}
	/**
	 * date1, date2 and date3 are free-form strings; no format or order between them is enforced
	 * here.
	 */
	public String getDate1() {
		return date1;
	}
	public void setDate1(String date1) {
		this.date1 = date1;
	}
	public String getDate2() {
		return date2;
	}
	public void setDate2(String date2) {
		this.date2 = date2;
	}
	public String getDate3() {
		return date3;
	}
	public void setDate3(String date3) {
		this.date3 = date3;
	}

	/**
	 * Returns the raw comma-separated text; splitting it into single numbers, and trimming spaces
	 * around them, is up to the caller.
	 */
	public String getBoqnos() {
		return boqnos;
	}

	public void setBoqnos(String boqnos) {
		this.boqnos = boqnos;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	/**
	 * eta is held as text, unlike lastUpdateDate, so no date parsing happens on get or set.
	 */
	public String getEta() {
		return eta;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public String getCa() {
		return ca;
	}

	public void setCa(String ca) {
		this.ca = ca;
	}

	public String getFufillment1() {
		return fufillment1;
	}

	public void setFufillment1(String fufillment1) {
		this.fufillment1 = fufillment1;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}

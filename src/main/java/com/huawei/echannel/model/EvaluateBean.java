/*
 * Carries one set of integer evaluation scores plus a free-text appraisal as a Serializable bean.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 评价实体类
 * @Title EvaluateBean.java
 */

public class EvaluateBean implements Serializable{
	
	private static final long serialVersionUID = 4786531726503788466L;
	
	/**
	 * Fields are public, so they can be read and written directly as well as through the
	 * accessors, which add no checks.
	 */
	public int fractionVisi; //客户服务
	public int fractionArrival;// 物流的效率
	public int fractionService;// 运输服务
	public String appraise;// 评价内容
	
	/**
	 * A second group of scores; no code here computes a total or average across the fractions.
	 */
	public int fractionOrder;//' 订单管理
	public int fractionShip;//' 货物履约
	public int fractionStockup;//' 备货资源
	public int fractionTransport;//' 运输服务
	/**
	 * Held as an int here, while EvaluateListBean keeps its rowIdx as a String, so moving a value
	 * between the two needs a conversion.
	 */
	public int rowIdx;
	
	
	
	public int getFractionVisi() {
		return fractionVisi;
	}
	public void setFractionVisi(int fractionVisi) {
		this.fractionVisi = fractionVisi;
	}
	public int getFractionArrival() {
		return fractionArrival;
	}
	public void setFractionArrival(int fractionArrival) {
		this.fractionArrival = fractionArrival;
	}
	public int getFractionService() {
		return fractionService;
	}
	public void setFractionService(int fractionService) {
		this.fractionService = fractionService;
	}
	public String getAppraise() {
		return appraise;
	}
	public void setAppraise(String appraise) {
		this.appraise = appraise;
	}
	public int getFractionOrder() {
		return fractionOrder;
	}
	public void setFractionOrder(int fractionOrder) {
		this.fractionOrder = fractionOrder;
	}
	public int getFractionShip() {
		return fractionShip;
	}
	public void setFractionShip(int fractionShip) {
		this.fractionShip = fractionShip;
	}
	public int getFractionStockup() {
		return fractionStockup;
	}
	public void setFractionStockup(int fractionStockup) {
		this.fractionStockup = fractionStockup;
	}
	public int getFractionTransport() {
		return fractionTransport;
	}
	public void setFractionTransport(int fractionTransport) {
		this.fractionTransport = fractionTransport;
	}
	public int getRowIdx() {
		return rowIdx;
	}
	public void setRowIdx(int rowIdx) {
		this.rowIdx = rowIdx;
	}
	
}

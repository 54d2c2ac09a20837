/*
 * Response holding one delivery's purpose text and its stage list, each stage a code, date and
 * status string.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.response.ParseBaseResponseVo;

import java.util.ArrayList;
import java.util.List;

public class OrderDnDetailResponseVo extends ParseBaseResponseVo{

	private static final long serialVersionUID = 171701759203871726L;

	private String deliverypurpose;
	
	/**
	 * Starts as an empty list, so getResultlist is non-null until setResultlist is given null.
	 */
	private List<StatusDnDetail> resultlist = new ArrayList<StatusDnDetail>();

	public String getDeliverypurpose() {
		return deliverypurpose;
	}

	public void setDeliverypurpose(String deliverypurpose) {
		this.deliverypurpose = deliverypurpose;
	}

	public List<StatusDnDetail> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<StatusDnDetail> resultlist) {
		this.resultlist = resultlist;
	}
	
	/**
	 * Static nested with public fields and no accessors, so it can be built and filled without an
	 * outer instance.
	 */
	public static class StatusDnDetail {
		// 阶段名称
		public String stagecode;

		// 阶段时间
		public String stagedate;

		// 完成度
		public String status;

	}

}

/*
 * Response wrapper on ParseBaseResponseVo that carries a list of OrderSiteDetailInfoVo entries.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.response.ParseBaseResponseVo;

import java.util.ArrayList;
import java.util.List;

public class OrderMRDnListResponseVo extends ParseBaseResponseVo{

	private static final long serialVersionUID = 171701759203871726L;

	/**
	 * Starts empty, so callers get a non-null list until a setter passes null.
	 */
	private List<OrderSiteDetailInfoVo> resultlist = new ArrayList<OrderSiteDetailInfoVo>();

	public List<OrderSiteDetailInfoVo> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<OrderSiteDetailInfoVo> resultlist) {
		this.resultlist = resultlist;
	}
}

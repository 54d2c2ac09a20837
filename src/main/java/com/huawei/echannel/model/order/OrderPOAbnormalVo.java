/*
 * Response wrapper on ParseBaseResponseVo that carries a list of OrderMymsgPoAbnormalInfo records.
 */
package com.huawei.echannel.model.order;

import com.huawei.echannel.model.OrderMymsgPoAbnormalInfo;
import com.huawei.echannel.model.response.ParseBaseResponseVo;

import java.util.ArrayList;
import java.util.List;

public class OrderPOAbnormalVo extends ParseBaseResponseVo{

	private static final long serialVersionUID = 171701759203871726L;

	/**
	 * Starts as an empty ArrayList; the setter replaces it with the caller's list rather than
	 * copying it.
	 */
	private List<OrderMymsgPoAbnormalInfo> resultlist = new ArrayList<OrderMymsgPoAbnormalInfo>();

	public List<OrderMymsgPoAbnormalInfo> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<OrderMymsgPoAbnormalInfo> resultlist) {
		this.resultlist = resultlist;
	}
	
}

/*
 * Declares storage operations on OrderMessageInfoVo records: per-account queries, one paged by
 * page number and size and one unpaged, plus single and batch save, update, and single and batch
 * delete.
 */
package com.huawei.echannel.db.pomessage;

import com.huawei.echannel.model.order.OrderMessageInfoVo;

import java.util.List;

public interface QueryPOMessage {
	List<OrderMessageInfoVo> queryPoMessageList(String accountName,int currentPage,int pageSize);
	List<OrderMessageInfoVo> queryPoMessageList(String accountName);
	
	void savePoMessageList(List<OrderMessageInfoVo> listOrderMessageInfoVo);
	
	void savePoMessage(OrderMessageInfoVo orderBean);
	
	void updatePoMessage(OrderMessageInfoVo orderBean);
	
	boolean deletePoMessage(OrderMessageInfoVo orderBean);
	
	boolean deletePoMessageList(List<OrderMessageInfoVo> listOrderMessageInfoVo);
	
}

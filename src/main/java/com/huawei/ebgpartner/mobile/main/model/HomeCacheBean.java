/*
 * Cache row mapped to the "cachehome" table, holding a response as a raw JSON string that defaults
 * to "".
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.echannel.model.BaseResponse;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 主页缓存
 *
 */
@Table(name = "cachehome")
public class HomeCacheBean extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -15045000114401L;

	public String jsonString = "";
	

}

/*
 * Same shape as HomeCacheBean but mapped to the "cachecoursehome" table, so this JSON string is
 * cached in a separate table.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.echannel.model.BaseResponse;
import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * 主页缓存
 *
 */
@Table(name = "cachecoursehome")
public class HomeCourseCacheBean extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -1504500100114401L;

	public String jsonString = "";
	

}

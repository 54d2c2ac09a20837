/*
 * Contact record of a dealer, parsed from JSON by parse and then copied into a
 * MatterOfRecordEntity by setInfoJson.
 */
package com.huawei.ebgpartner.mobile.main.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商信息
 */
public class DealerInfoEntity extends BaseModelEntity{
	
	private static final long serialVersionUID = -6673715911955241464L;
	
	public    String  companyId      ="",
		   creationDate     ="",
		   emailAddress    ="",
		   lastUpdateDate    ="",
           name       ="",
	       rowIdx          ="",
		   userId          ="",
		   workPhone       ="";

	/**
	 * Unlike DealerEntity.parse, values come straight from optString with no getStringNotNull
	 * step. A missing key gives "" and does not make the parse fail.
	 */
	public static DealerInfoEntity parse(JSONObject jsonObject) throws JSONException {
		DealerInfoEntity bean = new DealerInfoEntity();
        bean.companyId           = jsonObject.optString("companyId");
        bean.creationDate        = jsonObject.optString("creationDate");
        bean.emailAddress        = jsonObject.optString("emailAddress");
        bean.lastUpdateDate        = jsonObject.optString("lastUpdateDate");
        bean.name        = jsonObject.optString("name");
        bean.rowIdx              = jsonObject.optString("rowIdx");
        bean.userId               = jsonObject.optString("userId");
        bean.workPhone           = jsonObject.optString("workPhone");
        return bean;
	}
	
	/**
	 * Writes into the given record, which must be non-null, so the caller's object is changed in
	 * place. name goes to the record's lastName, and companyId is not copied. Only string
	 * references are copied, so later reassigning this entity's fields does not reach the record.
	 */
	public void setInfoJson(MatterOfRecordEntity mConfirMatterOfRecordEntity)
	{
		mConfirMatterOfRecordEntity.lastName = name;
		mConfirMatterOfRecordEntity.workPhone = workPhone;
		mConfirMatterOfRecordEntity.emailAddress = emailAddress;
		mConfirMatterOfRecordEntity.creationDate = creationDate;
		mConfirMatterOfRecordEntity.lastUpdateDate = lastUpdateDate;
		mConfirMatterOfRecordEntity.rowIdx = rowIdx;
		mConfirMatterOfRecordEntity.userId = userId;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
}

/*
 * Carries one region a user can pick when registering: an English name, a Chinese name and a dial
 * code. Unlike the parsed beans here, every field has a setter, so callers can build entries by
 * hand.
 */
package com.huawei.ebgpartner.mobile.main.model;

import com.huawei.echannel.model.BaseResponse;

import java.io.Serializable;

/**
 * 注册时选择的地区：名称与国家区号
 */
public class RegisterBean extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 18440002L;

	private String nameEn;
	private String nameCh;
	private String code;

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameCh() {
		return nameCh;
	}

	public void setNameCh(String nameCh) {
		this.nameCh = nameCh;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

/*
 * Holds the message and valid-email count of an email parsing result as two strings set through
 * plain setters.
 */
package com.huawei.ebgpartner.mobile.main.model;

public class ParseEmailResult {
	private String message;
	private String validEmailCount;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getValidEmailCount() {
		return validEmailCount;
	}
	public void setValidEmailCount(String validEmailCount) {
		this.validEmailCount = validEmailCount;
	}
	@Override
	public String toString() {
		return super.toString();
	}
}

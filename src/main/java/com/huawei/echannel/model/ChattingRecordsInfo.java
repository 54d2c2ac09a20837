/*
 * Holds one chat record as a plain bean with getters and setters. The Table annotation maps it to
 * the onLineDataVO table, and the class also extends BaseResponse and is Serializable.
 */
package com.huawei.echannel.model;

import com.huawei.mjet.datastorage.db.annotation.Table;

import java.io.Serializable;

/**
 * @Title ChattingRecordsInfo.java
 * @Desc: 聊天记录实体类
 */

@Table(name = "onLineDataVO")
public class ChattingRecordsInfo extends BaseResponse implements Serializable{
	private static final long serialVersionUID = -5646648796388564772L;
	private String groupId;
	private String idTag;
	private String date;
	private String timeDtae;//聊天时间
	private String content;
	private String sendStart;//发送状态
	private boolean isRead;//是否阅读
	/**
	 * Separate from date and timeDtae; no code here relates the three time fields.
	 */
	private String servertime;
	private String sendName;
	/**
	 * Not set by the full constructor; it stays null until setAgreementNumber is called.
	 */
	private String agreementNumber;
	
	public ChattingRecordsInfo() {
	}

	/**
	 * Fills every field except agreementNumber, in the order groupId, idTag, date, timeDtae,
	 * content, sendStart, isRead, servertime, sendName.
	 */
	public ChattingRecordsInfo(String groupId, String idTag, String date,
			String timeDtae, String content, String sendStart, boolean isRead,
			String servertime, String sendName) {
		super();
		this.groupId = groupId;
		this.idTag = idTag;
		this.date = date;
		this.timeDtae = timeDtae;
		this.content = content;
		this.sendStart = sendStart;
		this.isRead = isRead;
		this.servertime = servertime;
		this.sendName = sendName;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getTimeDtae() {
		return timeDtae;
	}

	public void setTimeDtae(String timeDtae) {
		this.timeDtae = timeDtae;
	}

	/**
	 * The boolean isRead is exposed as isRead() and setRead(), not as getIsRead/setIsRead.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getSendStart() {
		return sendStart;
	}

	public void setSendStart(String sendStart) {
		this.sendStart = sendStart;
	}
	
	public String getAgreementNumber() {
		return agreementNumber;
	}

	public void setAgreementNumber(String agreementNumber) {
		this.agreementNumber = agreementNumber;
	}

	public String getIdTag() {
		return idTag;
	}

	public void setIdTag(String idTag) {
		this.idTag = idTag;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
}

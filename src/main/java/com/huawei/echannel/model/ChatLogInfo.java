/*
 * Plain serializable record of one chat message. Every field, including creationDate, is an
 * unparsed String that stays null until its setter is called.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 一条聊天记录
 */
public class ChatLogInfo implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable after compatible changes such as added
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String body;
    /**
     * Kept as the text it was set to; no date format is checked or enforced here.
     */
    private String creationDate;
    private String fromName;
    private String fullName;
    private String orderId;
    private String toName;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}

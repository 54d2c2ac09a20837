/*
 * A serializable holder for one chat log record: a room name, the message body, its sender and its
 * time. Every field is a string stored exactly as set, with no validation and no defaults.
 */
package com.huawei.echannel.model.group;

import java.io.Serializable;

/**
 * 群组里最近的一条聊天记录(latelychatlogs)
 */
public class ChatLogs implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomName;

    private String body;

    private String sender;

    /**
     * The time is kept as text and nothing here parses it.
     */
    private String logTime;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}

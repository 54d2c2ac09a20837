/*
 * A serializable chat message record that extends BaseResponse, so it carries whatever fields that
 * base type defines as well as its own six strings. Each getter and setter reads or writes one
 * field directly, with no checks, so null and empty values pass through unchanged.
 */
package com.huawei.echannel.model.group;

import com.huawei.echannel.model.BaseResponse;
import java.io.Serializable;

/**
 * 群聊消息(数据库实体)
 */
public class ChatSingleLog extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomName;
    /**
     * Both the room name and the room ID are held, and nothing here keeps the two consistent with
     * each other.
     */
    private String roomID;
    private String body;
    private String logTime;
    private String nickName;
    private String sender;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}

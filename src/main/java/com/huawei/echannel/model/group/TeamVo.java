/*
 * Holds one chat group's data as a serializable bean that other code fills through setters and
 * reads through getters. Identity, naming, role, date and count values are all kept as strings
 * exactly as given, with no checks or conversions, while the group's chat log list, its last
 * single log and its role list are held by reference. Nothing is derived between fields, so
 * callers keep them consistent, and toString renders the whole state in one line.
 */
package com.huawei.echannel.model.group;

import java.io.Serializable;
import java.util.List;

/***
 *  群组信息 (这类要继承一个可序列化的接口) Serializable
 */
public class TeamVo implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable while the field set changes compatibly;
     * changing this value makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String           id;                  // 群组编号
    private String           versionStamp;        // 群组标记 seq
    private String publicRoom;
    private String           name;                // 群组名称

    private String           roomid;
    private String           naturalName;         // 群名称
    private String           affiliation;         // 角色
    private String           creationDate;        // 创建时间
    private String           description;         // 群描述
    private String           myRole;              // 角色:（如 owner）
    private String           custom1;
    private String           serviceName;         // 归属

    private String           face_45;
    private String           face_120;
    /**
     * Although it holds a member count, num is a String, so callers must parse it and cope with
     * null or non-numeric text themselves.
     */
    private String           num;                 // 群人数

    /**
     * Starts null, not empty: getChatLogs returns null until setChatLogs is called, and the setter
     * keeps the caller's list itself, so later changes to that list show through this object.
     */
    private List<ChatLogs> chatLogs;
    /**
     * Kept apart from chatLogs; setting either one never updates the other, so this count need not
     * match chatLogs.size().
     */
    private String         chatLogCount;
    // 最后群聊
    private ChatSingleLog latMsg;

    // 群角色
    private List<TeamRole> teamRoles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersionStamp() {
        return versionStamp;
    }

    public void setVersionStamp(String versionStamp) {
        this.versionStamp = versionStamp;
    }

    public String getPublicRoom() {
        return publicRoom;
    }

    public void setPublicRoom(String publicRoom) {
        this.publicRoom = publicRoom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String custom1) {
        this.custom1 = custom1;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getFace_45() {
        return face_45;
    }

    public void setFace_45(String face_45) {
        this.face_45 = face_45;
    }

    public String getFace_120() {
        return face_120;
    }

    public void setFace_120(String face_120) {
        this.face_120 = face_120;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<ChatLogs> getChatLogs() {
        return chatLogs;
    }

    public void setChatLogs(List<ChatLogs> chatLogs) {
        this.chatLogs = chatLogs;
    }

    public String getChatLogCount() {
        return chatLogCount;
    }

    public void setChatLogCount(String chatLogCount) {
        this.chatLogCount = chatLogCount;
    }

    /**
     * These accessors read and write teamRoles but are named after teamRols, so code that maps
     * bean properties by accessor name sees a property called teamRols.
     */
    public List<TeamRole> getTeamRols() {
        return teamRoles;
    }

    public void setTeamRols(List<TeamRole> teamRols) {
        this.teamRoles = teamRols;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ChatSingleLog getLatMsg() {
        return latMsg;
    }

    public void setLatMsg(ChatSingleLog latMsg) {
        this.latMsg = latMsg;
    }

    /**
     * Prints every field, with nulls as the text null; chatLogs, teamRoles and latMsg render
     * through their own toString methods, lists element by element.
     */
    @Override
    public String toString() {
        return "TeamVo [id=" + id + ", versionStamp=" + versionStamp + ", publicRoom=" + publicRoom + ", name=" + name
                + ", roomid=" + roomid + ", naturalName=" + naturalName + ", affiliation=" + affiliation
                + ", creationDate=" + creationDate + ", description=" + description + ", myRole=" + myRole
                + ", custom1=" + custom1 + ", serviceName=" + serviceName + ", face_45=" + face_45 + ", face_120="
                + face_120 + ", num=" + num + ", chatLogs=" + chatLogs + ", chatLogCount=" + chatLogCount
                + ", teamRoles=" + teamRoles + ", latMsg=" + latMsg + "]";
    }

}

/*
 * A serializable record of one room member: a user name, a nickname and an affiliation, all
 * strings stored as set without checks.
 */
package com.huawei.echannel.model.group;

import java.io.Serializable;

/**
 * 群成员及其角色(roomMemberAndAdmin)
 */
public class TeamRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    private String nickName;

    /**
     * Stored as free text, with no set of allowed values enforced here.
     */
    private String affiliation;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }
}

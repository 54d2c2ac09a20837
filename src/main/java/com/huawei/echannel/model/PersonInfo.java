/*
 * Describes one staff member: a w3_Account, several name forms, location country, mobile code,
 * notes, and a checked flag. Field and accessor names keep their underscores, so bean property
 * names follow them. For example, getFull_Name yields the property full_Name, matching the field.
 * All strings are null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 内部员工信息(idataws PersonServlet)
 */
public class PersonInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String w3_Account;

    /**
     * checked is a primitive boolean, so a new instance starts unselected without any setup;
     * setChecked is the only accessor that changes it.
     */
    private boolean checked;
    private String english_Name;
    private String full_Name;
    private String last_Name;
    private String location_country;
    private String name;
    private String person_Mobile_Code;
    private String person_Notes_Cn;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getEnglish_Name() {
        return english_Name;
    }

    public void setEnglish_Name(String english_Name) {
        this.english_Name = english_Name;
    }

    public String getFull_Name() {
        return full_Name;
    }

    public void setFull_Name(String full_Name) {
        this.full_Name = full_Name;
    }

    public String getLast_Name() {
        return last_Name;
    }

    public void setLast_Name(String last_Name) {
        this.last_Name = last_Name;
    }

    public String getLocation_country() {
        return location_country;
    }

    public void setLocation_country(String location_country) {
        this.location_country = location_country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson_Mobile_Code() {
        return person_Mobile_Code;
    }

    public void setPerson_Mobile_Code(String person_Mobile_Code) {
        this.person_Mobile_Code = person_Mobile_Code;
    }

    public String getPerson_Notes_Cn() {
        return person_Notes_Cn;
    }

    public void setPerson_Notes_Cn(String person_Notes_Cn) {
        this.person_Notes_Cn = person_Notes_Cn;
    }

    public String getW3_Account() {
        return w3_Account;
    }

    public void setW3_Account(String w3_Account) {
        this.w3_Account = w3_Account;
    }
}

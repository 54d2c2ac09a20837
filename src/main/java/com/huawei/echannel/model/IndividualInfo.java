/*
 * Carries the logged-in user's profile as eight independent string properties: a certification
 * value with CN and EN variants, company name, dealersType, country, and userName with an EN form.
 * Nothing links the variants, so setting certification leaves certificationCN and certificationEN
 * unchanged. Each property stays null until set.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 登陆用户的个人信息(queryIndividualInfo)
 */
public class IndividualInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String certification;
    private String certificationCN;
    private String certificationEN;
    private String companyName;
    /**
     * dealersType is free text, and no set of allowed values is enforced here.
     */
    private String dealersType;
    private String geographyCountry;
    private String userName;
    /**
     * userName and userNameEN are separate fields, so a display that chooses between them must
     * handle either one being null.
     */
    private String userNameEN;

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCertificationCN() {
        return certificationCN;
    }

    public void setCertificationCN(String certificationCN) {
        this.certificationCN = certificationCN;
    }

    public String getCertificationEN() {
        return certificationEN;
    }

    public void setCertificationEN(String certificationEN) {
        this.certificationEN = certificationEN;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDealersType() {
        return dealersType;
    }

    public void setDealersType(String dealersType) {
        this.dealersType = dealersType;
    }

    public String getGeographyCountry() {
        return geographyCountry;
    }

    public void setGeographyCountry(String geographyCountry) {
        this.geographyCountry = geographyCountry;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNameEN() {
        return userNameEN;
    }

    public void setUserNameEN(String userNameEN) {
        this.userNameEN = userNameEN;
    }
}

/*
 * Supplies the server addresses the app calls, each through a static getter so the environment is
 * checked at call time rather than fixed when the class loads. Every getter picks between a
 * release and a test address using Enviroment.B_RELEASE. The MEAP getters add a third choice when
 * B_RELEASE is false, based on whether Enviroment.EVN equals 3. The chosen string is always passed
 * through Enviroment.local before it is returned, and several addresses end in an open query
 * parameter or a trailing slash so callers can append a value or a path.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;

public class ResourceContants {
    /**
     * 获取用户详情的URL
     */
    public static final String getIN_USERINFO_URL(){
        // Ends with empNo= so the caller appends the employee number; the servlet name is carried
        // inside the query string.
        return Enviroment.local(Enviroment.B_RELEASE?"http://mobile-gw.example/m/uniportal/service/MEAPRESTFreeServlet?service=idataws&PersonServlet?empNo=":"http://mobile-gw-beta.example/m/uniportal/service/MEAPRESTFreeServlet?service=idataws&PersonServlet?empNo=");
    };
    /**
     * 注册的URL地址
     */
    public static String getREGIST_URL()
    {

        // Phone registration page. The test variant redirects to a different target and adds
        // wap=1; getREGIST_URL_EN differs from it only by the nls=en suffix.
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/accounts/phone/register?redirect=http://portal.example/ebg"
                : "http://accounts-beta.example/accounts/phone/register?redirect=http://accounts-beta.example/ssoDemoInter&wap=1");

    }

    public static String getREGIST_URL_EN() {
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/accounts/phone/register?redirect=http://portal.example/ebg&nls=en"
                : "http://accounts-beta.example/accounts/phone/register?redirect=http://accounts-beta.example/ssoDemoInter&wap=1&nls=en");
    }

    /**
     * 帮助中心的跳转路径
     */
    public static String getCONNECT_URL()
    {
        // Same path in both environments; only the host changes with B_RELEASE.
        return Enviroment.local(Enviroment.B_RELEASE?"http://enterprise.example/uipm/findOrgInfoMobile": "http://enterprise-beta.example/uipm/findOrgInfoMobile");
    }

    /**
     * 修改密码的URL地址
     */
    public static String getMODIFY_PWD_URL()
    {

        // Phone-based password reset with nls=zh. The redirect value is percent-encoded in several
        // layers, so keep it in encoded form when editing.
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone&redirect=%2Funiportal%3Fredirect%3Dhttp%25253A%25252F%25252Fportal.example%25252Febg%25252F&nls=zh"
                : "http://accounts-beta.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone&redirect=/uniportal?redirect=%252Funiportal%253Fredirect%253Dhttp%2525253A%2525252F%2525252Fsite-beta.example%2525252Filink%2525252Fen%2525252Fmy-account%2525252Findex.htm%2526wap%253D1&wap=1&nls=zh");
    }

    /**
     * 修改密码的URL地址
     */
    public static String getMODIFY_PWD_URL_EN()
    {

        // Identical to getMODIFY_PWD_URL except for nls=en at the end.
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone&redirect=%2Funiportal%3Fredirect%3Dhttp%25253A%25252F%25252Fportal.example%25252Febg%25252F&nls=en"
                : "http://accounts-beta.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byPhone&redirect=/uniportal?redirect=%252Funiportal%253Fredirect%253Dhttp%2525253A%2525252F%2525252Fsite-beta.example%2525252Filink%2525252Fen%2525252Fmy-account%2525252Findex.htm%2526wap%253D1&wap=1&nls=en");
    }
    /**
     * UniportalV2修改密码的URL
     */
    public static String getMODIFY_PWD_V2_URL_EN(){
        // Email-based reset with no redirect; both environments use https and wap=1, and it
        // differs from getMODIFY_PWD_V2_URL only by nls.
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byEmail&wap=1&nls=en"
                : "https://accounts-beta.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byEmail&wap=1&nls=en");

    }
    public static String getMODIFY_PWD_V2_URL(){
        return Enviroment.local(Enviroment.B_RELEASE ? "https://accounts.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byEmail&wap=1&nls=zh"
                : "https://accounts-beta.example/uniportal/modifyInfo.do?actionFlag=toGetPassword&getPwdMethod=byEmail&wap=1&nls=zh");
    }

    /**
     * 投稿验证邮箱地址
     */
    public static String getCHECK_EMAIL_URLS()
    {
        // Bare endpoint, unlike getCHECK_EMIAL_URL, which already carries the contactVO.emails
        // parameter.
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/validEmails":"http://enterprise-beta.example/uipm/validEmails");
    }
    /**
     * 员工认证-邮箱验证
     */
    public static String getCHECK_EMIAL_URL()
    {
        // Ends with contactVO.emails= so the caller appends the addresses to check.
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/validEmails?contactVO.emails=":"http://enterprise-beta.example/uipm/validEmails?contactVO.emails=");
    }

    /**
     * 获取员工认证提交的URL
     */
    public static String getCOMMIT_INFO_URL()
    {
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/accountInfo_saveBasicInfo":"http://enterprise-beta.example/uipm/accountInfo_saveBasicInfo");
    }

    /**
     * 获取员工认证之后搜索公司
     */
    public static String getSEARCH_COMP_URL()
    {
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/searchOrgInfo":"http://enterprise-beta.example/uipm/searchOrgInfo");
    }
    /**
     * 获取员工认证之后申请公司
     */
    public static String getCOMMIT_COMPANY()
    {
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/applyOrg":"http://enterprise-beta.example/uipm/applyOrg");
    }

    /**
     * 获取员工认证之后是否保存邮箱信息
     */
    public static String getSAVE_EMAIL()
    {
        return Enviroment.local(Enviroment.B_RELEASE ?"http://enterprise.example/uipm/saveRelevanceEmail":"http://enterprise-beta.example/uipm/saveRelevanceEmail");
    }

    /**
     * 获取需要登录的E-Channel的URL
     */
    public static final String getNET_NEED_LOGIN_E_CHANNEL_URL() {
        // The trailing services/ sits inside the query string, so an appended service path becomes
        // part of that parameter rather than the URL path.
        return Enviroment.local(Enviroment.B_RELEASE?"http://mobile-gw.example/m/uniportal/service/MEAPRESTFreeServlet?service=hdr_appservice&services/":"http://mobile-gw-beta.example/m/uniportal/service/MEAPRESTFreeServlet?service=hdr_appservice&services/");
    }

    /**
     * MEAP获取接口URL
     */
    public static String getEBG_MOBILE_MANAGE_URL() {
        // Three-way choice: release uses the first address; otherwise EVN equal to 3 selects the
        // second and any other EVN the third. For example, B_RELEASE false with EVN 3 gives the
        // FreeProxyForText address.
        return Enviroment.local(Enviroment.B_RELEASE?"https://apps.example/prmmobilemanage/services/":(3 == Enviroment.EVN?"https://mobile-gw-beta.example/mcloud/umag/FreeProxyForText/prmmobilemanage/services/":"https://mobile-gw-alpha.example/m/uniportal/service/MEAPRESTFreeServlet?service=ebg_mobile_manage&services/"));
    }

    /**
     * MEAP获取In-Site Collage 接口URL
     */
    public static String getCOLLEGE_EBG_MOBILE_MANAGE_URL() {
        // The release address matches getEBG_MOBILE_MANAGE_URL; the other two use the ProxyForText
        // and MEAPRESTServlet names instead of the Free ones.
        return Enviroment.local(Enviroment.B_RELEASE?"https://apps.example/prmmobilemanage/services/":(3 == Enviroment.EVN?"https://mobile-gw-beta.example/mcloud/umag/ProxyForText/prmmobilemanage/services/":"https://mobile-gw-alpha.example/m/uniportal/service/MEAPRESTServlet?service=ebg_mobile_manage&services/"));
    }

    /**
     * MEAP获取PUBLIC接口URL
     */
    public static String getEBG_MOBILE_MANAGE_PUBLIC_URL() {
        // Same three-way choice, but ending in public/ and using plain http in every branch.
        return Enviroment.local(Enviroment.B_RELEASE?"http://apps.example/prmmobilemanage/public/":(3 == Enviroment.EVN?"http://mobile-gw-beta.example/mcloud/umag/FreeProxyForText/prmmobilemanage/public/":"http://mobile-gw-alpha.example/m/uniportal/service/MEAPRESTFreeServlet?service=ebg_mobile_manage&public/"));
    }

    /**
     * 上传图片URL
     */
    public static final String getUPHeardIMG_URL() {
        // Upload variant: the release address equals getEBG_MOBILE_MANAGE_URL, while the others
        // route through FreeProxyForUpload or set upLoad=true.
        return Enviroment.local(Enviroment.B_RELEASE?"https://apps.example/prmmobilemanage/services/":(3 == Enviroment.EVN?"https://mobile-gw-beta.example/mcloud/umag/FreeProxyForUpload/prmmobilemanage/services/":"https://mobile-gw-alpha.example/m/uniportal/service/MEAPRESTFreeServlet?service=ebg_mobile_manage&upLoad=true&services/"));
    }

    /**
     * 注册渠道商URL
     */
    public static  String getREGISTER_URL(){
        // Bare host root ending in a slash, so any path appended to it should not start with one.
        return Enviroment.local(Enviroment.B_RELEASE?"http://accounts.example/":"http://accounts-beta.example/");
    }

}

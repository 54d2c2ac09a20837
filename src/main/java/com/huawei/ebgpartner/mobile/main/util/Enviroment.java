package com.huawei.ebgpartner.mobile.main.util;

/**
 * 功能描述：环境
 *
 */
public class Enviroment {
    /**
     * 发布环境
     */
    public static final int RELEASE = 1;
    /**
     * SIT环境
     */
    public static final int SIT = 2;
    /**
     * UAT环境
     */
    public static final int UAT = 3;
    /**
     * 是否发布环境
     */
    public static boolean B_RELEASE;

    /**
     * 当前运行的环境
     */
    public static int EVN;

    static {
        B_RELEASE = true;

        // EVN holds one of RELEASE, SIT or UAT; this build sets RELEASE here, alongside B_RELEASE.
        EVN = RELEASE;
    }

    /**
     * The one server setting: the system property ebgpartner.server (for example
     * http://127.0.0.1:8080) points every server address at that address. Unset, addresses stay.
     */
    public static final String SERVER_PROPERTY = "ebgpartner.server";

    /** Puts the set server in place of the scheme, host and port of url; the path stays. */
    public static String local(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (end < 0 ? "/" : url.substring(end));
    }

}

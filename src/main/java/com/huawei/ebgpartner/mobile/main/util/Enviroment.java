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

}

/*
 * Declares two groups of int status codes as constants with no behaviour: ten failure codes from
 * 701 to 710 and ten success codes from 901 to 910.
 */
package com.huawei.ebgpartner.mobile.main.utils;

/**
 * Each field is static final with a literal value, so the compiler inlines it into callers. The
 * two ranges do not overlap, so the hundreds digit alone tells a failure code from a success code.
 */
public class HandlerResources {
    // 失败状态
    public static final int STATUS_FAILED_01 = 701;
    public static final int STATUS_FAILED_02 = 702;
    public static final int STATUS_FAILED_03 = 703;
    public static final int STATUS_FAILED_04 = 704;
    public static final int STATUS_FAILED_05 = 705;
    public static final int STATUS_FAILED_06 = 706;
    public static final int STATUS_FAILED_07 = 707;
    public static final int STATUS_FAILED_08 = 708;
    public static final int STATUS_FAILED_09 = 709;
    public static final int STATUS_FAILED_10 = 710;

    // 成功状态
    public static final int STATUS_SUCCESS_01 = 901;
    public static final int STATUS_SUCCESS_02 = 902;
    public static final int STATUS_SUCCESS_03 = 903;
    public static final int STATUS_SUCCESS_04 = 904;
    public static final int STATUS_SUCCESS_05 = 905;
    public static final int STATUS_SUCCESS_06 = 906;
    public static final int STATUS_SUCCESS_07 = 907;
    public static final int STATUS_SUCCESS_08 = 908;
    public static final int STATUS_SUCCESS_09 = 909;
    public static final int STATUS_SUCCESS_10 = 910;

}

/*
 * Defines two unrelated sets of file-type constants: lower-case type names as strings, and the
 * integers 1 to 6 for formats shown on mobile. No mapping between the two sets exists here.
 */
package com.huawei.ebgpartner.mobile.main.utils;

/**
 * 资源管理-文件类型
 */
public class XPFileType {
    // html5 文件类型
    public static final String HTML5 = "html5";
    public final static String VIDEO = "video";
    public final static String AUDIO = "audio";
    public final static String IMAGE = "image";
    public final static String TXT = "txt";
    public final static String PDF = "pdf";
    public final static String HTML = "html";


    // 移动端展示文件类型
    public final static int MOBILE_MP4 = 1;
    public final static int MOBILE_PDF = 2;
    public final static int MOBILE_HTML = 3;
    public final static int MOBILE_PPT = 4;
    public final static int MOBILE_WORD = 5;
    public final static int MOBILE_EXCEL = 6;
}

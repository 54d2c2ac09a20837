package com.huawei.ichannel.mobile.main;

/** Build 时自动生成的配置信息类 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.huawei.ichannel.mobile.main";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "product";

    public static final int VERSION_CODE = 43;

    public static final String VERSION_NAME = "4.3";

    public static final int EVN = 1;
}

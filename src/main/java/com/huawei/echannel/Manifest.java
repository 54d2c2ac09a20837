/*
 * Holds the names of two custom permissions, one for reading and one for writing settings, as
 * string constants in a nested permission class.
 */
package com.huawei.echannel;

public final class Manifest {
    public static final class permission {
        /** 读取设置信息权限 */
        public static final String READ_SETTINGS                     = "com.huawei.lepus.mobile.permission.READ_SETTINGS";
        
        /** 写入设置信息权限 */
        public static final String WRITE_SETTINGS                    = "com.huawei.lepus.mobile.permission.WRITE_SETTINGS";
    }
}

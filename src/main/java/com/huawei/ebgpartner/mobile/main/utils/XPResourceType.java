/*
 * Maps a resource's type code to its local folder and file name. getMobileNECVDirByNECVResInfo
 * joins PATH_XPA_EN_RES, the type folder from getPathByNumberString and the resource id.
 * getMobileNECVFileName takes the stored filename without its extension and appends ".pdf" for
 * code "3", or ".txt" for codes "1" and "6".
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.text.TextUtils;

import com.huawei.ebgpartner.mobile.main.model.ConsultingListEntity;

import java.io.File;

public class XPResourceType {
    private static final String NEWS = "1";

    private static final String EBOOK = "3";

    private static final String CASE = "2";

    private static final String VIDEO = "4";

    private static final String NEWS_MOBILE = "1";

    public static final String PIC_NEWS_MOBILE = "6";

    public static final String EBOOK_MOBILE = "3";

    /**
     * return the NECV directory by resource type number
     *
     * @param num 1:NEWS,2:CASE,3:EBOOK,4:VIDEO,6:PIC NEWS
     * @return the resource path
     */
    private static String getPathByNumberString(String num) {
        // Code "2" maps to Case/ and "3" to Ebook/; any code other than 1, 2, 3, 4 or 6 throws
        // RuntimeException, so callers must pass a known type.
        if (NEWS_MOBILE.equals(num)) {
            return XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_NEWS;
        } else if (EBOOK.equals(num)) {
            return XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_EBOOK;
        } else if (CASE.equals(num)) {
            return XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_CASE;
        }  else if (VIDEO.equals(num)) {
            return XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_VIDEO;
        } else if(PIC_NEWS_MOBILE.equals(num)){
            return XPFilePathUtils.PATH_LEVEL_FOURTH_NECV_PIC_NEWS;
        }else {
            throw new RuntimeException(
                    num
                            + " is not in supported resource type (1 news, 2 ebook, 3 case, 4 video)");
        }
    }

    /**
     * get NECV local file name by NECV information
     *
     * @param info NECV information
     * @return name of file
     */
    public static String getMobileNECVFileName(
            ConsultingListEntity.ConsultingEntity info) {
        // Gives null when filename is empty or has no dot, since the prefix is then null or "".
        String name = XPFilePathUtils.getFilesPrefix(info.filename);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // resourcetype must not be null. Codes other than "3", "1" and "6" get no extension back:
        // "demo.mp4" with type "4" becomes "demo".
        if(info.resourcetype.equals(EBOOK)){
            name += ".pdf";
        }else if (info.resourcetype.equals(NEWS_MOBILE)
                ||info.resourcetype.equals(PIC_NEWS_MOBILE)
                ) {
            name += ".txt";
        }
        return name;
    }

    /**
     * get NECV directory by NECV resource class
     *
     */
    public static String getMobileNECVDirByNECVResInfo(
            ConsultingListEntity.ConsultingEntity necvResInfo) {
        String resTypeName = getPathByNumberString(necvResInfo.resourcetype);
        // For type "3" and id 42 the result is PATH_XPA_EN_RES + "Ebook/42/", ending in a
        // separator so a file name can follow.
        return XPFilePathUtils.PATH_XPA_EN_RES + resTypeName + necvResInfo.id + File.separator;
    }


}

/*
 * Checks in two ways whether a path names an image. isStandardPictureContentFormat decodes the
 * file with BitmapFactory. isStandardPicturePostfixFormat looks only at the file name's extension,
 * using checkPicturePostfixFormat against the four PictureType suffixes. The checks are
 * independent: a renamed file can pass the suffix check and fail the decode check.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

public class FileFormatUtils {

    /**
     * 
     * 是否图片内容格式
     * 本函数将本地文件作为文件进行解析的目的是，防止因只是简单的重命名文件为非实际格式的文件，而导致某些情况在使用上可能出现的问题。
     */
    public static boolean isStandardPictureContentFormat(String picFilePath) {
        boolean isPictureFormat = false;
        // A null, empty or whitespace-only path returns false without touching the file. Otherwise
        // the whole file is decoded, and a null result, such as for a missing file or undecodable
        // content, gives false.
        if(!TextUtils.isEmpty(picFilePath) && !TextUtils.isEmpty(picFilePath.trim())) {
            Bitmap mBitmap = BitmapFactory.decodeFile(picFilePath);
            if (mBitmap == null) { 
                isPictureFormat = false;
            } 
            else { 
                isPictureFormat = true;
            } 
        }
        
        return isPictureFormat;
    }
    
    /**
     * 检查是否有有相应图片文件后缀
     */
    public static boolean checkPicturePostfixFormat(String pictureName,
            String picturePostfix) {
        // endsWith is case-sensitive, and pictureName must not be null;
        // isStandardPicturePostfixFormat lowercases the name before calling.
        return pictureName.endsWith(picturePostfix);

    }
    
    /**
     * 是否图片后缀格式
     * 
     * @return boolean
     */
    public static boolean isStandardPicturePostfixFormat(String picturePath) {
        boolean isPictureFormat = true;
        if(!TextUtils.isEmpty(picturePath) && !TextUtils.isEmpty(picturePath.trim())) {
            // With no separator, lastIndexOf gives -1 and substring(0) keeps the whole path.
            // Example: ".../Photo.JPG" becomes "Photo.JPG", then "photo.jpg", which matches ".jpg"
            // and returns true.
            int lastIndex = picturePath.lastIndexOf(File.separator);
            String pictureName = picturePath.substring(lastIndex + 1);
            pictureName = pictureName.toLowerCase();
            if (checkPicturePostfixFormat(pictureName, PictureType.JpgPostfix)
                    || checkPicturePostfixFormat(pictureName,
                            PictureType.JpegPostfix)
                    || checkPicturePostfixFormat(pictureName,
                            PictureType.PngPostfix)
                    || checkPicturePostfixFormat(pictureName,
                            PictureType.GifPostfix)) {
                isPictureFormat = true;
            }
            else {
                isPictureFormat = false;
            }
        }
        else {
            isPictureFormat = false;
        }
        
        return isPictureFormat;
    }
    
    /**
     * 图片后缀
     */
    static class PictureType {
        /**
        * 图片文件后缀
        */

        public static final String GifPostfix = ".gif";

        /**
         * 图片文件后缀
         */
        public static final String JpgPostfix = ".jpg";

        /**
        * 图片文件后缀
        */

        public static final String JpegPostfix = ".jpeg";

        /**
        * 图片文件后缀
        */

        public static final String PngPostfix = ".png";
        

    }
    
}

/*
 * Holds shared constants for HTTP timeouts, download status labels and file paths, plus static
 * helpers for the memory class, image scaling, a process-wide flag for hiding pictures, and
 * storage space checks. Storage sizes come back as megabytes in doubles. SDcardSize combines
 * getDirSize on the picture cache folder with getAvailaleSize on external storage and reports the
 * result through a Toast.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.service.XPAApplication;

import java.io.File;

/**
 * 全局常量
 * 
 */
public class GlobalConst {

    /** 超时时间15s **/
    public static final int HTTP_CONNECTION_TIMEOUT = 15000;
    /** 超时时间15s **/
    public static final int HTTP_READ_TIMEOUT = 15000;
    /** 缓存图片地址 **/
    public static final String CACHE_BITMAP_ADDRESS = XPFilePathUtils.PATH_XPA_EN_RES + "/huawei/";
    /** 下载状态等待 **/
    public static final String WAITING = "等待中";
    /** 下载状态暂停 **/
    public static final String PAUSED = "暂停";
    /** 下载状态进行 **/
    public static final String DOWNLOADING = "下载中";
    /** 下载状态失败 **/
    public static final String CONNECTIONFAIL = "下载失败\n点击重试";
    /** 完成状态显示完成 **/
    public static final String DOWNLOAD_COMPLETE_SHOW_STATUS = "download_complete_show_status";
    /** 状态错误 **/
    public static final String ERROR = "error";
    /** 状态完成 **/
    public static final String COMPLETED = "completed";
    /** 状态取消 **/
    public static final String CANCELLED = "cancelled";
    /** 保存文件的相对路径 **/
    public static final String SAVE_FILE_PATH = "/onlinevideo/download";
    
    /**
     * Cached memory class in MB. A value of 0 means it has not been read yet, so the first
     * getAPKMemorySize call queries ActivityManager and later calls reuse the stored value.
     */
    private static long apkMemorySize = 0L;
    
    /** 设置图片不显示 **/
    private static boolean   IS_CLOSE_PIC = false;

    /**
     * 获取可用内存大小
     * 
     * @return 可用内存大小，单位：MB
     */
    public static long getAPKMemorySize() {
        if (apkMemorySize == 0) {
            ActivityManager am = (ActivityManager)XPAApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
            // 可用内存大小
            int memorySize = am.getMemoryClass();
            apkMemorySize = memorySize;
        }

        return apkMemorySize;
    }

    /**
     * 根据当前图片大小进行缩放
     * 
     * @param bitmap 位图
     * @param width 宽度
     * @param height 高度
     * @return bitmap
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap BitmapOrg = bitmap;
            int newWidth = width;
            int newHeight = height;
            int mWidth = bitmap.getWidth();
            int mHeight = bitmap.getHeight();

            // The scale factors are target over source on each axis, so the aspect ratio is not
            // kept: 200x100 to 100x100 gives 0.5 horizontally and 1.0 vertically.
            float scaleWidth = ((float)newWidth) / mWidth;
            float scaleHeight = ((float)newHeight) / mHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // Passing true turns on filtering, which smooths the scaled result.
            Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, mWidth, mHeight, matrix,
                true);
            return resizedBitmap;
        }
    }

    /**
     * 设置是否关闭图片显示
     * 
     * @param flag 是否关闭图片
     */
    public static void setCloseic(boolean flag) {
        // The flag is static, so the setting applies to every caller in the process until it is
        // changed, and it starts as false again in a new process.
        IS_CLOSE_PIC = flag;
    }

    /**
     * 获取是否关闭图片显示
     * 
     * @return 是否关闭图片
     */
    public static boolean isClosePic() {
        return IS_CLOSE_PIC;
    }

    /**
     * 判断sd卡空间是否充足
     * 
     * @param context 上下文
     */
    public static void SDcardSize(Context context) {
        // 是否安装SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Compares the megabytes used by the picture cache folder with the megabytes free on
            // external storage; the warning appears only when the folder already exceeds the free
            // space.
            File usedFilePath = new File(CACHE_BITMAP_ADDRESS);
            // 获取已经使用的大小
            double usedFileSize = GlobalConst.getDirSize(usedFilePath);
            double canusedFileSize = GlobalConst.getAvailaleSize();
            if (usedFileSize > canusedFileSize) {
                Toast.makeText(context, "sd卡容量不足，将图影响图片及录音功能，请清除不用的资源", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any state other than mounted, including read-only, is reported as no card.
            Toast.makeText(context, "没有SD卡，请插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 递归获取文件或目录的大小
     * 
     * @param f 文件
     * @return 大小，单位：MB
     */
    public static double getDirSize(File f) {
        double size = 0;
        // A missing path counts as 0 MB.
        if (f.exists()) {

            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                if (flist != null) {
                    for (File file : flist) {
                        size += getDirSize(file);
                    }
                }

            } else {
                // Each file adds its length in MB. For example, 3145728 bytes adds 3.0, and
                // fractions are kept because the division is done on a double.
                size = (double)f.length() / 1024 / 1024;
            }
        }
        return size;
    }

    /**
     * 获取sd卡可用空间
     * 
     * @return sd卡空间
     */
    public static double getAvailaleSize() {
        File path = Environment.getExternalStorageDirectory();
        // 获取到文件所在的SD卡的相关信息
        StatFs stat = new StatFs(path.getPath());

        // 获取到SD卡区块的大小
        double blockSize = stat.getBlockSize();

        // 获取可用数据块的数量
        double availableBlocks = stat.getAvailableBlocks();
        // Doubles keep the product from overflowing: 262144 blocks of 4096 bytes is 1073741824
        // bytes, or 1024.0 MB.
        return (availableBlocks * blockSize) / 1024 / 1024;
    }

    /**
     * 获取sd卡空间
     * 
     * @return sd卡空间
     */
    public static double getAllSize() {
        File path = Environment.getExternalStorageDirectory();
        // 获取到文件所在的SD卡的相关信息
        StatFs stat = new StatFs(path.getPath());

        // 获取到SD卡区块的大小
        long blockSize = stat.getBlockSize();

        // 获取所有数据块的数量
        long totalBlocks = stat.getBlockCount();

        // The block product is computed as a long and then divided by 1024.0 twice, giving
        // megabytes with a fractional part.
        return (totalBlocks * blockSize) / 1024.0 / 1024.0;
    }
}

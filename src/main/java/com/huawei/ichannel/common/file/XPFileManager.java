package com.huawei.ichannel.common.file;

/**
 * 
 * [描述]文件系统操作接口
 */
public interface XPFileManager
{
    //**********************************************
    //                    public 方法 
    //**********************************************
    /**
     * 
     * [描述]拷贝文件或者文件夹
     * 
     * @param dirPath 文件路径(可以是文件夹或文件)
     * @param targetPath 拷贝目标路径(该路径一定是文件夹)
     * @return 98:成功 99:失败
     */
    public int copyFile(String dirPath, String targetPath);
    
    /**
     * 
     * [描述]移动文件或文件夹
     * 
     * @param filePath 文件路径
     * @param targetPath 移动文件目标路径
     * @return 100:成功 101:失败
     */
    public int moveFile(String filePath, String targetPath);
    
    /**
     * 
     * [描述]删除文件或文件夹
     * 
     * @param filePath 删除文件路径
     * @return 102:成功 103:失败
     */
    public int deleteFile(String filePath);
    
    /**
     * 
     * [描述]新建文件夹
     * 
     * @param dirPath 文件路径
     * @return 104:成功 105:失败
     */
    public int mkdir(String dirPath);
    
    /**
     * 
     * [描述]解压缩文件
     * 
     * @param filePath 文件路径
     * @param destFile 解包目录
     * @return true 解包成功，false 解包失败
     */
    public boolean unzipFile(String filePath, String destFile);
    
    /**
     * 
     * [描述]解压缩单个文件
     * 
     * @param filePath 文件路径
     * @param path 解包目录
     * @param fileName 需要解压的文件名
     * @return true 解包成功，false 解包失败
     */
    public boolean unzipFile(String filePath, String path, String fileName);
    
    /**
     * 
     * [描述]写文件
     * 
     * @param fileName 文件名
     * @param msg 写入文件的内容
     * @return 265:已创建文件并写入; 264:写文件失败
     */
    public int writeToFile(String fileName, String msg);
    
    /**
     * 
     * [描述]返回某个文件夹中的所有文件名
     * 
     * @param filePath 文件路径
     * @return 所有文件名
     */
    public String[] getAllFileNameInDir(String filePath);
    
    /**
     * 
     * [描述]获得文件最后修改时间
     * 
     * @param fileName 文件名
     * @return 最后修改时间（毫秒）
     */
    public String getFileModifyTime(String fileName);
    
    /**
     * 
     * [描述]读文件内文本内容
     * 
     * @param filePath 文件地址
     * @param flag "1":utf-8转码; 其他:GB2312转码
     * @return 文件内文本内容
     */
    public String readTextFromFile(String filePath, String flag);
}

/*
 * Carries out file operations. Copy, move, delete and mkdir run shell commands built by XPCommand
 * through Runtime.exec(), while unzipping, writing, listing and reading use java.io and the Apache
 * Ant zip classes. Each command method waits for its process through isCommandSuccess() and maps
 * the outcome to an XPReturnCode value, so callers get a failure code rather than an exception.
 * The unzip methods build each output path by appending the entry name to the target directory and
 * skip entries that resolve outside it. On an error opening or walking the archive, they delete
 * the archive through deleteFile(). One instance is shared through getInstance().
 */
package com.huawei.ichannel.common.file;

import android.text.TextUtils;

import com.huawei.ichannel.common.utils.XPReturnCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 
 * [描述]文件接口实现，用于拷贝，移动和删除文件 备注:使用linux命令方式实现
 */
public class XPFileManagerImpl implements XPFileManager
{
    //**********************************************
    //                    构造函数 
    //**********************************************
    private XPFileManagerImpl()
    {
        
    }
    //**********************************************
    //                    静态工厂方法 
    //**********************************************
    /**
     * 
     * [描述]FileManager获得单例
     * 
     * @return 返回XPFileManager引用
     */
    public final static XPFileManager getInstance()
    {
        // Created on the first call and returned on every later call.
        if (null == mXPFileManager)
        {
            mXPFileManager = new XPFileManagerImpl();
        }
        
        return mXPFileManager;
    }
    /**
     * [描述]
     * 
     * @param dirPath 文件路径(可以是文件夹或文件)
     * @param targetPath 拷贝目标路径(该路径一定是文件夹)
     * @return 98:成功 99:失败
     */
    @Override
    public int copyFile(String dirPath, String targetPath)
    {
        int resCode;
        resCode = XPReturnCode.FILE_COPY_FAIL;
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(targetPath))
        {
            try
            {
                // The target is created first with mkdir -p so that cp -r puts the source inside
                // an existing directory. For example, copyFile("/a/x", "/b") runs "mkdir -p /b"
                // then "cp -r /a/x /b", leaving /b/x. The mkdir result is not checked; a failed cp
                // still gives FILE_COPY_FAIL.
                mkdir(targetPath);
                // Runtime.exec(String) splits the command on whitespace, so a path containing a
                // space reaches the command as two arguments.
                Process process = mRuntime.exec(XPCommand.buildCopyCommand(dirPath, targetPath));
                // The process is waited for, and success means exit code 0 and no error output.
                if (isCommandSuccess(process))
                {
                    resCode = XPReturnCode.FILE_COPY_SUCCESS;
                }
            }
            catch (InterruptedException e)
            {
                // The interrupt status is set again so code further up the caller's thread can
                // still see it; the result stays the failure code.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                
                e.printStackTrace();
            }
        }
        return resCode;
    }

    /**
     * [描述]
     * 
     * @param dirPath 文件路径
     * @param targetPath 移动文件目标路径
     * @return 100:成功 101:失败
     */
    @Override
    public int moveFile(String dirPath, String targetPath)
    {
        int resCode;
        
        resCode = XPReturnCode.FILE_MOVE_FAIL;
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(targetPath))
        {
            try
            {
                // mv renames when the target does not exist and moves into it when it is an
                // existing directory; unlike copyFile(), no directory is created first.
                Process process = mRuntime.exec(XPCommand.buildMoveCommand(dirPath, targetPath));
                // Success is decided the same way as in copyFile, from the exit code and the
                // error output after the process has finished.
                if (isCommandSuccess(process))
                {
                    resCode = XPReturnCode.FILE_MOVE_SUCCESS;
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                
                e.printStackTrace();
            }
        }
        return resCode;
    }

    /**
     * [描述]
     * 
     * @param dirPath 删除文件路径
     * @return 102:成功 103:失败
     */
    @Override
    public int deleteFile(String dirPath)
    {
        int resCode;
        
        resCode = XPReturnCode.FILE_DELETE_FAIL;
        if (!TextUtils.isEmpty(dirPath))
        {
            try
            {
                // rm -r removes files and whole directory trees; without -f, a missing path writes
                // to the error output and so yields FILE_DELETE_FAIL.
                Process process = mRuntime.exec(XPCommand.buildDeleteCommand(dirPath));
                // Success is decided the same way as in copyFile, from the exit code and the
                // error output after the process has finished.
                if (isCommandSuccess(process))
                {
                    resCode = XPReturnCode.FILE_DELETE_SUCCESS;
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                
                e.printStackTrace();
            }
        }
        return resCode;
    }

    /**
     * [描述]
     * 
     * @param dirPath 文件路径
     * @return 104:成功 105:失败
     */
    @Override
    public int mkdir(String dirPath)
    {
        int resCode;
        
        resCode = XPReturnCode.FILE_MKDIR_FAIL;
        if (!TextUtils.isEmpty(dirPath))
        {
            try
            {
                Process process = mRuntime.exec(XPCommand.buildMkdirCommand(dirPath));
                // The process is waited for, and success means exit code 0 and no error output.
                // Because of -p, an existing directory still returns 104.
                if (isCommandSuccess(process))
                {
                    resCode = XPReturnCode.FILE_MKDIR_SUCCESS;
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                
                e.printStackTrace();
            }
        }
        return resCode;
    }
    
    /**
     * [描述]
     * 
     * @param filePath zip文件路径
     * @param path 解包目录
     * @return true 解包成功，false 解包失败
     */
    @Override
    public boolean unzipFile(String filePath, String path)
    {
        boolean resFlag = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(path))
        {
            // The suffix test compares the last three characters without regard to case, so
            // "a.ZIP" passes; any other suffix returns false without touching the disk.
            int position = filePath.length() - LEN;
            String suffStr = filePath.substring(position).toLowerCase(Locale.getDefault());
            if (suffStr.equals("zip"))
            {
                // The target directory is made with mkdirs() before the archive is opened.
                this.createFile(path);
                Exception exception = null;
                boolean entryFailed = false;
                byte[] buffr = new byte[BUFFER_SIZE];
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try
                {
                    // Entry names are decoded as GBK by the Apache Ant ZipFile.
                    ZipFile zipFile = new ZipFile(filePath, "gbk");
                    Enumeration<ZipEntry> e = zipFile.getEntries();
                    while (e.hasMoreElements())
                    {
                        ZipEntry zipEntry = e.nextElement();
                        // No separator is inserted, so path must end with one. "/data/out/" plus
                        // entry "a/b.txt" gives /data/out/a/b.txt, while "/data/out" would give
                        // /data/outa/b.txt, which isInsideDir() then rejects.
                        File file = new File(path + zipEntry.getName());
                        // An entry whose canonical path leaves the target directory, such as
                        // "../x", is skipped rather than written.
                        if (!isInsideDir(file, path))
                        {
                            continue;
                        }
                        if (zipEntry.isDirectory())
                        {
                            file.mkdirs();
                        }
                        else
                        {
                            // Archives need not list parent directories before their files, so any
                            // missing parent is created here.
                            File parentDir = file.getParentFile();
                            if (null != parentDir && !parentDir.exists())
                            {
                                parentDir.mkdirs();
                            }
                            // Reset for each entry so the finally block closes only this entry's
                            // streams.
                            fileOutputStream = null;
                            inputStream = null;
                            try
                            {
                                fileOutputStream = new FileOutputStream(file);
                                inputStream = zipFile.getInputStream(zipEntry);
                                int len = 0;
                                while ((len = inputStream.read(buffr)) > 0)
                                {
                                    fileOutputStream.write(buffr, 0, len);
                                }
                            }
                            catch (Exception ex)
                            {
                                // A failing entry is logged and marked, and extraction goes on
                                // with the rest; the output file already opened for it may be left
                                // partly written.
                                entryFailed = true;
                                ex.printStackTrace();
                            }
                            finally
                            {
                                try
                                {
                                    if (null != fileOutputStream)
                                    {
                                        fileOutputStream.close();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                                try
                                {
                                    if (null != inputStream)
                                    {
                                        inputStream.close();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    // Returns true once every entry has been visited, and false if any entry
                    // failed to write.
                    zipFile.close();
                    resFlag = !entryFailed;
                    return resFlag;
                }
                catch (Exception ioe)
                {
                    // Any exception outside the per-entry block, such as a corrupt archive or a
                    // canonical-path failure in isInsideDir(), makes the method delete the archive
                    // itself through rm -r and return false.
                    deleteFile(filePath);
                    exception = ioe;
                }
                if (null != exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        return resFlag;
    }
    
    /**
     * 
     * [描述]zip压缩文件解压
     * 
     * @param zipFilePath zip文件路径
     * @param destFile 解压文件路径
     * @param desZipName 需要解压的文件
     * @return true 解压成功;false 解压失败
     */
    @Override
    public boolean unzipFile(String zipFilePath, String destFile, String desZipName)
    {
        boolean resFlag = false;
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFile)
                || TextUtils.isEmpty(desZipName))
        {
            return resFlag;
        }
        
        // Same suffix rule as the two-argument version: the last three characters must be zip, in
        // any case.
        int position = zipFilePath.length() - LEN;
        String suffStr = zipFilePath.substring(position).toLowerCase(Locale.getDefault());
        if (!suffStr.equals("zip"))
        {
            return resFlag;
        }
        
        createFile(destFile);
        
        byte[] buffr = new byte[BUFFER_SIZE];
        boolean entryFailed = false;
        try
        {
            File file;
            ZipFile zipFile = new ZipFile(zipFilePath, "gbk");
            Enumeration<ZipEntry> e = zipFile.getEntries();
            while (e.hasMoreElements())
            {
                ZipEntry zipEntry = e.nextElement();
                // Same path concatenation as the two-argument version, so destFile must end with a
                // separator.
                file = new File(destFile + zipEntry.getName());
                if (!isInsideDir(file, destFile))
                {
                    continue;
                }
                if (!zipEntry.isDirectory())
                {
                    // Only the file entry whose full name equals desZipName is extracted, and the
                    // loop stops after it. If nothing matches, no file is written and the method
                    // still returns true. It returns false if writing the entry failed.
                    if (!desZipName.equals(zipEntry.getName()))
                    {
                        continue;
                    }

                    File parentDir = file.getParentFile();
                    if (null != parentDir && !parentDir.exists())
                    {
                        parentDir.mkdirs();
                    }
                    
                    FileOutputStream fileOutputStream = null;
                    InputStream inputStream = null;
                    try
                    {
                        fileOutputStream = new FileOutputStream(file);
                        inputStream = zipFile.getInputStream(zipEntry);
                        int len ;
                        
                        while ((len = inputStream.read(buffr))  > 0)
                        {
                            fileOutputStream.write(buffr, 0, len);
                        }
                    }
                    catch (Exception ex)
                    {
                        entryFailed = true;
                        ex.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            if (null != fileOutputStream)
                            {
                                fileOutputStream.close();
                            }
                        }
                        catch (Exception ex)
                        {
                            
                        }
                        try
                        {
                            if (null != inputStream)
                            {
                                inputStream.close();
                            }
                        }
                        catch (Exception ex)
                        {
                            
                        }
                    }
                    break;
                }
                // Reached only for directory entries. Those met before the matching file are
                // created; those after it are not, since the loop breaks.
                file.mkdirs();
            }
            zipFile.close();
            resFlag = !entryFailed;
            return resFlag;
        }
        catch (Exception ioe)
        {
            // As in the two-argument version, an exception outside the entry block deletes the zip
            // through deleteFile() and returns false.
            deleteFile(zipFilePath);
            ioe.printStackTrace();
        }
        
        return resFlag;
    }

    /**
     * 
     * [描述]创建文件夹
     * 
     * @param destFile 文件位置
     */
    private void createFile(String destFile)
    {
        // Empty input is ignored. mkdirs() creates missing parents, but its result and any
        // exception are dropped, so callers learn of a directory that could not be made only when
        // a later write into it fails.
        if (TextUtils.isEmpty(destFile))
        {
            return;
        }
        
        try
        {
            File mkDir = new File(destFile);
            if (!mkDir.exists())
            {
                mkDir.mkdirs();
            }
        }
        catch (Exception e)
        {
            
        }
        
    }
    
    /**
     * 
     * [描述]判断文件是否位于指定目录内
     * 
     * @param file 文件
     * @param dir 目录
     * @return true 位于目录内；false 不在目录内
     * @throws IOException 路径解析失败
     */
    private static boolean isInsideDir(File file, String dir) throws IOException
    {
        // Both sides are canonical, so ".." and symbolic links are resolved before comparing. The
        // separator is appended before startsWith so "/data/outside/f" is not taken as inside
        // "/data/out". For example, "/data/out/" + "../x" resolves to /data/x and gives false.
        String basePath = new File(dir).getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(
                basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
    
    /**
     * 
     * [描述]等待命令结束
     * 
     * @param process 命令进程
     * @return true 退出码为0且没有错误输出；false 命令失败
     * @throws IOException 读取错误输出失败
     * @throws InterruptedException 等待被中断
     */
    private static boolean isCommandSuccess(Process process) throws IOException,
            InterruptedException
    {
        // The error output is read to its end before waiting, so a command that writes more than
        // the pipe holds cannot block. cp, mv, mkdir and rm write nothing to standard output.
        InputStream stream = process.getErrorStream();
        byte[] temp = new byte[TMP_SIZE];
        int len = 0;
        int count;
        // Every byte of the error output is counted; the loop ends at end of stream, which comes
        // when the process closes its error output.
        while ((count = stream.read(temp)) > 0)
        {
            len += count;
        }
        // Exit code 0 with any error output still counts as failure, so a warning printed by the
        // command gives false.
        return process.waitFor() == 0 && len <= 0;
    }
    
    /**
     * 
     * [描述]删除zip文件
     * 
     * @param filePath zip文件位置
     */
    @SuppressWarnings("unused")
    private void deleteZipFile(String filePath)
    {
        try
        {
            File file = new File(filePath);
            // Only regular files are deleted; a directory or a missing path is left alone.
            if (file.isFile())
            {
                file.delete();
            }
        }
        catch (Exception ioe)
        {
            ioe.printStackTrace();
        }
    }
    
    /**
     * 
     * [描述]写文件
     * 
     * @param fileName 文件名
     * @param msg 写入文件的内容
     * @return 265:已创建文件并写入; 264:写文件失败
     */
    @Override
    public int writeToFile(String fileName, String msg)
    {
        FileOutputStream fos = null;
        
        // An empty message is treated as failure, so this method never creates an empty file.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(msg))
        {
            File file = new File(fileName);
            // Any existing file is deleted first so createNewFile() returns true and the content
            // is rewritten from scratch; if that delete fails, createNewFile() returns false and
            // the method reports FILE_WRITE_FAIL.
            if (file.exists())
            {
                file.delete();
            }
            
            try
            {
                File parentDir = file.getParentFile();
                if (null != parentDir && !parentDir.exists())
                {
                    parentDir.mkdirs();
                }
                
                boolean isCreated = file.createNewFile();
                if (isCreated)
                {
                    fos = new FileOutputStream(file);
                    try
                    {
                        // The text is written as UTF-8; on failure the finally block still closes
                        // the stream before the failure code is returned.
                        fos.write(msg.getBytes("UTF-8"));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return XPReturnCode.FILE_WRITE_FAIL;
                    }
                    finally
                    {
                        // An IOException from close() goes to the outer catch and ends as
                        // FILE_WRITE_FAIL.
                        fos.close();
                    }
                    return XPReturnCode.FILE_WRITE_SUCCESS;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return XPReturnCode.FILE_WRITE_FAIL;
    }

    @Override
    public String[] getAllFileNameInDir(String filePath)
    {
        // Returns bare entry names, not full paths, in no set order. It gives null for an empty
        // argument, a missing path or a non-directory, and File.list() itself returns null on an
        // I/O error.
        if (!TextUtils.isEmpty(filePath))
        {
            File dirFile = new File(filePath);
            if (dirFile.exists() && dirFile.isDirectory())
            {
                return dirFile.list();
            }
        }
        return null;
    }

    /**
     * 
     * [描述]获得文件最后修改时间
     * 
     * @param fileName 文件名
     * @return 最后修改时间（毫秒）
     */
    @Override
    public String getFileModifyTime(String fileName)
    {
        if (TextUtils.isEmpty(fileName))
        {
            return null;
        }
        
        File file = new File(fileName);
        if (file.exists())
        {
            // Milliseconds since the epoch as a decimal string; null for an empty name or a file
            // that does not exist.
            return String.valueOf(file.lastModified());
        }
        return null;
    }

    /**
     * 
     * [描述]读文件内文本内容
     * 
     * @param filePath 文件地址
     * @param flag "1":utf-8转码; 其他:GB2312转码
     * @return 文件内文本内容，读取失败返回null
     */
    @Override
    public String readTextFromFile(String filePath, String flag)
    {
        StringBuilder stringBuilder = null;
        FileInputStream fileInputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try
        {
            fileInputStream = new FileInputStream(filePath);
            
            // Only the exact string "1" selects UTF-8; any other value, including "utf-8", reads
            // as GB2312.
            if (flag.equals("1"))
            {
                reader = new InputStreamReader(fileInputStream, "UTF-8");
            }
            else
            {
                reader = new InputStreamReader(fileInputStream, "GB2312");
            }
            
            bufferedReader = new BufferedReader(reader);
            stringBuilder = new StringBuilder();
            int len = 0;
            char[] buffer = new char[BUFFER_SIZE];
            // read() returns -1 at end of file, so the loop appends every chunk of up to 1024
            // chars; an empty file gives an empty string, not null.
            while ((len = bufferedReader.read(buffer)) > -1)
            {
                stringBuilder.append(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            // A missing file or read error makes the result null, discarding any text read so far.
            stringBuilder = null;
            e.printStackTrace();
        }
        finally
        {
            // Closing the BufferedReader already closes the reader and file stream beneath it; the
            // later closes repeat that, and their exceptions are ignored.
            if (null != bufferedReader)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (Exception ex)
                {
                    
                }
            }
            if (null != reader)
            {
                try
                {
                    reader.close();
                }
                catch (Exception ex)
                {
                    
                }
            }
            if (null != fileInputStream)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (Exception ex)
                {
                    
                }
            }
        }
        if (stringBuilder != null)
        {
            return stringBuilder.toString();
        }
        else
        {
            return null;
        }
    }
    
    //**********************************************
    //                    private 属性 
    //**********************************************
    private Runtime mRuntime = Runtime.getRuntime();
    
    /**
     * Shared instance handed out by getInstance().
     */
    private static XPFileManager mXPFileManager = null;
    //**********************************************
    //                   私有常量定义 
    //**********************************************
    private static final int TMP_SIZE = 100;
    /**
     * Length of the "zip" suffix checked by both unzip methods.
     */
    private static final int LEN = 3;
    /**
     * Chunk size for copying zip entries, in bytes, and for reading text, in chars.
     */
    private static final int BUFFER_SIZE = 1024;
}

package com.huawei.ichannel.common.file;

/**
 * 
 * [描述]linux命令实现
 */
class XPCommand
{
    //**********************************************
    //                    public 方法 
    //**********************************************
    /**
     * 
     * [描述]拷贝文件
     * 
     * @param resSource 源文件（目录）路径
     * @param dstPath 目标目录
     * @return linux 拷贝文件命令
     */
    public static String buildCopyCommand(String resSource, String dstPath)
    {
        // Parts are joined with single spaces and no quoting, so paths must not contain
        // whitespace. For example, ("/a/b", "/c") gives "cp -r /a/b /c", which copies a directory
        // recursively into /c.
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(COMMAND_COPY).append(" ").append("-r").append(" ").append(resSource)
                .append(" ").append(dstPath);
        return commandBuilder.toString();
    }
    
    /**
     * 
     * [描述]移动文件
     * 
     * @param resPath 源文件路径
     * @param dstPath 目标文件路径
     * @return 移动文件命令
     */
    public static String buildMoveCommand(String resPath, String dstPath)
    {
        StringBuilder commandBuilder = new StringBuilder();
        // ("/a", "/b") gives "mv /a /b".
        commandBuilder.append(COMMAND_MOVE).append(" ").append(resPath).append(" ")
                .append(dstPath);
        return commandBuilder.toString();
    }
    
    /**
     * 
     * [描述]删除文件命令
     * 
     * @param commandParam 删除文件命令参数
     * @return linux 删除文件命令
     */
    public static String buildDeleteCommand(String commandParam)
    {
        StringBuilder commandBuilder = new StringBuilder();
        // -r also removes directories with their contents. For example, "/x/dir" gives "rm -r
        // /x/dir".
        commandBuilder.append(COMMAND_DELETE).append(" ").append("-r")
                .append(" ").append(commandParam);
        return commandBuilder.toString();
    }
    
    /**
     * 
     * [描述]创建文件夹命令
     * 
     * @param filePath 创建文件夹命令参数
     * @return linux 创建文件夹命令
     */
    public static String buildMkdirCommand(String filePath)
    {
        StringBuilder commandBuilder = new StringBuilder();
        // -p creates missing parent directories and reports no error when the directory already
        // exists. copyFile relies on this before every copy.
        commandBuilder.append(COMMAND_MKDIR).append(" ").append("-p").append(" ")
                .append(filePath);
        return commandBuilder.toString();
    }
    
    /**
     * 
     * [描述]解压缩zip文件命令
     * 
     * @param filePath 文件路径
     * @param path 解压缩文件保存路径
     * @return linux 解压缩文件命令
     */
    public static String buildUnzipCommand(String filePath, String path)
    {
        StringBuilder commandBuilder = new StringBuilder();
        // -o overwrites existing files without prompting, and -d names the output directory. For
        // example, ("/a.zip", "/out") gives "unzip -o /a.zip -d /out".
        commandBuilder.append(COMMAND_UNZIP).append(" ").append("-o").append(" ").append(filePath)
                .append(" ").append("-d").append(" ").append(path);
        return commandBuilder.toString();
    }
    
    //**********************************************
    //                    private 属性 
    //**********************************************
    /** 文件拷贝命令 */
    private static final String COMMAND_COPY = "cp";
    
    /** 文件移动 命令 */
    private static final String COMMAND_MOVE = "mv";
    
    /** 删除命令 */
    private static final String COMMAND_DELETE = "rm";
    
    /** 创建文件夹命令 */
    private static final String COMMAND_MKDIR = "mkdir";
    
    /** 解压缩文件命令 */
    private static final String COMMAND_UNZIP = "unzip";
}

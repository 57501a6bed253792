package app.render.util;

import android.util.Log;

/**
 * 日志工具类
 * 简单封装来自 Android 标准 Log 的日志打印功能
 * 基本方法与 Log 类保持一致
 */
public class AppLogger {
    
    /**
     * 构建带前缀的日志标签
     * 格式：_V_FRE_模块ID_标签
     * 
     * @param msg 原始日志标签
     * @return 带前缀的标签
     */
    private static String buildTag(String msg) {
        // With the fixed module id, the tag "FileUtils" becomes "_V_FRE_10033_FileUtils".
        return "_V_FRE_" + ModuleId.getModuleId() + "_" + msg;
    }
    
    /**
     * 打印 DEBUG 级别的日志
     * 
     * @param str1 日志标签
     * @param str2 日志消息内容
     * @return 写入的字节数
     */
    public static int logDebug(String str1, String str2) {
        return Log.d(buildTag(str1), str2);
    }
    
    /**
     * 打印 ERROR 级别的日志
     * 
     * @param str1 日志标签
     * @param str2 日志消息内容
     * @return 写入的字节数
     */
    public static int logError(String str1, String str2) {
        return Log.e(buildTag(str1), str2);
    }
    
    /**
     * 打印 ERROR 级别的日志（包含异常信息）
     * 
     * @param str1 日志标签
     * @param str2 日志消息内容
     * @param t 异常对象
     * @return 写入的字节数
     */
    public static int logErrorWithThrowable(String str1, String str2, Throwable t) {
        // Passing t makes Log append the throwable's stack trace after the message.
        return Log.e(buildTag(str1), str2, t);
    }
    
    /**
     * 打印 INFO 级别的日志
     * 
     * @param str1 日志标签
     * @param str2 日志消息内容
     * @return 写入的字节数
     */
    public static int logInfo(String str1, String str2) {
        return Log.i(buildTag(str1), str2);
    }
    
    /**
     * 打印 WARN 级别的日志
     * 
     * @param str1 日志标签
     * @param str2 日志消息内容
     * @return 写入的字节数
     */
    public static int logWarn(String str1, String str2) {
        return Log.w(buildTag(str1), str2);
    }
}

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
     * @param tag 原始日志标签
     * @return 带前缀的标签
     */
    private static String buildTag(String tag) {
        // With the fixed module id, the tag "FileUtils" becomes "_V_FRE_10033_FileUtils".
        return "_V_FRE_" + ModuleId.getModuleId() + "_" + tag;
    }
    
    /**
     * 打印 DEBUG 级别的日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息内容
     * @return 写入的字节数
     */
    public static int logDebug(String tag, String msg) {
        return Log.d(buildTag(tag), msg);
    }
    
    /**
     * 打印 ERROR 级别的日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息内容
     * @return 写入的字节数
     */
    public static int logError(String tag, String msg) {
        return Log.e(buildTag(tag), msg);
    }
    
    /**
     * 打印 ERROR 级别的日志（包含异常信息）
     * 
     * @param tag 日志标签
     * @param msg 日志消息内容
     * @param t 异常对象
     * @return 写入的字节数
     */
    public static int logErrorWithThrowable(String tag, String msg, Throwable t) {
        // Passing t makes Log append the throwable's stack trace after the message.
        return Log.e(buildTag(tag), msg, t);
    }
    
    /**
     * 打印 INFO 级别的日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息内容
     * @return 写入的字节数
     */
    public static int logInfo(String tag, String msg) {
        return Log.i(buildTag(tag), msg);
    }
    
    /**
     * 打印 WARN 级别的日志
     * 
     * @param tag 日志标签
     * @param msg 日志消息内容
     * @return 写入的字节数
     */
    public static int logWarn(String tag, String msg) {
        return Log.w(buildTag(tag), msg);
    }
}

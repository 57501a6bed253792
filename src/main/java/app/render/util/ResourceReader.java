/*
 * Reads packaged files into memory: readAssetBytes loads an asset named by a ContextHolder as
 * bytes, and readRawResource loads a raw resource as UTF-8 text. Both size the buffer from
 * available() and issue a single read. Both log I/O failures instead of propagating them.
 */
package app.render.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 资源读取工具类
 * 提供读取 Assets 和 Raw 资源文件的方法
 */
public class ResourceReader {

    /**
     * 从 Assets 目录读取二进制文件
     *
     * @param holder 包含 Context 和文件名称的容器
     * @return 文件的字节数组，打开失败返回 null
     */
    public static byte[] readAssetBytes(ContextHolder holder) {
        AssetManager mAsset = holder.getContext().getAssets();
        byte[] bytes = null;
        InputStream open = null;
        
        try {
            // Opening a missing asset throws IOException, which reaches the logged branch below
            // and leaves bytes null.
            open = mAsset.open(holder.getName());
            DataInputStream inputStream = null;
            
            try {
                inputStream = new DataInputStream(open);
                // The array length is whatever available() reports at this moment.
                bytes = new byte[open.available()];
                inputStream.read(bytes);
            } catch (Throwable throwable) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }
                }
                throw throwable;
            }
            
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // 先关闭输入流，IO 异常只记录日志，不抛出
            if (open != null) {
                try {
                    open.close();
                } catch (Throwable throwable4) {
                    e.addSuppressed(throwable4);
                }
                // Nulling open stops the close after the try block from running again on this
                // stream.
                open = null;
            }
            AppLogger.logError("FileUtils", e.getMessage());
        } catch (Throwable throwable3) {
            if (open != null) {
                try {
                    open.close();
                } catch (Throwable throwable4) {
                    throwable3.addSuppressed(throwable4);
                }
            }
            throw throwable3;
        }
        
        // On the success path this closes the asset stream directly, after the wrapper close
        // above.
        if (open != null) {
            try {
                open.close();
            } catch (IOException e2) {
                // 关闭失败只记录日志，不抛出异常
                AppLogger.logError("FileUtils", e2.getMessage());
            }
        }
        
        return bytes;
    }

    /**
     * 从 Raw 资源读取文本文件
     * 读取失败返回空字符串
     *
     * @param context Context 实例
     * @param resourceId raw 资源 ID
     * @return 文本内容，读取失败返回空字符串
     */
    public static String readRawResource(android.content.Context context, int resourceId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            // Same available() sizing. Any exception, including an unknown resource id, is logged
            // and yields an empty string, so callers cannot tell an empty file from a failure.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLogger.logError("FileUtils", e.toString());
        }
        return "";
    }

}

/*
 * Keeps key-value settings in a Java properties file at a fixed cache path. read loads the whole
 * file and looks up one key, while write rewrites the file so that it holds only the given key.
 * The I/O errors each method catches are logged or printed and not rethrown.
 */
package com.vivo.pay.base.secard.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * ESE NV 配置工具类
 */

public class NVEseUtil {

    public static String KEY_ESE_DIRTY = "key_ese_dirty";

    private static String PATH_ESE_NV = "/cache/recovery/last_ese";


    /**
     * Returns defValue only when the file cannot be opened or loaded; if the file loads but lacks
     * the key, getProperty gives null and null is returned.
     */
    public static String read(String key, String defValue) {
        FileInputStream fis = null;

        String result = defValue;
        try {
            fis = new FileInputStream(PATH_ESE_NV);
            Properties pros = new Properties();
            pros.load(fis);
            String value = pros.getProperty(key);
            result = value;
            LogUtil.log("read key success");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            LogUtil.loge("NVEseUtil", "e:" + e1);
        } catch (IOException e2) {
            e2.printStackTrace();
            LogUtil.loge("NVEseUtil", "e:" + e2);
        } catch (NumberFormatException e3) {
            e3.printStackTrace();
            LogUtil.loge("NVEseUtil", "e:" + e3);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        LogUtil.log("read key result:" + result);
        return result;
    }

    public static void write(String key, String value) {
        // 先构建路径
        File file = new File(PATH_ESE_NV);
        if (!file.exists()) {
            try {
                // The file is made readable and writable by its owner only.
                // A failure to create it aborts the write. If createNewFile returns false, the
                // write still goes on.
                file.createNewFile();
                file.setReadable(true, true);
                file.setWritable(true, true);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.loge("NVEseUtil", "create nv file fail");
                return;
            }
        }

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file, and only this one key is stored, so any
            // earlier key is lost; writing a and then b leaves only b.
            fos = new FileOutputStream(PATH_ESE_NV);
            Properties props = new Properties();
            props.setProperty(key, value);
            // store writes its second argument as a comment line at the top of the file.
            props.store(fos, "eSE cache File");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

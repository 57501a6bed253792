/*
 * Static helpers that describe the device: model and OS version from system properties, the eSE
 * and switch-card properties, and where NFC config files live. System properties are read by
 * reflection on android.os.SystemProperties, with the Method cached in a static field, and the
 * encoded OS version is cached after its first lookup. Config lists come from two places:
 * cfgs/<type> in the app files dir and nfc_cfg/<type>/ in assets.
 */
package com.vivo.pay.base.secard.nfcswitch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.secard.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * SeCard runtime环境
 */
public class SeCardRuntime {
    /**
     * Stays -1 until checkModelState runs and sets it to 0; isModelMatched tests for 1.
     */
    private static int sTargetModelState = -1;
    private static String sOsVersion;
    private static Method sGetMethod;

    public static boolean isTargetModel(){
        // Matches either on the model property or on the OS version containing the code; URL
        // encoding leaves digits unchanged.
        if(TextUtils.equals(getProductModel(), "PD1824") ||
                TextUtils.equals(getProductModel(), "PD1836")||
                getOsVersion().contains("1824") ||
                getOsVersion().contains("1836")){
            return true;
        }
        return false;
    }

    public static boolean isModelMatched(){
        SeCardRuntime.checkModelState();
        return sTargetModelState == 1;
    }

    public static FileUtil.IFileReadLineFilter commentFilter(){
        return new FileUtil.IFileReadLineFilter() {
            @Override
            public String onFilter(String line) {
                // Returns null to drop a line. Blank lines and lines whose trimmed form starts
                // with # are dropped, and other lines come back untrimmed, so "  # x" is dropped
                // and " a=1" is kept as is.
                if(TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim())){
                    return null;
                }
                if(line.trim().startsWith("#")){
                    return null;
                }
                return line;
            }
        };
    }

    public static String getProductModel(){
        return getSystemProperty("ro.product.model.bbk", "unknown");
    }

    public static String getOsVersion() {
        // Cached after the first call, including the empty string on failure, so the property is
        // read once.
        if(sOsVersion != null){
            return sOsVersion;
        }
        try {
            String osVersion = PropertyUtil.getSystemProperty("ro.vivo.product.version","");
            if (TextUtils.isEmpty(osVersion)) {
                sOsVersion = "";
            } else {
                // URL-encoded as UTF-8, so spaces become + and other reserved characters become
                // %XX escapes.
                sOsVersion = URLEncoder.encode(osVersion, "UTF-8");
            }
        } catch (Exception e) {
            LogUtil2.e("NfcSeConfig","os version Exception: " + e);
            sOsVersion = "";
        }
        return sOsVersion;
    }

    /**
     * 获取assert文件中的配置
     */
    public static List<String> listAssetConfigs(Context context, String type){
        try {
            // The trailing separator makes each entry a full asset path, such as
            // nfc_cfg/<type>/a.cfg.
            String path = "nfc_cfg" + File.separator + type + File.separator;
            String[] fileNames = context.getAssets().list(path);
            List<String> fileNameList = new ArrayList<>();
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    fileNameList.add(path + fileName);
                }
            }
            // Gives an empty list when the folder has no entries, and null only when listing
            // throws IOException.
            return fileNameList;
        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取私有目录的配置文件
     */
    public static List<String> listFileConfigs(Context context, String type){
        try {
            String configDir = context.getFilesDir().getAbsolutePath() + "/cfgs/"+type;
            File dirFile = new File(configDir);
            // Gives null for a missing directory but an empty list for an empty one; loadConfig
            // treats both as no files.
            if(!dirFile.exists()){
                return null;
            }
            File[] files = dirFile.listFiles();
            List<String> fileNameList = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    fileNameList.add(file.getAbsolutePath());
                }
            }
            return fileNameList;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 反射+缓存method
     */
    public static String getSystemProperty(String key, String def) {
        try {
            if(sGetMethod == null){
                // Looked up once and reused; any reflection failure, including a missing class,
                // returns def.
                Class c = Class.forName("android.os.SystemProperties");
                sGetMethod = c.getMethod("get", new Class[]{String.class, String.class});
            }
            return (String)sGetMethod.invoke((Object)null, new Object[]{key, def});
        } catch (Exception e) {
            LogUtil2.e("LGS_SystemProperties", "Platform error: " + e);
            return def;
        }
    }

    private static void checkModelState(){
        // Only the first call does any work: it logs that the model is not a target and sets the
        // state to 0.
        if(sTargetModelState != -1){
            return;
        }
        LogUtil2.e("NfcSeConfig", Build.MODEL +" not target model, use spi default");
        sTargetModelState = 0;
    }

    /**
     * 当前设备是否使用spi默认
     */
    public static boolean useSpiDefault() {
        SeCardRuntime.checkModelState();
        // After checkModelState the state is always 0, so this reduces to isTargetModel().
        return SeCardRuntime.isTargetModel() && sTargetModelState == 0;
    }

    /**
     * True on a device with an embedded secure element (the eSE property of the device).
     */
    public static boolean isEmbeddedSe() {
        return PropertyUtil.isEseSupported();
    }

    /**
     * True when cards are switched by code through the NFC controller (the switch-card property).
     */
    public static boolean isCodeSwitchEnabled() {
        return PropertyUtil.isSwitchCardEnabled();
    }
}

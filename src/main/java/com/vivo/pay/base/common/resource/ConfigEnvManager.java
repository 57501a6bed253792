/*
 * Reads the server channel from the manifest's service_channel meta-data and maps it to an
 * environment name (test, pre or prod) or to a test flag. The class is a lazily created,
 * double-checked singleton. Nothing is cached, so every call queries PackageManager again.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

public class ConfigEnvManager {

    private static volatile ConfigEnvManager instance = null;

    private ConfigEnvManager() {
    }

    public static ConfigEnvManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ConfigEnvManager.class) {
            if (instance == null) {
                instance = new ConfigEnvManager();
            }
        }
        return instance;
    }

    /**
     * 服务器环境
     */
    public   String getEnv() {
        // One of the branches below always replaces the initial "test". For example, PRE yields
        // "pre", while OFFICIAL, empty or null yields "prod".
        String env = "test";
        String serviceChannel = getServiceChannel();

        if(TextUtils.equals("TEST",serviceChannel)||TextUtils.equals("DEV",serviceChannel)){
            env="test";
        }else if(TextUtils.equals("PRE",serviceChannel)){
            env="pre";
        }else{
            // empty, OFFICIAL and any other channel use prod
            env="prod";
        }
        return env;
    }


    /**
     * 是否是测试环境
     */
    public boolean isTestEnv() {
        String serviceChannel = getServiceChannel();
        return TextUtils.equals("TEST", serviceChannel) || TextUtils.equals("DEV", serviceChannel);
    }

    /**
     * 服务器渠道
     */
    public  String getServiceChannel() {
        // Stays empty when the lookup throws, for example when the manifest has no meta-data and
        // metaData is null. If the bundle exists but lacks the key, getString returns null
        // instead.
        String serviceChannel = "";
        try {
            Context context = BaseLib.getContext();
            PackageManager pm = BaseLib.getContext().getPackageManager();

            ApplicationInfo ai = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = ai.metaData;

            serviceChannel = metaData.getString("service_channel");
        } catch (Exception e) {
            LogUtils.logError("ConfigEnvManager", e.getMessage());
        }

        return serviceChannel;
    }
}

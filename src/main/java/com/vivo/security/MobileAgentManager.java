/*
 * Holds the process-wide initialisation state that the other SDK classes check before any native
 * crypto call. init on a lazily created singleton records the Configuration and a success flag.
 * checkInited reports true only after an init that found the native library loaded. freeResource
 * hands release to the native side. SecurityInit drives init, and VivoSecurityCipher calls
 * checkInited before its operations.
 */
package com.vivo.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.VLog;

public class MobileAgentManager {
    /**
     * Public and mutable: SecurityInit.initialize_main rewrites it to include the package name, so
     * log tags change after the first context-based initialisation.
     */
    public static String TAG = "MobileAgentManager";

    private Configuration configuration = null;//配置文件，onInit赋值
    private boolean mIsInitSuccess = false;//初始化是否成功
    private boolean isActiveCall;//初始化方式是否是app直调

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * volatile field makes the constructed object visible to other threads.
     */
    static MobileAgentManager getInstance() {
        if (mInstance == null) {
            synchronized (MobileAgentManager.class) {
                if (mInstance == null) {
                    mInstance = new MobileAgentManager();
                }
            }
        }
        return mInstance;
    }

    private static volatile MobileAgentManager mInstance;

    private MobileAgentManager() {
    }

    /**
     * 由资源名称获得资源id
     * @param context
     * @param name
     * @param type
     * @return
     */
    private static int getResourceId(Context context, String name, String type)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Resources res = pm.getResourcesForApplication(pkg);
        return res.getIdentifier(name, type, pkg);
    }

    /**
     * 检测是否调用了初始化接口
     * @return true - 初始化成功， false -未初始化或者初始化失败
     */
    boolean checkInited() {
        // init sets configuration and the success flag together, so either one being unset means
        // no init has completed.
        if (configuration == null) {
            VLog.w(MobileAgentManager.TAG, "checkInited SecuritySDK is not inited!");
            return false;
        }
        if (!mIsInitSuccess) {
            VLog.w(MobileAgentManager.TAG, "checkInited SecuritySDK init failed!");
            return false;
        }
        return true;
    }

    /**
     * 释放相关资源
     */
    void freeResource() {
        if (SecurityCryptor.nativeFreeResource()) {
            VLog.i(MobileAgentManager.TAG, "free resource success!");
        }
    }

    boolean init(Configuration config) throws
            JVQException {
        // Defaults isActiveCall to true, as SecurityInit.initialize(Context) does.
        return init(config, true);
    }

    boolean init(Configuration config, boolean isActiveCall) throws JVQException {
        if (config == null) {
            throw new JVQException("configuration is null!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        try {
            // Raised before the load check, so it is true even when this call then returns false.
            SecurityCryptor.initClass = true;
            // Returns without storing config, so checkInited keeps reporting false and a later
            // init may try again.
            if (!SecurityCryptor.isLoadSoOK) {//so加载失败
                return false;
            }


            this.isActiveCall = isActiveCall;
            this.configuration = config;
            mIsInitSuccess = true;

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            VLog.e(MobileAgentManager.TAG, "initSecurityData failed! security_data.png not exist?", e);
            throw new JVQException(e, JVQException.JVQ_ERROR_UNKNOWN);
        }


    }
}

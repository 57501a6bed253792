/*
 * Builds a default Configuration from a Context and hands it to the MobileAgentManager singleton.
 * initialize_main does the work. It takes the application context, records the native library
 * directory, renames the log tag per package and calls init. The synchronized initialize wraps it
 * with timing and a version log line. initializeByThread runs it on a separate thread and waits
 * for it only for a limited time. The Configuration overloads skip the Context steps and pass the
 * caller's object straight to init.
 */
package com.vivo.security;

import android.content.Context;

import com.vivo.security.utils.VLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class SecurityInit {

    /**
     * Empty until initialize_main runs, then the ApplicationInfo.nativeLibraryDir of the calling
     * app.
     */
    public static String nativeLibraryDir = "";

    /**
     * 释放相关资源
     */
    public static void freeResource() {
        MobileAgentManager.getInstance().freeResource();
    }

    /**
     * 初始化入口方式, 内部方法，程序内部调用，请不要调用
     * @param context
     * @return
     */
    public static boolean initialize(Context context) throws  JVQException {
        return initialize(context, true);
    }

    /**
     * 初始化入口方式 securitysdk非必须SDK方式调用
     * @param context
     * @return
     */
    public static boolean initializeByThread(final Context context, final boolean isActiveCall) throws JVQException {
        // Stays false when context is null, when the task throws, or when it has not finished
        // within 1000 ms.
        boolean tmp = false;

        if (context != null) {
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return initialize_main(context, isActiveCall);
                }
            };

            FutureTask<Boolean> futureTask = new FutureTask<>(callable);
            Thread  thread = new Thread(futureTask);
            thread.setName("SecurityInit");
            thread.start();

            try {
                // Waits at most one second. On timeout the exception is printed and false
                // returned, but the thread keeps running and may still complete init afterwards,
                // so checkInited can turn true later.
                tmp = futureTask.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tmp;
    }


    public static boolean initialize_main(Context context, boolean isActiveCall) throws JVQException {
        if (context != null) {
            context = context.getApplicationContext();

            nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
            MobileAgentManager.TAG = "MobileAgentManager-" + context.getPackageName();

            // This Builder has no setters, so the configuration always carries all flags false.
            Configuration configuration = (new Configuration.Builder(context)).build();
            return MobileAgentManager.getInstance().init(configuration, isActiveCall);
        }

        return false;
    }

    /**
     * 初始化入口方式
     * @param context
     * @return
     */
    public static synchronized boolean initialize(Context context, boolean isActiveCall) throws  JVQException {
        // The method is synchronized on SecurityInit, so concurrent callers of this overload run
        // init one at a time; the other entry points do not take this lock. et is elapsed
        // wall-clock milliseconds.
        long st = System.currentTimeMillis();

        boolean tmp = initialize_main( context, isActiveCall);

        long et = System.currentTimeMillis() - st;

        VLog.info(MobileAgentManager.TAG,
                "sdk_version=" + VivoSecurityCipher.getVersion() +
                    ",initialize use_time=" + et + " ms");

        return tmp;
    }

    /**
     * 初始化入口方式
     * @param configuration 配置对象
     * @return
     */
    public static boolean initialize(Configuration configuration) throws JVQException {
        // Uses the caller's Configuration as is, without setting nativeLibraryDir or the log tag;
        // isActiveCall defaults to true.
        return MobileAgentManager.getInstance().init(configuration);
    }

    public static boolean initialize(Configuration configuration, boolean isActiveCall) throws JVQException {
        return MobileAgentManager.getInstance().init(configuration, isActiveCall);
    }
}

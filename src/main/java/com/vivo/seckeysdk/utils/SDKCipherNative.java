/*
 * Bridges Java to the native cipher library: the static initializer loads the library, and
 * execute, init and notice are its native entry points. The other static methods are Java helpers
 * for event reporting, reading APK signatures and looking up a value for an APK path. Each helper
 * catches every Throwable, logs it and returns null, "" or nothing instead of throwing. isLoadSoOK
 * records whether loading succeeded.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.File;

public class SDKCipherNative {
    public static boolean initClass = false;
    /**
     * Set to false in the catch before any rethrow. It stays false only when loading failed
     * without a rethrow, because class initialization must complete before code can read it.
     */
    public static boolean isLoadSoOK = true;

    public enum EncryptType {
        NONE,
        AES,
        RSA,
        AES_FIXED,
        END
    }

    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        END
    }

    public static native NativeResponse execute(NativeRequest nativeRequest);

    public static native boolean init(Context context);

    public static native boolean notice();

    /**
     * Reports a fixed event (7, 99, 21320) together with keyType. Failures are only logged.
     */
    public static void cData(Context context, int keyType) {
        try {
            ActionReporter.report(context, 7, 99, 21320, keyType);
            Logger.info("SecurityKey", "java cData end");
        } catch (Throwable th) {
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
        }
    }

    /**
     * Reads only paths that end in ".apk" and exist on disk. Any other input, or any error while
     * reading, yields null, so callers must handle null.
     */
    public static Signature[] collectCert(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName) && packageName.endsWith(".apk") && new File(packageName).exists()) {
                return AppSignUtils.readSignatures(packageName);
            }
            return null;
        } catch (Throwable th) {
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
            return null;
        }
    }

    /**
     * Returns "" rather than null for a blank name, a null context, a missing file or any error.
     */
    public static String getSubstrateEntry(Context context, String apkName) {
        try {
            if (!TextUtils.isEmpty(apkName) && context != null && new File(apkName).exists()) {
                return AppSignUtils.getSubstrateValue(context, apkName);
            }
            return "";
        } catch (Throwable th) {
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
            return "";
        }
    }

    /**
     * Runs on its own thread so that file hashing does not hold up class loading. It logs each
     * missing library file, and for the first file found it logs the SHA-256 and length, then
     * stops.
     */
    private static void startGetSoLoadInfoThread() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    String[] nativeLibraryDirs = AppSignUtils.getNativeLibraryDirs();
                    if (nativeLibraryDirs != null) {
                        for (String str : nativeLibraryDirs) {
                            File file = new File(str.trim(), "libvivoseckey.so");
                            if (!file.exists()) {
                                Logger.info("SecurityKey", "soFile=" + file.getAbsolutePath() + " not exist");
                            } else {
                                Logger.info("SecurityKey", "so_sha256=" + AppSignUtils.sha256File(file) + ",len=" + file.length() + ",soFile=" + file.getAbsolutePath());
                                return;
                            }
                        }
                    }
                } catch (Throwable th) {
                    Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
                }
            }
        }).start();
    }

    static {
        isLoadSoOK = true;
        // The diagnostic thread is started before loading, so library details are logged even if
        // the load fails.
        try {
            startGetSoLoadInfoThread();
            System.loadLibrary("vivoseckey");
            isLoadSoOK = true;
        } catch (Throwable th) {
            isLoadSoOK = false;
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
            AppSignUtils.loadSoData(th.getMessage());
            // A link error is rethrown at once, which fails class initialization. The directory
            // scan below runs only for other throwables.
            if (th instanceof UnsatisfiedLinkError) {
                throw th;
            }
            String[] nativeLibraryDirs = AppSignUtils.getNativeLibraryDirs();
            if (nativeLibraryDirs != null) {
                int length = nativeLibraryDirs.length;
                int i = 0;
                while (i < length) {
                    File file = new File(nativeLibraryDirs[i], "libvivoseckey.so");
                    if (file.exists()) {
                        // 102400 bytes is 100 KB. If the first library file found is smaller, the
                        // error is rethrown. If it is larger, or if no file is found, the error is
                        // swallowed and isLoadSoOK stays false.
                        if (file.length() < 102400) {
                            Logger.warn("SecurityKey", "found libvivoseckey.so < 100KB, please check! so_sha256=" + AppSignUtils.sha256File(file) + ",fileLen=" + file.length() + ",soFile=" + file.getAbsolutePath());
                            throw th;
                        }
                        break;
                    }
                    i++;
                }
            }
        }
    }
}

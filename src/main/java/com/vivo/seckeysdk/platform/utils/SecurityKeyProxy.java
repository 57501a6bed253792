/*
 * Routes the SDK's key operations (encrypt, decrypt, sign, verify, key export and update, and
 * unique ID) to a platform key service that is reached by reflection. The constructor picks the
 * backend once, based on API level. Each operation method then reads the app's Base64 signing
 * public key and the caller package, and checks input size where a limit applies. It then calls
 * operate, which invokes the same nine-argument service method on either backend and maps the
 * reply through toResult. init should run first: without a context there is no signature and no
 * package name.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.api.SecurityKeyApi;
import com.vivo.seckeysdk.utils.HashEncoder;
import com.vivo.seckeysdk.utils.Logger;
import com.vivo.seckeysdk.utils.ReflectUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

public final class SecurityKeyProxy implements SecurityKeyApi {
    private static final String TAG = "SecurityKeyProxy";
    /**
     * Input size limits in bytes, checked before any service call. 204816 is 16 more than 204800,
     * 256 is 11 more than 245, and VERIFY_MAX_SIZE is SIGN_MAX_SIZE plus 256.
     */
    private static final int AES_MAX_ENCRYPT_SIZE = 204800;
    private static final int RSA_MAX_ENCRYPT_SIZE = 245;
    private static final int AES_MAX_DECRYPT_SIZE = 204816;
    private static final int RSA_MAX_DECRYPT_SIZE = 256;
    private static final int SIGN_MAX_SIZE = 204800;
    private static final int VERIFY_MAX_SIZE = 205056;
    /**
     * Local result codes: -201 when an input check fails before the service is called, and -1000
     * when the service reply is null or of an unrecognised type.
     */
    private static final int RESULT_INVALID_INPUT = -201;
    private static final int RESULT_UN_KNOW = -1000;
    /**
     * An empty string means the hash is not yet computed; getSignatureHash fills it in.
     */
    private String cachedSignatureHash = "";
    /**
     * Set only on API 27 and below, where it is the target of every operate call; it stays null on
     * later versions.
     */
    private Object binder = null;
    private String serviceClassName = "";
    private Object serviceInstance = null;
    private Context context = null;
    /**
     * Caller package sent with every operation; init sets it, possibly with a suffix, and it is
     * null until then.
     */
    private String packageName = null;

    public SecurityKeyProxy() {
        // Up to API 27 the KeyStore binder is called directly, later the vivo cipher service is used
        if (Build.VERSION.SDK_INT <= 27) {
            serviceClassName = "android.security.KeyStore";
            serviceInstance = ReflectUtil.invokeStaticMethod(serviceClassName, "getInstance",
                    new Class[0], new Object[0]);
            // operate invokes the service method on this binder, not on the KeyStore wrapper held
            // in serviceInstance.
            binder = ReflectUtil.getFieldValue(serviceClassName, serviceInstance, "mBinder");
        } else {
            serviceClassName = "com.vivo.services.cipher.utils.SecurityKeyProxy";
            serviceInstance = ReflectUtil.newInstance(serviceClassName);
        }
    }

    @Override
    public boolean init(Context appContext, String suffix) {
        if (appContext == null) {
            return false;
        }

        // The context is stored before the suffix check, so a failed init for "android" still
        // leaves context set and packageName equal to "android".
        context = appContext;
        packageName = context.getPackageName();
        if (packageName.equals("android")) {
            if (suffix == null) {
                return false;
            }

            packageName += "." + suffix;
        }
        return true;
    }

    /**
     * Returns the first signing certificate's public key as Base64 text, or null when init has not
     * run, the package is not found, there are no signatures, or any step throws.
     */
    private String getSignaturePublicKey() {
        if (context == null) {
            Logger.log(TAG, "SecurityKeyContext is null");
            return null;
        }

        // Uses the context's own package name, not the suffixed field, so init's suffix does not
        // affect which signature is read.
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        if (packageName != null && packageManager != null) {
            try {
                // 64 is PackageManager.GET_SIGNATURES, which makes signInfo.signatures get filled
                // in.
                PackageInfo signInfo = packageManager.getPackageInfo(packageName, 64);
                if (signInfo != null && (signInfo.signatures.length > 0)) {
                    PublicKey publicKey = (PublicKey) ReflectUtil.invokeMethod(Signature.class,
                            "getPublicKey", signInfo.signatures[0], new Class[0], new Object[0]);
                    if (publicKey != null) {
                        // Base64 flag 0 is DEFAULT, which inserts line breaks; those characters
                        // become part of the string that is hashed and sent as sigHash.
                        return new String(Base64.encode(publicKey.getEncoded(), 0));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(TAG, "NameNotFoundException", e);
            } catch (Exception e) {
                Logger.logException(TAG, "Exception", e);
            }
        }
        return null;
    }

    /**
     * Prefers the name set by init, including any suffix, then falls back to the context's
     * package; returns null when neither exists.
     */
    private String getCallerPackageName() {
        if (packageName != null) {
            return packageName;
        } else if (context != null) {
            return context.getPackageName();
        }

        return null;
    }

    @Override
    public String getUniqueId() {
        // Invoked by name on serviceInstance for both backends; on API 27 and below that is the
        // KeyStore object rather than the binder. A null reply becomes an empty string.
        Object uniqueIdObjObj = ReflectUtil.invokeMethodByName(serviceClassName,
                "vivoKeystoreGetUniqueID", serviceInstance, new Class[0], new Object[0]);
        if (uniqueIdObjObj == null) {
            return "";
        }
        return (String) uniqueIdObjObj;
    }

    /**
     * Single path to the key service. On API 27 and below the method is looked up on the
     * IKeystoreService interface and invoked on the binder; on later versions it is invoked on the
     * service object. Every reply goes through toResult.
     */
    private VivoSecurityKeyResult operate(int uid, int operate, int cipherMode, int keyType,
                                          String packageName, int keyVersion, String sigHash, byte[] dataInput) {

        Object result = null;
        if (Build.VERSION.SDK_INT <= 27) {
            Object binder1 = binder;
            Class[] paramClasses = {int.class, int.class, int.class,
                    int.class, String.class, int.class, String.class, String.class,
                    byte[].class};
            // The seventh argument, a String, is always null. The value order must match
            // paramClasses exactly, or the reflective call will not line up with the method's
            // signature.
            Object[] paramValues = {uid, operate, cipherMode, keyType, packageName,
                    keyVersion, null, sigHash, dataInput};
            result = ReflectUtil.invokeMethodByName("android.security.IKeystoreService",
                    "vivoSecurityKeyOperate", binder1, paramClasses, paramValues);
        } else {
            String className = serviceClassName;
            Object instance = serviceInstance;
            Class[] paramClasses = {int.class, int.class, int.class, int.class, String.class,
                    int.class, String.class, String.class, byte[].class};
            Object[] paramValues = {uid, operate, cipherMode, keyType, packageName, keyVersion, null, sigHash, dataInput};
            result = ReflectUtil.invokeMethodByName(className, "vivoSecurityKeyOperate", instance,
                    paramClasses, paramValues);
        }

        return toResult(result);
    }

    /**
     * Rejects null or empty data, AES input over 204800 bytes and RSA input over 245 bytes with
     * RESULT_INVALID_INPUT; other cipher modes have no size cap. Encryption always sends key
     * version 0.
     */
    private VivoSecurityKeyResult encrypt(int uid, int cipherMode, int keyType, byte[] encryptData) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int OperateType = SecurityKeyProxy.OperateType.ENCRYPT.ordinal();
        if (encryptData != null && encryptData.length != 0 &&
                (cipherMode != SecurityKeyProxy.EncryptType.AES.ordinal()
                        || encryptData.length <= AES_MAX_ENCRYPT_SIZE)
                && (cipherMode != SecurityKeyProxy.EncryptType.RSA.ordinal()
                        || encryptData.length <= RSA_MAX_ENCRYPT_SIZE)) {
            return operate(uid, OperateType, cipherMode, keyType, packageName, 0, sig, encryptData);
        }

        Logger.log(TAG, "input data error");
        return new VivoSecurityKeyResult(RESULT_INVALID_INPUT);
    }

    /**
     * Same checks as encrypt but with the decrypt limits: for example, 204816 bytes of AES input
     * passes and 204817 is rejected. The caller's keyVersion is forwarded.
     */
    private VivoSecurityKeyResult decrypt(int uid, int cipherMode, int keyType, int keyVersion, byte[] encryptData) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int OperateType = SecurityKeyProxy.OperateType.DECRYPT.ordinal();
        if (encryptData != null && encryptData.length != 0 &&
                (cipherMode != SecurityKeyProxy.EncryptType.AES.ordinal()
                        || encryptData.length <= AES_MAX_DECRYPT_SIZE)
                && (cipherMode != SecurityKeyProxy.EncryptType.RSA.ordinal()
                        || encryptData.length <= RSA_MAX_DECRYPT_SIZE)) {
            return operate(uid, OperateType, cipherMode, keyType, packageName, keyVersion, sig, encryptData);
        }

        Logger.log(TAG, "input data error");
        return new VivoSecurityKeyResult(RESULT_INVALID_INPUT);
    }

    @Override
    public VivoSecurityKeyResult sign(int uid, byte[] signData) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int OperateType = SecurityKeyProxy.OperateType.SIGN.ordinal();
        int EncryptType = SecurityKeyProxy.EncryptType.NONE.ordinal();
        // SK's ordinal and its id are both 2, so the service receives key type 2 either way.
        int KeyType = SecurityKeyProxy.KeyType.SK.ordinal();
        // Data must be 1 to 204800 bytes; signing sends cipher mode NONE and key version 0.
        if (signData != null && signData.length != 0 && signData.length <= SIGN_MAX_SIZE) {
            return operate(uid, OperateType, EncryptType, KeyType, packageName, 0, sig, signData);
        }

        Logger.log(TAG, "input data error");
        return new VivoSecurityKeyResult(RESULT_INVALID_INPUT);
    }

    @Override
    public VivoSecurityKeyResult verify(int uid, int keyVersion, byte[] verifyData) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int OperateType = SecurityKeyProxy.OperateType.VERIFY.ordinal();
        int EncryptType = SecurityKeyProxy.EncryptType.NONE.ordinal();
        // VK's id is 4 while its ordinal is 3; the id is what gets sent.
        int KeyType = SecurityKeyProxy.KeyType.VK.getId();
        // Data must be 1 to 205056 bytes; the caller's keyVersion is forwarded.
        if (verifyData != null && verifyData.length != 0 && verifyData.length <= VERIFY_MAX_SIZE) {
            return operate(uid, OperateType, EncryptType, KeyType, packageName, keyVersion, sig, verifyData);
        }

        Logger.log(TAG, "input data error");
        return new VivoSecurityKeyResult(RESULT_INVALID_INPUT);
    }

    @Override
    public VivoSecurityKeyResult exportKey(int uid, int keyVersion) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int OperateType = SecurityKeyProxy.OperateType.EXPORT_KEY.ordinal();
        int EncryptType = SecurityKeyProxy.EncryptType.NONE.ordinal();
        // Sends null data and skips every input check.
        return operate(uid, OperateType, EncryptType, keyVersion, packageName, 0, sig, null);
    }

    @Override
    public VivoSecurityKeyResult update(int uid, int keyVersion, byte[] updateData) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();      
        int OperateType = SecurityKeyProxy.OperateType.UPDATE.ordinal();
        int EncryptType = SecurityKeyProxy.EncryptType.NONE.ordinal();

        // Only null is rejected here; an empty array still reaches the service, unlike on the
        // encrypt, decrypt, sign and verify paths.
        if (updateData == null) {
            Logger.log(TAG, "input data error");
            return new VivoSecurityKeyResult(RESULT_INVALID_INPUT);
        }
        
        return operate(uid, OperateType, EncryptType, keyVersion, packageName, 0, sig, updateData);
    }

    @Override
    public VivoSecurityKeyResult fetchUniqueId(int uid) {
        String sig = getSignaturePublicKey();
        String packageName = getCallerPackageName();
        int operate = SecurityKeyProxy.OperateType.GET_UNIQUE_ID.ordinal();
        int cipher = SecurityKeyProxy.EncryptType.NONE.ordinal();
        int key = SecurityKeyProxy.KeyType.NONE.ordinal();
        // Goes through the operation channel with code 7 (GET_UNIQUE_ID's ordinal) and no data,
        // unlike getUniqueId, which calls a separate service method.
        return operate(uid, operate, cipher, key, packageName, 0, sig, null);
    }

    @Override
    public VivoSecurityKeyResult encryptAes(int uid, byte[] encryptData) {
        // AES encryption with key type EK, id 1.
        return encrypt(uid, SecurityKeyProxy.EncryptType.AES.ordinal(),
                SecurityKeyProxy.KeyType.EK.getId(), encryptData);
    }

    @Override
    public VivoSecurityKeyResult decryptAes(int uid, int keyVersion, byte[] encryptData) {
        return decrypt(uid, SecurityKeyProxy.EncryptType.AES.ordinal(),
                SecurityKeyProxy.KeyType.EK.getId(), keyVersion, encryptData);
    }

    @Override
    public VivoSecurityKeyResult decryptRsa(int uid, int keyVersion, byte[] encryptData) {
        // RSA decryption with key type SK, id 2, and at most 256 bytes of input.
        return decrypt(uid, SecurityKeyProxy.EncryptType.RSA.ordinal(),
                SecurityKeyProxy.KeyType.SK.getId(), keyVersion, encryptData);
    }

    @Override
    public VivoSecurityKeyResult encryptRsaWithVerifyKey(int uid, byte[] encryptData) {
        // RSA encryption with key type VK, id 4, and at most 245 bytes of input.
        return encrypt(uid, SecurityKeyProxy.EncryptType.RSA.ordinal(),
                SecurityKeyProxy.KeyType.VK.getId(), encryptData);
    }

    /**
     * Copies the six fields from either platform result class into the SDK's own type. Any other
     * object, including a null reply, becomes a result with code -1000 and default fields.
     */
    private static VivoSecurityKeyResult toResult(Object obj) {
        VivoSecurityKeyResult result = null;
        if (obj instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult real =
                    (com.vivo.services.cipher.utils.VivoSecurityKeyResult) obj;
            result = new VivoSecurityKeyResult(real.resultCode, real.operateData, real.keyVersion,
                    real.uniqueId, real.publicKeyHash, real.needUpdateKey);
        } else if (obj instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult real =
                    (android.security.keymaster.VivoSecurityKeyResult) obj;
            result = new VivoSecurityKeyResult(real.resultCode, real.operateData, real.keyVersion,
                    real.uniqueId, real.publicKeyHash, real.needUpdateKey);
        }
        if (result == null) {
            result = new VivoSecurityKeyResult(RESULT_UN_KNOW);
        }
        return result;
    }

    /**
     * Applies SHA-256 to the bytes of the Base64 key text in the platform default charset, not to
     * the raw key bytes, then encodes the 32-byte digest with HashEncoder. Returns an empty string
     * when there is no key or hashing throws.
     */
    private String computeSignatureHash() {
        String hashString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            String signature = getSignaturePublicKey();
            if (signature == null) {
                return hashString;
            }
            byte[] tmpHash = signature.getBytes();
            md.update(tmpHash);
            byte[] digest = md.digest();
            hashString = HashEncoder.encode(digest);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(TAG, "Error: " + e.getMessage(), e);
        } catch (Exception e) {
            Logger.logException(TAG, "Error: " + e.getMessage(), e);
        }
        return hashString;
    }

    // SHA-256 hash of the app's signing public key, computed once and cached
    @Override
    public String getSignatureHash() {
        // An empty result leaves the cache empty, so every call retries until a key is found.
        if (TextUtils.isEmpty(cachedSignatureHash))
            cachedSignatureHash = computeSignatureHash();
        return cachedSignatureHash;
    }

    /**
     * Ordinals are the operation codes sent to the service, for example ENCRYPT is 1 and
     * EXPORT_KEY is 10, so inserting or reordering constants changes the codes.
     */
    public enum OperateType {
        /**
         * 操作类型：
         * 1. 加密：aes，rsa
         */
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
        EXPORT_KEY,
        END,
    }

    /**
     * Ordinals are the cipher-mode codes sent to the service: NONE 0, AES 1, RSA 2.
     */
    public enum EncryptType {
        /**
         * KeyStore 加密方式
         */
        NONE,
        AES,
        RSA,
        END,
    }

    /**
     * Explicit ids differ from the ordinals from VK onward (VK has id 4 and ordinal 3), so which
     * of the two a caller uses decides the key type sent.
     */
    public enum KeyType {
        NONE(0),
        EK(1),
        SK(2),
        VK(4),
        END(5);

        KeyType(int id) {
            this.id = id;
        }

        final int getId() {
            return id;
        }

        private int id;
    }
}

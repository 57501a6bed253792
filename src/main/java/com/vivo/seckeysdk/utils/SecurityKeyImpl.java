/*
 * Wraps a native crypto library behind CryptoApi. A lazily created singleton loads an SdkConfig
 * and initializes the native side once. Setup records the device serial, key versions, public-key
 * hash, package name and a derived key name. Most operations build a NativeRequest (operate type,
 * encrypt type, key version, data) and run it through SDKCipherNative.execute with one retry
 * decided by shouldRetry; they then throw SecurityKeyException on a nonzero error or return the
 * output, usually framed as ProtocolPackage or ProtocolPackage2 bytes carrying key name, key
 * version and a type code. Incoming packages are parsed, and their key version is checked against
 * the version config holds for the matching key slot; all instance methods read the config that
 * getInstance fills.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.SecurityKeyCipher;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SecurityKeyImpl implements CryptoApi {
    private static final String TAG = "SecurityKey";
    /**
     * The single shared instance, volatile; its only write happens inside the synchronized
     * getInstance.
     */
    private static volatile SecurityKeyImpl instance;
    /**
     * Assigned and initialized only in getInstance; every instance method reads the context, key
     * versions and names from it.
     */
    private SdkConfig config = null;

    private SecurityKeyImpl() {
    }

    // A failed setup still keeps the created instance; only this call returns null.
    public static synchronized SecurityKeyImpl getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new SecurityKeyImpl();
        instance.config = new SdkConfig();
        // init must run before the check below, because that check tests the context init stored
        // in config.
        instance.config.init(context);
        boolean success;
        if (instance.config == null || instance.config.getContext() == null) {
            Logger.logError(TAG, "Configure or context is null!");
            success = false;
        } else {
            // Native setup decides the result only when a context is present.
            success = initSDKCipherNative(instance);
        }
        if (success) {
            return instance;
        }
        return null;
    }

    /**
     * Returns true when native init and the unique-id query both succeed and config is filled, and
     * also when the library failed to load. SDKCipherNative.initClass is set before the load flag
     * is checked, so it is set on every path.
     */
    private static boolean initSDKCipherNative(SecurityKeyImpl securityKeyImpl) {
        SDKCipherNative.initClass = true;
        if (!SDKCipherNative.isLoadSoOK) {
            // a missing native library is only logged here; each operation checks it again
            Logger.logError(TAG, "SDKCipherNative libvivoseckey.so is load failed, please check!");
            return true;
        } else if (!SDKCipherNative.init(securityKeyImpl.config.getContext().getApplicationContext())) {
            Logger.logError(TAG, "SDKCipherNative init fail!");
            return false;
        } else {
            // The GET_UNIQUE_ID query supplies the key version and public-key hash stored below; a
            // nonzero error ends setup with false.
            NativeRequest nativeRequest = new NativeRequest();
            nativeRequest.setOperateType(SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal());
            nativeRequest.setEncryptType(0);
            NativeResponse response = SDKCipherNative.execute(nativeRequest);
            if (response.getErr() != 0) {
                Logger.logError(TAG, "SDKCipherNative get fail:" + response.getErr());
                return false;
            }
            // An empty or null serial is stored as "Unknown", so on this path config gets a
            // non-empty device id.
            String deviceSerial = readDeviceSerial();
            if (TextUtils.isEmpty(deviceSerial)) {
                deviceSerial = "Unknown";
            }
            securityKeyImpl.config.setDeviceId(deviceSerial);
            securityKeyImpl.config.setKeyVersion(response.getKeyVersion());
            // The raw hash bytes from the native response are stored in the form HashEncoder
            // produces.
            securityKeyImpl.config.setPublicKeyHash(HashEncoder.encode(response.getPubicKeyHash()));
            String packageName = securityKeyImpl.config.getContext().getPackageName();
            if (packageName == null) {
                Logger.logError(TAG, "sdk cipher packageName fail");
                return false;
            }
            // The package name is written after reset and before setupNativeSession, which builds
            // the key name from it.
            securityKeyImpl.config.reset();
            securityKeyImpl.config.setPackageName(packageName);
            securityKeyImpl.setupNativeSession();
            return true;
        }
    }

    /**
     * Rebuilds config's key name from the cipher mode, the slot-1 key version and the package
     * name. It runs at the end of native setup and again from checkVersion.
     */
    private void setupNativeSession() {
        // The auto, soft and SDK modes use the "jnisgmain" key-name prefix, with "_v2" unless slot 1 reports
        // key version 1. Every other mode uses the bare package name.
        if (this.config.getCipherMode() == SecurityKeyCipher.SK_MODE_SDK || this.config.getCipherMode() == SecurityKeyCipher.SK_MODE_AUTO || this.config.getCipherMode() == SecurityKeyCipher.SK_MODE_SOFT) {
            if (selectVersion(1) == 1) {
                this.config.setKeyName("jnisgmain@" + this.config.getPackageName());
                return;
            }
            this.config.setKeyName("jnisgmain_v2@" + this.config.getPackageName());
            return;
        }
        SdkConfig sdkConfig3 = this.config;
        sdkConfig3.setKeyName(sdkConfig3.getPackageName());
    }

    /**
     * Reports the attempt, logs errors and tells the caller whether to run the native call again.
     * It returns false on success (err 0). On an error or a null response it returns true only for
     * attempt 1, so callers make at most two native calls. Action 21322, used by verifyHash, is
     * never reported. Other actions are reported with the response's error, or with 1000 when the
     * response is null.
     */
    private boolean shouldRetry(int mode, int action, int attempt, NativeResponse nativeResponse) {
        if (nativeResponse != null) {
            if (action != 21322) {
                ActionReporter.report(this.config.getContext(), mode, attempt, action, nativeResponse.getErr());
            }
            if (nativeResponse.getErr() == 0) {
                return false;
            }
            Logger.logError(TAG, "Actiontype " + ActionReporter.getActionName(action) + "error: " + nativeResponse.getErr());
            return attempt < 2;
        }
        if (action != 21322) {
            ActionReporter.report(this.config.getContext(), mode, attempt, action, 1000);
        }
        Logger.logError(TAG, "Actiontype " + ActionReporter.getActionName(action) + "return null");
        return attempt < 2;
    }

    /**
     * AES-encrypts data under the given key version and frames the native output as a
     * ProtocolPackage of the given type. The package's key name and version come from the
     * response, not from the argument. sign and encryptAesWithVersion use it with type 5.
     */
    private byte[] encryptAesPackage(byte[] data, int type, int keyVersion) throws SecurityKeyException {
        checkLibraryLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        NativeResponse nativeResponse = null;
        int attempts = 0;
        // Retry trace: the first call fails, next is 1, shouldRetry returns true and the loop runs
        // again. The second call gives next 2, shouldRetry returns false, and that response is
        // kept whatever its error. The stop comes from shouldRetry, not from the while bound.
        do {
            NativeResponse current = SDKCipherNative.execute(nativeRequest);
            int next = attempts + 1;
            if (!shouldRetry(4, 21312, next, current)) {
                nativeResponse = current;
                break;
            }
            attempts = next;
            nativeResponse = current;
        } while (attempts <= 2);
        // The last response decides the outcome: a nonzero err becomes the exception code, and a
        // zero err with null output becomes -1000.
        if (nativeResponse.getErr() != 0) {
            Logger.logError(TAG, "aesEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        } else if (nativeResponse.getOutput() == null) {
            Logger.logError(TAG, "aesEncrypt output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        } else {
            return new ProtocolPackage(this.config.getKeyNameByVersion(nativeResponse.getKeyVersion()), nativeResponse.getKeyVersion(), type, nativeResponse.getOutput()).getbytes();
        }
    }

    /**
     * Returns a device serial from the first source that yields one. It tries the eMMC CID sysfs
     * node, then the UFS id node, then two static getters on a platform class found by reflection.
     * The first line read is returned even if empty; the caller maps empty or null to "Unknown".
     */
    private static String readDeviceSerial() {
        String serial = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"));
            serial = reader.readLine();
            if (serial != null) {
                return serial;
            }
        } catch (FileNotFoundException e) {
            // node absent on this device, try the next source
        } catch (IOException e) {
            Logger.logThrowable(TAG, "IOException when getDI_1", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logThrowable(TAG, "IOException when getDI_1", e);
                }
            }
        }
        // Reached when the first node is absent, unreadable or has no line; serial is still null
        // here and the same reader variable is reused.
        try {
            reader = new BufferedReader(new FileReader("/sys/ufs/ufsid"));
            serial = reader.readLine();
            if (serial != null) {
                return serial;
            }
        } catch (FileNotFoundException e) {
            // node absent on this device, try the next source
        } catch (IOException e) {
            Logger.logThrowable(TAG, "IOException when getDI_2", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logThrowable(TAG, "IOException when getDI_2", e);
                }
            }
        }
        // Both getters are looked up by names built from char arrays and invoked as static methods
        // with no arguments.
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            serial = (String) cls.getMethod(new String(new char[]{'g', 'e', 't', 'E', 'm', 'm', 'c', 'I', 'd'}), new Class[0]).invoke(null, new Object[0]);
            if (!TextUtils.isEmpty(serial)) {
                return serial;
            }
            // Reached when the first getter gives null or empty; the second getter's result is
            // returned as is, possibly null.
            return (String) cls.getMethod(new String(new char[]{'g', 'e', 't', 'U', 'F', 'S', 'I', 'd'}), new Class[0]).invoke(null, new Object[0]);
        } catch (Throwable th) {
            if (TextUtils.isEmpty(serial)) {
                Logger.logError(TAG, "getDI Failed. please check");
            }
            return serial;
        }
    }

    /**
     * Same AES encryption as encryptAesPackage, but with a fixed package type 17 and a
     * caller-chosen action code for reporting. verifyHash passes 21322 so its attempts go
     * unreported, and encrypt passes 21321.
     */
    private byte[] encryptAesWithKey(byte[] data, int keyVersion, int action) throws SecurityKeyException {
        checkLibraryLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        NativeResponse nativeResponse = null;
        int attempts = 0;
        do {
            NativeResponse current = SDKCipherNative.execute(nativeRequest);
            int next = attempts + 1;
            if (!shouldRetry(4, action, next, current)) {
                nativeResponse = current;
                break;
            }
            attempts = next;
            nativeResponse = current;
        } while (attempts <= 2);
        if (nativeResponse.getErr() != 0) {
            Logger.logError(TAG, "aesEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        } else if (nativeResponse.getOutput() == null) {
            Logger.logError(TAG, "aesEncrypt output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        } else {
            return new ProtocolPackage(this.config.getKeyNameByVersion(nativeResponse.getKeyVersion()), nativeResponse.getKeyVersion(), 17, nativeResponse.getOutput()).getbytes();
        }
    }

    /**
     * Guard run before native calls made after setup: a failed library load becomes
     * SecurityKeyException code 182 instead of a native call.
     */
    private static void checkLibraryLoaded() throws SecurityKeyException {
        if (!SDKCipherNative.isLoadSoOK) {
            Logger.logError(TAG, "SDKCipherNative libvivoseckey.so is load failed, please check!");
            throw new SecurityKeyException("libvivoseckey.so is load failed,please check!", 182);
        }
    }

    /**
     * A fresh 16-byte SecureRandom value. The fixed-key paths store it as the ProtocolPackage2
     * signature, and encryption also prepends it to the plaintext.
     */
    private static byte[] generateRandomBytes() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean isReady() {
        return false;
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean init() throws SecurityKeyException {
        return false;
    }

    /**
     * Recomputes the expected package instead of decrypting it. data is hashed to SHA-256 hex
     * text, those text bytes are AES-encrypted under the key version read from expected, and only
     * the cipher bytes are compared. The result is true only when the native call reproduces
     * exactly the cipher bytes stored in expected; key names and types are not compared.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean verifyHash(byte[] data, byte[] expected) throws SecurityKeyException {
        String sha256Hex = AppSignUtils.sha256Hex(data);
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(expected);
        int keyVersion = pkg.getKeyVersion();
        byte[] cipherData = pkg.getCipherData();
        ProtocolPackage computed = ProtocolPackage.buildProtocolPackage(encryptAesWithKey(sha256Hex.getBytes(), keyVersion, 21322));
        return Arrays.equals(computed.getCipherData(), cipherData);
    }

    /**
     * Encrypts the SHA-256 hex text of the input, not the input itself, under the current slot-1
     * key version, giving a type-17 package of the kind verifyHash checks against.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] encrypt(byte[] appName) throws SecurityKeyException {
        return encryptAesWithKey(AppSignUtils.sha256Hex(appName).getBytes(), this.config.getKeyVersion(1), 21321);
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] randomBytes(int length) throws SecurityKeyException {
        Logger.logError(TAG, "exportKey not supported");
        throw new SecurityKeyException("operate mode not match", 152);
    }

    /**
     * Verifies signature against data by a native VERIFY call using the signature package's key
     * version, which must not exceed the slot-4 version (else code 183). Unlike the other native
     * paths, a native error returns false instead of throwing.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean verifyData(byte[] data, byte[] signature) throws SecurityKeyException {
        ProtocolPackage pkg;
        checkLibraryLoaded();
        pkg = ProtocolPackage.buildProtocolPackage(signature);
        int i = this.config.getKeyVersion(4);
        if (pkg.getKeyVersion() <= i) {
            NativeRequest nativeRequest = new NativeRequest();
            nativeRequest.setOperateType(SDKCipherNative.OperateType.VERIFY.ordinal());
            nativeRequest.setEncryptType(0);
            nativeRequest.setKeyVersion(pkg.getKeyVersion());
            // Native receives data followed by the package body in one buffer; for example, 10
            // data bytes and a 256-byte body give a 266-byte buffer.
            byte[] combined = new byte[data.length + pkg.getData().length];
            System.arraycopy(data, 0, combined, 0, data.length);
            System.arraycopy(pkg.getData(), 0, combined, data.length, pkg.getData().length);
            nativeRequest.setData(combined);
            NativeResponse nativeResponse = null;
            int attempts = 0;
            do {
                NativeResponse current = SDKCipherNative.execute(nativeRequest);
                int next = attempts + 1;
                if (!shouldRetry(4, 21317, next, current)) {
                    nativeResponse = current;
                    break;
                }
                attempts = next;
                nativeResponse = current;
            } while (attempts <= 2);
            if (nativeResponse.getErr() != 0) {
                Logger.logError(TAG, "sign fail:" + nativeResponse.getErr());
                return false;
            }
            return true;
        }
        Logger.logError(TAG, "signatureVerify  not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + i + ")");
        throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
    }

    /** Whether the token is this app's key token. */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean verifyToken(String token) {
        // The comparison is exact and case-sensitive, and a null argument gives false.
        return token != null && token.equals(this.config.getToken());
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final String getKeyToken() {
        return this.config.getToken();
    }

    /**
     * RSA-decrypts a ProtocolPackage and returns the raw native output with no framing. The
     * package's key version selects the key and must not exceed the slot-2 version. For example,
     * with slot-2 version 2, a package at version 3 is refused with code 183 before any native
     * call.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] decrypt(byte[] data) throws SecurityKeyException {
        checkLibraryLoaded();
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(data);
        int i = this.config.getKeyVersion(2);
        if (pkg.getKeyVersion() <= i) {
            NativeRequest nativeRequest = new NativeRequest();
            nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
            nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
            nativeRequest.setKeyVersion(pkg.getKeyVersion());
            nativeRequest.setData(pkg.getData());
            NativeResponse nativeResponse = null;
            int attempts = 0;
            do {
                NativeResponse current = SDKCipherNative.execute(nativeRequest);
                int next = attempts + 1;
                if (!shouldRetry(4, 21315, next, current)) {
                    nativeResponse = current;
                    break;
                }
                attempts = next;
                nativeResponse = current;
            } while (attempts <= 2);
            if (nativeResponse.getErr() != 0) {
                Logger.logError(TAG, "rsaDecrypt fail:" + nativeResponse.getErr());
                throw new SecurityKeyException(nativeResponse.getErr());
            } else if (nativeResponse.getOutput() == null) {
                Logger.logError(TAG, "rsaDecrypt output is null");
                throw new SecurityKeyException("unknown error!", -1000);
            } else {
                return nativeResponse.getOutput();
            }
        }
        Logger.logError(TAG, "rsaDecrypt  not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + i + ")");
        throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
    }

    /**
     * Produces a type-5 AES package of the input under the current slot-1 key version; hashData
     * accepts type 5, so it can decrypt this output.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] sign(byte[] appName) throws SecurityKeyException {
        return encryptAesPackage(appName, 5, this.config.getKeyVersion(1));
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean setEnabled(boolean enabled) {
        return false;
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final int getEncryptType() {
        return this.config.getCipherMode();
    }

    /**
     * Slot numbers used in this class: 1 for AES operations, 2 for RSA and for unwrap's signing, 4
     * for verifyData.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final int selectVersion(int keyType) {
        return this.config.getKeyVersion(keyType);
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final boolean checkVersion(int mode) {
        // Only the soft and SDK modes are accepted. The argument is not stored; the key name is rebuilt
        // from the cipher mode already held in config.
        if (mode != SecurityKeyCipher.SK_MODE_SOFT && mode != SecurityKeyCipher.SK_MODE_SDK) {
            Logger.logError(TAG, "setCipherMode not supported:" + mode);
            return false;
        }
        setupNativeSession();
        return true;
    }

    /**
     * Returns the key name built by setupNativeSession, such as jnisgmain_v2@ followed by the
     * package name.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final String getSdkVersion() {
        return this.config.getKeyName();
    }

    /**
     * Returns only a package header with no body. Types 5, 15 and 17 take the slot-1 version, 6
     * and 10 take slot-2, 16 takes 1, and any other type gets 0. Type 16 yields a ProtocolPackage2
     * header named fixedKey@ plus the package name, with a random 16-byte signature. The other
     * types use config's current key name whatever the version.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] getPublicKey(int type) throws SecurityKeyException {
        int keyVersion;
        checkLibraryLoaded();
        switch (type) {
            case 5:
                keyVersion = this.config.getKeyVersion(1);
                break;
            case 6:
                keyVersion = this.config.getKeyVersion(2);
                break;
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            default:
                keyVersion = 0;
                break;
            case 10:
                keyVersion = this.config.getKeyVersion(2);
                break;
            case 15:
                keyVersion = this.config.getKeyVersion(1);
                break;
            case 16:
                keyVersion = 1;
                break;
            case 17:
                keyVersion = this.config.getKeyVersion(1);
                break;
        }
        if (type == 16) {
            ProtocolPackage2 protocolPackage2 = new ProtocolPackage2("fixedKey@" + this.config.getPackageName(), 1, type, null);
            protocolPackage2.setSignature(generateRandomBytes());
            return protocolPackage2.toHeaderBytes();
        }
        return new ProtocolPackage(this.config.getKeyName(), keyVersion, type, null).getHeaderbytes();
    }

    /**
     * AES-decrypts a package and returns the raw native plaintext. Only types 3, 4, 5, 15 and 17
     * are accepted (else code 154), and the key version must not exceed the slot-1 version (else
     * 183). For example, a type-7 package from encryptRsaWithKey is rejected with 154 before any
     * native call.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] hashData(byte[] data) throws SecurityKeyException {
        checkLibraryLoaded();
        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(data);
        int type = pkg.getType();
        if (type == 5 || type == 3 || type == 4 || type == 17 || type == 15) {
            int i = this.config.getKeyVersion(1);
            if (pkg.getKeyVersion() <= i) {
                NativeRequest nativeRequest = new NativeRequest();
                nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
                nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
                nativeRequest.setKeyVersion(pkg.getKeyVersion());
                nativeRequest.setData(pkg.getData());
                NativeResponse nativeResponse = null;
                int attempts = 0;
                do {
                    NativeResponse current = SDKCipherNative.execute(nativeRequest);
                    int next = attempts + 1;
                    if (!shouldRetry(4, 21313, next, current)) {
                        nativeResponse = current;
                        break;
                    }
                    attempts = next;
                    nativeResponse = current;
                } while (attempts <= 2);
                if (nativeResponse.getErr() != 0) {
                    Logger.logError(TAG, "aesDecrypt fail:" + nativeResponse.getErr());
                    throw new SecurityKeyException(nativeResponse.getErr());
                } else if (nativeResponse.getOutput() == null) {
                    Logger.logError(TAG, "aesDecrypt output is null");
                    throw new SecurityKeyException("unknown error!", -1000);
                } else {
                    return nativeResponse.getOutput();
                }
            }
            Logger.logError(TAG, "aesDecrypt  not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + i + ")");
            throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version", 183);
        }
        Logger.logError(TAG, "aesDecrypt decrypt type " + type + " is not supported");
        throw new SecurityKeyException("encrypt type of data is not supported", 154);
    }

    /**
     * This method and the three that follow always throw code 601 without touching the native
     * library.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] encryptWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] decryptWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] signWithAlgorithm(byte[] input, String algorithm) throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final String getKeyFingerprint() throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }

    /**
     * Produces a type-9 package from signWithKey over the input, under the current slot-2 key
     * version.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] unwrap(byte[] data) throws SecurityKeyException {
        return signWithKey(data, this.config.getKeyVersion(2));
    }

    /**
     * RSA-encrypts the input under the current slot-2 version into a type-7 package; decrypt is
     * the matching RSA path that reads such packages.
     */
    @Override // com.vivo.seckeysdk.utils.CryptoApi
    public final byte[] wrapData(byte[] data) throws SecurityKeyException {
        return encryptRsaWithKey(data, this.config.getKeyVersion(2));
    }

    /**
     * Encrypts with the fixed AES key and ignores config key versions. Random 16 bytes are
     * prepended to the input before encryption and also stored as the ProtocolPackage2 signature,
     * so decryptAesByFixedKey can rebuild the same prefix. The output is a type-16 package at
     * version 1 named fixedKey@ plus the package name. Attempts are reported under mode 6 rather
     * than 4.
     */
    public final byte[] encryptAesByFixedKey(byte[] appName) throws SecurityKeyException {
        checkLibraryLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        byte[] randomPrefix = generateRandomBytes();
        // For example, a 20-byte input gives a 36-byte buffer, with the prefix at 0..15 and the
        // input at 16..35.
        byte[] combined = new byte[appName.length + 16];
        System.arraycopy(randomPrefix, 0, combined, 0, 16);
        System.arraycopy(appName, 0, combined, 16, appName.length);
        nativeRequest.setData(combined);
        NativeResponse nativeResponse = null;
        int attempts = 0;
        do {
            NativeResponse current = SDKCipherNative.execute(nativeRequest);
            int next = attempts + 1;
            if (!shouldRetry(6, 21312, next, current)) {
                nativeResponse = current;
                break;
            }
            attempts = next;
            nativeResponse = current;
        } while (attempts <= 2);
        if (nativeResponse.getErr() != 0) {
            Logger.logError(TAG, "aesEncryptByFixed fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        } else if (nativeResponse.getOutput() == null) {
            Logger.logError(TAG, "aesEncryptByFixed output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        } else {
            ProtocolPackage2 protocolPackage2 = new ProtocolPackage2("fixedKey@" + this.config.getPackageName(), 1, 16, nativeResponse.getOutput());
            protocolPackage2.setSignature(randomPrefix);
            return protocolPackage2.toEntryBytes();
        }
    }

    /**
     * Parses a ProtocolPackage2 and requires a signature of at least 16 bytes; a shorter one
     * throws code -10 without a native call. Native AES_FIXED decryption receives the signature
     * followed by the body and uses the package's key version. The returned output is the raw
     * native result.
     */
    public final byte[] decryptAesByFixedKey(byte[] sign) throws SecurityKeyException {
        int next;
        checkLibraryLoaded();
        ProtocolPackage2 parse = ProtocolPackage2.parse(sign);
        byte[] signature = parse.getSignature();
        new String(signature);
        if (signature.length > 15) {
            NativeRequest nativeRequest = new NativeRequest();
            nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
            nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
            nativeRequest.setKeyVersion(parse.getKeyVersion());
            byte[] body = parse.getBody();
            byte[] combined = new byte[signature.length + body.length];
            System.arraycopy(signature, 0, combined, 0, signature.length);
            System.arraycopy(body, 0, combined, signature.length, body.length);
            nativeRequest.setData(combined);
            NativeResponse nativeResponse = null;
            int attempts = 0;
            // The loop tests next rather than attempts, but it still stops after the second call,
            // because shouldRetry refuses a retry from attempt 2.
            do {
                NativeResponse current = SDKCipherNative.execute(nativeRequest);
                next = attempts + 1;
                if (!shouldRetry(6, 21313, next, current)) {
                    nativeResponse = current;
                    break;
                }
                attempts = next;
                nativeResponse = current;
            } while (next <= 2);
            if (nativeResponse.getErr() != 0) {
                Logger.logError(TAG, "aesDecrypt fail:" + nativeResponse.getErr());
                throw new SecurityKeyException(nativeResponse.getErr());
            } else if (nativeResponse.getOutput() == null) {
                Logger.logError(TAG, "aesDecrypt output is null");
                throw new SecurityKeyException("unknown error!", -1000);
            } else {
                return nativeResponse.getOutput();
            }
        }
        throw new SecurityKeyException("aes decrypt error", -10);
    }

    /**
     * Like sign, but with a caller-chosen key version; the version written into the package is the
     * one the native response reports.
     */
    public final byte[] encryptAesWithVersion(byte[] appName, int version) throws SecurityKeyException {
        return encryptAesPackage(appName, 5, version);
    }

    /**
     * RSA-encrypts data under the given key version and frames the output as a type-7
     * ProtocolPackage. Its key name is looked up for the version the native side reports.
     */
    public final byte[] encryptRsaWithKey(byte[] data, int keyVersion) throws SecurityKeyException {
        checkLibraryLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        nativeRequest.setData(data);
        nativeRequest.setKeyVersion(keyVersion);
        NativeResponse nativeResponse = null;
        int attempts = 0;
        do {
            NativeResponse current = SDKCipherNative.execute(nativeRequest);
            int next = attempts + 1;
            if (!shouldRetry(4, 21314, next, current)) {
                nativeResponse = current;
                break;
            }
            attempts = next;
            nativeResponse = current;
        } while (attempts <= 2);
        if (nativeResponse.getErr() != 0) {
            Logger.logError(TAG, "rsaEncrypt fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        } else if (nativeResponse.getOutput() == null) {
            Logger.logError(TAG, "rsaEncrypt output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        } else {
            return new ProtocolPackage(this.config.getKeyNameByVersion(nativeResponse.getKeyVersion()), nativeResponse.getKeyVersion(), 7, nativeResponse.getOutput()).getbytes();
        }
    }

    /**
     * Runs native SIGN over the raw input with the given key version and frames the output as a
     * type-9 ProtocolPackage, reporting attempts under action 21316.
     */
    public final byte[] signWithKey(byte[] appName, int keyVersion) throws SecurityKeyException {
        checkLibraryLoaded();
        NativeRequest nativeRequest = new NativeRequest();
        nativeRequest.setOperateType(SDKCipherNative.OperateType.SIGN.ordinal());
        nativeRequest.setEncryptType(0);
        nativeRequest.setData(appName);
        nativeRequest.setKeyVersion(keyVersion);
        NativeResponse nativeResponse = null;
        int attempts = 0;
        do {
            NativeResponse current = SDKCipherNative.execute(nativeRequest);
            int next = attempts + 1;
            if (!shouldRetry(4, 21316, next, current)) {
                nativeResponse = current;
                break;
            }
            attempts = next;
            nativeResponse = current;
        } while (attempts <= 2);
        if (nativeResponse.getErr() != 0) {
            Logger.logError(TAG, "sign fail:" + nativeResponse.getErr());
            throw new SecurityKeyException(nativeResponse.getErr());
        } else if (nativeResponse.getOutput() == null) {
            Logger.logError(TAG, "sign output is null");
            throw new SecurityKeyException("unknown error!", -1000);
        } else {
            return new ProtocolPackage(this.config.getKeyNameByVersion(nativeResponse.getKeyVersion()), nativeResponse.getKeyVersion(), 9, nativeResponse.getOutput()).getbytes();
        }
    }
}

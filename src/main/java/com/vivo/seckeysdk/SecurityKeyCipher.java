/*
 * Wraps a platform cipher and an in-process SDK cipher behind one API for AES and RSA encryption
 * and decryption, signing, verification, key-version queries and key updates, and builds signed or
 * encrypted HTTP request parameters as URLs, maps, byte bodies or JSON. getInstance creates both
 * ciphers, picks the active one in mCipher and caches one instance per package name plus protocol
 * string. Most operations call preWork first, run on the cipher chosen for the call, and on a
 * SecurityKeyException may retry on mSdkCipher, switching mCipher for good when the requested mode
 * is AUTO. Failures are passed to ActionReporter with the mode and an error code. mCipher and
 * mCipherMode are mutable state shared by every caller of a cached instance.
 */
package com.vivo.seckeysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.seckeysdk.platform.PlatformCipher;
import com.vivo.seckeysdk.platform.PlatformCipherFactory;
import com.vivo.seckeysdk.platform.PlatformSupport;
import com.vivo.seckeysdk.utils.ActionReporter;
import com.vivo.seckeysdk.utils.AppSignUtils;
import com.vivo.seckeysdk.utils.CryptoApi;
import com.vivo.seckeysdk.utils.HashEncoder;
import com.vivo.seckeysdk.utils.Logger;
import com.vivo.seckeysdk.utils.ProtocolPackage;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SDKCipherNative;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SecurityKeyImpl;
import com.vivo.seckeysdk.utils.SecurityLevelProtocolPackage;
import com.vivo.seckeysdk.utils.UrlParams;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance is synchronized; instance methods read and reassign the volatile mCipher
 * without locking, so a switch to the SDK cipher made by one call is seen by every later call on
 * the same cached instance.
 */
public class SecurityKeyCipher {

    /**
     * The decrypt limit is 16 bytes larger than the encrypt limit (204816 - 204800).
     */
    public static final int AES_DECRYPT_DATA_SIZE_MAX = 204816;
    public static final int AES_ENCRYPT_DATA_SIZE_MAX = 204800;
    /**
     * Equals Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP (8 | 1 | 2 = 11), the flag set
     * that every Base64 call in this class passes.
     */
    public static final int BASE64_FLAG = 11;
    /**
     * cryptMode values for toSecurityUrl, toSecurityMap, toSecurityBytes and toSecurityJson; each
     * of those returns null for any other value.
     */
    public static final int HTTP_AES_ENCRYPT = 1;
    public static final int HTTP_FAST_SIGN = 4;
    public static final int HTTP_FAST_SIGN_ENCRYPT = 5;
    public static final int HTTP_RSA_SIGN = 2;
    public static final int HTTP_SIGN_ENCRYPT = 3;
    /**
     * Key types passed to version lookups and getProperCipher: EK for AES decryption and fast
     * verification, SK for RSA decryption, VK for signature verification.
     */
    public static final int KEY_TYPE_EK = 1;
    public static final int KEY_TYPE_SK = 2;
    public static final int KEY_TYPE_VK = 4;
    public static final int KEY_VERSION_1 = 1;
    public static final int KEY_VERSION_2 = 2;
    public static final int KEY_VERSION_MAX = 2;
    public static final int RSA_DECRYPT_DATA_SIZE_MAX = 256;
    public static final int RSA_ENCRYPT_DATA_SIZE_MAX = 245;
    public static final String SDK_VERSION = "seckeysdk-V3.1.6-a820cf4";
    public static final int SECURITY_DATA_SIZE_MAX = 2048;
    public static final int SIGN_DATA_SIZE = 256;
    public static final int SIGN_SIGNED_DATA_SIZE_MAX = 204800;
    public static final int SIGN_VERIFY_DATA_SIZE_MAX = 204800;

    /**
     * Only AUTO through SDK (1 to 4) pass checkModeValid; FIXED and UNKOWN serve only as the mode
     * argument of ActionReporter calls.
     */
    public static final int SK_MODE_AUTO      = 1;
    public static final int SK_MODE_TEE       = 2;
    public static final int SK_MODE_SOFT      = 3;
    public static final int SK_MODE_SDK       = 4;
    public static final int SK_MODE_FIXED = 6;
    public static final int SK_MODE_UNKOWN = 7;


    /**
     * getProtocolHeader maps these package types to a key type before it reads the active cipher's
     * key version.
     */
    public static final int PKGTYPE_RSA_ENCRYPT            = 6;
    public static final int PKGTYPE_AES_ENCRYPT            = 5;
    public static final int PKGTYPE_SIGN_SIGNED            = 10;
    public static final int PKGTYPE_FIXED_AES_ENCRYPT      = 16;
    public static final int PKGTYPE_FAST_VERIFY            = 15;
    public static final int PKGTYPE_FAST_SIGN_SIGNED       = 17;

    /**
     * Cache of built instances keyed by package name plus protocol string. It is written only
     * inside the synchronized getInstance and nothing shown here removes entries.
     */
    protected static volatile Map<String, SecurityKeyCipher> ciphers = new HashMap();
    protected Context mContext = null;
    /**
     * Active cipher for operations without an explicit target. It starts as the platform or SDK
     * cipher depending on PlatformSupport, and preWork, needSwitchSdkCipher, getKeyVersion,
     * getUniqueId and setCipherMode can change it.
     */
    protected volatile CryptoApi mCipher = null;
    /**
     * Fallback target for every retry in this class, and the only cipher used by the fixed-key and
     * key-typed methods.
     */
    protected com.vivo.seckeysdk.utils.SecurityKeyImpl mSdkCipher = null;
    /**
     * Created even when the platform is not supported. TEE-mode packages, storeKey,
     * updateKeyFromBusinessServer and the protocol-based overloads call it directly.
     */
    protected PlatformCipher mPlatformCipher = null;
    /**
     * Mode last requested through setCipherMode. Automatic switches to the SDK cipher happen only
     * while it is AUTO.
     */
    protected int mCipherMode = SK_MODE_AUTO;

    /**
     * Stores only the context; both ciphers stay null until getInstance assigns them.
     */
    protected SecurityKeyCipher(Context context) {
        mContext = context;
        Logger.debug("SecurityKey", "Create new securityKeyCipher. version: " + SDK_VERSION);
    }

    /**
     * 获取SecurityKeyCipher实例
     *
     * @param context APP 上下文
     * @param securityLevelProtocol 安全等级协议
     */
    public static synchronized SecurityKeyCipher getInstance(Context context,
                                                             String securityLevelProtocol) {
        // A null context gives null rather than an exception, so callers must check the result.
        if (context == null) {
            Logger.error("SecurityKey", "getInstance context inputed is null");
            return null;
        }
        // The cached instance keeps the application context, not the context the caller passed.
        Context mContext = context.getApplicationContext();
        String packageName = mContext.getPackageName();
        if (packageName == null) {
            Logger.error("SecurityKey", "getPackageName return null");
            return null;
        }

        Logger.logPackage(packageName);

        // get instance from cache
        if (!TextUtils.isEmpty(securityLevelProtocol)) {
            // Builds the cache key. For example, package "com.example.app" with protocol "p1"
            // gives "com.example.appp1"; a null or empty protocol uses the bare package name.
            packageName += securityLevelProtocol;
        }
        // A cache hit skips protocol parsing and mode setup entirely, so a later call with the
        // same key cannot change the instance's configuration.
        if (ciphers.containsKey(packageName)) {
            return ciphers.get(packageName);
        }

        // generate cipher now
        SecurityKeyCipher sk = new SecurityKeyCipher(mContext);
        // AUTO stays in effect unless a non-empty protocol supplies a different mode.
        int cipherMode = SK_MODE_AUTO;
        if (!TextUtils.isEmpty(securityLevelProtocol)) {
            // -1 marks a value the payload did not provide. Both values stay -1 when the payload
            // is empty or is not valid JSON.
            int protectionThreadModeFrom = -1;
            int securityModeFromJson = -1;
            String useSecurityMode = "";
            try {
                SecurityLevelProtocolPackage slpp  = SecurityLevelProtocolPackage
                        .buildProtocolPackageForConstructor(mContext, securityLevelProtocol);
                cipherMode = slpp.getCipherMode();
                useSecurityMode = slpp.getName();
                // The payload is decoded with the platform default charset. A JSON error is only
                // logged, so the protocol's cipher mode and name still apply.
                byte[]payload = slpp.getPayload();
                if (payload != null && payload.length > 0) {
                    String payloadStr = new String(payload);
                    try {
                        JSONObject pac = new JSONObject(payloadStr);
                        if (pac.has("protectionThreadMode")) {
                            protectionThreadModeFrom = pac.getInt("protectionThreadMode");
                        }
                        if (pac.has("securityMode")) {
                            securityModeFromJson = pac.getInt("securityMode");
                        }
                    } catch (JSONException e1) {
                        Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
                    }
                }
                Logger.info("SecurityKey", "buildProtocolPackageForConstructor cipherMode=" + modeToString(cipherMode)
                        + ",useSecurityMode=" + useSecurityMode
                        + ",protectionThreadModeFrom=" + protectionThreadModeFrom + "("
                        + SecurityLevelProtocolPackage.getProtectionModeName(protectionThreadModeFrom) + ")"
                        + ",securityModeFromJson=" + securityModeFromJson);
            } catch (SecurityKeyException e) {
                Logger.error("SecurityKey", "securityLevelProtocol error! msg=" + e.getMessage(), e);
                // An invalid protocol returns null and nothing is cached, so the next call parses
                // it again.
                return null;
            }

            // 仅在尚未配置过保护模式时，才使用协议中携带的保护模式
            if (-1 != protectionThreadModeFrom
                    && SDKCipherConfig.userConfigs.get("setCurrentProtectionMode") == null) {
                SDKCipherConfig.setCurrentProtectionMode(protectionThreadModeFrom);
            }
            // 使用自定义的加密方案
            SDKCipherConfig.setSecurityMode(useSecurityMode, securityModeFromJson);
        }
        // Both ciphers are built before the choice is made, so the SDK cipher is always there as a
        // fallback target.
        sk.mSdkCipher = com.vivo.seckeysdk.utils.SecurityKeyImpl.getInstance(mContext);
        sk.mPlatformCipher = PlatformCipherFactory.create(mContext);
        if (PlatformSupport.isSupported()) {
            Logger.info("SecurityKey", "PlatformCipher supported");
            sk.mCipher = sk.mPlatformCipher;
        } else {
            Logger.info("SecurityKey", "PlatformCipher not supported");
            sk.mCipher = sk.mSdkCipher;
        }

        // If the platform is reported as supported but the factory gave null, mCipher is null and
        // the call fails here without caching anything.
        if (sk.mCipher == null || sk.mSdkCipher == null) {
            Logger.error("SecurityKey", "get cipher fail");
            return null;
        }

        // The requested mode is applied only after both ciphers exist, because setCipherMode reads
        // and replaces mCipher.
        if (!TextUtils.isEmpty(securityLevelProtocol)) {
            setCipherModeByClientToken(sk, cipherMode);
        }

        // Only fully built instances reach the cache.
        ciphers.put(packageName, sk);

        return sk;
    }

    /**
     * Chooses the cipher for data that arrives as a package. A TEE-mode package must go to the
     * platform cipher and throws code 1000 when there is none. The SDK cipher is used when it is
     * already active, or when the package's key version is higher than the platform's version for
     * that key type (for example, package version 2 against platform version 1). In all other
     * cases the active cipher is used.
     */
    private CryptoApi getProperCipher(com.vivo.seckeysdk.utils.ProtocolPackage pack, int type, String debug) throws SecurityKeyException {
        if (pack.getCipherMode() == SK_MODE_TEE) {
            if (mPlatformCipher == null) {
                Logger.error("SecurityKey", "mPlatformCipher == null," + "not Support tee " + debug);
                throw new SecurityKeyException("init failed!", 1000);
            }
            return mPlatformCipher;
        } else if (mCipher == mSdkCipher ||
                ((mPlatformCipher != null) && pack.getKeyVersion() > mPlatformCipher.getPlatformKeyVersion(type))) {
            return mSdkCipher;
        } else {
            return mCipher;
        }
    }

    /**
     * Returns 0 when there is no platform cipher; needUpdateKey treats 0 as a missing key.
     */
    private int getTEEKeyVersion(int type) {
        if (mPlatformCipher == null) {
            return 0;
        }
        return mPlatformCipher.getTeeKeyVersion(type);
    }

    /**
     * mCipher can hold either implementation, so this type test tells the platform cipher apart
     * from the SDK cipher.
     */
    private boolean isPlatformCipher(CryptoApi cipher) {
        return cipher instanceof PlatformCipher;
    }

    /**
     * Returns true only when the header parses and names SOFT or SDK mode. A parse failure is
     * logged and gives false, so a broken package never triggers the SDK retry through this check.
     */
    private boolean isSoftMode(byte[] msg) {
        try {
            com.vivo.seckeysdk.utils.ProtocolPackage pack = com.vivo.seckeysdk.utils.ProtocolPackage.buildProtocolPackage(msg);
            int mode = pack.getCipherMode();
            if (mode == SK_MODE_SOFT || mode == SK_MODE_SDK) {
                return true;
            }
        } catch (SecurityKeyException e1) {
            Logger.error("SecurityKey", "Build Package fail. Error: " + e1.getMessage(), e1);
        }
        return false;
    }

    /**
     * Reads every top-level value with getString, so the result maps each key to a string. Any
     * parse error gives an empty map, which callers then sign as an empty object.
     */
    private Map<String, String> json2Map(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            Iterator iterator = json.keys();
            Map<String, String> map = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = json.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            return new HashMap<String, String>();
        }
    }

    /**
     * With sort set, keys go into the JSONObject in ascending order, so the same key set always
     * reaches the signer in the same insertion order. A JSONException gives "".
     */
    private String map2Json(Map<String, String> map, boolean sort) {
        try {
            List<String> keys = new ArrayList<String>(map.keySet());
            if (sort) {
                Collections.sort(keys);
            }
            String key;
            String value;
            JSONObject json = new JSONObject();
            for (int i = 0; i < keys.size(); i += 1) {
                key = keys.get(i);
                value = map.get(key);
                json.put(key, value);
            }
            return json.toString();
        } catch (JSONException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
            return "";
        }
    }

    /**
     * FIXED and UNKOWN are not listed, so they log an error and return "Unkown".
     */
    public static String modeToString(int mode) {
        switch (mode) {
            case SK_MODE_AUTO:
                return "AUTO";
            case SK_MODE_TEE:
                return "TEE";
            case SK_MODE_SOFT:
                return "SOFT";
            case SK_MODE_SDK:
                return "SDK";
            default:
                Logger.error("", "unknown mode:"+ mode);
                return "Unkown";
        }
    }

    /**
     * Runs before each main operation. It first calls SDKCipherNative.notice. In AUTO mode, if the
     * active cipher is the platform cipher running as SOFT with EK key version 1, it permanently
     * replaces that cipher with the SDK cipher. The cipherData argument does not affect this
     * decision.
     */
    private void preWork(byte[] cipherData) {
        com.vivo.seckeysdk.utils.SDKCipherNative.notice();
        // AUTO模式下，平台加密为SOFT且EK版本为1时，切换为SDK加密
        if (mCipherMode == SK_MODE_AUTO && isPlatformCipher(mCipher)
                && mCipher.getEncryptType() == SK_MODE_SOFT && mCipher.selectVersion(KEY_TYPE_EK) == 1) {
            Logger.warn("SecurityKey", "[prework] soft is not secure as sdk. Switch to sdk cipher");
            mCipher = mSdkCipher;
        }
    }

    /**
     * Never throws. A failed TEE request falls back to SOFT and then to SDK; a failed SOFT or AUTO
     * request falls back to SDK; any other failure is only logged. setCipherMode records the mode
     * and changes mCipher before it checks the version, so even a failed attempt leaves that state
     * changed when getInstance caches the instance.
     */
    private static void setCipherModeByClientToken(SecurityKeyCipher sk, int cipherMode) {
        // set ciphermode
        try {
            sk.setCipherMode(cipherMode);
            Logger.info("SecurityKey", "switch mode of cipher to " + modeToString(cipherMode));
        } catch (SecurityKeyException e) {
            if (cipherMode == SK_MODE_TEE) {
                Logger.error("SecurityKey", "setCipherModeByC failed to TEE, try soft. msg: " + e.getMessage());
                try {
                    sk.setCipherMode(SK_MODE_SOFT);
                    Logger.info("SecurityKey", "switch mode of cipher to SOFT");
                } catch (SecurityKeyException e2) {
                    Logger.error("SecurityKey", "setCipherModeByC failed to Soft, try sdk. msg: " + e2.getMessage());
                    try {
                        sk.setCipherMode(SK_MODE_SDK);
                        Logger.info("SecurityKey", "switch mode of cipher to SDK");
                    } catch (SecurityKeyException e3) {
                        Logger.error("SecurityKey", "setCipherModeByC failed to SDK", e3);
                    }
                }
            } else if (cipherMode == SK_MODE_SOFT || cipherMode == SK_MODE_AUTO) {
                Logger.error("SecurityKey", "setCipherModeByC failed to " + cipherMode + ", try SDK. msg: " + e.getMessage());
                try {
                    sk.setCipherMode(SK_MODE_SDK);
                    Logger.info("SecurityKey", "switch mode of cipher to SDK");
                } catch (SecurityKeyException e4) {
                    Logger.error("SecurityKey", "setCipherModeByC failed to SDK", e4);
                }
            } else {
                Logger.error("SecurityKey", "setCipherModeByC failed to " + cipherMode, e);
            }
        }
    }

    // http hash interfaces begin
    public static String sha256(byte[] data) {
        // Returns the hex digest computed by AppSignUtils.sha256Hex.
        return AppSignUtils.sha256Hex(data);
    }

    /**
     * Builds the map with the same rules as toSecurityMap or toSecurityMapV2, then serializes it
     * with buildQuery(map, false, false) and the default charset. An empty map or a failed step
     * gives null instead of an exception.
     */
    private byte[] toSecurityBytesCommon(Map<String, String> params, int cryptMode, boolean useColon)
            throws SecurityKeyException {
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        Map<String, String> toSecurityRet = null;
        if (useColon) {
            toSecurityRet = toSecurityMapV2(params, cryptMode);
        } else {
            toSecurityRet = toSecurityMap(params, cryptMode);
        }
        if ((toSecurityRet == null) || (toSecurityRet.isEmpty())) {
            return null;
        }
        try {
            return UrlParams.buildQuery(toSecurityRet, false, false).getBytes();
        } catch (UnsupportedEncodingException e1) {
            Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
            return null;
        }
    }

    /**
     * Shared by toSecurityMap and toSecurityMapV2; useColon is passed to buildQuery only where the
     * query is to be encrypted. The sign-only modes keep every original parameter and add
     * jvq_sign. The modes that encrypt return only the jvq_ entries. Any other mode returns null.
     */
    private Map<String, String> toSecurityMapCommon(Map<String, String> params, int cryptMode, boolean useColon)
            throws SecurityKeyException {
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        Map<String, String> retMap = null;
        try {
            String encryptStr = "";
            byte[] cipherToken = null;
            byte[] signBytes = null;
            byte[] cipherBytes = null;
            switch (cryptMode) {
                case HTTP_RSA_SIGN: {
                    // The signature covers only the filtered parameters, built with buildQuery's
                    // second flag set and useColon off, while retMap keeps every original
                    // parameter.
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    // If sign returns null or empty bytes, the copied parameters come back without
                    // jvq_sign instead of null.
                    retMap = new HashMap<String, String>(params);
                    signBytes = sign(encryptStr.getBytes("utf-8"));
                    if (signBytes != null && signBytes.length != 0) {
                        retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    }
                    break;
                }
                case HTTP_AES_ENCRYPT: {
                    // The AES mode encrypts all parameters unfiltered, with buildQuery's second
                    // flag off.
                    String encryptParams = UrlParams.buildQuery(params, false, useColon);
                    cipherToken = aesEncrypt(encryptParams.getBytes("utf-8"));
                    if (cipherToken == null || cipherToken.length == 0) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_param", Base64.encodeToString(cipherToken, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    break;
                }
                case HTTP_SIGN_ENCRYPT: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = sign(encryptStr.getBytes("utf-8"));
                    // The signature and the ciphertext come from different serializations. The
                    // signed string always passes false as the third flag; the encrypted string
                    // passes useColon. The receiving side has to check each against its own form.
                    encryptStr = UrlParams.buildQuery(sortedParams, true, useColon);
                    cipherBytes = aesEncrypt(encryptStr.getBytes("utf-8"));
                    // Both parts are required; if either is missing the whole result is null.
                    if (signBytes == null || signBytes.length == 0 || cipherBytes == null || cipherBytes.length == 0) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    retMap.put("jvq_param", Base64.encodeToString(cipherBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    break;
                }
                case HTTP_FAST_SIGN:{
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    retMap = new HashMap<String, String>(params);
                    signBytes = signFast(encryptStr.getBytes("utf-8"));
                    if (signBytes != null && signBytes.length != 0) {
                        retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    }
                    break;
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = signFast(encryptStr.getBytes("utf-8"));
                    encryptStr = UrlParams.buildQuery(sortedParams, true, useColon);
                    cipherBytes = aesEncrypt(encryptStr.getBytes("utf-8"));
                    if (signBytes == null || signBytes.length == 0 || cipherBytes == null || cipherBytes.length == 0) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    retMap.put("jvq_param", Base64.encodeToString(cipherBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    break;
                }
                // An unknown mode leaves retMap null, which callers return as null.
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e1) {
            Logger.error("SecurityKey", "Exception:" + e1.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return retMap;
    }


    /**
     * Shared by toSecurityUrl and toSecurityUrlV2. stripQuery gives the base URL and parseQuery
     * the parameters; both must be non-empty. Unlike the map variant, a failed signature returns
     * null. For HTTP_SIGN_ENCRYPT the result is "<base>?jvq_sign=<s>&jvq_param=<p>", which drops
     * the original parameters.
     */
    private String toSecurityUrlCommon(String urlStr, int cryptMode, boolean useColon) throws SecurityKeyException {
        String encryptStr = "";
        if (TextUtils.isEmpty(urlStr)) {
            throw new SecurityKeyException("invalid input params!", 102);
        }

        // Code 102 marks an empty input string; code 103 marks a URL without a usable base or
        // parameters.
        String url = UrlParams.stripQuery(urlStr);
        if (TextUtils.isEmpty(url)) {
            throw new SecurityKeyException("input url is invalid! Not include parameters?",
                    103);
        }

        Map<String, String> params = UrlParams.parseQuery(urlStr);
        if (params == null || params.size() == 0) {
            throw new SecurityKeyException("invalid request params!", 103);
        }

        try {
            byte[] cipherToken = null;
            byte[] signBytes = null;
            byte[] cipherBytes = null;
            switch (cryptMode) {
                case HTTP_RSA_SIGN: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = sign(encryptStr.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)) {
                        return null;
                    }
                    // The sign-only modes keep the filtered query as it was signed and append
                    // jvq_sign, so the server sees the same string the signature was computed
                    // over.
                    return String.format("%s?%s&jvq_sign=%s", url, encryptStr, Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                }

                case HTTP_AES_ENCRYPT: {
                    encryptStr = UrlParams.buildQuery(params, false, useColon);
                    cipherToken = aesEncrypt(encryptStr.getBytes("utf-8"));
                    if ((cipherToken == null) || (cipherToken.length == 0)) {
                        return null;
                    }
                    // The AES mode leaves only jvq_param in the query.
                    return String.format("%s?jvq_param=%s", url, Base64.encodeToString(cipherToken, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                }
                case HTTP_SIGN_ENCRYPT: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = sign(encryptStr.getBytes("utf-8"));
                    encryptStr = UrlParams.buildQuery(sortedParams, true, useColon);
                    cipherBytes = aesEncrypt(encryptStr.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)
                            || (cipherBytes == null) || (cipherBytes.length == 0)) {
                        return null;
                    }
                    // Both values use URL-safe Base64 without padding or line breaks, so they need
                    // no further URL encoding.
                    return String.format("%s?jvq_sign=%s&jvq_param=%s", url,
                            Base64.encodeToString(signBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP),
                            Base64.encodeToString(cipherBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP) );
                }
                case HTTP_FAST_SIGN: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = signFast(encryptStr.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)) {
                        return null;
                    }
                    return String.format("%s?%s&jvq_sign=%s", url, encryptStr, Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    Map<String, String> sortedParams = UrlParams.filterParams(params);
                    encryptStr = UrlParams.buildQuery(sortedParams, true, false);
                    signBytes = signFast(encryptStr.getBytes("utf-8"));
                    encryptStr = UrlParams.buildQuery(sortedParams, true, useColon);
                    cipherBytes = aesEncrypt(encryptStr.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)
                            || (cipherBytes == null) || (cipherBytes.length == 0)) {
                        return null;
                    }
                    return String.format("%s?jvq_sign=%s&jvq_param=%s", url,
                            Base64.encodeToString(signBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP),
                            Base64.encodeToString(cipherBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP) );
                }
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error("SecurityKey", "Exception:" + e.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return null;
    }

    /**
     * Parses the package header so getProperCipher can pick a cipher for the EK key type, then
     * hands the package to that cipher's hashData. On failure the data is retried once on the SDK
     * cipher. ret is set only when an exception leaves this method, so successful retries are not
     * reported, while failures are reported together with the package bytes.
     */
    public byte[] aesDecrypt(byte[] cipherData) throws SecurityKeyException {
        int ret = 0;
        try {
            preWork(cipherData);
            ProtocolPackage pack = ProtocolPackage.buildProtocolPackage(cipherData);
            CryptoApi cp = getProperCipher(pack, KEY_TYPE_EK, "aesDecrypt");
            return cp.hashData(cipherData);
        } catch (SecurityKeyException e) {
            // Retries on the SDK cipher when the error code is not 152 (the code this class throws
            // as "operate mode not match") and the header says SOFT or SDK, or when
            // needSwitchSdkCipher agrees. Because of short-circuit evaluation,
            // needSwitchSdkCipher, which can replace mCipher, runs only when the first test fails.
            if ((e.getErrorCode() != 152 && isSoftMode(cipherData)) || needSwitchSdkCipher(cipherData)) {
                try {
                    return mSdkCipher.hashData(cipherData);
                } catch (SecurityKeyException e1) {
                    ret = e1.getErrorCode();
                    throw e1;
                }
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            // getCurCipherMode is read in finally, so a switch made during the call is the mode
            // that gets reported.
            if (ret != 0 ){
                ActionReporter.reportBytes(mContext, getCurCipherMode(), ret, cipherData);
            }
        }
    }

    /**
     * Always uses the SDK cipher's fixed-key path, whatever mode is set, and reports failures
     * under SK_MODE_FIXED.
     */
    public byte[] aesDecryptByFixed(byte[] cipherData) throws SecurityKeyException {
        int ret = 0;
        try {
            SDKCipherNative.notice();
            return mSdkCipher.decryptAesByFixedKey(cipherData);
        } catch (SecurityKeyException e) {
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0 ){
                ActionReporter.reportBytes(mContext, SK_MODE_FIXED, ret, cipherData);
            }
        }
    }

    /**
     * Counterpart of aesEncryptData. Malformed Base64 is reported with a shortened copy of the
     * input and rethrown as code -10. Errors from decryption itself are reported inside
     * aesDecryptByFixed.
     */
    public byte[] aesDecryptData(String cipherText) throws SecurityKeyException {
        byte[] result = null;
        try {
            result = aesDecryptByFixed(Base64.decode(cipherText, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (IllegalArgumentException e1) {
            String ret = new String(AppSignUtils.truncateTo80(cipherText.getBytes()));
            ActionReporter.report(mContext, SK_MODE_FIXED, 99, 21313, 184, ret);
            Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
            throw new SecurityKeyException(e1.getMessage(), -10);
        }
        return result;
    }

    public byte[] aesDecryptString(String cipherText) throws SecurityKeyException {
        byte[] result = null;
        try {
            // URL_SAFE | NO_PADDING | NO_WRAP are the same flags the encoders
            // in this class use. Malformed input turns into SecurityKeyException -10.
            result = aesDecrypt(Base64.decode(cipherText, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (IllegalArgumentException e1) {
            // SK_MODE_UNKOWN is used because decoding failed before any package header could be
            // read.
            String ret = new String(AppSignUtils.truncateTo80(cipherText.getBytes()));
            ActionReporter.report(mContext, SK_MODE_UNKOWN, 99, 21313, 184, ret);
            Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
            throw new SecurityKeyException(e1.getMessage(), -10);
        }
        return result;
    }

    /**
     * Passes the data to the active cipher's sign call and returns the package it produces. The
     * cipher is saved in a local variable so the catch block can tell whether mCipher changed
     * during the call.
     */
    public byte[] aesEncrypt(byte[] origData) throws SecurityKeyException {
        byte[] result = null;
        int ret = 0;
        CryptoApi cipher = null;
        try {
            preWork(null);
            cipher = mCipher;
            result = cipher.sign(origData);
            return result;
        } catch (SecurityKeyException e) {
            // Retries on the current mCipher if needSwitchSdkCipher has just switched it, or if
            // another path replaced it with the SDK implementation since the call began. An
            // exception thrown by the retry leaves ret at 0, so only the first failure path
            // reports.
            if (needSwitchSdkCipher(null) || (cipher != mCipher && (mCipher instanceof com.vivo.seckeysdk.utils.SecurityKeyImpl))) {
                return mCipher.sign(origData);
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            // Failures are reported with code 21312; the protocol-based and fixed-key encryptors
            // report under that same code.
            if (ret != 0 ){
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21312, ret);
            }
        }
    }

    /**
     * Encrypts with the SDK cipher's fixed key whatever the current mode. getUpdateKeyParamsString
     * relies on it too.
     */
    public byte[] aesEncryptByFixed(byte[] origData) throws SecurityKeyException {
        int ret = 0;
        try {
            SDKCipherNative.notice();
            return mSdkCipher.encryptAesByFixedKey(origData);
        } catch (SecurityKeyException e) {
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0 ){
                ActionReporter.report(mContext, SK_MODE_FIXED, 99, 21312, ret);
            }
        }
    }

    /**
     * Output decodes with aesDecryptData; both use the same Base64 flags.
     */
    public String aesEncryptData(byte[] data) throws SecurityKeyException {
        byte[] bytes = aesEncryptByFixed(data);
        return Base64.encodeToString(bytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP);
    }

    /**
     * Output decodes with aesDecryptString.
     */
    public String aesEncryptToString(byte[] origData) throws SecurityKeyException {
        byte[] pkg = aesEncrypt(origData);
        return Base64.encodeToString(pkg, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP);
    }

    /**
     * Decodes the input with HashEncoder rather than Android Base64, decrypts it through
     * aesDecrypt and returns the plaintext as UTF-8. A null result from the cipher becomes null
     * here.
     */
    public String decryptResponse(String base64CipherData) throws SecurityKeyException {
        final long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(base64CipherData)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        try {
            byte[] cipherData = aesDecrypt(HashEncoder.decode(base64CipherData));
            if (cipherData != null) {
                return new String(cipherData, "utf-8");
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e1) {
            Logger.error("SecurityKey", "Exception:" + e1.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        } catch (SecurityKeyException e) {
            // For code 184 this reports a shortened copy of the original text, in addition to the
            // report that aesDecrypt made with the decoded bytes.
            if (e.getErrorCode() == 184) {
                String ret = new String(AppSignUtils.truncateTo80(base64CipherData.getBytes()));
                ActionReporter.report(mContext, mCipher.getEncryptType(), 99, 21313, 184, ret);
            }
            throw e;
        }
    }

    /**
     * 导出密钥数据
     * 该接口要求当前模式为TEE模式，否则不支持
     *
     * @param type 密钥类型
     */
    public byte[] exportKey(int type) throws SecurityKeyException {
        // Checks the active cipher's mode, not the requested one. After a fallback to the SDK
        // cipher this throws 152 even if TEE was requested.
        if (getCurCipherMode() != SK_MODE_TEE) {
            throw new SecurityKeyException("operate mode not match", 152);
        }
        SDKCipherNative.notice();
        return mCipher.randomBytes(type);
    }

    /**
     * 获取当前使用的模式
     *
     * @return 当前模式
     */
    public int getCurCipherMode() {
        // Comes from the active cipher, so it can differ from mCipherMode after an automatic
        // switch.
        return mCipher.getEncryptType();
    }

    /**
     * Returns only the payload of a package and drops the header. A header that fails to parse
     * throws from buildProtocolPackage.
     */
    public byte[] getDataOfPackage(byte[] packg) throws SecurityKeyException {
        if (packg == null || packg.length == 0) {
            Logger.error("SecurityKey", "Input invalid");
            throw new SecurityKeyException("invalid input params!", 103);
        }

        ProtocolPackage pkg = ProtocolPackage.buildProtocolPackage(packg);
        if (pkg != null) {
            return pkg.getCipherData();
        } else {
            Logger.error("SecurityKey", "Build package failed");
            return null;
        }
    }

    /**
     * If the active cipher has no key of this type (version 0) while running as TEE or SOFT under
     * a requested AUTO mode, it is permanently replaced by the SDK cipher and the SDK version is
     * returned. For example, TEE with EK version 0 returns the SDK's EK version.
     */
    public int getKeyVersion(int keyType) {
        int ver = mCipher.selectVersion(keyType);
        if (ver == 0 && ((getCurCipherMode() == SK_MODE_TEE || getCurCipherMode() == SK_MODE_SOFT)
                && mCipherMode == SK_MODE_AUTO)) {
            mCipher = mSdkCipher;
            ver = mCipher.selectVersion(keyType);
        }
        return ver;
    }

    /**
     * 获取协议头信息
     *
     * @param packageType 协议头包类型
     * @return 协议头数据
     */
    public byte[] getProtocolHeader(int packageType) {
        // AES, fixed AES, fast-verify and fast-sign packages use EK; signature and RSA packages
        // keep SK; any other type uses key type 0. A version of 0 returns null. getKeyVersion may
        // switch mCipher first, so the header comes from whichever cipher is active afterwards.
        int keyType = KEY_TYPE_SK;
        switch (packageType) {
            case PKGTYPE_AES_ENCRYPT:
            case PKGTYPE_FIXED_AES_ENCRYPT:
            case PKGTYPE_FAST_VERIFY:
            case PKGTYPE_FAST_SIGN_SIGNED:
                keyType = KEY_TYPE_EK;
                break;
            case PKGTYPE_SIGN_SIGNED:
            case PKGTYPE_RSA_ENCRYPT:
                break;
            default:
                keyType = 0;
                break;
        }
        int ver = getKeyVersion(keyType);

        if (ver == 0) {
            return null;
        }
        try {
            // A failure returns null instead of throwing; only the error code is logged.
            return mCipher.getPublicKey(packageType);
        } catch (SecurityKeyException e) {
            Logger.error("SecurityKey", "getProtocolHeader:" + e.getErrorCode());
            return null;
        }
    }

    /**
     * 获取token
     * @see #getUniqueId()
     */
    public String getToken() {
        // Returns the active cipher's getSdkVersion value, so the result depends on which cipher
        // is active.
        return mCipher.getSdkVersion();
    }

    /**
     * 获取唯一标识
     * @return 唯一标识
     */
    public String getUniqueId() {
        // "Unknown" is treated as missing. Under a requested AUTO mode, a TEE or SOFT cipher is
        // replaced by the SDK cipher before asking again; in other modes the same cipher is simply
        // asked once more.
        String id = mCipher.getKeyToken();
        if (id.equals("Unknown") && (getCurCipherMode() == SK_MODE_TEE || getCurCipherMode() == SK_MODE_SOFT)) {
            if (mCipherMode == SK_MODE_AUTO) {
                mCipher = mSdkCipher;
            }
            id = mCipher.getKeyToken();
        }
        return id;
    }

    /**
     * 获取更新密钥所需的参数串
     * 该接口要求当前模式为TEE或AUTO模式，否则不支持
     *
     * @return "ukparam=" 开头的参数串
     */
    public String getUpdateKeyParamsString() throws SecurityKeyException {
        // Allowed only while the active cipher reports TEE or AUTO. A null fingerprint gives null.
        if (getCurCipherMode() != SK_MODE_TEE && getCurCipherMode() != SK_MODE_AUTO) {
            throw new SecurityKeyException("operate mode not match", 152);
        }
        String keyFingerprint = mCipher.getKeyFingerprint();
        if (keyFingerprint == null) {
            return null;
        }

        // The fingerprint is encrypted with the fixed key, so the result looks like
        // "ukparam=<url-safe base64>".
        byte[] encryptData = aesEncryptByFixed(keyFingerprint.getBytes(Charset.forName("UTF-8")));
        return "ukparam=" + Base64.encodeToString(encryptData, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP);
    }

    /**
     * 是否自动更新密钥
     * @return 是否自动更新密钥
     */
    public boolean isAutoUpdateKey() {
        // Returns the active cipher's isReady result, which pairs with setAutoUpdateKey.
        return mCipher.isReady();
    }

    /**
     * 是否支持TEE加密
     * @return 支持TEE的返回true
     */
    public boolean isSupportTEE() {
        // Asks the platform cipher even when another cipher is active, so the result reflects the
        // device rather than the current mode.
        if (mPlatformCipher == null) {
            return false;
        } else {
            return mPlatformCipher.isTeeSupported();
        }
    }

    /**
     * Decides whether a failed call may be retried on the SDK cipher, and makes the switch when it
     * allows one. This happens only when the requested mode is AUTO and the active cipher is the
     * platform cipher. TEE-mode packages never switch, and a package that does not parse gives
     * false.
     */
    protected boolean needSwitchSdkCipher(byte[] pkg) {
        if (mCipherMode != SK_MODE_AUTO) {
            return false;
        }
        // A null package, as encrypt and sign calls pass, skips the header check entirely.
        if (pkg != null) {
            try {
                ProtocolPackage pack = ProtocolPackage.buildProtocolPackage(pkg);
                if (pack.getCipherMode() == SK_MODE_TEE) {
                    return false;
                }
            } catch (SecurityKeyException e) {
                Logger.error("SecurityKey", "Build Package Error: " + e.getMessage(), e);
                return false;
            }
        }
        // Changes mCipher for every later call as well as for the retry.
        if (isPlatformCipher(mCipher)) {
            Logger.warn("SecurityKey", "Switch to sdk cipher");
            mCipher = mSdkCipher;
            return true;
        }
        return false;
    }

    /**
     * True when TEE is supported and at least one of the EK, SK or VK keys has TEE version 0.
     */
    public boolean needUpdateKey() {
        if (!isSupportTEE()) {
            return false;
        }
        return (getTEEKeyVersion(KEY_TYPE_EK) == 0) || (getTEEKeyVersion(KEY_TYPE_SK) == 0) || (getTEEKeyVersion(KEY_TYPE_VK) == 0);
    }

    /**
     * Follows the same path as aesDecrypt, using the SK key type and the cipher's decrypt.
     * Failures are reported under code 21315 without the package bytes.
     */
    public byte[] rsaDecrypt(byte[] cipherData) throws SecurityKeyException {
        int ret = 0;
        try {
            preWork(cipherData);
            ProtocolPackage pack = ProtocolPackage.buildProtocolPackage(cipherData);
            CryptoApi cp = getProperCipher(pack, KEY_TYPE_SK, "rsaDecrypt");
            return cp.decrypt(cipherData);
        } catch (SecurityKeyException e) {
            // The retry rules are the same as in aesDecrypt, including the short-circuit that can
            // leave mCipher unchanged.
            if ((e.getErrorCode() != 152 && isSoftMode(cipherData)) || needSwitchSdkCipher(cipherData)) {
                try {
                    return mSdkCipher.decrypt(cipherData);
                } catch (SecurityKeyException e1) {
                    ret = e1.getErrorCode();
                    throw e1;
                }
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0){
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21315, ret);
            }
        }
    }

    /**
     * Malformed Base64 becomes code -12 (aesDecryptString uses -10) and is reported under
     * SK_MODE_UNKOWN with code 184.
     */
    public byte[] rsaDecryptString(String base64CipherData) throws SecurityKeyException {
        byte[] cipherData = null;
        try {
            cipherData = rsaDecrypt(Base64.decode(base64CipherData, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (IllegalArgumentException e1) {
            ActionReporter.report(mContext, SK_MODE_UNKOWN, 99, 21315, 184);
            Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
            throw new SecurityKeyException(e1.getMessage(), -12);
        }
        return cipherData;
    }

    /**
     * Same snapshot and retry pattern as aesEncrypt, using the cipher's wrapData, with failures
     * reported under code 21314.
     */
    public byte[] rsaEncrypt(byte[] origData) throws SecurityKeyException {
        byte[] pkg = null;
        int ret = 0;
        CryptoApi cipher = null;
        try {
            preWork(null);
            cipher = mCipher;
            pkg = cipher.wrapData(origData);
            return pkg;
        } catch (SecurityKeyException e) {
            // Retries only if mCipher was replaced during the call or by needSwitchSdkCipher;
            // otherwise the original exception is rethrown.
            if (needSwitchSdkCipher(null) || (cipher != mCipher && (mCipher instanceof SecurityKeyImpl))) {
                return mCipher.wrapData(origData);
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0){
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21314, ret);
            }
        }
    }

    /**
     * Output decodes with rsaDecryptString.
     */
    public String rsaEncryptToString(byte[] origData) throws SecurityKeyException {
        byte[] pkg = rsaEncrypt(origData);
        return Base64.encodeToString(pkg, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * 设置是否自动进行密钥更新
     *
     * @param autoUpdateKey 设置为true为自动更新，设置为false为手动更新
     * @return 设置成功与否
     */
    public boolean setAutoUpdateKey(boolean autoUpdateKey) {
        // Only the active cipher is changed; a later switch to the other cipher does not carry
        // this setting over.
        return mCipher.setEnabled(autoUpdateKey);
    }

    /**
     * 设置加密模式
     * @param mode 加密模式
     */
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        // Accepts only 1 to 4. SDK selects the SDK cipher. Other modes select the platform cipher
        // only when it is supported; otherwise mCipher stays as it was. mCipherMode is written
        // before checkVersion runs, so a failure leaves the new mode recorded. A failed AUTO check
        // falls back to the SDK cipher and returns true, because ret keeps its initial value.
        if (!checkModeValid(mode)) {
            throw new SecurityKeyException("invalid input mode!", 103);
        }

        if (mode == SK_MODE_SDK) {
            mCipher = mSdkCipher;
        } else {
            if (PlatformSupport.isSupported()) {
                mCipher = mPlatformCipher;
            }
        }
        mCipherMode = mode;
        boolean ret = true;
        try {
            ret = mCipher.checkVersion(mode);
        } catch (SecurityKeyException e) {
            if (mode == SK_MODE_AUTO && mSdkCipher != null) {
                Logger.error("SecurityKey", "switch to SDK mode due to platform error: "
                        + "err: " + e.getErrorCode() + "; msg: " + e.getMessage());
                mCipher = mSdkCipher;
            } else {
                throw e;
            }
        }

        return ret;
    }

    /**
     * Passes the data to the active cipher's unwrap call with the same snapshot-and-retry pattern
     * as aesEncrypt. Failures are reported under code 21316.
     */
    public byte[] sign(byte[] origData) throws SecurityKeyException {
        byte[] signData = null;
        int ret = 0;
        CryptoApi cipher = null;
        try {
            preWork(null);
            cipher = mCipher;
            signData = cipher.unwrap(origData);
            return signData;
        } catch (SecurityKeyException e) {
            if (needSwitchSdkCipher(null) || (cipher != mCipher && (mCipher instanceof SecurityKeyImpl))) {
                return mCipher.unwrap(origData);
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0) {
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21316, ret);
            }
        }
    }

    /**
     * Same pattern as sign, using the cipher's encrypt call, with failures reported under code
     * 21321.
     */
    public byte[] signFast(byte[] origData) throws SecurityKeyException {
        byte[] signData = null;
        int ret = 0;
        CryptoApi cipher = null;
        try {
            preWork(null);
            cipher = mCipher;
            signData = cipher.encrypt(origData);
            return signData;
        } catch (SecurityKeyException e) {
            if (needSwitchSdkCipher(null) || (cipher != mCipher && (mCipher instanceof SecurityKeyImpl))) {
                return mCipher.encrypt(origData);
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0){
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21321, ret);
            }
        }
    }

    /**
     * The output matches what signatureVerifyString expects to decode.
     */
    public String signToString(byte[] origData) throws SecurityKeyException {
        byte[] pkg = sign(origData);
        return Base64.encodeToString(pkg, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * The cipher is chosen from the header of signedData using the VK key type, while preWork
     * receives sourceData. Retry rules are the same as in aesDecrypt; failures are reported under
     * code 21317.
     */
    public boolean signatureVerify(byte[] sourceData, byte[] signedData) throws SecurityKeyException {
        int ret = 0;
        try {
            preWork(sourceData);
            ProtocolPackage pack = ProtocolPackage.buildProtocolPackage(signedData);
            CryptoApi cp = getProperCipher(pack, KEY_TYPE_VK, "signatureVerify");
            return cp.verifyData(sourceData, signedData);
        } catch (SecurityKeyException e) {
            if ((e.getErrorCode() != 152 && isSoftMode(signedData)) || needSwitchSdkCipher(signedData)) {
                try {
                    return mSdkCipher.verifyData(sourceData, signedData);
                } catch (SecurityKeyException e1) {
                    ret = e1.getErrorCode();
                    throw e1;
                }
            }
            ret = e.getErrorCode();
            throw e;
        } finally {
            if (ret != 0){
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21317, ret);
            }
        }
    }

    /**
     * Reports every outcome exactly once under code 21322: status 1 with code 0 on success, code
     * 143 for a false result or an exception that carries no code, and otherwise the failing
     * attempt's code. It uses the EK key type and the cipher's verifyHash.
     */
    public boolean signatureVerifyFast(byte[] sourceData, byte[] signedData) throws SecurityKeyException {
        int ret = 0;
        boolean verifyRet;
        try {
            try {
                preWork(sourceData);
                ProtocolPackage pack = ProtocolPackage.buildProtocolPackage(signedData);
                CryptoApi cp = getProperCipher(pack, KEY_TYPE_EK, "signatureVerifyFast");
                verifyRet = cp.verifyHash(sourceData, signedData);
            } catch (SecurityKeyException e) {
                if ((e.getErrorCode() != 152 && isSoftMode(signedData)) || needSwitchSdkCipher(signedData)) {
                    try {
                        verifyRet = mSdkCipher.verifyHash(sourceData, signedData);
                    } catch (SecurityKeyException e1) {
                        ret = e1.getErrorCode();
                        throw e1;
                    }
                } else {
                    ret = e.getErrorCode();
                    throw e;
                }
            }
        } catch (Throwable e) {
            // 没有错误码的异常按校验失败上报
            if (ret == 0) {
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21322, 143);
            } else {
                ActionReporter.report(mContext, getCurCipherMode(), 99, 21322, ret);
            }
            throw e;
        }
        if (verifyRet) {
            ActionReporter.report(mContext, getCurCipherMode(), 1, 21322, 0);
        } else {
            ActionReporter.report(mContext, getCurCipherMode(), 99, 21322, 143);
        }
        return verifyRet;
    }

    /**
     * Malformed Base64 becomes code -12. Verification errors are reported inside signatureVerify.
     */
    public boolean signatureVerifyString(byte[] origData, String base64SignedData) throws SecurityKeyException {
        boolean ret = false;
        try {
            ret = signatureVerify(origData, Base64.decode(base64SignedData, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (IllegalArgumentException e1) {
            ActionReporter.report(mContext, SK_MODE_UNKOWN, 99, 21317, 184);
            Logger.error("SecurityKey", "Error: " + e1.getMessage(), e1);
            throw new SecurityKeyException(e1.getMessage(), -12);
        }
        return ret;
    }

    /**
     * 密钥更新到TEE中
     * 该接口要求设备支持TEE，否则不支持
     *
     * @param keyFingerprint 密钥数据
     */
    public boolean storeKey(String keyFingerprint) throws SecurityKeyException {
        // The key data must have at least 32 characters. The check uses TEE support on the device,
        // not the current mode, and the data goes to the platform cipher directly.
        if (keyFingerprint == null || keyFingerprint.length() < 32) {
            Logger.error("SecurityKey", "storeKey: input keyData error");
            throw new SecurityKeyException("update key fail", 103);
        }
        if (!isSupportTEE()) {
            Logger.error("SecurityKey", "storeKey failed: not support TEE");
            throw new SecurityKeyException("operate mode not match", 152);
        }
        return mPlatformCipher.storeKeyData(keyFingerprint);
    }


    /**
     * 将请求参数加密为加密参数包
     *
     * @param params     请求参数集合
     * @param cryptMode  加密模式
     * @return HTTP加密数据包
     * @throws SecurityKeyException
     */
    @Deprecated
    public byte[] toSecurityBytes(Map<String, String> params, int cryptMode)
            throws SecurityKeyException {
        // The only difference from toSecurityBytesV2 is that useColon is false.
        return toSecurityBytesCommon(params, cryptMode, false);
    }

    /**
     * 将请求参数加密为加密参数包（V2接口）
     *
     * @param params 请求参数集合
     * @param cryptMode 加密模式
     * @return HTTP加密数据包
     * @throws SecurityKeyException
     */
    public byte[] toSecurityBytesV2(Map<String, String> params, int cryptMode)
            throws SecurityKeyException {
        // Passes useColon true, so the query to be encrypted is built with buildQuery's third flag
        // set.
        return toSecurityBytesCommon(params, cryptMode, true);
    }

    /**
     * 将请求json加密为加密参数包
     *
     * @param origJson   请求业务请求内容
     * @param cryptMode  加密模式
     * @return HTTP加密参数包Map(如果做签名，key为jvq_sign；如果做加密，key为jvq_param)
     * @throws SecurityKeyException
     */
    public Map<String, String> toSecurityJson(String origJson, int cryptMode) throws SecurityKeyException {
        // For the sign-only modes, the JSON is parsed, rebuilt with sorted keys and signed, and
        // the result holds only jvq_sign; a failed signature gives an empty map. The modes that
        // encrypt work on the original string exactly as given, so their signature does not cover
        // the sorted form. Any other mode returns null because the switch has no default.
        String encryptStr="";
        if (TextUtils.isEmpty(origJson)) {
            throw new SecurityKeyException("invalid input params!", 103);
        }
        Map<String, String> retMap = null;
        try {
            byte[] cipherToken = null;
            byte[] signBytes = null;
            byte[] cipherBytes = null;
            switch (cryptMode) {
                case HTTP_RSA_SIGN: {
                    Map<String, String> params = json2Map(origJson);
                    // Re-serializing keeps the signed form stable even when the caller's key order
                    // varies.
                    encryptStr = map2Json(params, true);
                    retMap = new HashMap<String, String>();
                    signBytes = sign(encryptStr.getBytes("utf-8"));
                    if ((signBytes != null) && (signBytes.length != 0)) {
                        retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    }
                    break;
                }

                case HTTP_FAST_SIGN: {
                    Map<String, String> params = json2Map(origJson);
                    encryptStr = map2Json(params, true);
                    retMap = new HashMap<String, String>();
                    signBytes = signFast(encryptStr.getBytes("utf-8"));
                    if ((signBytes != null) && (signBytes.length != 0)) {
                        retMap.put("jvq_sign", Base64.encodeToString(signBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    }
                    break;
                }

                case HTTP_AES_ENCRYPT: {
                    cipherToken = aesEncrypt(origJson.getBytes("utf-8"));
                    if ((cipherToken == null) || (cipherToken.length == 0)) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_param", Base64.encodeToString(cipherToken,
                            Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    break;
                }
                case HTTP_SIGN_ENCRYPT: {
                    // Signature and ciphertext are both computed over the caller's raw JSON bytes.
                    signBytes = sign(origJson.getBytes("utf-8"));
                    cipherBytes = aesEncrypt(origJson.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)
                            || (cipherBytes == null) || (cipherBytes.length == 0)) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_sign", Base64.encodeToString(signBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP));
                    retMap.put("jvq_param", Base64.encodeToString(cipherBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP));
                    break;
                }
                case HTTP_FAST_SIGN_ENCRYPT: {
                    signBytes = signFast(origJson.getBytes("utf-8"));
                    cipherBytes = aesEncrypt(origJson.getBytes("utf-8"));
                    if ((signBytes == null) || (signBytes.length == 0)
                            || (cipherBytes == null) || (cipherBytes.length == 0)) {
                        return null;
                    }
                    retMap = new HashMap<String, String>();
                    retMap.put("jvq_sign", Base64.encodeToString(signBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP));
                    retMap.put("jvq_param", Base64.encodeToString(cipherBytes, (Base64.URL_SAFE | Base64.NO_PADDING) | Base64.NO_WRAP));
                    break;
                }
            }
        } catch (UnsupportedEncodingException e1) {
            Logger.error("SecurityKey", "Exception:" + e1.getMessage());
            throw new SecurityKeyException("unknown error!", 1000);
        }
        return retMap;
    }

    /**
     * 将请求参数加密为加密参数包
     *
     * @param params 请求参数集合
     * @param cryptMode 加密模式
     * @return HTTP加密参数包Map(如果做签名，key为jvq_sign；如果做加密，key为jvq_param)
     * @throws SecurityKeyException
     */
    @Deprecated
    public Map<String, String> toSecurityMap(Map<String, String> params, int cryptMode) throws SecurityKeyException {
        // Same as toSecurityMapV2 except that useColon is false.
        return toSecurityMapCommon(params, cryptMode, false);
    }

    /**
     * 将请求参数加密为加密参数包（V2接口）
     *
     * @param params 请求参数集合
     * @param cryptMode 加密模式
     * @return HTTP加密参数包Map(如果做签名，key为jvq_sign；如果做加密，key为jvq_param)
     * @throws SecurityKeyException
     */
    public Map<String, String> toSecurityMapV2(Map<String, String> params, int cryptMode) throws SecurityKeyException {
        // useColon true affects only the string that is encrypted; the signed string is built the
        // same way in both versions.
        return toSecurityMapCommon(params, cryptMode, true);
    }

    /**
     * 将请求参数加密为加密参数包
     *
     * @param requestUrl 带请求参数的url
     * @param cryptMode  加密模式
     * @return 加密后的URL，仅保留请求URL和jvq_sign、jvq_param等参数
     *
     * @throws SecurityKeyException
     */
    @Deprecated
    public String toSecurityUrl(String requestUrl, int cryptMode) throws SecurityKeyException {
        // Same as toSecurityUrlV2 except that useColon is false.
        return toSecurityUrlCommon(requestUrl, cryptMode, false);
    }

    /**
     * 将请求参数加密为加密参数包（V2接口）
     *
     * @param requestUrl 带请求参数的url
     * @param cryptMode  加密模式
     *
     * @return 加密后的URL，仅保留请求URL和jvq_sign、jvq_param等参数
     *
     * @throws SecurityKeyException
     */
    public String toSecurityUrlV2(String requestUrl, int cryptMode) throws SecurityKeyException {
        // The returned URL keeps the base URL and carries only the query that toSecurityUrlCommon
        // builds for the chosen mode.
        return toSecurityUrlCommon(requestUrl, cryptMode, true);
    }

    /**
     * 更新密钥
     *
     * @return 更新后的结果
     */
    public boolean updateKey() throws SecurityKeyException {
        // Calls init on whichever cipher is active, after the native notice call.
        SDKCipherNative.notice();
        return mCipher.init();
    }

    /**
     * 通过业务服务端更新密钥
     * 该接口要求当前模式为TEE模式，否则不支持
     *
     * @param rootUrl 业务服务端url
     * @return 更新后的结果
     */
    public boolean updateKeyFromBusinessServer(String rootUrl) throws SecurityKeyException {
        if (TextUtils.isEmpty(rootUrl)) {
            Logger.error("SecurityKey", "updateKeyFromBusinessServer rootUrl is empty");
            throw new SecurityKeyException("Invalied url:" + rootUrl,  602);
        }
        if (getCurCipherMode() != SK_MODE_TEE) {
            throw new SecurityKeyException("operate mode not match", 152);
        }

        SDKCipherNative.notice();
        String params = getUpdateKeyParamsString();
        StringBuilder url = new StringBuilder(rootUrl);
        if (rootUrl.endsWith("?")) {
            url.append(params);
        } else {
            url.append("?").append(params);
        }
        // The update request goes through the platform cipher, even though the mode check above
        // reads the active cipher.
        return mPlatformCipher.updateKeyByUrl(url.toString());
    }

    /**
     * vivo定制的base64解码
     *
     * @param base64CipherData
     * @return 解码后
     */
    public byte[] vivoBase64Decode(String base64CipherData) throws SecurityKeyException {
        // Decodes the format produced by vivoBase64Encode, the same format decryptResponse
        // expects.
        return HashEncoder.decode(base64CipherData);
    }

    public String vivoBase64Encode(byte[] origData) {
        return HashEncoder.encode(origData);
    }

    public boolean needUpdateKey(SecurityKeyException e) {
        // A null exception gives false instead of throwing.
        return e != null && e.needUpdateKey();
    }

    /**
     * Goes straight to the SDK cipher, with no preWork, no fallback and no reporting, whatever the
     * current mode. The same holds for the two overloads below.
     */
    public byte[] aesEncrypt(byte[] data, int keyType) throws SecurityKeyException {
        return mSdkCipher.encryptAesWithVersion(data, keyType);
    }

    public byte[] rsaEncrypt(byte[] data, int keyType) throws SecurityKeyException {
        return mSdkCipher.encryptRsaWithKey(data, keyType);
    }

    public byte[] sign(byte[] data, int keyType) throws SecurityKeyException {
        return mSdkCipher.signWithKey(data, keyType);
    }

    private boolean checkModeValid(int mode) {
        // For example, 4 (SDK) passes, while 0, 6 (FIXED) and 7 (UNKOWN) fail.
        return mode > 0 && mode <= SK_MODE_SDK;
    }

    /**
     * Reads the mode for this single call from the protocol and leaves mCipher and mCipherMode
     * unchanged. TEE, SOFT and AUTO go to the platform cipher's encryptAesWithMode with a JSON
     * mode argument when it is supported; everything else goes to the SDK cipher's sign. With
     * platform support, any failure is retried once on the SDK cipher without a report. Without
     * it, the error is reported and rethrown.
     */
    public byte[] aesEncrypt(byte[] data, String securityLevelProtocol) throws SecurityKeyException {
        int mode = SK_MODE_AUTO;
        int error = 0;
        try {
            SDKCipherNative.notice();
            int cipherMode = SecurityLevelProtocolPackage.getCipherModeForMethod(mContext, securityLevelProtocol);
            if (cipherMode == SK_MODE_TEE || cipherMode == SK_MODE_SOFT ||
                    cipherMode == SK_MODE_AUTO) {
                if (PlatformSupport.isSupported()) {
                    mode = cipherMode;
                    String cipher = AppSignUtils.toJsonString("cipherMode", cipherMode);
                    return mPlatformCipher.encryptAesWithMode(data, cipher);
                } else {
                    mode = SK_MODE_SDK;
                    return mSdkCipher.sign(data);
                }
            } else {
                mode = SK_MODE_SDK;
                return mSdkCipher.sign(data);
            }
        } catch (SecurityKeyException e) {
            if (PlatformSupport.isSupported()) {
                Logger.warn("SecurityKey", "aesEncrypt securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.sign(data);
            } else {
                error = e.getErrorCode();
                throw e;
            }
        } finally {
            if (error != 0) {
                // mode still holds AUTO (1) if getCipherModeForMethod threw before it was
                // assigned; otherwise it holds the branch that failed.
                ActionReporter.report(mContext, mode, 99, 21312, error);
            }
        }
    }

    /**
     * Follows the same routing as the protocol-based aesEncrypt, with encryptRsaWithMode on the
     * platform side and wrapData on the SDK side; failures are reported under code 21314.
     */
    public byte[] rsaEncrypt(byte[] data, String securityLevelProtocol) throws SecurityKeyException {
        int mode = SK_MODE_AUTO;
        int error = 0;
        try {
            SDKCipherNative.notice();
            int cipherMode = SecurityLevelProtocolPackage.getCipherModeForMethod(mContext, securityLevelProtocol);
            if (cipherMode == SK_MODE_TEE || cipherMode == SK_MODE_SOFT ||
                    cipherMode == SK_MODE_AUTO) {
                if (PlatformSupport.isSupported()) {
                    mode = cipherMode;
                    String cipher = AppSignUtils.toJsonString("cipherMode", cipherMode);
                    return mPlatformCipher.encryptRsaWithMode(data, cipher);
                } else {
                    mode = SK_MODE_SDK;
                    return mSdkCipher.wrapData(data);
                }
            } else {
                mode = SK_MODE_SDK;
                return mSdkCipher.wrapData(data);
            }
        } catch (SecurityKeyException e) {
            if (PlatformSupport.isSupported()) {
                Logger.warn("SecurityKey", "rsaEncrypt securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.wrapData(data);
            } else {
                error = e.getErrorCode();
                throw e;
            }
        } finally {
            if (error != 0) {
                ActionReporter.report(mContext, mode, 99, 21314, error);
            }
        }
    }

    /**
     * Follows the same routing, with signWithMode on the platform side and unwrap on the SDK side.
     * The platform branch never updates mode, but reporting happens only when the platform is
     * unsupported.
     */
    public byte[] sign(byte[] data, String securityLevelProtocol) throws SecurityKeyException {
        int mode = SK_MODE_AUTO;
        int error = 0;
        try {
            SDKCipherNative.notice();
            int cipherMode = SecurityLevelProtocolPackage.getCipherModeForMethod(mContext, securityLevelProtocol);
            if (cipherMode == SK_MODE_TEE || cipherMode == SK_MODE_SOFT ||
                    cipherMode == SK_MODE_AUTO) {
                if (PlatformSupport.isSupported()) {
                    String cipher = AppSignUtils.toJsonString("cipherMode", cipherMode);
                    return mPlatformCipher.signWithMode(data, cipher);
                } else {
                    mode = SK_MODE_SDK;
                    return mSdkCipher.unwrap(data);
                }
            } else {
                mode = SK_MODE_SDK;
                return mSdkCipher.unwrap(data);
            }
        } catch (SecurityKeyException e) {
            if (PlatformSupport.isSupported()) {
                Logger.warn("SecurityKey", "sign securityLevelProtocol Switch to sdk cipher");
                return mSdkCipher.unwrap(data);
            } else {
                error = e.getErrorCode();
                throw e;
            }
        } finally {
            if (error != 0) {
                ActionReporter.report(mContext, mode, 99, 21316, error);
            }
        }
    }
    /**
     * 获取SDK的版本标识
     */
    public String getSdkVersion() {
        // Returns the constant, not a value from either cipher.
        return SDK_VERSION;
    }

    /**
     * Collects the arguments for getInstance and an optional auto-update setting. The instance it
     * returns may be a cached one shared with other callers.
     */
    public static class Builder {
        private static final int DEFAULT = -1;
        /**
         * Boolean.TRUE via autoboxing. build compares this reference with the stored value.
         */
        private static final Boolean AUTO_UPDATE_KEY_DEFAULT = true;
        
        private Context mContext = null;
        private Boolean mAutoUpdateKey = AUTO_UPDATE_KEY_DEFAULT;
        private int mCipherMode = DEFAULT;
        private String securityLevelProtocol = null;
        private SecurityKeyCipher instance = null;

        /**
         * The context may be null; build then gets null from getInstance.
         */
        public Builder(Context context, String securityLevelProtocol) {
            mContext = context;
            this.securityLevelProtocol = securityLevelProtocol;
        }

        /**
         * Each call goes through getInstance again, so repeated builds with the same context and
         * protocol return the same cached object.
         */
        public SecurityKeyCipher build() {
            Logger.info("SecurityKey", "Builder.build() " + this.toString());

            instance = SecurityKeyCipher.getInstance(mContext, securityLevelProtocol);
            // Autoboxing gives Boolean.TRUE or Boolean.FALSE, so this reference check is true only
            // after setAutoUpdateKey(false). Setting true never calls the instance, so a cached
            // instance that was disabled earlier stays disabled.
            if (instance != null && mAutoUpdateKey != AUTO_UPDATE_KEY_DEFAULT) {
                instance.setAutoUpdateKey(mAutoUpdateKey);
            }
            return instance;
        }

        /**
         * Stored until build; it has no effect on an instance that was built earlier.
         */
        public Builder setAutoUpdateKey(boolean autoUpdateKey) {
            mAutoUpdateKey = autoUpdateKey;
            return this;
        }

        @Override
        public String toString() {
            // Shows only the auto-update flag; the build log line does not show the context or
            // protocol.
            return "Builder:{mAutoUpdateKey：" + mAutoUpdateKey + "}";
        }
    }
}

/*
 * Turns an event string sent from a web page into a transport string. processEvent2 can first fill
 * in missing common and identifier parameters through adaptParams2, passes the string to the
 * visual transmit hook, then encodes it as UTF-8, optionally compresses and AES-encrypts the
 * bytes, and Base64-encodes them. adaptParams2 parses the event and the JS options, and
 * adaptJsonParams writes defaults into the "common" object and into identifier blocks chosen by
 * the pt_v version. computeIdentifiersMask works out which identifier flags apply, and fillParams
 * inserts only missing or empty keys. All methods are static and keep no state between calls.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.analytics.callbacks.VisualTransmit;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ParamsHolder;
import com.vivo.analytics.core.util.AppVersionUtil;
import com.vivo.analytics.core.util.Compressor;
import com.vivo.analytics.core.util.DeviceUtil;
import com.vivo.security.VivoSecurityCipher;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsEventProcessor {
    private static final String TAG = "JsEventProcessor";
    private static final String ID_TRANSFORM_KEY = "id_transform";
    private static final String H5_SDK_VERSION_KEY = "h5_sdk_version";
    private static final String PT_VERSION_KEY = "pt_v";
    private static final int DEFAULT_VALUE = 0;
    
    /**
     * Returns "" when context is null, the event is null or empty, or the byte stage fails;
     * otherwise it returns the Base64 text of the processed bytes. key holds the JS options JSON
     * for adaptParams2 and is later reused as a scratch string for the logged encrypted size.
     */
    public static String processEvent2(Context context, String event, int eventType, boolean compress, boolean encrypt, String key) {
        boolean logEnable = DLog.fileLogEnabledAny;
        if(logEnable) {
            DLog.debug(TAG, "processEvent() eventType: " + eventType + ", compress: " + compress + ", encrypt: "
                    + encrypt + ", extras: " + key);
        }
        if(DLog.sensitiveEnabled) {
            final int size;
            if(event == null) {
                size = -1;
            } else {
                size = event.length();
            }
            DLog.debug(TAG, "event size: " + size + ", event: " + event);
        }
        String result = "";
        if(context != null && !TextUtils.isEmpty(event)) {
            try {
                long time = SystemClock.elapsedRealtime();
                String adapted = event;
                // Parameter filling runs only when encryption is requested or file logging is on;
                // otherwise the raw event string goes to transmission and encoding as it is.
                if(encrypt || logEnable) {
                    adapted = adaptParams2(context.getApplicationContext(), event, key);
                }
                if(DLog.sensitiveEnabled) {
                    DLog.info(TAG, "adapted event: " + adapted);
                }
                if(logEnable) {
                    DLog.debug(TAG, "add common params use time: " + (SystemClock.elapsedRealtime() - time) + " ms, size: "
                            + adapted.length());
                }
                VisualTransmit.instance().onJsEvent(adapted);
                // Reached only after adaptation and the transmit call succeed; if either throws,
                // event stays the original string and the byte stage below still encodes it.
                event = adapted;
            } catch (Exception e) {
                if(DLog.fileLogEnabledAny)
                    DLog.error(TAG, "add common params exception!", e);
            }

            try {
                byte[] src = event.getBytes("UTF-8");
                if(logEnable) {
                    DLog.debug(TAG, "origin event size: " + src.length);
                }
                long time = SystemClock.elapsedRealtime();
                byte[] gzip = src;
                // Without compression the UTF-8 bytes pass through unchanged; a null from the
                // compressor skips encryption and leaves the result empty.
                if(compress) {
                    gzip = Compressor.compress(src);
                }
                if(logEnable) {
                    final int size;
                    if(gzip == null) {
                        size = -1;
                    } else {
                        size = gzip.length;
                    }
                    DLog.debug(TAG, "compress: " + compress + ", use time: " + (SystemClock.elapsedRealtime() - time)
                            + " ms, size: " + size);
                }
                time = SystemClock.elapsedRealtime();
                byte[] aes = gzip;
                if(encrypt && aes != null) {
                    // The cipher is built from the application context, and its output replaces
                    // the compressed bytes.
                    VivoSecurityCipher cipher = new VivoSecurityCipher(context.getApplicationContext());
                    aes = cipher.aesEncryptBinary(gzip);
                }
    
                if(logEnable) {
                    if(aes == null) {
                        key = "-1";
                    } else
                        key = String.valueOf(aes.length);
                    DLog.debug(TAG, "encrypt: " + encrypt + ", use time: " + (SystemClock.elapsedRealtime() - time) + " ms, size: "
                            + key);
                }
                // An empty or null byte array gives "" rather than an empty Base64 string.
                // Base64.DEFAULT inserts line breaks into long output.
                if(aes != null && aes.length > 0) {
                    result = Base64.encodeToString(aes, Base64.DEFAULT);
                    if(logEnable) {
                        DLog.debug(TAG, "dest string size: " + result.length() + ", content: " + result);
                    }
    
                }
            } catch (Exception e) {
                // Failures in encoding, compression or encryption are logged and swallowed, and
                // result stays "" because it is assigned only after every step succeeds.
                if(DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "js handle data error", e);
                }
            }
        }
        return result;
    }
    
    /**
     * Parses the event as a JSON object and, if that works, takes pt_v (default 1), id_transform
     * (default false, plus whether it was present) and h5_sdk_version (default 0) from the fromJs
     * options before delegating to adaptJsonParams. An event that is not a JSON object is returned
     * unchanged.
     */
    private static String adaptParams2(Context context, String event, String fromJs) {
        String res = event;
        if(context != null && !TextUtils.isEmpty(event)) {
            JSONObject json = null;
            try {
                json = new JSONObject(event);
            } catch (Exception e) {
                if(DLog.fileLogEnabledAny)
                    DLog.debug(TAG, "adaptParams()", e);
            }
            if(json != null) {
                int ptVersion = 1;
                boolean idTransform = false;
                boolean hasIdTransform = false;
                int h5SdkVersion = 0;
                // Empty or unparsable options keep all defaults; because pt_v is read first with
                // getInt, a non-integer pt_v throws and leaves the other two keys at their
                // defaults as well.
                if(!TextUtils.isEmpty(fromJs)) {
                    try {
                        JSONObject js = new JSONObject(fromJs);
                        if(js.has(PT_VERSION_KEY)) {
                            ptVersion = js.getInt(PT_VERSION_KEY);
                        }
                        if(js.has(ID_TRANSFORM_KEY)) {
                            hasIdTransform = true;
                            idTransform = js.optBoolean(ID_TRANSFORM_KEY);
                        }
                        if(js.has(H5_SDK_VERSION_KEY)) {
                            h5SdkVersion = js.optInt(H5_SDK_VERSION_KEY, 0);
                        }
                    } catch (Exception e) {
                        if(DLog.fileLogEnabledAny)
                            DLog.debug(TAG, "adaptParams()", e);
                    }
                }
                // The params holder is the single source of parameter values, config and
                // identifier entries for all the filling steps below.
                AnalyticsParams paramsHolder = ParamsHolder.getInstance(context);
                res = adaptJsonParams(paramsHolder, json, ptVersion, idTransform, hasIdTransform, h5SdkVersion);
            }
        }
        return res;
    }
    
    /**
     * Mutates json in place and returns its serialization. Without a "common" key the object is
     * serialized unchanged, and a null json gives "". An exception stops further filling but keeps
     * the changes already made.
     */
    private static String adaptJsonParams(AnalyticsParams paramsHolder, JSONObject json, int ptVersion,
            boolean hasIdTransform, boolean idTransform,int h5SdkVersion) {
        if(json != null && json.has("common")) {
            try {
                JSONObject common = json.optJSONObject("common");
                if(common != null) {
                    // Base parameters go in first; app_version_name is then taken from the
                    // installed app when the page sent none or an empty one.
                    boolean result = fillParams(common, paramsHolder.getParams());
                    if(TextUtils.isEmpty(common.optString("app_version_name", ""))) {
                        common.put("app_version_name", AppVersionUtil.getVersionName(paramsHolder.getContext()));
                        result = true;
                    }
                    boolean logEnable = DLog.fileLogEnabledAny;
                    if(logEnable) {
                        DLog.info(TAG, "adaptNormalParams() changed: " + result);
                    }
                    // ext_com is created when missing, so extra parameters always have a target
                    // even if the page omitted it.
                    JSONObject ext_com = common.optJSONObject("ext_com");
                    if(ext_com == null) {
                        ext_com = new JSONObject();
                        common.put("ext_com", ext_com);
                    }
                    // This overwrites the earlier changed flag, which is used only for the log
                    // message.
                    result = fillParams(ext_com, paramsHolder.getExtraParams());
                    if(logEnable) {
                        DLog.info(TAG, "adaptExtraParams() changed: " + result);
                    }
                }
    
                // With pt_v 1, identifiers are written into the common block itself; with pt_v 2,
                // into each sen element's v_com object; other versions get no identifier filling.
                if(ptVersion == 1) {
                    if(common != null) {
                        boolean result = adaptIdentifiers(paramsHolder, common,
                                computeIdentifiersMask(paramsHolder, common, idTransform, h5SdkVersion),
                                hasIdTransform);
                        if(DLog.fileLogEnabledAny) {
                            DLog.info(TAG, "adaptIdentifiersParams() changed: " + result);
                        }
                    }
                } else if(ptVersion == 2) {
                    JSONArray sen = null;
                    // Both paths of this for(;;) break, so it acts as a single guarded attempt: a
                    // missing or non-array sen leaves sen null and skips the loop.
                    for(;;) {
                        try {
                            sen = json.getJSONArray("sen");
                            break;
                        } catch (Throwable e) {
                            break;
                        }
                    }
                    if(sen != null) {
                        int length = sen.length();
                        JSONObject content;
                        for(int i = 0; i < length; i++) {
                            // Elements that are not objects or lack v_com come out null and are
                            // skipped; each remaining v_com gets its own mask computed from its
                            // own keys.
                            for(;;) {
                                try {
                                    content = sen.getJSONObject(i);
                                    if(content.has("v_com")) {
                                        content = content.getJSONObject("v_com");
                                    } else {
                                        content = null;
                                    }
                                    break;
    
                                } catch (Throwable e) {
                                    content = null;
                                    break;
                                }
                            }
                            if(content != null) {
                                boolean result = adaptIdentifiers(paramsHolder, content,
                                        computeIdentifiersMask(paramsHolder, content, idTransform, h5SdkVersion),
                                        hasIdTransform);
                                if(DLog.fileLogEnabledAny) {
                                    DLog.info(TAG, "adaptIdentifiersParams() changed: " + result);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                if(DLog.fileLogEnabledAny)
                    DLog.error(TAG, "adaptParams() exception.", e);
            }
        }
        return json != null ? json.toString() : "";
    }
    
    /**
     * Writes the identifier parameters selected by the mask into common, then adds version-style
     * entries only when their key is absent, and returns true if anything was written. Below API
     * level Q with default identifiers enabled, up to three entries are added: getSdkVersionEntry
     * or getAndroidVersionEntry depending on hasIdentify, then getSt1Entry and getCmEntry.
     * Otherwise a single entry from getEntryByFlag is used.
     */
    private static boolean adaptIdentifiers(AnalyticsParams paramsHolder, JSONObject common, int identifier,
            boolean hasIdentify) {
        boolean result = false;
        if(common != null) {
            result = fillParams(common, paramsHolder.getParamsByMode(identifier, hasIdentify, true));
            Config config = paramsHolder.getConfig();
            // A missing config counts as default identifiers being enabled.
            boolean defaultEnable = config == null || paramsHolder.getConfig().isDefaultIdentifiersEnable();
            // 只有在h5 没有上传appId相关id情况下才进行补充
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && defaultEnable) {// Android9及以下版本生效
                Map.Entry<String, String> idVerEntry;
                if(hasIdentify) {
                    idVerEntry = paramsHolder.getSdkVersionEntry();
                } else {
                    idVerEntry = paramsHolder.getAndroidVersionEntry();
                }
                if(!common.has(idVerEntry.getKey())) {
                    try {
                        common.put(idVerEntry.getKey(), idVerEntry.getValue());
                        result = true;
                    } catch (Throwable e) {}
                }
                idVerEntry = paramsHolder.getSt1Entry();
                if(!common.has(idVerEntry.getKey())) {
                    try {
                        common.put(idVerEntry.getKey(), idVerEntry.getValue());
                        result = true;
                    } catch (Throwable e) {}
                }
                idVerEntry = paramsHolder.getCmEntry();
                if(!common.has(idVerEntry.getKey())) {
                    try {
                        common.put(idVerEntry.getKey(), idVerEntry.getValue());
                        result = true;
                    } catch (Throwable e) {}
                }
            } else {
                Map.Entry<String, String> idVerEntry = paramsHolder.getEntryByFlag(hasIdentify);
                if(!common.has(idVerEntry.getKey())) {
                    try {
                        common.put(idVerEntry.getKey(), idVerEntry.getValue());
                        result = true;
                    } catch (Throwable e) {}
                }
            }
    
        }
        return result;
    }
    
    /**
     * Builds the identifier bit mask. When the page SDK version is below 3000 and idTransform is
     * false, the mask is either all flags (1023) or the host app's integer config when default
     * identifiers are disabled. In every other case it is the OR of the count values of identifier
     * keys already in the event, plus 0x200 on tablets for pre-3000 pages with defaults enabled.
     * The result is then ANDed with the host config once the parsed version reaches
     * h5IdentifiersMinVersion.
     */
    private static int computeIdentifiersMask(AnalyticsParams paramsHolder, JSONObject common, boolean idTransform,int h5SdkVersion) {
        Config config = paramsHolder.getConfig();
        boolean defaultEnable = config == null || paramsHolder.getConfig().isDefaultIdentifiersEnable();
        int mask = 0;
        int tmp;
        if(h5SdkVersion < 3000 && !idTransform) {
            if(!defaultEnable) {
                AnalyticsContext coreCallback = paramsHolder.getCoreCallback();
                // A missing core callback gives mask 0, so no identifiers are selected.
                mask = coreCallback == null ? 0 : coreCallback.getIntConfig(coreCallback.getPackageName());
            } else {// 全部标识位
                mask = 1023;
            }
        } else {// 根据事件中已有的id计算标识位
            Map<String, Integer> countIdentifiers = paramsHolder.getCounts();
            // Example: if the counts map "a" to 1 and "b" to 4 and the event has both keys, the
            // mask becomes 1 | 4 = 5.
            for(String id : countIdentifiers.keySet()) {
                if(common.has(id)) {
                    Integer count = countIdentifiers.get(id);
                    if(count != null) {
                        mask |= count;
                    }
                }
            }
            if(h5SdkVersion < 3000) {
                if(DeviceUtil.isTablet()) {
                    if(defaultEnable) {
                        mask |= 0x200;
                    }
                }
            }
        }
        int h5IdentifiersMinVersion;
        // Without config the minimum is Integer.MAX_VALUE, so the intersection step below never
        // runs.
        if(paramsHolder.getConfig() == null) {
            h5IdentifiersMinVersion = Integer.MAX_VALUE;
        } else {
            h5IdentifiersMinVersion = paramsHolder.getConfig().getH5IdentifiersMinVersion();
        }
        if(DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "h5IdentifiersMinVersion:" + h5IdentifiersMinVersion);
        }
        String androidVersion = "0";
        if(paramsHolder.getGuidEntry() != null) {
            androidVersion = paramsHolder.getGuidEntry().getValue();
        }
        // Only the text before the first dot is parsed, so "10.0" gives 10. A non-numeric value
        // leaves version at 0, which skips the intersection unless the minimum is 0 or less.
        int version = 0;
        try {
            String[] versions = androidVersion.split("\\.");
            String firstVersion = versions[0];
            version = Integer.parseInt(firstVersion);
        } catch (NumberFormatException e) {
            if(DLog.fileLogEnabledAny) {
                DLog.error(TAG, "convert androidVersion error: ", e);
            }
        }
        if(DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "Android Version:" + androidVersion);
        }
        if(version >= h5IdentifiersMinVersion) {
            AnalyticsContext coreCallback = paramsHolder.getCoreCallback();
            tmp = coreCallback == null ? 0 : coreCallback.getIntConfig(coreCallback.getPackageName());
            if(DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "H5 SDK identifiers:" + Integer.toBinaryString(mask));
            }
            // Example: a mask of 1023 with host config 0b101 leaves 0b101; a missing core callback
            // makes tmp 0 and clears every flag.
            mask &= tmp;
            if(DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "main appId identifiers:" + Integer.toBinaryString(tmp) + ", identifiers"
                        + Integer.toBinaryString(mask));
            }
        }
        return mask;
    }
    
    /**
     * Copies each entry into json only when the key is missing or holds an empty string, so
     * non-empty values already present are kept, and null map values are written as the text
     * "null". Example: json {"a":""} with params {a:"1", b:null} becomes {"a":"1","b":"null"} and
     * the method returns true. A null or empty map returns false without touching json.
     */
    private static boolean fillParams(JSONObject json, Map<String, String> params) {
        boolean change = false;
        if(json != null && params != null && params.size() > 0) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if(value == null) {
                        value = "null";
                    }
                    if(!json.has(key) || TextUtils.isEmpty(json.optString(key, ""))) {
                        json.put(key, value);
                        change = true;
                    }
                } catch (Throwable e) {
                    if(DLog.fileLogEnabledAny)
                        DLog.error(TAG, "fill params exception.", e);
                }
            }
        }
        return change;
    }
}

/*
 * Builds the common parameter maps and device-identifier maps for analytics reporting. ParamFields
 * reads app, device and system-settings values once, when the object is constructed, and stores
 * each as a shared ParamEntry. Each identifier getter refreshes its entry from
 * DeviceIdentifierProvider every time it is called. getParams and getExtraParams gather fixed sets
 * of entries, while getParamsByMode picks identifiers by bit flags. Each parameter-map insert in
 * this class goes through the one ParamWriter, which drops entries whose key or value is empty;
 * checkEnabled and getEntryByMode ask the provider which identifier bits apply.
 */
package com.vivo.analytics.core.params;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.identifier.DeviceIdentifierProvider;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.AppVersionUtil;
import com.vivo.analytics.core.util.DeviceInfoUtil;
import com.vivo.analytics.core.util.DeviceStateUtils;
import com.vivo.analytics.core.util.DeviceUtil;
import com.vivo.analytics.core.util.ScreenUtil;
import com.vivo.analytics.core.util.SettingsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ParamsExtImpl implements AnalyticsParams {
    private static final String TAG = "ParamsExtImpl";
    /**
     * Supplies the identifier values (imei, oaid, vaid, gaid and others) and decides availability
     * and interception; it is built once with the Config passed to the constructor.
     */
    private final DeviceIdentifierProvider identifiers;
    private final ParamFields fields;
    private final Context context;
    /**
     * Not final: updateConfig replaces it, while the identifier provider keeps the Config it
     * received at construction.
     */
    private Config config;
    private final AnalyticsContext core;
    /**
     * Replaced in the constructor by a ParamWriter. That writer keeps no state, so the same
     * instance serves every call that builds a map.
     */
    private ParamsBuilder paramsBuilder = null;

    ParamsExtImpl(Context context, Config config, AppConfig appConfig, AnalyticsContext coreCallback,
                  int intervals) {
        this.context = context;
        this.config = config;
        identifiers = new DeviceIdentifierProvider(context, config, appConfig, intervals);
        // Built eagerly: this runs the ParamFields constructor, which reads the package name, the
        // screen size, the country and values from system settings, so constructing this class
        // does that work.
        fields = new ParamFields(context);
        paramsBuilder = new ParamWriter();
        core = coreCallback;
    }

    /**
     * Each getter from here to getPidEntry returns a ParamEntry that was filled once at
     * construction. This one returns the os_type entry, and the same shared object is returned on
     * every call.
     */
    @Override
    public Map.Entry<String, String> getVaidEntry() {
        return fields.osType;
    }

    @Override
    public Map.Entry<String, String> getAaidEntry() {
        return fields.pixel;
    }

    @Override
    public Map.Entry<String, String> getUdidEntry() {
        return fields.cm;
    }

    @Override
    public Map.Entry<String, String> getGuidEntry() {
        return fields.androidVersion;
    }

    @Override
    public Map.Entry<String, String> getDebugEntry() {
        return fields.model;
    }

    @Override
    public Map.Entry<String, String> getAppIdEntry() {
        return fields.product;
    }

    @Override
    public Map.Entry<String, String> getIdListEntry() {
        return fields.sysVersion;
    }

    @Override
    public Map.Entry<String, String> getReportCountEntry() {
        return fields.sn1;
    }

    @Override
    public Map.Entry<String, String> getSourceEntry() {
        return fields.st1;
    }

    @Override
    public Map.Entry<String, String> getUtEntry() {
        return fields.sn2;
    }

    @Override
    public Map.Entry<String, String> getOsTypeEntry() {
        return fields.st2;
    }

    @Override
    public Map.Entry<String, String> getDtypeEntry() {
        return fields.ms;
    }

    @Override
    public Map.Entry<String, String> getPtVersionEntry() {
        return fields.osName;
    }

    @Override
    public Map.Entry<String, String> getPtEntry() {
        return fields.selectedCountry;
    }

    @Override
    public Map.Entry<String, String> getPnEntry() {
        return fields.simCardCountry;
    }

    @Override
    public Map.Entry<String, String> getPidEntry() {
        return fields.stationBasedCountry;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Asks the provider to turn the mode mask into identifier bits. Zero means none apply and
     * gives null. Otherwise it builds the map with the getDeviceId source and no fallback entry,
     * and returns the first entry in HashMap iteration order. It also returns null when every
     * selected value was empty.
     */
    @Override
    public Map.Entry<String, String> getEntryByMode(int mode, boolean withTag) {
        final int type = identifiers.getIdentifierByMask(mode, withTag);
        if (type != 0) {
            final Map<String, String> ret = getParamsByMode(type, false, false);
            if (ret.size() > 0) {
                return ret.entrySet().iterator().next();
            }
        }

        return null;
    }

    /**
     * Delegates to the provider's availability check; nothing here changes that state.
     */
    @Override
    public boolean isEnabled() {
        return identifiers.isAvailable();
    }

    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public AnalyticsContext getCoreCallback() {
        return core;
    }

    /**
     * 获取公参
     */
    @Override
    public Map<String, String> getParams() {
        // Gathers 18 entries with distinct keys, and none of them is a device identifier;
        // identifiers come only from getParamsByMode. Entries whose value is null or empty are
        // left out, for example debug when file logging is off, or product when there is no market
        // name.
        final HashMap<String, String> params = new HashMap<>(32);

        final ParamsBuilder paramsBuilder = getParamsBuilder();
        paramsBuilder.addEntry(params, getSn1Entry())
                .addEntry(params, getSn2Entry())
                .addEntry(params, getMsEntry())
                .addEntry(params, getImeiEntry())
                .addEntry(params, getVersionNameEntry());

        // The method names here do not match the keys they add. For instance getVaidEntry adds
        // os_type, getUdidEntry adds cm and getReportCountEntry adds sn1, so check the field each
        // getter returns before editing this list.
        paramsBuilder.addEntry(params, getVaidEntry());
        paramsBuilder.addEntry(params, getAaidEntry());
        paramsBuilder.addEntry(params, getUdidEntry());
        paramsBuilder.addEntry(params, getGuidEntry());
        paramsBuilder.addEntry(params, getDebugEntry());
        paramsBuilder.addEntry(params, getAppIdEntry());
        paramsBuilder.addEntry(params, getIdListEntry());
        paramsBuilder.addEntry(params, getReportCountEntry());
        paramsBuilder.addEntry(params, getSourceEntry());
        paramsBuilder.addEntry(params, getUtEntry());
        paramsBuilder.addEntry(params, getOsTypeEntry());
        paramsBuilder.addEntry(params, getDtypeEntry());
        paramsBuilder.addEntry(params, getSt2Entry());
        return params;
    }

    /**
     * 额外的参数
     */
    @Override
    public Map<String, String> getExtraParams() {
        // Adds the OS name and the three country values: user-selected, SIM and operator. Any of
        // them that came back empty at construction is skipped.
        final HashMap<String, String> extras = new HashMap<>(4);

        final ParamsBuilder paramsBuilder = getParamsBuilder();
        paramsBuilder.addEntry(extras, getPtVersionEntry())
                .addEntry(extras, getPtEntry())
                .addEntry(extras, getPnEntry())
                .addEntry(extras, getPidEntry());

        return extras;
    }

    /**
     * Maps each identifier key name to its flag bit: imei 1, e 2, userid 4, aaid 8, oaid 16, vaid
     * 32, udid 64, gaid 128, guid 256 and dsn 512. getParamsByMode and checkEnabled test these
     * same bits.
     */
    @Override
    public Map<String, Integer> getCounts() {
        return fields.identifierFlags;
    }

    /**
     * This and the identifier getters below overwrite a shared entry with the provider's current
     * value before returning it. A caller that keeps the returned entry therefore sees the value
     * change on the next call.
     */
    @Override
    public Map.Entry<String, String> getSdkVersionEntry() {
        fields.imei.replaceValue(identifiers.getImei());
        return fields.imei;
    }

    @Override
    public Map.Entry<String, String> getAndroidVersionEntry() {
        // Writes to imeiSlot2, whose key is also "imei". So getImei, getDeviceId and
        // getDeviceIdFor all report under the same key, and only one of them is added per map.
        fields.imeiSlot2.replaceValue(identifiers.getDeviceId());
        return fields.imeiSlot2;
    }

    @Override
    public Map.Entry<String, String> getModelEntry() {
        fields.oaid.replaceValue(identifiers.getOAID());
        return fields.oaid;
    }

    @Override
    public Map.Entry<String, String> getVersionCodeEntry() {
        fields.vaid.replaceValue(identifiers.getVAID());
        return fields.vaid;
    }

    @Override
    public Map.Entry<String, String> getPackageEntry() {
        fields.aaid.replaceValue(identifiers.getAAID());
        return fields.aaid;
    }

    @Override
    public Map.Entry<String, String> getPixelEntry() {
        fields.udid.replaceValue(identifiers.getUDID());
        return fields.udid;
    }

    @Override
    public Map.Entry<String, String> getSysVersionEntry() {
        fields.guid.replaceValue(identifiers.getGUID());
        return fields.guid;
    }

    @Override
    public Map.Entry<String, String> getProductEntry() {
        fields.gaid.replaceValue(identifiers.getGaid());
        return fields.gaid;
    }

    @Override
    public Map.Entry<String, String> getCmEntry() {
        // The "e" entry takes its value from the provider's getSerial.
        fields.eParam.replaceValue(identifiers.getSerial());
        return fields.eParam;
    }

    /**
     * Stored as the text "true" or "false", so addEntry always adds it. getParamsByMode calls it
     * only when gaid has a value.
     */
    @Override
    public Map.Entry<String, String> getElapsedTimeEntry() {
        boolean limited = identifiers.isGaidLimited();
        fields.idLimited.replaceValue(limited ? "true" : "false");
        return fields.idLimited;
    }

    @Override
    public Map.Entry<String, String> getSt1Entry() {
        fields.dsn.replaceValue(identifiers.getMeid());
        return fields.dsn;
    }

    /**
     * dev_type is filled once at construction from DeviceUtil.getDeviceType2.
     */
    @Override
    public Map.Entry<String, String> getSt2Entry() {
        return fields.devType;
    }

    @Override
    public Map.Entry<String, String> getSn1Entry() {
        return fields.appPackage;
    }

    @Override
    public Map.Entry<String, String> getSn2Entry() {
        return fields.appVersionCode;
    }

    @Override
    public Map.Entry<String, String> getMsEntry() {
        return fields.elapsedTime;
    }

    @Override
    public Map.Entry<String, String> getImeiEntry() {
        return fields.sdkVersion;
    }

    @Override
    public Map.Entry<String, String> getVersionNameEntry() {
        return fields.debug;
    }

    @Override
    public long getTimestamp() {
        return fields.startTime;
    }

    /**
     * Works on the flag bits listed in identifierFlags. Example: all ten bits (1023) minus udid,
     * e, userid and dsn (64+2+4+512) leaves 441, which is imei, aaid, oaid, vaid, gaid and guid.
     */
    @Override
    public boolean checkEnabled(int flags, boolean self) {
        // 去掉 udid、e、userid、dsn 标识位
        flags &= ~0x40;
        flags &= ~2;
        flags &= ~4;
        flags &= ~0x200;
        // Android 10 以下且 self 为 true 时只检查 imei
        if (Build.VERSION.SDK_INT < 29 && self) {
            // Replaces the whole mask, not just a single bit, so the other identifiers are not
            // checked on these older releases.
            flags = 1;
        }
        // The debug line is written only when interception returns true. A false result is
        // returned without logging.
        final boolean ret = identifiers.intercept2(flags);
        if (ret) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "intercept() result: " + true
                        + ", identifiers: " + flags);
            }
        }

        return ret;
    }

    /**
     * Looks up extraParams, the store that containsParam writes. A missing or empty key gives ""
     * and never null.
     */
    @Override
    public String getParamValue(String key) {
        return fields.getExtra(key);
    }

    /**
     * The context argument is unused. Only the Config returned by getConfig changes.
     */
    @Override
    public void updateConfig(Context context, Config config) {
        this.config = config;
    }

    /**
     * Despite its name, this stores the pair in extraParams and always returns false. An empty
     * value is stored as "".
     */
    @Override
    public boolean containsParam(String key, String value) {
        return fields.putExtra(key, value);
    }

    /**
     * @param mode         标识位组合
     * @param selfMobile   true 使用 getImei()，false 使用 getDeviceId()
     * @param addIdPattern 未请求 imei 时是否追加 getEntryByFlag(selfMobile) 的条目
     */
    @Override
    public Map<String, String> getParamsByMode(int mode, boolean selfMobile, boolean addIdPattern) {
        // Example: mode 8|128|1 with selfMobile true gives aaid, gaid plus id_limited if gaid is
        // non-empty, and imei from getImei. Any value that is empty is left out. If bit 1 is clear
        // and addIdPattern is true, imei comes from getDeviceIdFor(selfMobile) instead.
        final Map<String, String> params = new HashMap<>(8);

        final ParamsBuilder paramsBuilder = getParamsBuilder();

        // identifier flags
        if (hasFlag(mode, 8)) {
            paramsBuilder.addEntry(params, getPackageEntry());
        }

        if (hasFlag(mode, 16)) {
            paramsBuilder.addEntry(params, getModelEntry());
        }

        if (hasFlag(mode, 32)) {
            paramsBuilder.addEntry(params, getVersionCodeEntry());
        }

        if (hasFlag(mode, 64)) {
            paramsBuilder.addEntry(params, getPixelEntry());
        }

        // The gaid value is read before it is added, because id_limited only makes sense next to a
        // gaid. With an empty gaid, neither key is added.
        if (hasFlag(mode, 128)) {
            final Map.Entry<String, String> gaid = getProductEntry();
            if (!TextUtils.isEmpty(gaid.getValue())) {
                paramsBuilder.addParam(params, gaid.getKey(), gaid.getValue());
                paramsBuilder.addEntry(params, getElapsedTimeEntry());
            }
        }

        if (hasFlag(mode, 256)) {
            paramsBuilder.addEntry(params, getSysVersionEntry());
        }

        // getCmEntry fills the "e" entry; bit 2 matches "e" in identifierFlags.
        if (hasFlag(mode, 2)) {
            paramsBuilder.addEntry(params, getCmEntry());
        }

        // All three imei sources share the key "imei", so exactly one is chosen here. There is no
        // fallback when bit 1 is set, even if the chosen value turns out empty.
        if (hasFlag(mode, 1)) {
            paramsBuilder.addEntry(params, selfMobile ? getSdkVersionEntry() : getAndroidVersionEntry());
        } else {
            if (addIdPattern) {
                paramsBuilder.addEntry(params, getEntryByFlag(selfMobile));
            }
        }

        // getSt1Entry fills dsn from getMeid; bit 512 matches "dsn".
        if (hasFlag(mode, 512)) {
            paramsBuilder.addEntry(params, getSt1Entry());
        }

        // Logs the full identifier map only when sensitive logging is enabled.
        if (DLog.sensitiveEnabled) {
            DLog.info(TAG, "getIdentifierParams: " + mode
                    + ", result: " + params);
        }
        return params;
    }

    @Override
    public ParamsBuilder getParamsBuilder() {
        return paramsBuilder;
    }

    /**
     * Picks the imei value through getDeviceIdFor(v) and stores it in imeiAlt, which is separate
     * from the other two imei entries.
     */
    @Override
    public Map.Entry<String, String> getEntryByFlag(boolean v) {
        fields.imeiAlt.replaceValue(identifiers.getDeviceIdFor(v));
        return fields.imeiAlt;
    }

    /**
     * Builds a new entry each call, keyed "app_version_name", whose value is looked up by name in
     * commonParams. An unknown name gives "" rather than null.
     */
    @Override
    public Map.Entry<String, String> getEntryByName(String name) {
        return new ParamEntry(fields.appVersionName.key, fields.getParam(name));
    }

    /**
     * Stores the pair in commonParams and always returns false, because putParam never returns
     * anything else.
     */
    @Override
    public boolean matchesValue(String key, String value) {
        return fields.putParam(key, value);
    }

    /**
     * True if any bit of flagToCheck is set in flag. Every caller passes a single bit.
     */
    private boolean hasFlag(int flag, int flagToCheck) {
        return (flag & flagToCheck) != 0;
    }

    /**
     * A mutable key/value pair. The key is fixed, and the value is changed in place through
     * replaceValue, which is how shared fields get refreshed.
     */
    private static class ParamEntry implements Map.Entry {
        private final String key;
        String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Two entries are equal when both key and value match, with null equal to null. Any
         * Map.Entry implementation can match, not only ParamEntry.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (o instanceof Map.Entry) {
                Map.Entry e = (Map.Entry) o;
                if (equalsNullSafe(key, e.getKey())) {
                    if (equalsNullSafe(value, e.getValue())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public Object getKey() {
            return keyText();
        }

        @Override
        public Object getValue() {
            return valueText();
        }

        /**
         * Casts to String, so a value of any other type throws ClassCastException.
         */
        @Override
        public Object setValue(Object value) {
            return replaceValue((String) value);
        }

        public String keyText() {
            return key;
        }

        public String valueText() {
            return value;
        }

        /**
         * Returns the previous value. Callers in this class ignore it and use the entry itself.
         */
        public String replaceValue(String value) {
            final String origin = this.value;
            this.value = value;
            return origin;
        }

        private static boolean equalsNullSafe(Object o1, Object o2) {
            return o1 == o2 || (o1 != null && o1.equals(o2));
        }
    }

    /**
     * 公共参数字段及标识位映射
     */
    private final class ParamFields {
        private final ParamEntry debug; // 是否开启日志
        /**
         * imei, imeiSlot2 and imeiAlt all carry the key "imei" but are filled from different
         * provider methods.
         */
        private final ParamEntry imei;
        private final ParamEntry imeiSlot2; // 设备ID
        private final ParamEntry imeiAlt;
        private final ParamEntry androidVersion;

        private final ParamEntry oaid;
        private final ParamEntry vaid;
        private final ParamEntry aaid;

        private final ParamEntry udid;
        private final ParamEntry guid;
        private final ParamEntry gaid;

        private final ParamEntry eParam;
        private final ParamEntry osType;
        private final ParamEntry pixel;
        private final ParamEntry cm;
        private final ParamEntry model;
        private final ParamEntry product;
        private final ParamEntry sysVersion;
        private final ParamEntry sdkVersion;

        private final ParamEntry dsn;
        private final ParamEntry devType;
        private final ParamEntry sn1;
        private final ParamEntry st1;
        private final ParamEntry sn2;
        private final ParamEntry st2;
        private final ParamEntry ms;
        private final ParamEntry appPackage;
        private final ParamEntry appVersionCode;
        private final ParamEntry appVersionName;
        private final ParamEntry elapsedTime;

        private final ParamEntry osName;
        private final ParamEntry selectedCountry;
        private final ParamEntry simCardCountry;
        private final ParamEntry stationBasedCountry;
        private final ParamEntry idLimited;

        /**
         * Concurrent maps cannot hold null values, which is why putParam and putExtra store "" in
         * place of a null or empty value.
         */
        private final Map<String, String> commonParams;
        private final Map<String, String> extraParams;
        private final Map<String, Integer> identifierFlags;

        /**
         * Set to the wall-clock time at construction and returned by getTimestamp. It is not
         * updated afterwards.
         */
        private long startTime = 0L;

        /**
         * Values read here are captured once. elapsedtime, for example, is the boot-relative time
         * when this object was built, not when getParams is called.
         */
        private ParamFields(Context context) {
            this.osType = new ParamEntry("os_type", null); // OS类型
            this.pixel = new ParamEntry("pixel", null);
            this.cm = new ParamEntry("cm", null);
            this.eParam = new ParamEntry("e", null);
            this.androidVersion = new ParamEntry("android_version", null);
            this.model = new ParamEntry("model", null);
            this.product = new ParamEntry("product", null);
            this.sysVersion = new ParamEntry("sysversion", null);
            this.sdkVersion = new ParamEntry("sdkversion", null);
            this.debug = new ParamEntry("debug", null);
            this.imei = new ParamEntry("imei", null);
            this.imeiSlot2 = new ParamEntry("imei", null);
            this.imeiAlt = new ParamEntry("imei", null);
            this.oaid = new ParamEntry("oaid", null);
            this.vaid = new ParamEntry("vaid", null);
            this.aaid = new ParamEntry("aaid", null);
            this.udid = new ParamEntry("udid", null);
            this.guid = new ParamEntry("guid", null);
            this.gaid = new ParamEntry("gaid", null);
            this.idLimited = new ParamEntry("id_limited", null);
            this.dsn = new ParamEntry("dsn", null);
            this.devType = new ParamEntry("dev_type", null);
            this.sn1 = new ParamEntry("sn1", null);
            this.st1 = new ParamEntry("st1", null);
            this.sn2 = new ParamEntry("sn2", null);
            this.st2 = new ParamEntry("st2", null);
            this.ms = new ParamEntry("ms", null);
            this.appPackage = new ParamEntry("app_package", null);
            this.appVersionCode = new ParamEntry("app_version_code", null);
            this.appVersionName = new ParamEntry("app_version_name", null);
            this.elapsedTime = new ParamEntry("elapsedtime", null);
            this.commonParams = new ConcurrentHashMap<>(2);
            this.extraParams = new ConcurrentHashMap<>(2);
            this.identifierFlags = new HashMap<>(8);
            this.osName = new ParamEntry("os_name", null); // OS名称
            this.selectedCountry = new ParamEntry("selected_country", null); // 用户选择的国家
            this.simCardCountry = new ParamEntry("sim_card_country", null); // SIM卡所属国家
            this.stationBasedCountry = new ParamEntry("station_based_country", null); // 连接的基站所在国家

            identifierFlags.put("imei", 1);
            identifierFlags.put("dsn", 512);
            identifierFlags.put("e", 2);
            identifierFlags.put("oaid", 16);
            identifierFlags.put("vaid", 32);
            identifierFlags.put("aaid", 8);
            identifierFlags.put("udid", 64);
            identifierFlags.put("guid", 256);
            identifierFlags.put("gaid", 128);
            identifierFlags.put("userid", 4);

            // init values
            startTime = System.currentTimeMillis();
            // Entries given a null value here are never added to maps later, because
            // addParamWithTag skips empty values.
            appPackage.replaceValue(context.getPackageName());
            appVersionCode.replaceValue(AppVersionUtil.getVersionCode(context));
            elapsedTime.replaceValue(String.valueOf(SystemClock.elapsedRealtime()));
            sdkVersion.replaceValue(String.valueOf(3211));
            // Left null when file logging is off, so the debug key then drops out of getParams.
            debug.replaceValue(DLog.fileLogEnabledAny ? "true" : null);
            osType.replaceValue(DeviceUtil.getTierLevel2() + "");
            pixel.replaceValue(ScreenUtil.getScreenSize(context));
            cm.replaceValue(DeviceInfoUtil.getCountry(context));
            // Concatenating with "" turns a null into the text "null", so these entries always
            // have a value.
            androidVersion.replaceValue(Build.VERSION.RELEASE + "");
            model.replaceValue(DeviceInfoUtil.MODEL + "");
            // product and sysversion stay null, and so are omitted, when the source text is empty.
            final String tempStr2 = DeviceInfoUtil.MARKET_NAME;
            if (!TextUtils.isEmpty(tempStr2)) {
                product.replaceValue(tempStr2);
            }
            final String tempStr3 = DeviceInfoUtil.VERSION;
            if (!TextUtils.isEmpty(tempStr3)) {
                sysVersion.replaceValue(tempStr3);
            }

            final ContentResolver cr = context.getContentResolver();
            // A non-zero setting is converted into the time elapsed since that boot-relative
            // moment. Example: a stored value of 5000 with elapsedRealtime 65000 gives 60000; a
            // stored value of 0 stays 0.
            long tmp = SettingsUtil.getLong2(cr, "st1");
            if (tmp != 0) {
                tmp = SystemClock.elapsedRealtime() - tmp;
            }
            String temp = SettingsUtil.getStringOrDefault(cr, "sn1", null);
            long tm2 = SettingsUtil.getLong2(cr, "st2");
            if (tm2 != 0) {
                tm2 = SystemClock.elapsedRealtime() - tm2;
            }
            String tmp3 = SettingsUtil.getStringOrDefault(cr, "sn2", null);
            // Each time value is kept only when its paired name setting is present and is not the
            // text "null" in any letter case. A name with a zero time gives st1 or st2 as "0".
            if (!isNullString(temp)) {
                st1.replaceValue(String.valueOf(tmp));
                sn1.replaceValue(String.valueOf(temp));
            }
            if (!isNullString(tmp3)) {
                st2.replaceValue(String.valueOf(tm2));
                sn2.replaceValue(String.valueOf(tmp3));
            }
            // ms is the settings integer as text, so unlike the entries above it is always
            // present.
            ms.replaceValue(SettingsUtil.getInt2(cr, "ms") + "");

            osName.replaceValue(DeviceStateUtils.getOsName()); // 获取OS名称
            selectedCountry.replaceValue(DeviceInfoUtil.getCustomizedCountry()); // 获取用户选择的国家
            simCardCountry.replaceValue(DeviceInfoUtil.getSimCountry()); // 获取SIM卡所属国家
            stationBasedCountry.replaceValue(DeviceInfoUtil.getOperatorCountry()); // 获取连接的基站所在国家
            devType.replaceValue(DeviceUtil.getDeviceType2());
        }

        /**
         * Treats null, empty and "null" in any letter case as absent.
         */
        boolean isNullString(String str) {
            return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
        }

        /**
         * Returns "" for an empty key or a key that is not stored, so callers never get null.
         */
        String getParam(String key) {
            return !TextUtils.isEmpty(key) && commonParams.containsKey(key) ? commonParams.get(key) : "";
        }

        /**
         * Ignores an empty key, and always returns false whether or not it stored anything.
         */
        boolean putParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                commonParams.put(key, TextUtils.isEmpty(value) ? "" : value);
            }
            return false;
        }

        String getExtra(String key) {
            return !TextUtils.isEmpty(key) && extraParams.containsKey(key) ? extraParams.get(key) : "";
        }

        boolean putExtra(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                extraParams.put(key, TextUtils.isEmpty(value) ? "" : value);
            }
            return false;
        }
    }

    /**
     * 把公共字段添加到数据体的Writer
     */
    private static class ParamWriter implements ParamsBuilder {

        /**
         * Copies each pair through putEntry, so entries with an empty value are skipped. A null
         * map is a no-op.
         */
        @Override
        public ParamsBuilder putAll(JSONObject json, Map<String, String> all) {
            if (all != null) {
                for (Map.Entry<String, String> entry : all.entrySet()) {
                    putEntry(json, entry);
                }
            }

            return this;
        }

        @Override
        public ParamsBuilder putEntry(JSONObject json, Map.Entry<String, String> entry) {
            if (entry != null) {
                putString(json, entry.getKey(), entry.getValue());
            }

            return this;
        }

        /**
         * Skips an empty value. The numeric and JSON variants below are always written unless the
         * key is empty.
         */
        @Override
        public ParamsBuilder putString(JSONObject json, String key, String element) {
            if (!TextUtils.isEmpty(element)) {
                appendValue(json, key, element);
            }

            return this;
        }

        @Override
        public ParamsBuilder putInt(JSONObject json, String key, int element) {
            return appendValue(json, key, element);
        }

        @Override
        public ParamsBuilder putLong(JSONObject json, String key, long element) {
            return appendValue(json, key, element);
        }

        @Override
        public ParamsBuilder putJson(JSONObject json, String key, JSONObject element) {
            return appendValue(json, key, element);
        }

        /**
         * Ignores an empty key or null data. A JSONException is logged when file logging is on and
         * is otherwise dropped, so the chain continues.
         */
        private ParamsBuilder appendValue(JSONObject json, String key, Object data) {
            if (!TextUtils.isEmpty(key) && data != null) {
                try {
                    json.put(key, data);
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "append json exception!", e);
                    }
                }
            }

            return this;
        }

        /**
         * An empty tag leaves the key unchanged; addEntry uses the same empty tag.
         */
        @Override
        public ParamsBuilder addParam(Map<String, String> params, String key, String value) {
            return addParamWithTag(params, key, value, "");
        }

        @Override
        public ParamsBuilder addEntry(Map<String, String> params, Map.Entry<String, String> entry) {
            return addEntryWithKey(params, entry, "");
        }

        @Override
        public ParamsBuilder addAll(Map<String, String> params, Map<String, String> paramsAdd) {
            if (paramsAdd != null) {
                for (Map.Entry<String, String> entry : paramsAdd.entrySet()) {
                    addParam(params, entry.getKey(), entry.getValue());
                }
            }

            return this;
        }

        /**
         * A null map or null entry is ignored, so callers can pass getter results straight in.
         */
        @Override
        public ParamsBuilder addEntryWithKey(Map<String, String> params, Map.Entry<String, String> entry, String tag) {
            if (params != null && entry != null) {
                addParamWithTag(params, entry.getKey(), entry.getValue(), tag);
            }

            return this;
        }

        /**
         * The tag is prepended to the key. Example: tag "x_" and key "imei" give "x_imei". An
         * entry is stored only when both key and value are non-empty, and an existing key is
         * overwritten.
         */
        @Override
        public ParamsBuilder addParamWithTag(Map<String, String> params, String key, String value, String tag) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(tag + key, value);
            }

            return this;
        }

        /**
         * Unlike the map helpers, this keeps every pair: a null value is written as "none" and
         * keys are converted with String.valueOf. A null map gives null, not an empty object.
         */
        @Override
        public JSONObject toJson2(Map<String, String> properties) {
            if (properties == null) {
                return null;
            }

            final JSONObject json = new JSONObject();
            for (Map.Entry entry : properties.entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()),
                            entry.getValue() == null ? "none" : String.valueOf(entry.getValue()));
                } catch (JSONException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.info(TAG, "toJson() key: " + entry, e);
                    }
                }
            }

            return json;
        }
    }
}

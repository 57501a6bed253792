/*
 * Holds the reporting configuration for one appId: fields tagged with ConfigField are filled by
 * ConfigBase.load during construction, and the getters combine them with two optional Config
 * objects, configSetting (from the constructor or updateConfig) and appConfig (from setAppConfig).
 * Together these decide whether reporting is blocked, which identifier bits are sent, which upload
 * URLs, batch sizes and network types apply, and when refreshes fall due. Out-of-range stored
 * values are replaced by defaults inside the getters, while auditConfig only reports them to a
 * warning sink. Event rules and forbidden identifier bits are parsed from strings into
 * eventConfigs and identifierForbid, so the setters for those strings reparse them at once.
 */
package com.vivo.analytics.core.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.event2.ConfigBase;
import com.vivo.analytics.core.event2.ShortPairUtils;
import com.vivo.analytics.core.j.warning.ConfigWarns;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.DeviceStateUtils;
import com.vivo.analytics.core.util.DeviceUtil;
import com.vivo.analytics.core.util.ForbidRules;
import com.vivo.analytics.core.util.JsonUtils;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.TimeFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ConfigBase.ConfigSection(name = "vivo-data-config")
public final class ConfigImpl extends ConfigBase implements ConfigProvider {
    /**
     * Three-state values for imdMerge and for appConfig.isImdMergeReportEnable(), combined in
     * isImdMerge.
     */
    public static final int MERGE_AUTO = 2;
    public static final int MERGE_DISABLED = 0;
    public static final int MERGE_ENABLED = 1;
    private static final String TAG = "ConfigImpl";
    @ConfigBase.ConfigField(key = "retry")
    private int retry;
    @ConfigBase.ConfigField(key = "rtyTimes")
    private int retryTimes;
    @ConfigBase.ConfigField(key = "forbid")
    private boolean forbid = false;
    @ConfigBase.ConfigField(key = "imdMerge")
    private int imdMerge = MERGE_AUTO;
    @ConfigBase.ConfigField(key = "delay")
    private long delayMinutes = 3L;
    @ConfigBase.ConfigField(key = "upSize")
    private int upSize = 100;
    @ConfigBase.ConfigField(key = "maxSize")
    private int maxSize = 3000;
    @ConfigBase.ConfigField(key = "netType")
    private int netType = 0;
    @ConfigBase.ConfigField(key = "delayNetType")
    private int delayNetType = 0;
    @ConfigBase.ConfigField(key = "singleImdUrl")
    private String singleImdUrl = "";
    @ConfigBase.ConfigField(key = "singleDelayUrl")
    private String singleDelayUrl = "";
    @ConfigBase.ConfigField(key = "traceImdUrl")
    private String traceImdUrl = "";
    @ConfigBase.ConfigField(key = "traceDelayUrl")
    private String traceDelayUrl = "";
    /**
     * These two fallback URLs carry no ConfigField key, so load never fills them; they are passed
     * to defaultUrls as arguments when the fallback getters run.
     */
    private String imdFallbackUrl = "";
    private String delayFallbackUrl = "";
    @ConfigBase.ConfigField(key = "last-update-time")
    private long lastUpdateTime = 0L;
    @ConfigBase.ConfigField(key = "last-push-update-time", group = 1)
    private long lastPushUpdateTime = 0L;
    @ConfigBase.ConfigField(key = "refresh")
    private long refreshInterval = ConfigDefaults.REFRESH_DEFAULT;
    @ConfigBase.ConfigField(key = "push-refresh")
    private long pushRefreshInterval = ConfigDefaults.PUSH_REFRESH_DEFAULT;
    @ConfigBase.ConfigField(key = "force-time")
    private long forceTime = ConfigDefaults.FORCE_TIME_DEFAULT;
    @ConfigBase.ConfigField(key = "push-forbid")
    private boolean pushForbid = true;
    @ConfigBase.ConfigField(key = "vid")
    private long vid = 0L;
    @ConfigBase.ConfigField(key = "events")
    private String eventConfigJson;
    @ConfigBase.ConfigField(key = "param-forbid")
    private String paramForbidJson;
    @ConfigBase.ConfigField(key = "immediate-limit-count")
    private int immediateLimitCount = -1;
    @ConfigBase.ConfigField(key = "immediate-limit-flow")
    private long immediateLimitFlow = -1L;
    @ConfigBase.ConfigField(key = "delay-limit-count")
    private int delayLimitCount = -1;
    @ConfigBase.ConfigField(key = "delay-limit-flow")
    private long delayLimitFlow = -1L;
    @ConfigBase.ConfigField(key = "spl")
    private int spl = -1;
    /**
     * Parsed form of eventConfigJson, keyed by event id. It is rebuilt by the constructor and by
     * setEventConfigJson, and parseEventConfigs never returns null.
     */
    private Map<String, EventConfig> eventConfigs;
    @ConfigBase.ConfigField(key = "session-tickets")
    private boolean sessionTickets = true;
    /**
     * Kept in milliseconds; it has no ConfigField key, so it changes only through
     * setDataExpiration.
     */
    private long dataExpiration = ConfigDefaults.DATA_EXPIRATION;
    private String appId = "";
    /**
     * Volatile because markPersistent and isPersistent may run on different threads; 0 means not
     * persistent.
     */
    private volatile long persistentTime = 0L;
    private final AnalyticsParams paramsRegistry;
    private Config configSetting;
    private Config appConfig;
    /**
     * OR of the registry bits named in paramForbidJson; getIdentifiers clears these bits from its
     * result.
     */
    private int identifierForbid = 0;
    private final AnalyticsContext reportStatusStore;
    /**
     * Lazily computed result of isRuleMatched: -1 means not yet computed, 1 matched, 0 not
     * matched.
     */
    private int cachedStatus = -1;
    @ConfigBase.ConfigField(key = "rtyCount")
    private int retryCount = 10;
    private final UrlManager defaultUrls;

    public ConfigImpl(
            final Context context, final String configFilePath,
            final UrlManager defaultUrls, final Config configSetting,
            final AppConfig appConfigImpl, final AnalyticsParams params,
            final AnalyticsContext reportStatusStore) {
        // Passes the file path to ConfigBase; the same path also becomes appId below.
        super(context, "", configFilePath);
        // paramsRegistry is assigned before load and before parseParamForbid, because
        // parseParamForbid reads paramsRegistry.getCounts().
        this.paramsRegistry = params;
        // Fills the annotated fields from storage; the two parse calls below must come after it,
        // since they read the loaded eventConfigJson and paramForbidJson.
        load(true);
        this.appId = configFilePath;
        this.defaultUrls = defaultUrls;
        eventConfigs = parseEventConfigs(eventConfigJson, false);
        identifierForbid = parseParamForbid(paramForbidJson);
        this.configSetting = configSetting;
        this.reportStatusStore = reportStatusStore;
    }

    public boolean isUseSessionTickets() {
        // Session tickets stay on only if the loaded flag and both Config objects allow them; a
        // missing Config counts as allowing.
        if (!sessionTickets) {
            return false;
        }
        if (configSetting != null && !configSetting.isUseSessionTickets()) {
            return false;
        }
        return appConfig == null || appConfig.isUseSessionTickets();
    }

    public boolean isReportBlocked() {
        // Checks run in order and the first disabled condition blocks reporting: report disabled,
        // screen off, power save mode, then battery level at or under the low power threshold.
        // Without configSetting nothing blocks.
        if (configSetting != null) {
            if (!configSetting.isReportEnable()) {
                return true;
            }
            if (!configSetting.isReportEnableWhenScreenOff() && !DeviceStateUtils.isScreenOn()) {
                return true;
            }
            if (!configSetting.isReportEnableWhenSavePower()
                    && DeviceStateUtils.isPowerSaveMode2(context)) {
                return true;
            }
            if (!configSetting.isReportEnableWhenLowPower()
                    && DeviceStateUtils.getBatteryLevel() <= configSetting.getLowPowerThreshold()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Worked example outside legacy mode: appConfig identifiers 0x1FF lose 0x80 and 0x100 to give
     * 0x7F. Below Android Q with default identifiers enabled, 0x203 is ORed in, giving 0x27F, and
     * any identifierForbid bits are then cleared.
     */
    public int getIdentifiers() {
        int mask = 0;
        if (appConfig != null) {
            // In legacy mode the mask starts from the oversea identifiers with bits 0x8, 0x10,
            // 0x20 and 0x40 cleared; otherwise it starts from the regular identifiers with bits
            // 0x80 and 0x100 cleared.
            if (isOversea()) {
                mask = appConfig.getOverseaIdentifiers() & ~0x10 &
                        ~0x20 & ~8 &
                        ~0x40;
            } else {
                mask = appConfig.getIdentifiers() & ~0x80
                        & ~0x100;
            }
        }
        // These added bits apply only on SDK levels below Q; on Q and later only appConfig can
        // supply them.
        boolean enabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && isDefaultIdentifiersEnabled();
        if (enabled) {
            mask |= 1 | 2 | 0x200;
        }
        return mask & ~identifierForbid;
    }

    public boolean isEncryptEnabled() {
        if (appConfig != null) {
            return appConfig.isEncryptEnable();
        }
        return false;
    }

    @Deprecated
    public int getCachedStatus() {
        // Reads the stored int for this appId from the shared AnalyticsContext; isRuleMatched
        // treats 0 as no mode.
        return reportStatusStore.getIntConfig(appId);
    }

    public boolean hasIdentifiers() {
        if (appConfig != null) {
            return isOversea() ? appConfig.hasOverseaIdentifiers() : appConfig.hasIdentifiers();
        }
        return false;
    }

    public boolean isOversea() {
        return ShortPairUtils.isLegacyMode();
    }

    public boolean isRuleMatched() {
        // When the stored mode is 0, cachedStatus stays -1 and the method returns false, so the
        // store is read again on the next call. Once set to 0 or 1, the result is kept until
        // setSpl resets it.
        if (cachedStatus < 0) {
            int mode = getCachedStatus();
            if (mode != 0) {
                String value = "";
                // The registry entry chosen by mode and legacy flag supplies the value that
                // ForbidRules.isSampled tests against spl; with no entry, the empty string is
                // tested.
                Map.Entry<String, String> entry = paramsRegistry
                        .getEntryByMode(mode, isOversea());
                if (entry != null) {
                    value = entry.getValue();
                }
                if (ForbidRules.isSampled(spl, value)) {
                    cachedStatus = 1;
                } else {
                    cachedStatus = 0;
                }
            }
        }
        return cachedStatus == 1;
    }

    public boolean isIdTransformEnabled() {
        // Either Config enabling ID transform is enough, the opposite of the veto rule used by
        // isReportOnNetworkChange.
        if (configSetting != null && configSetting.getIdTransformEnable()) {
            return true;
        }
        return appConfig != null && appConfig.getIdTransformEnable();
    }

    public int getIdentifierForbid() {
        return identifierForbid;
    }

    public boolean isReportOnNetworkChange() {
        // Either Config can veto reporting on network change; when both are absent the answer is
        // true.
        if (configSetting != null && !configSetting.isReportEnableWhenNetWorkChange()) {
            return false;
        }
        return appConfig == null || appConfig.isReportEnableWhenNetWorkChange();
    }

    public boolean isSharedReport() {
        if (configSetting != null && configSetting.isSharedReport()) {
            return true;
        }
        return appConfig != null && appConfig.isSharedReport();
    }

    public boolean isDefaultIdentifiersEnabled() {
        // Enabled unless a present Config disables it; getIdentifiers uses this only below Android
        // Q.
        if (configSetting != null && !configSetting.isDefaultIdentifiersEnable()) {
            return false;
        }
        return appConfig == null || appConfig.isDefaultIdentifiersEnable();
    }

    public String getCustomPackageName() {
        if (appConfig != null) {
            return appConfig.getCustomPackageName();
        }
        return "";
    }

    public boolean isRetryEnabled() {
        return retry == 1;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void updateConfig(final Context context, final Config configSetting) {
        // Replaces configSetting; the context argument is unused here, and cachedStatus and the
        // parsed fields are left as they are.
        this.configSetting = configSetting;
    }

    public boolean isForbid() {
        return forbid;
    }

    public boolean isImdMerge() {
        // Without appConfig only an explicit 1 enables merging, so the default MERGE_AUTO gives
        // false. With appConfig, an AUTO side defers to the other side, and when both are explicit
        // both must be 1. Example: imdMerge 2 with type 1 gives true; imdMerge 0 with type 2 gives
        // false.
        if (appConfig == null) {
            return (imdMerge == MERGE_ENABLED);
        } else {
            int type = appConfig.isImdMergeReportEnable();
            if (imdMerge == MERGE_AUTO) {
                return type == MERGE_ENABLED;
            } else if (type == MERGE_AUTO) {
                return imdMerge == MERGE_ENABLED;
            }
            return imdMerge == MERGE_ENABLED
                    && type == MERGE_ENABLED;
        }

    }

    public long getDelayMillis() {
        long delay = delayMinutes;
        // Negative values fall back to 3 minutes, but 0 passes through and yields 0 ms.
        if (delay < 0) {
            delay = 3L;
        }
        return TimeUnit.MINUTES.toMillis(delay);
    }

    public int getUpSize() {
        int value = upSize;
        // Accepted range is 1 to 100 inclusive; anything else, such as 0 or 250, gives 100.
        if (value > 0 && value <= 100) {
            return value;
        }
        return 100;
    }

    public int getMaxSize() {
        int value = maxSize;
        // Accepted range is 1000 to 10000 inclusive; anything else gives 3000.
        if (value >= 1000 && value <= 10000) {
            return value;
        }
        return 3000;
    }

    public int getNetType() {
        // With a loaded config, only 0 and 1 are kept and any other value is read as 1. Before any
        // load, either Config asking for Wi-Fi-only reporting gives 1, and otherwise the result is
        // 0.
        if (lastUpdateTime > 0) {
            int type = netType;
            if (type == 0 || type == 1) {
                return type;
            }
            return 1;
        } else if (appConfig != null && appConfig.isOnlyWifiReport()) {
            return 1;
        } else if (configSetting != null && configSetting.isOnlyWifiReport()) {
            return 1;
        }
        return 0;
    }

    public int getDelayNetType() {
        int type = delayNetType;
        if (type == 0 || type == 1) {
            return type;
        }
        return 1;
    }

    public String getSingleImdUrl() {
        // With a loaded config, a non-empty stored URL wins, else the default. Before any load,
        // appConfig's URL for the current device type is used when non-empty, else the default.
        // The three getters below follow the same pattern.
        if (lastUpdateTime > 0) {
            return !TextUtils.isEmpty(singleImdUrl) ? singleImdUrl
                    : defaultUrls.getImdUploadUrl("");
        } else {
            if (appConfig != null) {
                if (!TextUtils.isEmpty(appConfig.getSingleImdUrl(DeviceUtil.getDeviceType2()))) {
                    return appConfig.getSingleImdUrl(DeviceUtil.getDeviceType2());
                }
            }
            return defaultUrls.getImdUploadUrl("");
        }
    }

    public String getSingleDelayUrl() {
        if (lastUpdateTime > 0) {
            return !TextUtils.isEmpty(singleDelayUrl) ? singleDelayUrl
                    : defaultUrls.getDelayUploadUrl("");
        } else {
            if (appConfig != null) {
                if (!TextUtils.isEmpty(appConfig.getSingleDelayUrl(DeviceUtil.getDeviceType2()))) {
                    return appConfig.getSingleDelayUrl(DeviceUtil.getDeviceType2());
                }
            }
            return defaultUrls.getDelayUploadUrl("");

        }
    }

    public String getTraceImdUrl() {
        if (lastUpdateTime > 0) {
            return !TextUtils.isEmpty(traceImdUrl) ? traceImdUrl
                    : defaultUrls.getTraceImdUrl("");
        } else {
            if (appConfig != null) {
                if (!TextUtils.isEmpty(appConfig.getTraceImdUrl(DeviceUtil.getDeviceType2()))) {
                    return appConfig.getTraceImdUrl(DeviceUtil.getDeviceType2());
                }
            }
            return defaultUrls.getTraceImdUrl("");
        }
    }

    public String getTraceDelayUrl() {
        if (lastUpdateTime > 0) {
            return !TextUtils.isEmpty(traceDelayUrl) ? traceDelayUrl
                    : defaultUrls.getTraceDelayUrl("");
        } else {
            if (appConfig != null) {
                if (!TextUtils.isEmpty(appConfig.getTraceDelayUrl(DeviceUtil.getDeviceType2()))) {
                    return appConfig.getTraceDelayUrl(DeviceUtil.getDeviceType2());
                }
            }
            return defaultUrls.getTraceDelayUrl("");
        }

    }

    public String getImdFallbackUrl() {
        // imdFallbackUrl is passed to defaultUrls as the argument, and defaultUrls builds the
        // returned URL.
        return defaultUrls.getConfigUrl(imdFallbackUrl);
    }

    public String getDelayFallbackUrl() {
        return defaultUrls.getMonitorUrl(delayFallbackUrl);
    }

    public boolean hasImmediateLimit() {
        return immediateLimitCount > 0 || immediateLimitFlow > 0L;
    }

    public boolean hasDelayLimit() {
        return delayLimitCount > 0 || delayLimitFlow > 0;
    }

    public long getRefreshMillis() {
        long value = refreshInterval;
        // Minimum is one hour, expressed as 60 minutes. Example: 30 falls back to REFRESH_DEFAULT,
        // while 120 gives 7,200,000 ms.
        if (value < TimeUnit.HOURS.toMinutes(1L)) {
            value = ConfigDefaults.REFRESH_DEFAULT;
        }

        return TimeUnit.MINUTES.toMillis(value);
    }

    public long getPushRefreshMillis() {
        long value = pushRefreshInterval;
        if (value < TimeUnit.HOURS.toMinutes(1L)) {
            value = ConfigDefaults.PUSH_REFRESH_DEFAULT;
        }

        return TimeUnit.MINUTES.toMillis(value);
    }

    public long getForceTimeMillis() {
        long value = forceTime;
        if (value < TimeUnit.HOURS.toMinutes(1L)) {
            value = ConfigDefaults.FORCE_TIME_DEFAULT;
        }

        return TimeUnit.MINUTES.toMillis(value);
    }

    public boolean isPushForbid() {
        return pushForbid;
    }

    public long getVid() {
        return vid;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getDataExpirationMillis() {
        long value = dataExpiration;
        // The three-day minimum is 259,200,000 ms; smaller values, including 0, fall back to
        // DATA_EXPIRATION.
        if (value < TimeUnit.DAYS.toMillis(3L)) {
            value = ConfigDefaults.DATA_EXPIRATION;
        }

        return value;
    }

    public boolean isRefreshDue() {
        // Refresh and force-time checks both measure from lastUpdateTime, so a zero lastUpdateTime
        // makes both due at once.
        return isTimeDue(lastUpdateTime, getRefreshMillis(), "request api config of refresh");
    }

    public boolean isPushRefreshDue() {
        // Measured from lastPushUpdateTime, which only setLastPushUpdateTime or load change.
        return isTimeDue(lastPushUpdateTime, getPushRefreshMillis(), "request contentProvider");
    }

    public boolean isForceTimeDue() {
        return isTimeDue(lastUpdateTime, getForceTimeMillis(),
                "request api config of force time");
    }

    public String getAppId() {
        return appId;
    }

    public ConfigImpl setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
        return this;
    }

    public ConfigImpl setNetType(int netType) {
        this.netType = netType;
        return this;
    }

    public ConfigImpl setDelayNetType(int delayNetType) {
        this.delayNetType = delayNetType;
        return this;
    }

    public ConfigImpl setImmediateLimitFlow(int flow) {
        // 单位MB
        if (flow > 0) {
            immediateLimitFlow = flow * 1024 * 1024L;
        } else {
            immediateLimitFlow = -1;
        }
        return this;
    }

    ConfigImpl setForceTime(int forceTime) {
        this.forceTime = forceTime;
        return this;
    }

    ConfigImpl setSpl(int spl) {
        this.spl = spl;
        // spl变化重新计算命中规则
        cachedStatus = -1;
        return this;
    }

    public boolean isImdNetworkAllowed(int netType) {
        // Returns true whenever Channel2.isNetworkKnown() is false. Otherwise the argument 1
        // always gives false, and any other value gives true if either delayNetType or netType is
        // 1.
        if (!Channel2.isNetworkKnown()) {
            return true;
        }
        if (netType != 1) {
            if (delayNetType == 1) {
                return true;
            }
            return this.netType == 1;
        }
        return false;
    }

    public boolean isDelayNetworkAllowed(int netType) {
        // Like isImdNetworkAllowed, except only delayNetType is consulted.
        if (!Channel2.isNetworkKnown()) {
            return true;
        }
        if (netType != 1) {
            return delayNetType == 1;
        }
        return false;
    }

    ConfigImpl setForbid(boolean forbid) {
        this.forbid = forbid;
        return this;
    }

    public ConfigImpl setSingleDelayUrl(String singleDelayUrl) {
        this.singleDelayUrl = singleDelayUrl;
        return this;
    }

    public ConfigImpl setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    ConfigImpl setDelayFallbackUrl(String delayFallbackUrl) {
        this.delayFallbackUrl = delayFallbackUrl;
        return this;
    }

    ConfigImpl setEventConfigJson(String eventConfigJson) {
        this.eventConfigJson = eventConfigJson;
        // Reparses at once so eventConfigs matches the new JSON; the true flag only turns on
        // per-event logging.
        eventConfigs = parseEventConfigs(eventConfigJson, true);
        return this;
    }

    public EventConfig getEventConfig(String eventId) {
        if (eventId != null) {
            Map<String, EventConfig> configs = eventConfigs;
            // Returns null for a null id, an empty map or an unknown id; only the empty-map case
            // is logged.
            if (configs != null && !configs.isEmpty()) {
                EventConfig config = eventConfigs.get(eventId);
                if (eventConfigs == null) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug("VivoData.ConfigImpl", "Event Config Maps is Empty!!!," + "Event Id :" + eventId);
                    }
                    return null;
                }
                return config;
            }
        }
        if (DLog.fileLogEnabledAny) {
            DLog.error("VivoData.ConfigImpl", "getEventConfig failure !!!," + "Event Config Maps is Empty");
        }
        return null;
    }

    /**
     * Only reports values; nothing is changed here, and the getters apply their own fallbacks.
     * Each warning carries code 3, the field key and the raw value.
     */
    public ConfigImpl auditConfig(ConfigWarns.ConfigWarnApi warnApi) {
        if (warnApi != null) {
            if (dataExpiration < TimeUnit.DAYS.toMillis(3L)) {
                warnApi.addException(3, "data_expiration",
                        String.valueOf(dataExpiration));
            }
            if (delayMinutes <= 0) {
                warnApi.addException(3, "delay",
                        String.valueOf(delayMinutes));
            }
            if (upSize <= 0 || upSize > 100) {
                warnApi.addException(3, "upSize",
                        String.valueOf(upSize));
            }
            if (maxSize <= 1000 || maxSize >= 10000) {
                warnApi.addException(3, "maxSize",
                        String.valueOf(maxSize));
            }
            if (netType != 0
                    && netType != 1) {
                warnApi.addException(3, "netType",
                        String.valueOf(netType));
            }
            if (delayNetType != 0
                    && delayNetType != 1) {
                warnApi.addException(3, "delayNetType",
                        String.valueOf(delayNetType));
            }
        }
        return this;
    }

    public ConfigImpl setImdMerge(int imdMerge) {
        this.imdMerge = imdMerge;
        return this;
    }

    public boolean isDelayLimitReached(int cachedCount, long cachedFlow) {
        boolean result = false;
        // The count limit is checked first, and the flow limit only if the count check fails. Each
        // applies only when positive. Example: delayLimitFlow set to 2 MB is 2,097,152 bytes, so a
        // cachedFlow of 3,000,000 gives true.
        if (delayLimitCount > 0 && cachedCount >= delayLimitCount) {
            result = true;
        } else if (delayLimitFlow > 0 && cachedFlow >= delayLimitFlow) {
            result = true;
        }
        return result;
    }

    public ConfigImpl setUpSize(int upSize) {
        this.upSize = upSize;
        return this;
    }

    ConfigImpl setTraceDelayUrl(String traceDelayUrl) {
        this.traceDelayUrl = traceDelayUrl;
        return this;
    }

    ConfigImpl setSessionTickets(boolean sessionTickets) {
        this.sessionTickets = sessionTickets;
        return this;
    }

    public ConfigImpl setSingleImdUrl(String singleImdUrl) {
        this.singleImdUrl = singleImdUrl;
        return this;
    }

    ConfigImpl setTraceImdUrl(String traceImdUrl) {
        this.traceImdUrl = traceImdUrl;
        return this;
    }

    public boolean isPersistent(boolean isLegacy) {
        // Outside legacy mode any mark counts, however old. In legacy mode the mark must be newer
        // than DATA_PERSISTENCE_PERIOD; a zero persistentTime makes isTimeDue return true, so the
        // result is false.
        if (!isLegacy) {
            return persistentTime > 0L;
        }
        return !isTimeDue(persistentTime,
                ConfigDefaults.DATA_PERSISTENCE_PERIOD, "config of persistent");
    }

    public ConfigImpl setImmediateLimitCount(int count) {
        this.immediateLimitCount = count;
        return this;
    }

    public ConfigImpl setRetryEnabled(int enabled) {
        this.retry = enabled;
        return this;
    }

    public ConfigImpl setRetryTimes(int times) {
        setRetryTimes2(times);
        return this;
    }

    public ConfigImpl setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public boolean isImmediateLimitReached(int cachedCount, long cachedFlow) {
        boolean result = false;
        if (immediateLimitCount > 0 && cachedCount >= immediateLimitCount) {
            result = true;
        } else if (immediateLimitFlow > 0 && cachedFlow >= immediateLimitFlow) {
            result = true;
        }
        return result;
    }

    ConfigImpl setPushForbid(boolean pushForbid) {
        this.pushForbid = pushForbid;
        return this;
    }

    public ConfigImpl setLastPushUpdateTime(long lastPushUpdateTime) {
        this.lastPushUpdateTime = lastPushUpdateTime;
        return this;
    }

    public ConfigImpl setParamForbid(String paramForbidJson) {
        this.paramForbidJson = paramForbidJson;
        // Recomputes identifierForbid at once, so getIdentifiers sees the new forbidden bits on
        // its next call.
        identifierForbid = parseParamForbid(paramForbidJson);
        return this;
    }

    ConfigImpl setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public ConfigImpl markPersistent(boolean persistent) {
        if (persistent) {
            // Records the current time as the mark; isPersistent measures from it in legacy mode.
            persistentTime = System.currentTimeMillis();
        } else {
            persistentTime = 0;
        }
        return this;
    }

    public ConfigImpl setDataExpiration(long dataExpiration) {
        this.dataExpiration = dataExpiration;
        return this;
    }

    public ConfigImpl setDelayLimitCount(int delayLimitCount) {
        this.delayLimitCount = delayLimitCount;
        return this;
    }

    public ConfigImpl setDelayLimitFlow(int delayLimitFlow) {
        if (delayLimitFlow > 0) {
            this.delayLimitFlow = delayLimitFlow * 1024 * 1024L;
        } else {
            this.delayLimitFlow = -1L;
        }
        return this;
    }

    ConfigImpl setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    ConfigImpl setPushRefreshInterval(int pushRefreshInterval) {
        this.pushRefreshInterval = pushRefreshInterval;
        return this;
    }

    private int parseParamForbid(String paramForbidJson) {
        // Null or empty text means nothing is forbidden.
        if (TextUtils.isEmpty(paramForbidJson)) {
            return 0b000000000;
        } else {
            // Names are split on commas without trimming, so " b" does not match "b". Names
            // missing from the registry are skipped. Example: with a→1 and b→4, "a,b" gives 5.
            String[] params = paramForbidJson.split(",");
            Map<String, Integer> registry = paramsRegistry.getCounts();
            int bits = 0b00000000;
            for (String pkg : params) {
                if (registry.containsKey(pkg)) {
                    Integer value = registry.get(pkg);
                    if (value != null) {
                        bits |= value;
                    }
                }
            }
            return bits;
        }
    }

    public ConfigImpl setVid(long vid) {
        this.vid = vid;
        return this;
    }

    public ConfigImpl setAppConfig(Config appIdConfig) {
        // After the first call, later ones merge into the stored Config. The first non-null
        // argument is not stored itself; a new instance is built from its builder. A null first
        // argument leaves appConfig null.
        if (this.appConfig != null) {
            this.appConfig.merge(appIdConfig);
        } else {
            if (appIdConfig instanceof AppIdConfig) {
                this.appConfig = ((AppIdConfig) appIdConfig).newBuilder().build();
            } else if (appIdConfig != null) {
                this.appConfig = ((Config.Builder) appIdConfig.newBuilder()).build();
            }
        }
        if (DLog.fileLogEnabledAny && appIdConfig != null) {
            DLog.debug(TAG, "setAppIdConfig() appId: " + appId + ", result: " + appConfig);
        }
        return this;
    }

    private boolean isTimeDue(long lastTime, long refreshMillis, String caller) {
        // A zero or negative timestamp counts as never updated, so it is always due.
        if (lastTime <= 0) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "compareTime: " + caller + " compare time, update time <= 0!!!");
            }
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // The absolute difference means a clock set back by at least the interval also counts as
        // due. Example: 2 hours apart against a 1 hour interval (3,600,000 ms) gives true.
        long difference = Math.abs(currentTime - lastTime);
        if (DLog.fileLogEnabledAny) {
            String lastTimeFormat = TimeFormat.format(lastTime);
            String currentTimeFormat = TimeFormat.format(currentTime);
            DLog.info(TAG, "compare time of " + caller + ", difference: " + difference / 1000L +
                    "s, last time: " + lastTimeFormat + ", current: " + currentTimeFormat);
        }
        return difference >= refreshMillis;
    }

    private Map<String, EventConfig> parseEventConfigs(String eventConfigJson, boolean mark) {
        Map<String, EventConfig> result = new HashMap<>();
        // Returns an empty map rather than null, so applyEventConfig can call get without a null
        // check.
        if (TextUtils.isEmpty(eventConfigJson)) {
            return result;
        }
        try {
            // Expects an array of objects using the keys id, net, up, forbid, fl and rty. Missing
            // keys take the defaults shown, and a later entry with the same id replaces an earlier
            // one.
            JSONArray array = new JSONArray(eventConfigJson);
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject object = array.optJSONObject(i);
                EventConfig eventConfig = new EventConfig.EventConfigBuilder()
                        .setEventId(JsonUtils.optStringDefault(object, "id", ""))
                        .setNetLimitType(JsonUtils.optIntDefault(object, "net", -1))
                        .setReportType(JsonUtils.optIntDefault(object, "up", -1))
                        .setForbid(JsonUtils.optBooleanDefault(object, "forbid", false))
                        .setFlowLimitWhite(JsonUtils.optBooleanDefault(object, "fl", false))
                        .setRetrySwitch(JsonUtils.optIntDefault(object, "rty", 0))
                        .build();
                result.put(eventConfig.getEventId(), eventConfig);
                if (mark && DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "getConfigOfEvent: " + eventConfig.toString());
                }
            }
        } catch (JSONException e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "parseEventConfig()", e);
            }
        }
        return result;
    }

    public boolean applyEventConfig(final Event event) {
        // On a match, EventTags attaches the rule to the event and the method returns true; an
        // unknown id leaves the event untouched and returns false.
        EventConfig eventConfig = eventConfigs.get(event.getEventId());
        if (eventConfig != null) {
            EventTags.setEventConfig(event, eventConfig);
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "addEventConfig() eventId: " + event.getEventId() + ", config: " + eventConfig);
            }
            return true;
        }
        return false;
    }

    private void setRetryTimes2(int retryTimes) {
        this.retryTimes = retryTimes;
    }
}

/*
 * Builds the HTTPS endpoint URLs the SDK reports to, choosing a regional host set and a matching
 * family of lookup keys at construction. Each host getter passes the region's built-in host and
 * its key to HostResolver.resolve and returns what that call yields. Each get*Url method then
 * formats that host into a fixed path, unless the caller supplies a non-empty URL, which is
 * returned as is. The constructor also checks the chosen host class against the device region and
 * initializes the HostResolver singleton.
 */
package com.vivo.analytics.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.hosts.AsiaHostConfig;
import com.vivo.analytics.core.hosts.CnHostConfig;
import com.vivo.analytics.core.hosts.GlobalHostConfig;
import com.vivo.analytics.core.hosts.RuHostConfig;
import com.vivo.analytics.core.event2.ShortPairUtils;
import com.vivo.analytics.core.exception.UnsupportedSDKException;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.DeviceInfoUtil;
import com.vivo.analytics.core.util.DeviceUtil;

public final class UrlManager {
    private final UrlKeys keys;
    private final HostConfig host;

    // 初始化UrlManager
    public UrlManager(Context context) {
        // Uses the same legacy-mode switch as createHost, so the default keys pair with
        // CnHostConfig and the V2 keys with the overseas host configs.
        keys = selectKeys();
        host = createHost(context);

        // Must run after createHost, because it inspects the host instance that was just created.
        checkHostName(context, host);
        HostResolver.getInstance().init(context);
    }

    private UrlKeys selectKeys() {
        if (!ShortPairUtils.isLegacyMode()) {
            return new UrlKeysDefault();
        } else {
            return new UrlKeysV2();
        }
    }

    // 域名配置
    private HostConfig createHost(Context context) {
        if (DLog.fileLogEnabledAny) {
            DLog.info("Url",
                    "prop oversea: " + DeviceInfoUtil.IS_OVERSEAS
                            + ", country code: " + DeviceInfoUtil.getCountry(context)
                            + ", isIndiaProduct: "+ ShortPairUtils.isCompatMode()
                            + ", protocolType: 1");
        }

        // Legacy mode picks an overseas host: compat mode gives GlobalHostConfig, otherwise a
        // Russian device gets RuHostConfig and any other gets AsiaHostConfig. Non-legacy mode uses
        // CnHostConfig, which takes the tablet flag.
        HostConfig hostConfig;
        // 外销
        if (ShortPairUtils.isLegacyMode()) {
            if (ShortPairUtils.isCompatMode()) {
                hostConfig = new GlobalHostConfig();
            } else {
                if (DeviceInfoUtil.isRussia(context)) {
                    hostConfig = new RuHostConfig();
                } else {
                    hostConfig = new AsiaHostConfig();
                }
            }
        // 国内
        } else {
            hostConfig = new CnHostConfig(DeviceUtil.isTablet());
        }
        if (DLog.fileLogEnabledAny) {
            DLog.info("Url", "hostName:" + hostConfig.getClass()
                    .getSimpleName());
        }
        return hostConfig;
    }

    // 获取hostProvider对应的实际域名
    public String getConfigHost() {
        // Nothing is cached here; every call asks HostResolver again for the configured key.
        String original = host.getConfigHost();
        String key = keys.getConfigKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    public String getImdHost() {
        String original = host.getOrtHost();
        String key = keys.getOrtKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    public String getDelayHost() {
        String original = host.getOnrtHost();
        String key = keys.getOnrtKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    public String getTraceImdHost() {
        String original = host.getPrtHost();
        String key = keys.getPrtKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    public String getTraceDelayHost() {
        String original = host.getPnrtHost();
        String key = keys.getPnrtKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    public String getMonitorHost() {
        String original = host.getMonitorHost();
        String key = keys.getMonitorKey();
        return HostResolver.getInstance().resolve(key, original);
    }

    // 根据域名获取请求url
    private static final String HTTPS_PREFIX = "https://";

    public String getConfigUrl(String url) {
        return getUrl(getConfigHost(), CONF_QUERY_FORMAT, url);
    }

    public String getImdUploadUrl(String url) {
        return getUrl(getImdHost(), IMD_UPLOAD_FORMAT, url);
    }

    public String getDelayUploadUrl(String url) {
        return getUrl(getDelayHost(), DELAY_UPLOAD_FORMAT, url);
    }

    public String getTraceImdUrl(String url) {
        return getUrl(getTraceImdHost(), TRACE_IMD_FORMAT, url);
    }

    public String getTraceDelayUrl(String url) {
        return getUrl(getTraceDelayHost(), TRACE_DELAY_FORMAT, url);
    }

    public String getMonitorUrl(String url) {
        return getUrl(getMonitorHost(), MONITOR_FORMAT, url);
    }

    // Key
    private interface UrlKeys {
        String getConfigKey();

        String getOrtKey();

        String getOnrtKey();

        String getPrtKey();

        String getPnrtKey();

        String getMonitorKey();
    }

    // default
    private static class UrlKeysDefault implements UrlKeys {

        @Override
        public String getConfigKey() {
            return "com.vivo.analytics_cfg_key";
        }

        @Override
        public String getOrtKey() {
            return "com.vivo.analytics_ort_key";
        }

        @Override
        public String getOnrtKey() {
            return "com.vivo.analytics_onrt_key";
        }

        @Override
        public String getPrtKey() {
            return "com.vivo.analytics_prt_key";
        }

        @Override
        public String getPnrtKey() {
            return "com.vivo.analytics_pnrt_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_monitor_key";
        }
    }

    // 外销使用的key
    private static class UrlKeysV2 implements UrlKeys {

        @Override
        public String getConfigKey() {
            return "com.vivo.analytics_2_cfg_key";
        }

        @Override
        public String getOrtKey() {
            return "com.vivo.analytics_2_ort_key";
        }

        @Override
        public String getOnrtKey() {
            return "com.vivo.analytics_2_onrt_key";
        }

        @Override
        public String getPrtKey() {
            return "com.vivo.analytics_2_prt_key";
        }

        @Override
        public String getPnrtKey() {
            return "com.vivo.analytics_2_pnrt_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_2_monitor_key";
        }
    }

    // 拼接URL
    private static final String CONF_QUERY_FORMAT = HTTPS_PREFIX + "%s" + "/conf/query";
    /**
     * Each format has a single %s, which getUrl fills with the host between the scheme and the
     * fixed path.
     */
    private static final String IMD_UPLOAD_FORMAT = HTTPS_PREFIX + "%s" + "/client/upload/reportSingleImd";
    private static final String DELAY_UPLOAD_FORMAT = HTTPS_PREFIX + "%s" + "/client/upload/reportSingleDelay";
    private static final String TRACE_IMD_FORMAT = HTTPS_PREFIX + "%s" + "/client/upload/reportTraceImd";
    private static final String TRACE_DELAY_FORMAT = HTTPS_PREFIX + "%s" + "/client/upload/reportTraceDelay";
    private static final String MONITOR_FORMAT = HTTPS_PREFIX + "%s" + "/client/upload/reportMonitor";

    /**
     * The caller has already resolved the host even when newUrl wins and the host goes unused.
     */
    private String getUrl(String host, String format, String newUrl) {
        String url;
        if (!TextUtils.isEmpty(newUrl)) {
            url = newUrl;
        } else {
            // String.format writes a null host as the text "null".
            url = String.format(format, host);
        }
        return url;
    }

    // 校验当前域名配置是否与设备地区匹配
    private void checkHostName(Context context, HostConfig host) {
        if (DLog.fileLogEnabledAny) {
            DLog.info("Url", "vivo phone manufacturer:" + DeviceInfoUtil.getManufacturer());
        }
        // Returns early unless DeviceInfoUtil.IS_VIVO is set, so on other devices any host class
        // is accepted.
        if (!DeviceInfoUtil.IS_VIVO) {
            return;
        }

        Class clzz;
        // Works out the expected class from device properties rather than the SDK mode. Example:
        // an overseas Russian device in compat mode gets GlobalHostConfig from createHost, but
        // RuHostConfig is expected here, so the check fails.
        if (!DeviceInfoUtil.IS_OVERSEAS) { // 非国外
            clzz = CnHostConfig.class;
        } else {
            if (DeviceInfoUtil.isIndia(context)) { // 全球版
                clzz = GlobalHostConfig.class;
            } else {
                if (DeviceInfoUtil.isRussia(context)) { // 俄罗斯
                    clzz = RuHostConfig.class;
                } else {
                    clzz = AsiaHostConfig.class;
                }
            }
        }
        if (DLog.fileLogEnabledAny) {
            DLog.info("Url", "checkHostName shouldUsedHost: " + clzz.getName() + ", currentHost: " + host.getClass().getName());
        }
        // On a mismatch it throws UnsupportedSDKException only when file logging and throwsEnabled
        // are both on. Otherwise it logs the error without checking the logging flag and keeps the
        // chosen host.
        if (!clzz.isInstance(host)) {
            if (DLog.fileLogEnabledAny && DLog.throwsEnabled) {
                throw new UnsupportedSDKException("当前接入的SDK版本不正确，请根据版本说明检查SDK类型是否匹配（共分为内销、普通外销、印度三种类型）");
            } else {
                DLog.error("VivoData.Url", "当前接入的SDK版本不正确，请根据版本说明检查SDK类型是否匹配（共分为内销、普通外销、印度三种类型）");
            }
        }
    }
}

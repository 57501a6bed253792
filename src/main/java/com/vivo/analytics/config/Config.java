/*
 * Holds a reporting configuration as a fixed array of 24 slots, one per setting, where null means
 * unset and each getter maps null to its own default. BuilderImpl fills a slot array through its
 * setters, and build() hands that array to the Config constructor, which copies it. newBuilder()
 * goes the other way, seeding a builder with a copy of this config's slots. merge() lays another
 * config's set slots over this one. The four URL slots each hold a map from app type to URL, so
 * one config can carry URLs for phone, tablet and foldable; the forms without an app type use the
 * phone key.
 */
package com.vivo.analytics.config;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.util.Channel2;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@NoPorGuard
public class Config {

    public static final int NET_NO_LIMIT = 0;//所有网络扩大报送
    public static final int NET_WIFI = 1;//只在wifi网络报送

    /**
     * Keys of the per-app-type URL maps. TYPE_PHONE is the key used by every URL getter and setter
     * that takes no app type.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_PAD = "tablet";
    public static final String TYPE_FOLD_ABLE = "foldable";

    /**
     * Setting slots indexed by the BuilderImpl constants, where a null entry means the setting was
     * never set. merge() still writes into this array after construction.
     */
    private final Object[] values;

    protected Config(final BuilderImpl builder) {
        // The builder's array is copied, so later setter calls on that builder don't change this
        // config's slots. The copy is shallow, so a URL map already in a slot is the same map
        // object in both.
        values = Arrays.copyOf(builder.values, builder.values.length);
    }

    public String getCustomPackageName() {
        Object ober = values[BuilderImpl.CUSTOM_PACKAGE_NAME];
        // An unset package name reads as the empty string, not null.
        return ober != null ? (String) ober : "";
    }

    public int getH5IdentifiersMinVersion() {
        Object ober = values[BuilderImpl.H5_IDENTIFIERS_STANDARD_BY_MAIN_APPID];
        // An unset slot reads as Integer.MAX_VALUE rather than 0. The slot is filled by
        // setH5IdentifiersStandardByMainAppId.
        return ober == null ? Integer.MAX_VALUE : (int) ober;
    }

    public boolean getIdTransformEnable() {
        Object ober = values[BuilderImpl.ID_TRANSFORM];
        return ober != null ? (boolean) ober : false;
    }

    public int getIdentifiers() {
        Object ober = values[BuilderImpl.IDENTIFIERS];
        // Holds the bit set OR-ed in by setIdentifiers, and an unset slot reads as 0. Use
        // hasIdentifiers() to tell unset from an explicit 0.
        return ober != null ? (int) ober : 0;
    }

    public int getLowPowerThreshold() {
        Object ober = values[BuilderImpl.LOW_POWER_THRESHOLD];
        // An unset slot reads as 20. A set value has been clamped to 0..70 by
        // setLowPowerThreshold.
        return ober != null ? (int) ober : 20;
    }

    public int getOverseaIdentifiers() {
        Object ober = values[BuilderImpl.OVERSEA_IDENTIFIERS];
        // Holds the bit set OR-ed in by setOverseaIdentifiers, and an unset slot reads as 0, like
        // getIdentifiers.
        return ober != null ? (int) ober : 0;
    }

    public String getSingleDelayUrl() {
        // The URL getters without an app type read the phone entry of their map.
        return getUrl(BuilderImpl.SINGLE_DELAY_URL, TYPE_PHONE);
    }

    public String getSingleImdUrl() {
        return getUrl(BuilderImpl.SINGLE_IMD_URL, TYPE_PHONE);
    }

    public String getTraceDelayUrl() {
        return getUrl(BuilderImpl.TRACE_DELAY_URL, TYPE_PHONE);
    }

    public String getTraceImdUrl() {
        return getUrl(BuilderImpl.TRACE_IMD_URL, TYPE_PHONE);
    }

    /** The URLs set for an app type (phone, pad...), "" when none is set for it. */
    public String getSingleDelayUrl(final String apptype) {
        return getUrl(BuilderImpl.SINGLE_DELAY_URL, apptype);
    }

    public String getSingleImdUrl(final String apptype) {
        return getUrl(BuilderImpl.SINGLE_IMD_URL, apptype);
    }

    public String getTraceDelayUrl(final String apptype) {
        return getUrl(BuilderImpl.TRACE_DELAY_URL, apptype);
    }

    public String getTraceImdUrl(final String apptype) {
        return getUrl(BuilderImpl.TRACE_IMD_URL, apptype);
    }

    public boolean hasIdentifiers() {
        // True when the slot holds any value, including 0 stored by setIdentifiers(0).
        // getIdentifiers alone can't tell that case from unset.
        return values[BuilderImpl.IDENTIFIERS] != null;
    }

    public boolean hasOverseaIdentifiers() {
        return values[BuilderImpl.OVERSEA_IDENTIFIERS] != null;
    }

    /**
     * Unset defaults differ by setting. This getter and the others written with "null ||" read an
     * unset slot as true. The ones written with "null &&" (only-wifi, encrypt, shared report,
     * report when charging) read it as false.
     */
    public boolean isBatteryChargingReportOnlyWifi() {
        Object ober = values[BuilderImpl.BATTERY_CHARGING_ONLY_WIFI];
        return ober == null || (boolean) ober;
    }

    public boolean isDefaultIdentifiersEnable() {
        Object ober = values[BuilderImpl.DEFAULT_IDENTIFIERS];
        return ober == null || (boolean) ober;
    }

    public boolean isEncryptEnable() {
        Object ober = values[BuilderImpl.ENCRYPT_ENABLE];
        return ober != null && (boolean) ober;
    }

    public int isImdMergeReportEnable() {
        Object ober = values[BuilderImpl.IMD_MERGE_REPORT];
        // The result has three values rather than being a boolean, so callers can tell unset from
        // false: unset gives 2, true gives 1, false gives 0.
        if (ober == null) return 2;
        return (boolean) ober == true ? 1 : 0;
    }

    public boolean isOnlyWifiReport() {
        Object ober = values[BuilderImpl.ONLY_WIFI];
        return ober != null && (boolean) ober;
    }

    public boolean isReportEnable() {
        Object ober = values[BuilderImpl.REPORT_ENABLE];
        return ober == null || (boolean) ober;
    }

    public boolean isReportEnableWhenBatteryCharging() {
        Object ober = values[BuilderImpl.REPORT_ENABLE_BATTERY_CHARGING];
        return ober != null && (boolean) ober;
    }

    public boolean isReportEnableWhenLowPower() {
        Object ober = values[BuilderImpl.REPORT_ENABLE_LOW_POWER];
        return ober == null || (boolean) ober;
    }

    public boolean isReportEnableWhenNetWorkChange() {
        Object ober = values[BuilderImpl.REPORT_ENABLE_NETWORK_CHANGE];
        return ober == null || (boolean) ober;
    }

    public boolean isReportEnableWhenSavePower() {
        Object ober = values[BuilderImpl.REPORT_ENABLE_SAVE_POWER];
        return ober == null || (boolean) ober;
    }

    public boolean isReportEnableWhenScreenOff() {
        Object ober = values[BuilderImpl.REPORT_ENABLE_SCREEN_OFF];
        return ober == null || (boolean) ober;
    }

    public boolean isSharedReport() {
        Object ober = values[BuilderImpl.SHARED_REPORT];
        return ober != null && (boolean) ober;
    }

    public boolean isUseSessionTickets() {
        Object ober = values[BuilderImpl.USE_SESSION_TICKETS];
        return ober == null || (boolean) ober;
    }

    /**
     * Overlays every slot that config has set onto this one and leaves untouched the slots config
     * left null. For example, if this has onlyWifi:true and config sets only reportEnable:false,
     * the result has both. A URL slot is replaced by config's whole map object rather than merged
     * key by key, so afterwards both configs hold the same map. A null config makes no change.
     * Both arrays are MAX_SIZE long, since every config is built from a builder array or a copy of
     * one.
     */
    public void merge(final Config config) {
        if (config == null) {
            return;
        }

        for (int i = 0; i < config.values.length; ++i) {
            if (config.values[i] != null) {
                values[i] = config.values[i];
            }
        }
    }

    public BuilderImpl newBuilder() {
        // Returns the deprecated Config.Builder seeded with a copy of these slots, so setters on
        // it leave this config's slots as they are.
        return new Builder(this);
    }

    /**
     * Lists only the set slots, comma-separated inside angle brackets, in index order; for example
     * "<onlyWifi:true, lowPowerThreshold:30>". A URL slot prints its map. A slot without a case in
     * getValueName, such as index 23, prints as its index number.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('<');
        int nonNullCount = 0;
        for (int i = 0; i < values.length; ++i) {
            if (values[i] != null) {
                // nonNullCount keeps the separator off the first entry.
                sb.append(nonNullCount > 0 ? ", " : "").append(getValueName(i)).append(':').append(values[i]);
                ++nonNullCount;
            }
        }
        sb.append('>');
        return sb.toString();
    }

    /**
     * Returns the URL stored under apptype in the slot's map, and never returns null. It returns
     * "" when apptype is null or empty, when the slot holds no map, or when the entry is missing
     * or not a String. For example, with only a phone URL set, getSingleImdUrl(TYPE_PAD) returns
     * "".
     */
    private String getUrl(final int index, final String apptype) {
        String url = "";
        final Object ober = values[index];
        if (!TextUtils.isEmpty(apptype) && ober instanceof Map) {
            Object value = ((Map) ober).get(apptype);
            url = value instanceof String ? (String) value : "";
        }
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * Maps a slot index to the label toString prints. The labels are fixed strings and some don't
     * match the getter names; for example, SINGLE_IMD_URL prints as singleImmUrl and
     * CUSTOM_PACKAGE_NAME as customPackage. Any index without a case falls to default and prints
     * as its number.
     */
    private String getValueName(final int index) {
        String name;
        switch (index) {
            case BuilderImpl.SINGLE_IMD_URL:
                name = "singleImmUrl";
                break;

            case BuilderImpl.SINGLE_DELAY_URL:
                name = "singleDelayUrl";
                break;

            case BuilderImpl.TRACE_IMD_URL:
                name = "traceImmUrl";
                break;

            case BuilderImpl.TRACE_DELAY_URL:
                name = "traceDelayUrl";
                break;

            case BuilderImpl.ONLY_WIFI:
                name = "onlyWifi";
                break;

            case BuilderImpl.REPORT_ENABLE:
                name = "reportEnable";
                break;

            case BuilderImpl.REPORT_ENABLE_SCREEN_OFF:
                name = "reportEnableScreenOff";
                break;

            case BuilderImpl.IDENTIFIERS:
                name = "identifiers";
                break;

            case BuilderImpl.OVERSEA_IDENTIFIERS:
                name = "overseaIdentifiers";
                break;

            case BuilderImpl.REPORT_ENABLE_SAVE_POWER:
                name = "reportEnableSavePower";
                break;

            case BuilderImpl.REPORT_ENABLE_LOW_POWER:
                name = "reportEnableLowPower";
                break;

            case BuilderImpl.LOW_POWER_THRESHOLD:
                name = "lowPowerThreshold";
                break;

            case BuilderImpl.ID_TRANSFORM:
                name = "idTransform";
                break;

            case BuilderImpl.REPORT_ENABLE_NETWORK_CHANGE:
                name = "reportEnableNetworkChange";
                break;

            case BuilderImpl.SHARED_REPORT:
                name = "sharedReport";
                break;

            case BuilderImpl.DEFAULT_IDENTIFIERS:
                name = "defaultIdentifiers";
                break;

            case BuilderImpl.CUSTOM_PACKAGE_NAME:
                name = "customPackage";
                break;

            case BuilderImpl.IMD_MERGE_REPORT:
                name = "ImmMergeReport";
                break;

            case BuilderImpl.REPORT_ENABLE_BATTERY_CHARGING:
                name = "reportEnableBatteryCharging";
                break;

            case BuilderImpl.BATTERY_CHARGING_ONLY_WIFI:
                name = "batteryChargingOnlyWifi";
                break;

            case BuilderImpl.ENCRYPT_ENABLE:
                name = "encryptEnable";
                break;

            case BuilderImpl.USE_SESSION_TICKETS:
                name = "useSessionTickets";
                break;

            default:
                name = String.valueOf(index);
                break;
        }

        return name;
    }

    @NoPorGuard
    public static class BuilderImpl {

        /**
         * Slot indices into values. Config's getters, getValueName and these setters all index by
         * them, so each must be unique and below MAX_SIZE.
         */
        private static final int BATTERY_CHARGING_ONLY_WIFI = 20;

        private static final int CUSTOM_PACKAGE_NAME = 17;

        private static final int DEFAULT_IDENTIFIERS = 16;

        private static final int ENCRYPT_ENABLE = 21;

        private static final int H5_IDENTIFIERS_STANDARD_BY_MAIN_APPID = 23;

        private static final int IDENTIFIERS = 8;

        private static final int ID_TRANSFORM = 13;

        private static final int IMD_MERGE_REPORT = 18;

        private static final int LOW_POWER_THRESHOLD = 12;

        /**
         * Length of every slot array, so every index above must be at most 23.
         */
        private static final int MAX_SIZE = 24;

        private static final int OVERSEA_IDENTIFIERS = 9;

        private static final int ONLY_WIFI = 5;

        private static final int OVERSEAS = 4;

        private static final int REPORT_ENABLE = 6;

        private static final int REPORT_ENABLE_BATTERY_CHARGING = 19;

        private static final int REPORT_ENABLE_LOW_POWER = 11;

        private static final int REPORT_ENABLE_NETWORK_CHANGE = 14;

        private static final int REPORT_ENABLE_SAVE_POWER = 10;

        private static final int REPORT_ENABLE_SCREEN_OFF = 7;

        private static final int SHARED_REPORT = 15;

        private static final int SINGLE_DELAY_URL = 1;

        private static final int SINGLE_IMD_URL = 0;

        private static final int TRACE_DELAY_URL = 3;

        private static final int TRACE_IMD_URL = 2;

        private static final int USE_SESSION_TICKETS = 22;

        /**
         * Null entries mean unset. build() and the Config copy constructor copy this array rather
         * than keeping it.
         */
        private final Object[] values;

        protected BuilderImpl() {
            // All 24 slots start null, so a config built straight from a new builder returns every
            // getter's default.
            values = new Object[MAX_SIZE];
        }

        protected Config build() {
            // Each call makes a new Config with its own copy of the slots, so one builder can
            // produce several configs and keep changing between builds.
            return new Config(this);
        }

        protected BuilderImpl setBatteryChargingReportOnlyWifi(final boolean batteryChargingOnlyWifi) {
            values[BATTERY_CHARGING_ONLY_WIFI] = batteryChargingOnlyWifi;
            return this;
        }

        protected BuilderImpl setCustomPackageName(final String packageName) {
            values[CUSTOM_PACKAGE_NAME] = packageName;
            return this;
        }

        protected BuilderImpl setDefaultIdentifiersEnable(final boolean defaultIdentifiersEnable) {
            values[DEFAULT_IDENTIFIERS] = defaultIdentifiersEnable;
            return this;
        }

        protected BuilderImpl setEncryptEnable(final boolean encryptEnable) {
            values[ENCRYPT_ENABLE] = encryptEnable;
            return this;
        }

        protected BuilderImpl setH5IdentifiersStandardByMainAppId(final int version) {
            values[H5_IDENTIFIERS_STANDARD_BY_MAIN_APPID] = version;
            return this;
        }

        protected BuilderImpl setIdTransformEnable(final boolean idTransformEnable) {
            values[ID_TRANSFORM] = idTransformEnable;
            return this;
        }

        protected BuilderImpl setIdentifiers(final int identifiers) {
            // ORs into the bits already stored rather than replacing them. For example,
            // setIdentifiers(0x1) then setIdentifiers(0x4) leaves 0x5. No setter here clears a
            // bit, and setIdentifiers(0) still marks the slot as set.
            final int bits = values[IDENTIFIERS] != null ? (int) values[IDENTIFIERS] : 0;
            values[IDENTIFIERS] = identifiers | bits;
            return this;
        }

        protected BuilderImpl setImdMergeReportEnable(final boolean ImdMergeReportEnable) {
            values[IMD_MERGE_REPORT] = ImdMergeReportEnable;
            return this;
        }

        protected BuilderImpl setLowPowerThreshold(int thresholdPower) {
            // Clamps the value to 0..70 before storing it; for example, 85 becomes 70 and -5
            // becomes 0.
            if (thresholdPower < 0) {
                thresholdPower = 0;
            } else if (thresholdPower > 70) {
                thresholdPower = 70;
            }
            values[LOW_POWER_THRESHOLD] = thresholdPower;
            return this;
        }

        protected BuilderImpl setOnlyWifiReport(final boolean onlyWifiReport) {
            values[ONLY_WIFI] = onlyWifiReport;
            return this;
        }

        protected BuilderImpl setOverseaIdentifiers(final int identifiers) {
            // Uses the same OR accumulation as setIdentifiers, on a separate slot.
            final int bits = values[OVERSEA_IDENTIFIERS] != null ? (int) values[OVERSEA_IDENTIFIERS] : 0;
            values[OVERSEA_IDENTIFIERS] = identifiers | bits;
            return this;
        }

        protected BuilderImpl setReportEnable(final boolean reportEnable) {
            values[REPORT_ENABLE] = reportEnable;
            return this;
        }

        protected BuilderImpl setReportEnableWhenBatteryCharging(final boolean reportEnableWhenBatteryCharging) {
            values[REPORT_ENABLE_BATTERY_CHARGING] = reportEnableWhenBatteryCharging;
            return this;
        }

        protected BuilderImpl setReportEnableWhenLowPower(final boolean reportEnableWhenLowPower) {
            values[REPORT_ENABLE_LOW_POWER] = reportEnableWhenLowPower;
            return this;
        }

        protected BuilderImpl setReportEnableWhenNetWorkChange(final boolean reportEnableWhenNetWorkChange) {
            values[REPORT_ENABLE_NETWORK_CHANGE] = reportEnableWhenNetWorkChange;
            return this;
        }

        protected BuilderImpl setReportEnableWhenNetworkUnavailable(final boolean reportEnableWhenNetworkUnavailable) {
            // Nothing is stored in values: the flag goes straight to a static setter on Channel2.
            // It takes effect when this setter runs, whether or not build() is called, and is
            // never part of a Config's slots, merge, copies or toString.
            Channel2.setDisableNetworkDecide(reportEnableWhenNetworkUnavailable);
            return this;
        }

        protected BuilderImpl setReportEnableWhenSavePower(final boolean reportEnableWhenSavePower) {
            values[REPORT_ENABLE_SAVE_POWER] = reportEnableWhenSavePower;
            return this;
        }

        protected BuilderImpl setReportEnableWhenScreenOff(final boolean reportEnableWhenScreenOff) {
            values[REPORT_ENABLE_SCREEN_OFF] = reportEnableWhenScreenOff;
            return this;
        }

        protected BuilderImpl setSharedReport(final boolean sharedReport) {
            values[SHARED_REPORT] = sharedReport;
            return this;
        }

        protected BuilderImpl setSingleDelayUrl(final String singleDelayUrl) {
            // The one-argument URL setters store under the phone key, matching the URL getters
            // that take no app type.
            return setSingleDelayUrl(TYPE_PHONE, singleDelayUrl);
        }

        protected BuilderImpl setSingleImdUrl(final String singleImmUrl) {
            return setSingleImdUrl(TYPE_PHONE, singleImmUrl);
        }

        protected BuilderImpl setTraceDelayUrl(final String traceDelayUrl) {
            return setTraceDelayUrl(TYPE_PHONE, traceDelayUrl);
        }

        protected BuilderImpl setTraceImdUrl(final String traceImmUrl) {
            return setTraceImdUrl(TYPE_PHONE, traceImmUrl);
        }

        protected BuilderImpl setUseSessionTickets(final boolean useSessionTickets) {
            values[USE_SESSION_TICKETS] = useSessionTickets;
            return this;
        }

        protected BuilderImpl setSingleDelayUrl(final String apptype, final String singleDelayUrl) {
            setUrl(SINGLE_DELAY_URL, apptype, singleDelayUrl);
            return this;
        }

        protected BuilderImpl setSingleImdUrl(final String apptype, final String SingleImmUrl) {
            setUrl(SINGLE_IMD_URL, apptype, SingleImmUrl);
            return this;
        }

        protected BuilderImpl setTraceDelayUrl(final String apptype, final String traceDelayUrl) {
            setUrl(TRACE_DELAY_URL, apptype, traceDelayUrl);
            return this;
        }

        protected BuilderImpl setTraceImdUrl(final String apptype, final String traceImmUrl) {
            setUrl(TRACE_IMD_URL, apptype, traceImmUrl);
            return this;
        }

        /**
         * Puts url into the slot's app-type map, creating a ConcurrentHashMap with this first
         * entry when the slot holds no map. A null or empty apptype or url is ignored and leaves
         * the slot as it was. A later call with the same apptype replaces that entry, and other
         * app types stay.
         */
        private void setUrl(final int index, final String apptype, final String url) {
            if (!TextUtils.isEmpty(apptype) && !TextUtils.isEmpty(url)) {
                final Object ober = values[index];
                // When this builder was seeded from a Config, the map here is that Config's map
                // object, so the put changes that Config's URLs too.
                if (ober instanceof Map) {
                    ((Map) ober).put(apptype, url);
                } else {
                    Map map = new ConcurrentHashMap<String, String>(4);
                    values[index] = map;
                    map.put(apptype, url);
                }
            }
        }

        protected BuilderImpl(final Config config) {
            // Used by newBuilder(), so the builder starts from every slot that config has set.
            values = Arrays.copyOf(config.values, config.values.length);
        }
    }

    /**
     * Public, deprecated wrapper over BuilderImpl. Each override calls the protected base setter
     * and casts the result, which is this, back to Builder so chained calls keep the public type.
     */
    @Deprecated
    @NoPorGuard
    public static final class Builder extends BuilderImpl {

        @Deprecated
        public Builder() {
            super();
        }

        @Deprecated
        @Override
        public Config build() {
            return super.build();
        }

        @Deprecated
        public Builder(final Config config) {
            super(config);
        }

        @Deprecated
        @Override
        public Builder setBatteryChargingReportOnlyWifi(final boolean batteryChargingOnlyWifi) {
            return (Builder) super.setBatteryChargingReportOnlyWifi(batteryChargingOnlyWifi);
        }

        @Deprecated
        @Override
        public Builder setCustomPackageName(final String packageName) {
            return (Builder) super.setCustomPackageName(packageName);
        }

        @Deprecated
        @Override
        public Builder setDefaultIdentifiersEnable(final boolean defaultIdentifiersEnable) {
            return (Builder) super.setDefaultIdentifiersEnable(defaultIdentifiersEnable);
        }

        @Deprecated
        @Override
        public Builder setEncryptEnable(final boolean encryptEnable) {
            return (Builder) super.setEncryptEnable(encryptEnable);
        }

        @Deprecated
        @Override
        public Builder setIdTransformEnable(final boolean idTransformEnable) {
            return (Builder) super.setIdTransformEnable(idTransformEnable);
        }

        @Deprecated
        @Override
        public Builder setIdentifiers(final int identifiers) {
            return (Builder) super.setIdentifiers(identifiers);
        }

        @Deprecated
        @Override
        public Builder setImdMergeReportEnable(final boolean ImdMergeReportEnable) {
            return (Builder) super.setImdMergeReportEnable(ImdMergeReportEnable);
        }

        @Deprecated
        @Override
        public Builder setLowPowerThreshold(final int thresholdPower) {
            return (Builder) super.setLowPowerThreshold(thresholdPower);
        }

        @Deprecated
        @Override
        public Builder setOnlyWifiReport(final boolean onlyWifiReport) {
            return (Builder) super.setOnlyWifiReport(onlyWifiReport);
        }

        @Deprecated
        @Override
        public Builder setOverseaIdentifiers(final int identifiers) {
            return (Builder) super.setOverseaIdentifiers(identifiers);
        }

        @Deprecated
        @Override
        public Builder setReportEnable(final boolean reportEnable) {
            return (Builder) super.setReportEnable(reportEnable);
        }

        @Deprecated
        @Override
        public Builder setReportEnableWhenBatteryCharging(final boolean reportEnableWhenBatteryCharging) {
            return (Builder) super.setReportEnableWhenBatteryCharging(reportEnableWhenBatteryCharging);
        }

        @Deprecated
        @Override
        public Builder setReportEnableWhenLowPower(final boolean reportEnableWhenLowPower) {
            return (Builder) super.setReportEnableWhenLowPower(reportEnableWhenLowPower);
        }

        @Deprecated
        @Override
        public Builder setReportEnableWhenNetWorkChange(final boolean reportEnableWhenNetWorkChange) {
            return (Builder) super.setReportEnableWhenNetWorkChange(reportEnableWhenNetWorkChange);
        }

        @Deprecated
        @Override
        public Builder setReportEnableWhenSavePower(final boolean reportEnableWhenSavePower) {
            return (Builder) super.setReportEnableWhenSavePower(reportEnableWhenSavePower);
        }

        @Deprecated
        @Override
        public Builder setReportEnableWhenScreenOff(final boolean reportEnableWhenScreenOff) {
            return (Builder) super.setReportEnableWhenScreenOff(reportEnableWhenScreenOff);
        }

        @Deprecated
        @Override
        public Builder setSharedReport(final boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        /**
         * Unlike the other overrides here this one stays protected, so code outside this package
         * can't call it on a Config.Builder.
         */
        @Deprecated
        @Override
        protected Builder setUseSessionTickets(final boolean useSessionTickets) {
            return (Builder) super.setUseSessionTickets(useSessionTickets);
        }

        @Deprecated
        @Override
        public Builder setSingleDelayUrl(final String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(singleDelayUrl);
        }

        @Deprecated
        @Override
        public Builder setSingleImdUrl(final String singleImmUrl) {
            return (Builder) super.setSingleImdUrl(singleImmUrl);
        }

        @Deprecated
        @Override
        public Builder setTraceDelayUrl(final String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(traceDelayUrl);
        }

        @Deprecated
        @Override
        public Builder setTraceImdUrl(final String traceImmUrl) {
            return (Builder) super.setTraceImdUrl(traceImmUrl);
        }

        @Deprecated
        @Override
        public Builder setSingleDelayUrl(final String apptype, final String singleDelayUrl) {
            return (Builder) super.setSingleDelayUrl(apptype, singleDelayUrl);
        }

        @Deprecated
        @Override
        public Builder setSingleImdUrl(final String apptype, final String SingleImmUrl) {
            return (Builder) super.setSingleImdUrl(apptype, SingleImmUrl);
        }

        @Deprecated
        @Override
        public Builder setTraceDelayUrl(final String apptype, final String traceDelayUrl) {
            return (Builder) super.setTraceDelayUrl(apptype, traceDelayUrl);
        }

        @Deprecated
        @Override
        public Builder setTraceImdUrl(final String apptype, final String traceImmUrl) {
            return (Builder) super.setTraceImdUrl(apptype, traceImmUrl);
        }
    }
}

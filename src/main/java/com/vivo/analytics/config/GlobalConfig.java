/*
 * Defines a Config subtype whose constructor is private, so every instance comes from its nested
 * Builder.build(). That Builder publicly exposes the reporting switches, the low-power threshold
 * and the identifier flags, each returning GlobalConfig.Builder for chaining. The URL,
 * package-name, encrypt, identifier-mask and Imd-merge setters are not overridden and stay
 * protected. Slot storage, defaults, getters and merge all come from Config unchanged.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public final class GlobalConfig extends Config {

    /**
     * Reached only from Builder.build(), which passes the builder whose slots Config's constructor
     * copies.
     */
    private GlobalConfig(final GlobalConfig.Builder builder) {
        super(builder);
    }

    /**
     * Overrides Config.newBuilder, so copying a GlobalConfig yields a GlobalConfig.Builder rather
     * than the deprecated Config.Builder, and rebuilding it gives a GlobalConfig again.
     */
    @Override
    public GlobalConfig.Builder newBuilder() {
        return new GlobalConfig.Builder(this);
    }

    /**
     * Every override delegates to BuilderImpl and casts the returned builder back to Builder. The
     * cast can't fail, because each base setter returns the builder it was called on.
     */
    @NoPorGuard
    public static final class Builder extends Config.BuilderImpl {

        public Builder() {
            super();
        }

        @Override
        public GlobalConfig build() {
            return new GlobalConfig(this);
        }

        /**
         * Copies every slot of an existing GlobalConfig; newBuilder() uses this constructor.
         */
        public Builder(final GlobalConfig config) {
            super(config);
        }

        @Override
        public Builder setBatteryChargingReportOnlyWifi(final boolean batteryChargingOnlyWifi) {
            return (Builder) super.setBatteryChargingReportOnlyWifi(batteryChargingOnlyWifi);
        }

        @Override
        public Builder setDefaultIdentifiersEnable(final boolean defaultIdentifiersEnable) {
            return (Builder) super.setDefaultIdentifiersEnable(defaultIdentifiersEnable);
        }

        @Override
        public GlobalConfig.Builder setH5IdentifiersStandardByMainAppId(final int version) {
            return (Builder) super.setH5IdentifiersStandardByMainAppId(version);
        }

        @Override
        public Builder setIdTransformEnable(final boolean idTransformEnable) {
            return (Builder) super.setIdTransformEnable(idTransformEnable);
        }

        @Override
        public Builder setLowPowerThreshold(final int thresholdPower) {
            return (Builder) super.setLowPowerThreshold(thresholdPower);
        }

        @Override
        public Builder setOnlyWifiReport(final boolean onlyWifiReport) {
            return (Builder) super.setOnlyWifiReport(onlyWifiReport);
        }

        @Override
        public Builder setReportEnable(final boolean reportEnable) {
            return (Builder) super.setReportEnable(reportEnable);
        }

        @Override
        public Builder setReportEnableWhenBatteryCharging(final boolean reportEnableWhenBatteryCharging) {
            return (Builder) super.setReportEnableWhenBatteryCharging(reportEnableWhenBatteryCharging);
        }

        @Override
        public Builder setReportEnableWhenLowPower(final boolean reportEnableWhenLowPower) {
            return (Builder) super.setReportEnableWhenLowPower(reportEnableWhenLowPower);
        }

        @Override
        public Builder setReportEnableWhenNetWorkChange(final boolean reportEnableWhenNetWorkChange) {
            return (Builder) super.setReportEnableWhenNetWorkChange(reportEnableWhenNetWorkChange);
        }

        @Override
        public Builder setReportEnableWhenNetworkUnavailable(final boolean reportEnableWhenNetworkUnavailable) {
            // The base setter forwards the flag to Channel2 at once instead of filling a slot, so
            // the built GlobalConfig doesn't carry it.
            return (Builder) super.setReportEnableWhenNetworkUnavailable(reportEnableWhenNetworkUnavailable);
        }

        @Override
        public Builder setReportEnableWhenSavePower(final boolean reportEnableWhenSavePower) {
            return (Builder) super.setReportEnableWhenSavePower(reportEnableWhenSavePower);
        }

        @Override
        public Builder setReportEnableWhenScreenOff(final boolean reportEnableWhenScreenOff) {
            return (Builder) super.setReportEnableWhenScreenOff(reportEnableWhenScreenOff);
        }


        @Override
        public Builder setSharedReport(final boolean sharedReport) {
            return (Builder) super.setSharedReport(sharedReport);
        }

        @Override
        public Builder setUseSessionTickets(final boolean useSessionTickets) {
            return (Builder) super.setUseSessionTickets(useSessionTickets);
        }
    }
}

/*
 * Gives Config a subclass whose instances come only from its nested Builder. Builder extends
 * Config.BuilderImpl and overrides each setter to cast the inherited result to
 * AppIdConfig.Builder, so a chain of setters keeps the narrower type and build() hands back an
 * AppIdConfig without a cast at the call site. newBuilder() goes the other way, handing an
 * existing config to a new Builder so callers can start a fresh chain from it.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public final class AppIdConfig extends Config {
    /**
     * Private, so the only way to get an instance is Builder.build(), which passes the builder on
     * to the Config constructor.
     */
    private AppIdConfig(AppIdConfig.Builder builder) {
        super(builder);
    }

    @Override
    public AppIdConfig.Builder newBuilder() {
        // Overrides Config.newBuilder with a narrower return type, so callers get
        // AppIdConfig.Builder directly and can chain the setters below.
        return new AppIdConfig.Builder(this);
    }

    @NoPorGuard
    public static final class Builder extends Config.BuilderImpl {
        /**
         * Starts from BuilderImpl's own defaults rather than from an existing config.
         */
        public Builder() {
        }

        /**
         * Used by newBuilder() to start a builder from an existing AppIdConfig.
         */
        public Builder(AppIdConfig appIdConfig) {
            super(appIdConfig);
        }

        @Override // com.vivo.analytics.config.Config.BuilderImpl
        public AppIdConfig build() {
            return new AppIdConfig(this);
        }

        @Override
        public AppIdConfig.Builder setCustomPackageName(String packageName) {
            // The downcast succeeds only while the inherited setter returns an
            // AppIdConfig.Builder, normally this one; any other BuilderImpl subtype would throw
            // ClassCastException here. Every setter below follows the same pattern, so a new
            // setter added to BuilderImpl needs a matching override here to keep chains typed.
            return (AppIdConfig.Builder) super.setCustomPackageName(packageName);
        }

        @Override
        public AppIdConfig.Builder setDefaultIdentifiersEnable(boolean enable) {
            return (AppIdConfig.Builder) super.setDefaultIdentifiersEnable(enable);
        }

        @Override
        public AppIdConfig.Builder setEncryptEnable(boolean enable) {
            return (AppIdConfig.Builder) super.setEncryptEnable(enable);
        }

        @Override
        public AppIdConfig.Builder setIdTransformEnable(boolean enable) {
            return (AppIdConfig.Builder) super.setIdTransformEnable(enable);
        }

        @Override
        public AppIdConfig.Builder setIdentifiers(int identifiers) {
            return (AppIdConfig.Builder) super.setIdentifiers(identifiers);
        }

        @Override
        public AppIdConfig.Builder setImdMergeReportEnable(boolean enable) {
            return (AppIdConfig.Builder) super.setImdMergeReportEnable(enable);
        }

        @Override
        public AppIdConfig.Builder setOnlyWifiReport(boolean onlyWifi) {
            return (AppIdConfig.Builder) super.setOnlyWifiReport(onlyWifi);
        }

        @Override
        public AppIdConfig.Builder setOverseaIdentifiers(int identifiers) {
            return (AppIdConfig.Builder) super.setOverseaIdentifiers(identifiers);
        }

        @Override
        public AppIdConfig.Builder setReportEnableWhenNetWorkChange(boolean enable) {
            return (AppIdConfig.Builder) super.setReportEnableWhenNetWorkChange(enable);
        }

        @Override
        public AppIdConfig.Builder setSharedReport(boolean shared) {
            return (AppIdConfig.Builder) super.setSharedReport(shared);
        }

        @Override
        public AppIdConfig.Builder setUseSessionTickets(boolean useSessionTickets) {
            return (AppIdConfig.Builder) super.setUseSessionTickets(useSessionTickets);
        }

        @Override
        public AppIdConfig.Builder setSingleDelayUrl(String url) {
            return (AppIdConfig.Builder) super.setSingleDelayUrl(url);
        }

        @Override
        public AppIdConfig.Builder setSingleImdUrl(String url) {
            return (AppIdConfig.Builder) super.setSingleImdUrl(url);
        }

        @Override
        public AppIdConfig.Builder setTraceDelayUrl(String url) {
            return (AppIdConfig.Builder) super.setTraceDelayUrl(url);
        }

        @Override
        public AppIdConfig.Builder setTraceImdUrl(String url) {
            return (AppIdConfig.Builder) super.setTraceImdUrl(url);
        }

        /**
         * These two-argument overloads pass a backup URL alongside the main one; how the backup is
         * used is left to BuilderImpl, and each still returns this builder's type.
         */
        @Override
        public AppIdConfig.Builder setSingleDelayUrl(String url, String backupUrl) {
            return (AppIdConfig.Builder) super.setSingleDelayUrl(url, backupUrl);
        }

        @Override
        public AppIdConfig.Builder setSingleImdUrl(String url, String backupUrl) {
            return (AppIdConfig.Builder) super.setSingleImdUrl(url, backupUrl);
        }

        @Override
        public AppIdConfig.Builder setTraceDelayUrl(String url, String backupUrl) {
            return (AppIdConfig.Builder) super.setTraceDelayUrl(url, backupUrl);
        }

        @Override
        public AppIdConfig.Builder setTraceImdUrl(String url, String backupUrl) {
            return (AppIdConfig.Builder) super.setTraceImdUrl(url, backupUrl);
        }
    }
}

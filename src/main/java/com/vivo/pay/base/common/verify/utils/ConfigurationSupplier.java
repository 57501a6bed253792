/*
 * Supplies a Configuration to DisplayConfigUtil: the one given to the constructor when the OS
 * version is 13.5 or later, otherwise a default one that DisplayConfigUtil builds.
 */
package com.vivo.pay.base.common.verify.utils;

import android.content.res.Configuration;

public class ConfigurationSupplier implements DisplayConfigUtil.ConfigurationProvider{
    private Configuration configuration;
    public ConfigurationSupplier(Configuration configuration) {
        this.configuration = configuration;
    }
    @Override
    public Configuration getConfiguration2() {
        return FingerRectUtils.isRom13Point52() ? this.configuration : DisplayConfigUtil.createDefaultConfiguration();
    }
}

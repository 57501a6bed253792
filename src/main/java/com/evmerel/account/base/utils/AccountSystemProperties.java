package com.evmerel.account.base.utils;

import com.vivo.utils.SystemUtils;

/**
 * The device's region settings, from the system properties: whether it is an overseas device, its
 * country code and its product series.
 */
public final class AccountSystemProperties {

    private static final AccountSystemProperties INSTANCE = new AccountSystemProperties();

    private AccountSystemProperties() {
    }

    public static AccountSystemProperties getInstance() {
        return INSTANCE;
    }

    /** "yes" in ro.vivo.product.overseas marks an overseas device. */
    public boolean isOverseas() {
        // A missing property defaults to "no". The match ignores case, so "YES" counts. The
        // property is read on every call.
        return "yes".equalsIgnoreCase(SystemUtils.getSystemProperties("ro.vivo.product.overseas", "no"));
    }

    /** The country code: ro.product.country.region, else ro.product.customize.bbk, else "N". */
    public String getCountryCode() {
        String country = SystemUtils.getSystemProperties("ro.product.customize.bbk", "N");
        // For example, with only ro.product.customize.bbk set, that value is returned.
        return SystemUtils.getSystemProperties("ro.product.country.region", country);
    }

    /** The product series (the model name). */
    public String getProductSeries() {
        return SystemUtils.getProductName();
    }
}

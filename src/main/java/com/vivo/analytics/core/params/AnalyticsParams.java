/*
 * Declares the contract for a source of report parameters, where each named field is exposed as a
 * key/value Map.Entry. Callers can look entries up by name, by an active-report flag or by mode,
 * or fetch whole parameter, extra-parameter and count maps. It combines configuration access from
 * ConfigProvider with the key constants of DeviceParamKeys, so implementers and callers share one
 * set of key strings. It also hands out a ParamsBuilder for assembling maps and JSON objects.
 */
package com.vivo.analytics.core.params;

import android.content.Context;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.config.ConfigProvider;

import java.util.Map;

public interface AnalyticsParams extends ConfigProvider, DeviceParamKeys {
    /**
     * Each getter returns key and value together as one entry, so the pair can be added to a map
     * or JSON object without naming the key again.
     */
    Map.Entry<String, String> getVaidEntry();
    Map.Entry<String, String> getAaidEntry();
    Map.Entry<String, String> getUdidEntry();
    Map.Entry<String, String> getGuidEntry();
    Map.Entry<String, String> getDebugEntry();
    Map.Entry<String, String> getAppIdEntry();
    Map.Entry<String, String> getIdListEntry();
    Map.Entry<String, String> getReportCountEntry();
    Map.Entry<String, String> getSourceEntry();
    Map.Entry<String, String> getUtEntry();
    Map.Entry<String, String> getOsTypeEntry();
    Map.Entry<String, String> getDtypeEntry();
    Map.Entry<String, String> getPtVersionEntry();
    Map.Entry<String, String> getPtEntry();
    Map.Entry<String, String> getPnEntry();
    Map.Entry<String, String> getPidEntry();
    Context getContext();
    /**
     * Lookup by the key string, the counterpart of the fixed getters above.
     */
    Map.Entry<String, String> getEntryByName(String key);
    Map.Entry<String, String> getEntryByFlag(boolean activeReport);
    /**
     * The mode and activeReport flag pick which parameters go into the returned map, and
     * checkParams is passed through here just as it is to checkEnabled.
     */
    Map<String, String> getParamsByMode(int mode, boolean activeReport, boolean checkParams);
    boolean checkEnabled(int mode, boolean checkParams);
    boolean matchesValue(String key, String value);
    ParamsBuilder getParamsBuilder();
    String getParamValue(String key);
    Map.Entry<String, String> getEntryByMode(int mode, boolean activeReport);
    boolean containsParam(String key, String value);
    boolean isEnabled();
    Config getConfig();
    AnalyticsContext getCoreCallback();
    Map<String, String> getParams();
    Map<String, String> getExtraParams();
    /**
     * Unlike the other maps, the values here are integer counts rather than strings.
     */
    Map<String, Integer> getCounts();

    Map.Entry<String, String> getSdkVersionEntry();
    Map.Entry<String, String> getAndroidVersionEntry();
    Map.Entry<String, String> getModelEntry();
    Map.Entry<String, String> getVersionCodeEntry();
    Map.Entry<String, String> getPackageEntry();
    Map.Entry<String, String> getPixelEntry();
    Map.Entry<String, String> getSysVersionEntry();
    Map.Entry<String, String> getProductEntry();
    Map.Entry<String, String> getCmEntry();
    Map.Entry<String, String> getElapsedTimeEntry();
    Map.Entry<String, String> getSt1Entry();
    Map.Entry<String, String> getSt2Entry();
    Map.Entry<String, String> getSn1Entry();
    Map.Entry<String, String> getSn2Entry();
    Map.Entry<String, String> getMsEntry();
    Map.Entry<String, String> getImeiEntry();
    Map.Entry<String, String> getVersionNameEntry();
    /**
     * Returned as a raw long rather than an entry, unlike the getters above.
     */
    long getTimestamp();
}

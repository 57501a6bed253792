/*
 * Builds config warning sources that group exception parameters by exception type and report them
 * with the byte size of a config JSON. When the switch is on, ConfigWarn collects entries through
 * addException. getType flattens them, with the appId, creation time and config size, into one
 * JSON string. toEvents later parses each stored string back into a "00008|065" event. The keys
 * written in getType must match the keys read in toEvents.
 */
package com.vivo.analytics.core.j.warning;

import android.text.TextUtils;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.warn.DbWarnSource;
import com.vivo.analytics.core.warn.WarnSource;
import com.vivo.analytics.core.warn.WarnEvent;
import com.vivo.analytics.core.warn.WarnEmitter;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigWarns {
    /**
     * 实例化一个配置告警上报实例。
     *
     * @param warningSwitch 告警开关 true: 开启告警
     * @return the config warns
     */
    public static ConfigWarnApi create(WarnEmitter manager, String appId, JSONObject config, boolean warningSwitch) {
        // With the switch off, each call returns a new no-op, so exceptions are dropped and
        // pollEvents yields nothing.
        if (!warningSwitch) {
            return new NoopConfigWarn();
        }
        return new ConfigWarn(manager, appId, config);
    }

    /**
     * Uses an empty appId and a null config, so configSize stays 0 and the size never reaches an
     * event.
     */
    @Deprecated
    public static ConfigWarnApi create(WarnEmitter manager) {
        return new ConfigWarn(manager, "", null);
    }

    public interface ConfigWarnApi extends WarnSource {

        /**
         * 设置一条异常信息。
         *
         * @param exType 异常类型
         * @param p1     参数名
         * @param p2     参数值
         * @return the current {@link ConfigWarnApi} object
         */
        ConfigWarnApi addException(int exType, String p1, String p2);
    }

    public static class NoopConfigWarn implements ConfigWarnApi {

        @Override
        public boolean save() {
            return false;
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            return Collections.emptyList();
        }

        @Override
        public ConfigWarnApi addException(int exType, String reason, String p2) {
            return this;
        }
    }

    /**
     * Collects exception parameters grouped by exType, together with the size of the config JSON.
     * The grouped data is persisted through DbWarnSource as a single JSON string.
     */
    public static class ConfigWarn extends DbWarnSource implements ConfigWarnApi {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        /**
         * This is 1024 × 1024 bytes. buildEvent adds config_size_ex only when the measured size is
         * larger than this.
         */
        private static final int MAX_CONFIG_SIZE = 1048576;

        private String appId;
        private long updateTime;
        /**
         * The outer key is exType. The inner map goes from parameter name to value, so a repeated
         * name under one exType replaces the earlier value.
         */
        private Map<Integer, Map<String, String>> exceptionsByType = new HashMap<Integer, Map<String, String>>();
        private int configSize = 0;

        public ConfigWarn(WarnEmitter manager, String appId, JSONObject config) {
            super(manager, false, appId, "00008|065");
            this.appId = appId;
            this.updateTime = System.currentTimeMillis();
            if (config != null) {
                String jsonString = config.toString();
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        // Counts bytes in the platform default charset, not characters, so a
                        // multi-byte character adds more than one. Any failure leaves the size at
                        // 0.
                        this.configSize =
                                jsonString.getBytes(Charset.defaultCharset()).length;
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        @Override
        public ConfigWarnApi addException(int exType, String p1, String p2) {
            // Creates the per-type map on first use. For example, addException(1,"a","x") then
            // addException(1,"a","y") leaves {1:{a:y}}.
            Map<String, String> params = exceptionsByType.get(exType);
            if (params == null) {
                params = new HashMap<String, String>();
                exceptionsByType.put(exType, params);
            }
            params.put(p1, p2);
            return this;
        }

        @Override
        protected String getType() {
            // Each type's parameters become one JSON object with an added ex_type field. A group
            // that fails to convert is left out rather than failing the whole record.
            JSONArray jsa = new JSONArray();
            for (Map.Entry<Integer, Map<String, String>> entry : exceptionsByType.entrySet()) {
                int exType = entry.getKey();
                Map<String, String> map = entry.getValue();
                try {
                    JSONObject jsp = new JSONObject(map);
                    jsp.put("ex_type", exType);
                    jsa.put(jsp);
                } catch (Throwable ignore) {
                }
            }

            // Stored as the array's text rather than a nested array, so toEvents reads it back
            // with optString. With no exceptions this text is "[]", which is not empty and still
            // reaches the event.
            String exception = jsa.toString();
            JSONObject jso = new JSONObject();
            try {
                jso.put("appId", appId);
                jso.put("update_time", updateTime);
                jso.put("exception", exception);
                jso.put("config_size_ex", configSize);
            } catch (Throwable ignore) {
            }

            return jso.toString();
        }

        @Override
        protected List<Event> toEvents(List<WarnEntity> entities) {
            int count = entities.size();
            List<Event> events = new ArrayList<Event>(count);

            for (WarnEntity entity : entities) {
                try {
                    String warnParams = entity.getWarnParams();
                    JSONObject params = new JSONObject(warnParams);
                    // Missing keys fall back to "0", 0, "" and 0. A record that is not valid JSON
                    // throws and is skipped, so the result can be shorter than the input.
                    String appId = params.optString("appId", "0");
                    long updateTime = params.optLong("update_time", 0L);
                    String exception = params.optString("exception", "");
                    int configSize = params.optInt("config_size_ex", 0);
                    events.add(buildEvent(appId, updateTime, exception, configSize));
                } catch (Throwable ignore) {
                }
            }

            return events;
        }

        private WarnEvent buildEvent(String appId, long updateTime,
                                String exception, int configSize) {
            Map<String, String> params = new HashMap<String, String>(4);
            params.put("appId", appId);
            params.put("update_time", String.valueOf(updateTime));
            if (!TextUtils.isEmpty(exception)) {
                params.put("exception", exception);
            }
            // A config of 2,000,000 bytes adds "2000000", while one of 500,000 bytes omits the
            // key.
            if (configSize > MAX_CONFIG_SIZE) {
                params.put("config_size_ex", String.valueOf(configSize));
            }
            return WarnEvent.create("00008|065", params);
        }
    }

}

/*
 * Keeps per-app counts of init successes and failures plus a version string in ConfigBase storage,
 * and turns them into one "00007|065" event. create returns the shared no-op for appId "65" and a
 * new InitWarn for any other appId. DataWarns also creates one of these to read its version.
 * InitWarn's save commits at once, while DataWarn's save is delayed.
 */
package com.vivo.analytics.core.j.warning;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.ConfigBase;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.warn.WarnSource;
import com.vivo.analytics.core.warn.WarnEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InitWarns {
    private static final InitWarnApi NOOP = new NoopInitWarn();

    public static InitWarnApi create(Context context, AppConfig config, String appId, String version) {
        if (!"65".equals(appId)) {
            return new InitWarn(context, config, appId, version);
        }
        return NOOP;
    }

    public static InitWarnApi getNoop() {
        return NOOP;
    }

    public interface InitWarnApi extends WarnSource {
        InitWarnApi addSuccess();

        InitWarnApi addFailed();

        String getVersion();
    }

    /**
     * <p>
     * 消息体：
     * <pre>
     *     {
     *          "appId":...,
     *          "init_success_count":...,  // 成功的次数
     *          "init_failed_count":...,  // 失败的次数
     *      }
     * </pre>
     * </p>
     */
    @ConfigBase.ConfigSection(name = "warn-param-init")
    private static class InitWarn extends ConfigBase implements InitWarnApi {
        @ConfigBase.ConfigField(key = "appId")
        private String appId = "";
        @ConfigBase.ConfigField(key = "success")
        private int successCount = 0;
        @ConfigBase.ConfigField(key = "failed")
        private int failedCount = 0;
        @ConfigBase.ConfigField(key = "version")
        private String version = "";

        /**
         * Zeroes only the two counters and commits, so appId and version keep their values.
         */
        private boolean reset() {
            successCount = 0;
            failedCount = 0;
            return save();
        }

        @Override
        public boolean save() {
            // Commits synchronously and returns the commit's result.
            return super.commit();
        }

        @Override
        public InitWarnApi addSuccess() {
            // The counts stay in memory until save or a clearing poll commits them.
            this.successCount = this.successCount + 1;
            return this;
        }

        @Override
        public InitWarnApi addFailed() {
            this.failedCount = this.failedCount + 1;
            return this;
        }

        @Override
        public String getVersion() {
            return version;
        }

        /**
         * load(true) runs first, so the appId argument replaces any loaded one. The version
         * argument replaces the loaded value only when it is not empty, so passing "" keeps the
         * stored version.
         */
        private InitWarn(Context context, AppConfig appConfig, String appId, String version) {
            super(context, appConfig.getProcessSuffix(), appId);
            load(true);
            this.appId = appId;
            if (!TextUtils.isEmpty(version)) {
                this.version = version;
            }
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            List<Event> events = new ArrayList<Event>(1);
            // Makes one event when either count is positive, so 2 successes and 1 failure give
            // init_success_count "2" and init_failed_count "1". With both counts at zero no event
            // is made, but clear still resets and commits.
            if (successCount > 0 || failedCount > 0) {
                events.add(buildEvent(appId, successCount, failedCount));
            }
            if (clear) {
                reset();
            }
            return events;
        }

        private WarnEvent buildEvent(String appId, int successCount, int failedCount) {
            Map<String, String> params = new HashMap<String, String>(3);
            params.put("appId", appId);
            params.put("init_success_count", String.valueOf(successCount));
            params.put("init_failed_count", String.valueOf(failedCount));
            return WarnEvent.create("00007|065", params);
        }
    }

    private static class NoopInitWarn implements InitWarnApi {

        @Override
        public boolean save() {
            return true;
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            return Collections.emptyList();
        }

        @Override
        public InitWarnApi addSuccess() {
            return this;
        }

        @Override
        public InitWarnApi addFailed() {
            return this;
        }

        @Override
        public String getVersion() {
            return "";
        }
    }
}

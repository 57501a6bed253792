/*
 * Fetches one app's server config as an HTTP task and, when the answer is accepted, writes it into
 * the shared ConfigImpl. createRequest builds the request from the context's settings and this
 * config. The success hook parses the body, checks retcode and data, copies the present fields in
 * apply, records warnings, commits and then notifies the listener. Any rejection or exception
 * returns false before commit, and the failure hook only logs. The config object comes from the
 * caller and is changed in place, so other holders of it see the new values as soon as apply runs.
 */
package com.vivo.analytics.core.config;

import android.text.TextUtils;

import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.http.HttpResponse;
import com.vivo.analytics.core.j.warning.ConfigWarns;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.HttpRequestTask;
import com.vivo.analytics.core.util.JsonUtils;
import com.vivo.analytics.database.Task;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests the server config of one app from the config API of the stats server and applies the
 * answer to the app's ConfigImpl, which is then stored; the listener hears of each config applied.
 * The answer is {"retcode":0,"data":{...}} with the fields under their stored names.
 */
public final class ConfigRequest extends HttpRequestTask {

    private static final String TAG = "ConfigRequest";

    private final ConfigImpl config;
    /**
     * Fallback version that apply uses only when the answer's data carries no vid; 0 when the
     * caller knew none.
     */
    private final long vid;
    private final AnalyticsContext context;
    private final ConfigRequestListener listener;

    /**
     * Hears of a server config applied to an app's ConfigImpl.
     */
    public static class ConfigRequestListener {

        /**
         * The base listener only writes a debug log line; anything more comes from an override,
         * and it is called only after commit.
         */
        public void onResult(ConfigImpl config) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "config of appId " + config.getAppId() + " updated: " + config);
            }
        }
    }

    /**
     * @param vid the config version the unified config announced, or 0 when none is known
     */
    public ConfigRequest(ConfigImpl config, long vid, AnalyticsContext context, ConfigRequestListener listener) {
        super(context.getSettings(), "v-config-request", true, false);
        this.config = config;
        this.vid = vid;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected HttpRequest createRequest() {
        // Built by the settings object from this app's config, so the target and parameters of the
        // request are decided there, not in this class.
        return context.getSettings().createSimpleRequest(config, context);
    }

    /**
     * Failure is only logged: the config keeps its old values, nothing is committed and the
     * listener is not called.
     */
    @Override
    public void onRequestFailed(Task<HttpResponse> task, Throwable throwable) {
        if (DLog.fileLogEnabledAny) {
            DLog.error(TAG, "config request of appId " + config.getAppId() + " failed", throwable);
        }
    }

    @Override
    public boolean onRequestSucceeded(Task<HttpResponse> task, HttpResponse response) {
        // A null response, a non-success status or an empty body is rejected before any parsing,
        // so no field of the config changes.
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.response)) {
            return false;
        }
        try {
            JSONObject answer = new JSONObject(response.response);
            JSONObject data = answer.optJSONObject("data");
            // A missing retcode counts as -1, so only an explicit 0 together with an object under
            // data passes; for example {"retcode":0,"data":[]} is refused because optJSONObject
            // gives null for an array.
            if (answer.optInt("retcode", -1) != 0 || data == null) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "config refused: " + response.response);
                }
                return false;
            }
            // apply changes the config in memory first. The audit and the warning save then run
            // against the updated config, and commit comes only after them, so a throw in the
            // audit or the save skips both commit and the listener.
            apply(data);
            // Out-of-range values and an oversized answer are kept as config warnings.
            ConfigWarns.ConfigWarnApi warns = ConfigWarns.create(context.getEventManager(), config.getAppId(), data,
                    config.isRuleMatched());
            config.auditConfig(warns);
            warns.save();
            config.commit();
            // A null listener is allowed; the result is still true.
            if (listener != null) {
                listener.onResult(config);
            }
            return true;
        } catch (Exception e) {
            // Malformed JSON, or any exception from apply, the audit, the save or commit, ends
            // here and reports false.
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "config answer", e);
            }
            return false;
        }
    }

    /** Copies the fields the answer holds; fields it leaves out keep their values. */
    private void apply(JSONObject data) {
        // Each field is guarded by has(), so a key the answer omits never resets a stored value.
        // When the key is present, the JsonUtils helper gets the literal third argument, such as
        // 10 for rtyCount, 3 for delay, 100 for upSize and 3000 for maxSize.
        if (data.has("retry")) {
            config.setRetryEnabled(JsonUtils.optIntDefault(data, "retry", 0));
        }
        if (data.has("rtyTimes")) {
            config.setRetryTimes(JsonUtils.optIntDefault(data, "rtyTimes", 0));
        }
        if (data.has("rtyCount")) {
            config.setRetryCount(JsonUtils.optIntDefault(data, "rtyCount", 10));
        }
        if (data.has("forbid")) {
            config.setForbid(JsonUtils.optBooleanDefault(data, "forbid", false));
        }
        if (data.has("imdMerge")) {
            config.setImdMerge(JsonUtils.optIntDefault(data, "imdMerge", ConfigImpl.MERGE_AUTO));
        }
        if (data.has("delay")) {
            config.setDelayMinutes(JsonUtils.optIntDefault(data, "delay", 3));
        }
        if (data.has("upSize")) {
            config.setUpSize(JsonUtils.optIntDefault(data, "upSize", 100));
        }
        if (data.has("maxSize")) {
            config.setMaxSize(JsonUtils.optIntDefault(data, "maxSize", 3000));
        }
        if (data.has("netType")) {
            config.setNetType(JsonUtils.optIntDefault(data, "netType", 0));
        }
        if (data.has("delayNetType")) {
            config.setDelayNetType(JsonUtils.optIntDefault(data, "delayNetType", 0));
        }
        if (data.has("singleImdUrl")) {
            config.setSingleImdUrl(JsonUtils.optStringDefault(data, "singleImdUrl", ""));
        }
        if (data.has("singleDelayUrl")) {
            config.setSingleDelayUrl(JsonUtils.optStringDefault(data, "singleDelayUrl", ""));
        }
        if (data.has("traceImdUrl")) {
            config.setTraceImdUrl(JsonUtils.optStringDefault(data, "traceImdUrl", ""));
        }
        if (data.has("traceDelayUrl")) {
            config.setTraceDelayUrl(JsonUtils.optStringDefault(data, "traceDelayUrl", ""));
        }
        if (data.has("monitorUrl")) {
            // The monitorUrl key feeds the delay fallback URL setter; the key name and the setter
            // name differ.
            config.setDelayFallbackUrl(JsonUtils.optStringDefault(data, "monitorUrl", ""));
        }
        if (data.has("refresh")) {
            config.setRefreshInterval(JsonUtils.optIntDefault(data, "refresh", 0));
        }
        if (data.has("push-refresh")) {
            config.setPushRefreshInterval(JsonUtils.optIntDefault(data, "push-refresh", 0));
        }
        if (data.has("force-time")) {
            config.setForceTime(JsonUtils.optIntDefault(data, "force-time", 0));
        }
        if (data.has("push-forbid")) {
            config.setPushForbid(JsonUtils.optBooleanDefault(data, "push-forbid", true));
        }
        // Unlike the other fields, events is checked by type rather than by has(). A present value
        // that is not a JSON array leaves the stored event config unchanged, and an array is kept
        // as its JSON text.
        JSONArray events = data.optJSONArray("events");
        if (events != null) {
            config.setEventConfigJson(events.toString());
        }
        if (data.has("param-forbid")) {
            config.setParamForbid(JsonUtils.optStringDefault(data, "param-forbid", ""));
        }
        if (data.has("immediate-limit-count")) {
            config.setImmediateLimitCount(JsonUtils.optIntDefault(data, "immediate-limit-count", -1));
        }
        if (data.has("immediate-limit-flow")) {
            config.setImmediateLimitFlow(JsonUtils.optIntDefault(data, "immediate-limit-flow", -1));
        }
        if (data.has("delay-limit-count")) {
            config.setDelayLimitCount(JsonUtils.optIntDefault(data, "delay-limit-count", -1));
        }
        if (data.has("delay-limit-flow")) {
            config.setDelayLimitFlow(JsonUtils.optIntDefault(data, "delay-limit-flow", -1));
        }
        if (data.has("spl")) {
            config.setSpl(JsonUtils.optIntDefault(data, "spl", -1));
        }
        if (data.has("session-tickets")) {
            config.setSessionTickets(JsonUtils.optBooleanDefault(data, "session-tickets", true));
        }
        if (data.has("data-expiration")) {
            config.setDataExpiration(JsonUtils.optLongDefault(data, "data-expiration", ConfigDefaults.DATA_EXPIRATION));
        }
        // The answer's version wins; without one, the version the unified config announced.
        config.setVid(JsonUtils.optLongDefault(data, "vid", vid));
        // Stamped on every apply, so even an empty data object still sets the version and the
        // update time.
        config.setLastUpdateTime(System.currentTimeMillis());
    }
}

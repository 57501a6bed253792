/*
 * Records one HTTP warning per instance and reports stored warnings in batches. A caller picks one
 * kind of problem through a setter, which fixes the type and its fields. getType serializes the
 * common request fields plus that type's fields into a JSON string for DbWarnSource. toEvents
 * later parses the stored strings and packs them, up to 50 per event, into "00009|065" events
 * carrying the JSON array and its length. A shared no-op is used when the switch is off.
 */
package com.vivo.analytics.core.j.warning;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.http.HttpRequest;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.warn.DbWarnSource;
import com.vivo.analytics.core.warn.WarnSource;
import com.vivo.analytics.core.warn.WarnEvent;
import com.vivo.analytics.core.warn.WarnEmitter;
import com.vivo.security.VivoSecurityCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpWarns {
    private static final HttpWarnApi NOOP = new NoopHttpWarn();

    public static HttpWarnApi create(HttpRequest req, boolean warningSwitch) {
        if (!warningSwitch) {
            return NOOP;
        }
        // The listener, appId, url and event count all come from the request, and the listener
        // serves as the WarnEmitter.
        return new HttpWarn(req.getListener(), req.getAppId(), req.getUrl(), req.getEventCount());
    }

    /**
     * appId, url, count and createTime keep their defaults, and the security library version is
     * not read.
     */
    @Deprecated
    public static HttpWarnApi create(WarnEmitter manager) {
        return new HttpWarn(manager);
    }

    public interface HttpWarnApi extends WarnSource {
        HttpWarnApi setSizeChange(long before, long after);

        HttpWarnApi setException(Throwable e);

        HttpWarnApi setSize(long size);

        HttpWarnApi setHttpError(int netType, int httpCode, Throwable throwable,
                                long startTime, long useTime);

        HttpWarnApi setNetTimeout(int netType, Throwable throwable, long startTime, long useTime);

        HttpWarnApi setResponse(int netType, int httpCode, String body);
    }

    public static class HttpWarn extends DbWarnSource implements HttpWarnApi {
        /**
         * Only the last setter called decides which fields getType emits. TYPE_UNSET emits just
         * the common fields.
         */
        static final int TYPE_UNSET = -1;
        static final int TYPE_SIZE_CHANGE = 1;
        static final int TYPE_EXCEPTION = 2;
        static final int TYPE_SIZE = 3;
        static final int TYPE_HTTP_ERROR = 4;
        static final int TYPE_NET_TIMEOUT = 5;
        static final int TYPE_RESPONSE = 6;

        private static final String TAG = "HttpWarn";

        private String appId;
        private String url;
        private int count;
        /**
         * Filled at construction, and empty when the version lookup throws.
         */
        private String securitySdkVersion;

        private int type = TYPE_UNSET;
        private long size = 0L;
        private long beforeSize = 0L;
        private long afterSize = 0L;
        private String errorMessage;
        private int httpCode = 0;
        private String responseBody;
        private int netType = -1;
        private long startTime = 0;
        private long useTime = 0;
        private long createTime = 0;

        private HttpWarn(WarnEmitter manager) {
            // Passes appId "0" to the base only, so the appId, url and count fields here stay at
            // their defaults.
            super(manager, true, "0", "00009|065");
        }

        private HttpWarn(WarnEmitter manager, String appId, String url, int count) {
            super(manager, true, appId, "00009|065");

            this.appId = appId;
            this.url = url;
            this.count = count;
            // Emitted as "current", so it gives the time the instance was built, not the time of
            // the failure.
            this.createTime = System.currentTimeMillis();

            // The lookup is guarded with Throwable, so any failure, including an Error, leaves an
            // empty string instead of aborting construction.
            try {
                this.securitySdkVersion = VivoSecurityCipher.getVersion();
            } catch (Throwable e) {
                this.securitySdkVersion = "";
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "VivoSecurityCipher version is null!!");
                }
            }
        }

        @Override
        public HttpWarnApi setSizeChange(long before, long after) {
            // Each setter overwrites type and its own fields but leaves fields from earlier
            // setters in place. getType ignores those unless the type matches.
            this.type = TYPE_SIZE_CHANGE;
            this.beforeSize = before;
            this.afterSize = after;
            return this;
        }

        @Override
        public HttpWarnApi setException(Throwable e) {
            this.type = TYPE_EXCEPTION;
            // formatThrowable keeps the class name, a message of at most 100 characters and the
            // cause's message. A null throwable gives an empty string.
            this.errorMessage = ThrowableFormatter.formatThrowable(e);
            return this;
        }

        @Override
        public HttpWarnApi setSize(long size) {
            this.type = TYPE_SIZE;
            this.size = size;
            return this;
        }

        @Override
        public HttpWarnApi setHttpError(int netType, int httpCode, Throwable throwable,
                                        long startTime, long useTime) {
            this.type = TYPE_HTTP_ERROR;
            this.netType = netType;
            this.httpCode = httpCode;
            this.errorMessage = ThrowableFormatter.formatThrowable(throwable);
            this.startTime = startTime;
            this.useTime = useTime;
            return this;
        }

        @Override
        public HttpWarnApi setNetTimeout(int netType, Throwable throwable, long startTime, long useTime) {
            this.type = TYPE_NET_TIMEOUT;
            this.netType = netType;
            this.startTime = startTime;
            this.useTime = useTime;
            this.errorMessage = ThrowableFormatter.formatThrowable(throwable);
            return this;
        }

        @Override
        public HttpWarnApi setResponse(int netType, int httpCode, String body) {
            this.type = TYPE_RESPONSE;
            this.netType = netType;
            // Bodies longer than 30 characters keep only the first 30. A null body is stored as
            // null.
            if (body != null && body.length() > 30) {
                body = body.substring(0, 30); // 防止超出
            }
            this.httpCode = httpCode;
            this.responseBody = body;
            return this;
        }

        @Override
        protected String getType() {
            JSONObject params = new JSONObject();
            try {
                params.put("appId", this.appId);
                params.put("type", String.valueOf(this.type));
                params.put("url", this.url);
                params.put("count", String.valueOf(this.count));
                params.put("current", String.valueOf(this.createTime));
                params.put("securitySdk", this.securitySdkVersion); //安全SDK版本号
                // Size change adds both sizes, exception adds the formatted text, and size adds
                // the size. HTTP error adds the net type, code, text and both times. Timeout adds
                // the same without the code, and response adds the net type, code and body.
                switch (type) {
                    case TYPE_SIZE_CHANGE:
                        params.put("beforeSize", String.valueOf(beforeSize));
                        params.put("afterSize", String.valueOf(afterSize));
                        break;
                    case TYPE_EXCEPTION:
                        params.put("exception", errorMessage);
                        break;
                    case TYPE_SIZE:
                        params.put("size", String.valueOf(size));
                        break;
                    case TYPE_HTTP_ERROR:
                        params.put("netType", String.valueOf(netType));
                        params.put("httpCode", String.valueOf(httpCode));
                        params.put("exception", String.valueOf(errorMessage));
                        params.put("startTime", String.valueOf(startTime));
                        params.put("useTime", String.valueOf(useTime));
                        break;
                    case TYPE_NET_TIMEOUT:
                        params.put("netType", String.valueOf(netType));
                        params.put("exception", String.valueOf(errorMessage));
                        params.put("startTime", String.valueOf(startTime));
                        // Uses integer division, so a useTime of 2500 gives "2", while HTTP errors
                        // report useTime unchanged.
                        params.put("useTime", String.valueOf(useTime / 1000));
                        break;
                    case TYPE_RESPONSE:
                        params.put("netType", String.valueOf(netType));
                        params.put("httpCode", String.valueOf(httpCode));
                        params.put("response", responseBody);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The failure is logged only when file logging is on, and any fields added before
                // it are still returned.
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "toJsonString()", e);
                }
            }

            return params.toString();
        }

        public String getAppId() {
            return appId;
        }

        @Override
        protected List<Event> toEvents(List<WarnEntity> entities) {
            // 每 50 条告警合并为一个事件
            final int count = entities.size();
            final int subListCount = 50;
            final int listCount = (count % subListCount) + 1;
            List<Event> result = new ArrayList<Event>(listCount);

            JSONArray jsa = null;
            // A new batch starts every 50 indexes, so 120 entities give batches of 50, 50 and 20,
            // which make three events. The index also counts entries that fail to parse, so a
            // batch can hold fewer than 50.
            for (int i = 0; i < count; i++) {
                if (i % subListCount == 0) {
                    if (jsa != null) {
                        result.add(buildEvent(jsa));
                    }
                    jsa = new JSONArray();
                }
                try {
                    String value = entities.get(i).getWarnParams();
                    JSONObject jsp = new JSONObject(value);
                    jsa.put(jsp);
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.d(TAG, "toWarnEvent() exception", e);
                    }
                }
            }
            // Emits the final partial batch. With no entities jsa stays null and the result is
            // empty.
            if (jsa != null && jsa.length() > 0) {
                result.add(buildEvent(jsa));
            }

            return result;
        }


        /**
         * Static because it uses only the batch passed in.
         */
        private static WarnEvent buildEvent(JSONArray jsa) {
            Map<String, String> params = new HashMap<String, String>(2);
            params.put("error_params", jsa.toString());
            // error_count is the number of entries actually parsed into this batch.
            params.put("error_count", String.valueOf(jsa.length()));
            return WarnEvent.create("00009|065", params);
        }
    }

    public static class NoopHttpWarn implements HttpWarnApi {

        @Override
        public boolean save() {
            // Nothing is stored, yet save reports true.
            return true;
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            return Collections.emptyList();
        }

        @Override
        public HttpWarnApi setSizeChange(long before, long after) {
            return this;
        }

        @Override
        public HttpWarnApi setException(Throwable e) {
            return this;
        }

        @Override
        public HttpWarnApi setSize(long size) {
            return this;
        }

        @Override
        public HttpWarnApi setHttpError(int netType, int httpCode, Throwable throwable,
                                        long startTime, long useTime) {
            return this;
        }

        @Override
        public HttpWarnApi setNetTimeout(int netType, Throwable throwable, long startTime, long useTime) {
            return this;
        }

        @Override
        public HttpWarnApi setResponse(int netType, int httpCode, String body) {
            return this;
        }
    }
}

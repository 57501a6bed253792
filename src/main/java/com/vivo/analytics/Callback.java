/*
 * Result codes and the listener that receives them together with a message, the events involved
 * and an extra string. The codes fall into four numeric bands, 100–104, 200–213, 300–301 and
 * 401–408, which their names tie to initialisation, upload and network, saving, and rejected or
 * restricted reporting.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

import java.util.List;

@NoPorGuard
public interface Callback {
    int CODE_APPID_FORBID = 402;
    int CODE_DISABLE_UPLOAD = 406;
    int CODE_EVENT_EXCEED_MAX_LENGTH = 403;
    int CODE_EVENT_FORBID = 408;
    int CODE_IMM_UPLOAD_FAIL = 213;
    int CODE_INIT_SUCCEED = 100;
    int CODE_INVAID_INTERCEPT = 404;
    int CODE_INVALID_UDID = 405;
    int CODE_NET_COMPRESS_EXCEPTION = 203;
    int CODE_NET_ENCRYPT_EXCEPTION = 204;
    int CODE_NET_ENCRYPT_LENGTH_EXCEPTION = 205;
    int CODE_NET_HTTP_ERROR_EXCEPTION = 208;
    int CODE_NET_HTTP_EXCEPTION = 206;
    int CODE_NET_HTTP_IO_EXCEPTION = 207;
    int CODE_NET_LIMIT = 401;
    int CODE_NET_NO_MATCH_EXCEPTION = 202;
    int CODE_NET_SERVER_EXCEPTION = 209;
    int CODE_NET_UNAVAILABLE_EXCEPTION = 201;
    int CODE_NOT_INIT = 103;
    int CODE_NO_DATA = 210;
    int CODE_NO_JSON_DATA = 211;
    int CODE_NULL_APP_ID = 101;
    int CODE_NULL_CONFIG = 102;
    int CODE_NULL_CONTEXT = 104;
    int CODE_RETRY_FAIL = 212;
    int CODE_SAVE_EXCEPTION = 301;
    int CODE_SAVE_SUCCEED = 300;
    int CODE_TRAFFIC_STATUS_LIMITED = 407;
    int CODE_UPLOAD_SUCCEED = 200;

    /**
     * Implementations are registered through registerCallback on VivoTracker or VivoSDKTracker,
     * which hand them to MessageDispatcher.
     */
    void onRespond(int code, String message, List<Event> events, String extra);
}

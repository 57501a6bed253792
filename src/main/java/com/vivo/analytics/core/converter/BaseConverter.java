package com.vivo.analytics.core.converter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventTags;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ReportParamKeys;
import com.vivo.analytics.core.util.TableCipher;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base abstract class implements {@link EntityConverter} and {@link ReportParamKeys}.
 */
abstract class BaseConverter implements EntityConverter, ReportParamKeys {
    private static final String TAG = "BaseConverter";

    @Override
    public EventEntity convertSession(AnalyticsParams aps, ConfigImpl config) {
        // Mode 0 skips the per-mode extra parameters in buildCommonParams.
        JSONObject comm = buildCommonParams(aps, config, 0);
        JSONObject json = new JSONObject();

        // A failed put is only logged; the entity is still made from what json holds.
        try {
            json.put("common", comm);
        } catch (JSONException e) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "getSessionEntity", e);
            }
        }

        final String s = json.toString();
        if (DLog.sensitiveEnabled) {
            DLog.debug(TAG, "getSessionEntity(): " + s);
        }

        EventEntity e = EventEntity.obtain();
        // Fixed id, parent -1, data type 2 and origin 11 set the session entity apart from event
        // entities, which get type 1 and the caller's parent id.
        e.setEventId("0000|000");
        e.setParentId(-1);
        e.setData(s);
        e.setDataType(2);
        e.setCreatedAt(System.currentTimeMillis());
        e.setDataSize(s.getBytes(Charset.defaultCharset()).length);
        e.setOriginType(11);
        e.setIdentifiers(config.getIdentifiers());

        try {
            e = encryptEntity(e, config.isEncryptEnabled());
        } catch (Exception ex) {
            e.setData(s);
            e.setPt(e.getPtType(), 0);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "encryptEntity", ex);
            }
        }

        return e;
    }

    /**
     * Build the common parameters json.
     */
    protected JSONObject buildCommonParams(AnalyticsParams aps, ConfigImpl config, int mode) {
        // The map from the params object is filled in place, so the package name and the mode
        // extras stay in it after this call.
        final Map<String, String> ps = aps.getParams();

        final String packageName = config.getCustomPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            ps.put("app_package", packageName);
        }
        if (mode != 0) {
            final Map<String, String> extra = aps.getParamsByMode(mode, config.isIdTransformEnabled(), true);
            aps.getParamsBuilder().addAll(ps, extra);
        }
        final JSONObject ret = aps.getParamsBuilder().addParam(ps, "appId", config.getAppId()).addEntry(ps, aps.getEntryByName(config.getAppId())).toJson2(ps);

        final Map<String, String> extra = aps.getExtraParams();
        if (extra != null && extra.size() > 0) {
            final JSONObject extraObj = aps.getParamsBuilder().toJson2(extra);
            aps.getParamsBuilder().putJson(ret, "ext_com", extraObj);
        }
        return ret;
    }

    /**
     * Get common parameters json from the {@link EventEntity} which come from #convertSession. And merge them.
     *
     * @param e the {@link EventEntity}
     * @return merged common parameters
     */
    protected JSONObject getCommonParams(EventEntity e, AnalyticsParams params, ConfigImpl config, int mode) {
        JSONObject ret = null;
        EventEntity se = null;

        // A decrypt failure leaves se null, and common parameters are then rebuilt from the
        // current params instead of the stored ones.
        try {
            se = decryptEntity2(e);
        } catch (Exception ex) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "decryptEntity()", ex);
            }
        }

        if (se != null) {
            try {
                final JSONObject o = new JSONObject(se.getData());
                if (o.has("common")) {
                    ret = o.getJSONObject("common");
                    ret = mergeCommonParams(ret, se, params, config);
                } else {
                    ret = buildCommonParams(params, config, mode);
                }
            } catch (Exception ex) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "getCommonParams", ex);
                }
            }
        } else {
            ret = buildCommonParams(params, config, mode);
        }
        return ret;
    }

    /**
     * Merge common parameters.
     *
     * @param old the old common parameters json
     * @param se  the {@link EventEntity}
     * @return a merged common parameters
     */
    protected abstract JSONObject mergeCommonParams(JSONObject old, EventEntity se, AnalyticsParams aps, ConfigImpl config);

    /**
     * Make a list of {@link EventEntity} from a list of {@link Event}s, {@code id} and {@link AnalyticsParams}.
     *
     * @param events the {@link Event}s to make
     * @param id     the parent id
     * @param aps    the {@link AnalyticsParams}
     * @return a {@link EventEntity} list
     */
    @Override
    public final List<EventEntity> convertEvents(List<Event> events, int id, AnalyticsParams aps, ConfigImpl config) {
        // Events that cannot be converted are dropped, so the result may be shorter than the
        // input, or empty.
        final List<EventEntity> ret = new ArrayList<>(events.size());
        for (Event o : events) {
            final EventEntity e = convertEvent(o, id, aps, config);
            if (e != null) {
                ret.add(e);
            }
        }
        return ret;
    }

    /**
     * Get {@link JSONObject} from the entity.
     *
     * @param e      the entity to get json
     * @param spare  the spare entity
     * @param params the common parameters
     * @param config the config data
     * @return a json object
     */
    protected JSONObject getEntityJson2(EventEntity e, EventEntity spare, AnalyticsParams params, ConfigImpl config) {
        JSONObject json = null;
        if (e != null) {
            EventEntity se = null;
            try {
                se = decryptEntity2(e);
            } catch (Exception ex) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "decryptEntity()", ex);
                }
            }
            // Returns null when decryption throws; empty data also ends in null, through the check
            // below.
            if (se == null) return null;

            String raw = se.getData();
            if (!TextUtils.isEmpty(raw)) {
                try {
                    json = parseEntityJson(new JSONObject(raw), se, spare, params, config);
                } catch (Throwable t) {
                    // This will include StackOverflowError and OutOfMemoryError!
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "getEntityJson()", t);
                    }
                }
            }
        }
        return json;
    }

    /**
     * parse {@link EventEntity} to json.
     *
     * @param ret  the old json data
     * @param se   the {@link EventEntity}
     * @param spar the spare (backup) {@link EventEntity}
     * @param gps  the common parameters
     * @return target new {@link JSONObject}
     */
    protected abstract JSONObject parseEntityJson(JSONObject ret, EventEntity se, EventEntity spar,
                                                  AnalyticsParams gps, ConfigImpl config);

    /**
     * Make a {@link EventEntity} from {@link Event}, {@code id} and {@link AnalyticsParams}.
     *
     * @param event    the {@link Event} to make
     * @param id       the parent id
     * @param gparams  the {@link AnalyticsParams}
     * @param moduleId the {@link ConfigImpl}
     * @return a {@link EventEntity}, or null if it could not be made
     */
    @Override
    public EventEntity convertEvent(Event event, int id, AnalyticsParams gparams, ConfigImpl moduleId) {
        // A parameter json already on the event wins over building a new one.
        JSONObject v2 = EventTags.getParamJson(event) != null ? EventTags.getParamJson(event) : buildEventJson(event, gparams, moduleId);
        if (v2 != null && v2.has("v_com")) {
            try {
                JSONObject object = v2.getJSONObject("v_com");
                if (object != null) {
                    // Keys in the counts map are removed from v_com, and an empty v_com is dropped
                    // as a whole.
                    for (String count : gparams.getCounts().keySet()) {
                        if (object.has(count)) {
                            object.remove(count);
                        }
                    }
                    if (object.length() <= 0) {
                        v2.remove("v_com");
                    }
                }
            } catch (JSONException e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "getEventEntity()", e);
                }
            }
        }
        EventEntity ret = null;
        EventEntity e = null;
        if (v2 != null) {
            e = EventEntity.obtain();
            String data = v2.toString();
            e.setData(data);
            e.setEventId(event.getEventId());
            e.setDataType(1);
            e.setCreatedAt(event.getCreateTime());
            e.setDataSize(data.getBytes(Charset.defaultCharset()).length);
            e.setOriginType(event.getOriginType());
            e.setParentId(id);
            e.setIdentifiers(moduleId.isOversea() ? event.getOverseaIdentifiers() : event.getIdentifiers());
            // Type 1 with cipher index 0 marks plain data until encryptEntity sets an index.
            e.setPt(1, 0);
        }
        if (e != null) {
            try {
                boolean encryptEnabled = false;
                // 0: follow the config switch, 1: always encrypt, others: no encryption
                switch (event.getEncryptedMode()) {
                    case 0:
                        encryptEnabled = moduleId.isEncryptEnabled();
                        break;
                    case 1:
                        encryptEnabled = true;
                        break;
                }
                // Even with encryption off, it is forced on when bit 4 of the identifiers is set
                // and the app has a parameter value.
                if (!encryptEnabled && (resolveIdentifiers(event, moduleId) & 4) != 0 && !TextUtils.isEmpty(gparams.getParamValue(moduleId.getAppId()))) {
                    encryptEnabled = true;
                }
                ret = encryptEntity(e, encryptEnabled);
            } catch (Exception ex) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "encryptEntity", ex);
                }
            }
        }
        return ret;
    }

    /**
     * Encrypt event data.
     *
     * @param e      the {@link EventEntity} to encrypt
     * @param encode encrypt or not
     * @return event data entity which has been encoded
     * @throws Exception
     */
    protected EventEntity encryptEntity(EventEntity e, boolean encode) throws Exception {
        if (encode) {
            String str = e.getData();
            if (!TextUtils.isEmpty(str)) {
                long startTime = 0;
                if (DLog.fileLogEnabledAny) {
                    startTime = SystemClock.elapsedRealtime();
                }

                TableCipher cipher = TableCipher.getInstance();
                // The random index is kept in the entity's pt field; decryptEntity2 needs that
                // same index to decrypt.
                int index = cipher.nextRandomIndex();
                if (!TextUtils.isEmpty(str)) {
                    str = cipher.encryptData(str, index);
                }

                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "encrypt entity use time: " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                }
                e.setData(str);
                // The pt type stays the same and only the index changes; empty data keeps its old
                // index.
                e.setPt(e.getPtType(), index);
            }
        } else {
            e.setPt(e.getPtType(), 0);
        }
        return e;
    }

    /**
     * Decrypt event data
     *
     * @param ae the {@link EventEntity} to decrypt
     * @return event data entity which has been decrypted
     * @throws Exception
     */
    final EventEntity decryptEntity2(EventEntity ae) throws Exception {
        if (ae != null) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "decrypt() protocol: " + ae.getPackedPt() + ", ptType: " + ae.getPtType() + ", ptIndex: " + ae.getPtIndex());
            }

            int protocol = ae.getPtType();
            int index = ae.getPtIndex();
            // Index 0 means plain data; the entity is returned unchanged.
            if (index > 0) {
                String str = ae.getData();
                if (!TextUtils.isEmpty(str)) {
                    long startTime = 0;
                    if (DLog.fileLogEnabledAny) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    TableCipher cipher = TableCipher.getInstance();
                    if (!TextUtils.isEmpty(str)) {
                        str = cipher.decryptData(str, index);
                    }

                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "decrypt entity use time: " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                    }

                    ae.setData(str);
                    // The entity is changed in place and marked plain, so decrypting it a second
                    // time does nothing.
                    ae.setPt(protocol, 0);
                }
            }
        }
        return ae;
    }

    /**
     * The first non-zero value wins: the entity, then the spare, then the config's cached status.
     */
    protected int resolveProtocolIndex(EventEntity se, EventEntity spare, ConfigImpl config) {
        int protocolIndex = 0;
        if (se != null) {
            protocolIndex = se.getIdentifiers();
        }
        if (protocolIndex == 0 && spare != null) {
            protocolIndex = spare.getIdentifiers();
        }
        if (protocolIndex == 0) {
            protocolIndex = config.getCachedStatus();
        }
        return protocolIndex;
    }

    /**
     * The oversea flag picks which identifier set of the event is used; zero falls back to the
     * cached status.
     */
    protected int resolveIdentifiers(Event event, ConfigImpl config) {
        int identifiers = 0;
        if (event != null) {
            identifiers = config.isOversea() ? event.getOverseaIdentifiers() : event.getIdentifiers();
        }
        if (identifiers == 0) {
            identifiers = config.getCachedStatus();
        }
        return identifiers;
    }
}

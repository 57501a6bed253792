/*
 * Base type for one tracking record. The constructor assigns a process-wide sequential id, trims
 * the event id, stamps the creation time and copies the caller's params. Routing state such as
 * origin type, network, user, foreground flag and tags is set after construction through
 * package-private setters, which EventTags exposes to other packages. Once the volatile processed
 * flag is set, the public getParams returns an empty map unless keepParams was set, while
 * getParamsInternal still returns the stored map. The identifier fields only gain bits and never
 * lose them.
 */
package com.vivo.analytics.core.event;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.log.DLog;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 每一个埋点数据就是一个Event。
 *
 */
@NoPorGuard
public abstract class Event {
    /**
     * Unique per instance within the process because it comes from sIdGenerator, so the first
     * event built gets 1, the next 2, and so on.
     */
    private final int id;
    public static final int UPLOAD_TYPE_DELAY = 0; // 延时上报
    public static final int UPLOAD_TYPE_IMMEDIATE = 1; // 立即上报
    public static final int EVENT_TYPE_UN_KNOW = -1;
    public static final int EVENT_TYPE_TRACE = 101;
    public static final int EVENT_TYPE_SINGLE = 102;
    public static final int EVENT_TYPE_MONITOR = 103;
    public static final int EVENT_TYPE_WARN = 104;
    public static final int ORIGIN_TYPE_IMMEDIATE = 10;
    public static final int ORIGIN_TYPE_DELAY = 11;
    /**
     * Byte budget that isParamsIllegal applies to all keys and values combined: 25 * 1000 = 25000.
     */
    public static final int LIMIT_PARAMS_LENGTH = 25 * 1000;
    private final String eventId;
    private final int eventType;
    private final long createTime; // 事件创建时间，系统当前时间
    /**
     * Side data keyed by string and filled through EventTags; setTag skips null values because a
     * ConcurrentHashMap throws on them.
     */
    private final Map<String, Object> tags = new ConcurrentHashMap<String, Object>(4);
    private int originType;
    /**
     * Starts at DEFAULT; setEncryptEnable can only move it to ENABLED or DISABLED, never back to
     * DEFAULT.
     */
    private int encryptedMode; // 0：默认，1：加密，2：不加密
    private String netType;
    private String netName;
    private String userId;
    private boolean isForeground;
    private Map<String, String> params;
    private int identifiers = 0;
    private int overseaIdentifiers = 0;
    /**
     * Volatile, so a write by setProcessed on one thread is seen by getParams and isProcessed on
     * any other thread.
     */
    private volatile boolean processed = false; // 事件是否被处理过
    private boolean keepParams = false; // 该事件中的参数data数据，用户是否想保存到最后上报
    private boolean appendSrc = false; // 标记是否需要自动添加src字段
    private final static AtomicInteger sIdGenerator = new AtomicInteger(1);
    /**
     * Unlike params, this map is never copied from a caller; addExtParams merges into it, so a
     * later call overwrites values stored under the same keys.
     */
    private final Map<String, String> extParams = new HashMap<String, String>();


    /**
     * eventId must be non-null because trim() would throw NullPointerException; surrounding
     * whitespace is dropped, so " click " is stored as "click".
     */
    protected Event(String eventId, Map<String, String> params, int eventType) {
        this.id = sIdGenerator.getAndIncrement();
        this.eventId = eventId.trim();
        this.createTime = System.currentTimeMillis();
        this.eventType = eventType;
        this.identifiers = 0;
        this.overseaIdentifiers = 0;
        this.encryptedMode = EventTags.EncryptMode.DEFAULT;
        assignmentParams(params);
    }

    /**
     * A non-empty map is copied so that later changes by the caller do not reach the event. Null
     * or empty input becomes the immutable Collections.emptyMap(), so writing through
     * getParamsInternal would throw UnsupportedOperationException.
     */
    private void assignmentParams(Map<String, String> params) {
        if (null != params && !params.isEmpty()) {
            this.params = new HashMap<String, String>(params);
        } else {
            this.params = Collections.emptyMap();
        }
    }

    /**
     * A null map makes HashMap.putAll throw NullPointerException.
     */
    public void addExtParams(Map<String, String> map) {
        this.extParams.putAll(map);
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEncryptedMode() {
        return encryptedMode;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    protected Map<String, String> getExtParamsInternal() {
        return extParams;
    }

    public int getId() {
        return id;
    }

    public int getIdentifiers() {
        return identifiers;
    }

    public String getNetName() {
        return netName;
    }

    public String getNetType() {
        return netType;
    }

    public int getOriginType() {
        return originType;
    }

    public int getOverseaIdentifiers() {
        return overseaIdentifiers;
    }

    @Deprecated
    public Map<String, String> getParams() {
        // The error is logged only when DLog.fileLogEnabledAny is set. On both branches a new map
        // is returned, so callers can never change the stored params through this method.
        if (!keepParams && processed) {
            if (DLog.fileLogEnabledAny) {
                DLog.error("VivoData.Event", "该参数已被内部逻辑处理过，参数已被清空");
            }
            // 事件处理过后，只有设置了保留参数，才会返回参数
            return new HashMap<String, String>();
        }
        return new HashMap<String, String>(params);
    }

    /**
     * Returns the stored map itself and skips the processed check; it may be the immutable empty
     * map.
     */
    protected Map<String, String> getParamsInternal() {
        return params;
    }

    Object getTag(String key) {
        // A null key returns null here instead of reaching the ConcurrentHashMap, which would
        // throw on it.
        return key != null ? tags.get(key) : null;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isKeepParams() {
        return keepParams;
    }

    /**
     * Adds up the byte lengths, in the platform default charset, of every non-empty key and value.
     * Example: one key "k" with a 24999-byte value gives 25000, which passes; one more byte gives
     * 25001, which is flagged.
     */
    public boolean isParamsIllegal() {
        int sum = 0;
        if (params != null && !params.isEmpty()) {
            String key;
            String value;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    sum += key.getBytes(Charset.defaultCharset()).length;
                }
                if (!TextUtils.isEmpty(value)) {
                    sum += value.getBytes(Charset.defaultCharset()).length;
                }
            }

        }
        return sum > LIMIT_PARAMS_LENGTH;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean isSrcAppend() {
        return appendSrc;
    }

    void removeTag(String key) {
        // Null keys are ignored for the same reason as in getTag.
        if (key != null) {
            tags.remove(key);
        }
    }

    /**
     * 是否加密
     *
     * @param isEncrypt true为加密，false为不加密
     */
    public void setEncryptEnable(boolean isEncrypt) {
        if (isEncrypt) {
            encryptedMode = EventTags.EncryptMode.ENABLED;
        } else {
            encryptedMode = EventTags.EncryptMode.DISABLED;
        }
    }

    void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public void setIdentifiers(int identifiers) {
        // Bitwise OR, so flags build up and cannot be cleared: setting 0x1 and then 0x4 leaves
        // 0x5.
        this.identifiers |= identifiers;
    }

    public void setKeepParams(boolean keepParams) {
        this.keepParams = keepParams;
    }

    void setNetName(String netName) {
        this.netName = netName;
    }

    void setNetType(String netType) {
        this.netType = netType;
    }

    void setOriginType(int originType) {
        this.originType = originType;
    }

    public void setOverseaIdentifiers(int identifiers) {
        // Builds up bits the same way as setIdentifiers.
        this.overseaIdentifiers |= identifiers;
    }

    void setProcessed() {
        this.processed = true;
    }

    public void setSrcAppend(boolean appendSrc) {
        this.appendSrc = appendSrc;
    }

    void setTag(String key, Object values) {
        if (values != null) {
            tags.put(key, values);
        }
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Identifiers are printed in hex. Params and extParams are printed only when
        // DLog.sensitiveEnabled is set; otherwise a dash is printed in their place.
        sb.append("[").append("id:").append(id).append("]")
                .append("eventId:").append(eventId).append("]")
                .append("[").append("originType:").append(originType).append("]")
                .append("[").append("identifiers:").append("0x").append(Integer.toHexString(identifiers)).append("]")
                .append("[").append("overseaIdentifiers:").append("0x").append(Integer.toHexString(overseaIdentifiers)).append("]")
                .append("[").append("createTime:").append(createTime).append("]")
                .append("[").append("encrypt:").append(encryptedMode).append("]")
                .append("[").append("params:").append(DLog.sensitiveEnabled ? params : "-").append("]")
                .append("[").append("extParams:").append(DLog.sensitiveEnabled ? extParams : "-").append("]");
        return sb.toString();
    }
}

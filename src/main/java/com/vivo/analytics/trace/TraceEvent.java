/*
 * Holds a trace event, created with event code 101 on the Event base, plus a trace type, a trace
 * id, a standard-format flag and two maps of pass-through parameters. Map setters store a HashMap
 * copy and map getters return a fresh copy, so the caller and the event never share a map
 * instance. Setting pass-through parameters after isProcessed() is true still stores them, but
 * also logs a warning that they may no longer take effect.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;

import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

@NoPorGuard
public final class TraceEvent extends Event {
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_JUMP = 2;
    public static final int TYPE_UNKNOW = -1;

    /**
     * Starts as TYPE_UNKNOW, but the constructor always overwrites it with the caller's value,
     * which is not checked against the TYPE_ constants.
     */
    private int mTraceType = TYPE_UNKNOW;
    /**
     * Separate from the id handed to the base class: it stays null until setTraceId receives a
     * non-empty string.
     */
    private String traceId;

    private boolean isStandardMode = false; //是否是标准格式

    /**
     * 跳转事件的透传参数
     */
    private Map<String, String> pierceParams;
    /**
     * 是否拦截透传参数
     */
    private boolean isInterceptPierce;

    /**
     * 更新或新增提交时需要携带的透传参数
     */
    private Map<String, String> commitPierceParams;

    public TraceEvent(String traceId, int traceType, Map<String, String> params) {
        super(traceId, params, 101);
        this.mTraceType = traceType;
    }

    /**
     * Returns a copy, so the caller's edits do not change what gets committed; null means the map
     * was never set or was cleared.
     */
    public Map<String, String> getCommitPierceParams() {
        if (null == commitPierceParams) {
            return null;
        } else {
            return new HashMap<>(commitPierceParams);
        }
    }

    /**
     * 获取透传参数
     *
     * @return 透传参数的副本，未设置时为 null
     */
    @Deprecated
    public Map<String, String> getPierceParams() {
        if (pierceParams == null) {
            return null;
        } else {
            return new HashMap<>(pierceParams);
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isInterceptPierce() {
        return isInterceptPierce;
    }

    public boolean isJump() {
        return mTraceType == TYPE_JUMP;
    }

    public boolean isStandardMode() {
        return isStandardMode;
    }

    /**
     * 设置更新或新增提交时需要携带的透传参数，传入 null 或空表时清空。
     *
     * @param params 需要透传的字段信息
     */
    public void setCommitPierceParams(Map<String, String> params) {
        // Null and an empty map both clear the field, so the getter then returns null rather than
        // an empty map.
        if (null == params || params.isEmpty()) {
            commitPierceParams = null;
        } else {
            commitPierceParams = new HashMap<>(params);
        }
        if (isProcessed()) {
            if (DLog.fileLogEnabledAny) {
                VLog.e("VivoData.TraceEvent", "该参数已处理完，继续设置可能不会生效");
            }
        }
    }

    public void setInterceptPierce(boolean isInterceptPierce) {
        this.isInterceptPierce = isInterceptPierce;
    }

    /**
     * 设置透传参数，仅对跳转事件生效
     *
     * @param pierceParams 跳转事件中的透传参数
     */
    public void setPierceParams(Map<String, String> pierceParams) {
        // Only TYPE_JUMP events accept these; for any other type the call only logs and leaves the
        // field as it was.
        if (mTraceType == TYPE_JUMP) {
            // Unlike setCommitPierceParams, a null or empty map is ignored here and keeps the
            // earlier value instead of clearing it.
            if (null != pierceParams && !pierceParams.isEmpty()) {
                this.pierceParams = new HashMap<>(pierceParams);
            }

            if (isProcessed()) {
                if (DLog.fileLogEnabledAny) {
                    VLog.e("VivoData.TraceEvent", "该参数已处理完，继续设置可能不会生效");
                }
            }

        } else {
            if (DLog.fileLogEnabledAny) {
                VLog.e("VivoData.TraceEvent", "透传参数只能在跳转事件中使用");
            }
        }

    }

    public void setStandardMode(boolean standardMode) {
        isStandardMode = standardMode;
    }

    public void setTraceId(String traceId) {
        // A null or empty id never wipes an existing one; for example setTraceId("") after
        // setTraceId("a") leaves "a".
        if (!TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
    }

    @Override
    public String toString() {
        // Both parameter maps print as "-" unless sensitive logging is enabled, which keeps their
        // values out of ordinary logs.
        return "TraceEvent{"
                + super.toString()
                + "[" + "traceId:" + traceId + "]"
                + "[" + "traceType:" + mTraceType + "]"
                + "[" + "standard:" + isStandardMode + "]"
                + "[" + "pierceParams:" + (DLog.sensitiveEnabled ? pierceParams : "-") + "]"
                + "[" + "interceptPierce:" + isInterceptPierce + "]"
                + "[" + "commitPierceParams:" + (DLog.sensitiveEnabled ? commitPierceParams : "-") + "]"
                + "}";
    }
}

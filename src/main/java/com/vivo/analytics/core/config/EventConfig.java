/*
 * Holds the reporting rules for one event: event id, report type, forbid flag, flow-limit
 * whitelist flag, network restriction and retry switch. Instances come only from the nested
 * EventConfigBuilder. Its private constructor copies the builder's values, and no setters exist
 * afterwards. Callers then ask isReportable, isNetLimited and isRetrySwitchOn to decide how the
 * event is sent.
 */
package com.vivo.analytics.core.config;

import com.vivo.analytics.core.event.Event;

/**
 * 事件上报配置
 */
public class EventConfig {
    private final static String TAG = "EventConfig";
    // 事件ID
    final static String eventId = "id";
    // 网络限制
    final static String forbidKey = "net";
    final static String upKey = "up";
    // 是否禁止上报
    final static String forbidKey2 = "forbid";
    // 是否启用流量控制白名单
    final static String flowKey = "fl";
    // 是否启用自动重传
    final static String retryKey = "rty";
    // 上报：unset
    final static int REPORT_TYPE_UNSET = -1;
    // 网络限制：任意
    public final static int NET_TYPE_ANY = 0;
    // 网络限制：wifi
    public final static int NET_TYPE_WIFI = 1;

    // 事件ID
    private String eventId2;
    // 上报类型
    private int reportType;
    // 禁止上报
    private boolean forbid = false;
    // 启用流量控制白名单
    private boolean flowLimitWhite = false;
    /**
     * Stored as an int rather than a boolean. Only the exact value 1 turns it on; 0 (the default)
     * and any other number count as off.
     */
    private int retrySwitch = 0;
    // 网络限制：任意、WIFI
    private int netLimitType;

    public String getEventId() {
        return eventId2;
    }

    public boolean isForbid() {
        return forbid;
    }

    public boolean isFlowLimitWhite() {
        return flowLimitWhite;
    }

    public int getNetLimitType() {
        return netLimitType;
    }

    /**
     * Only NET_TYPE_WIFI (1) counts as limited. NET_TYPE_ANY (0) and the builder's default of -1
     * both give false.
     */
    public boolean isNetLimited() {
        return netLimitType == NET_TYPE_WIFI;
    }

    public boolean isRetrySwitchOn() {
        return retrySwitch == 1;
    }

    @Override
    public String toString() {
        return "EventConfig:[eventId:" + eventId2 + "][reportType:" + reportType
                + "][forbid:" + forbid + "][flowLimitWhite:" + flowLimitWhite
                + "][netLimitType:" + netLimitType + "][retrySwitch:" + retrySwitch + "]";
    }

    /**
     * Reachable only through EventConfigBuilder.build(), so every field comes from the builder's
     * current values or its defaults.
     */
    private EventConfig(EventConfigBuilder builder) {
        eventId2 = builder.eventId;
        forbid = builder.forbid;
        flowLimitWhite = builder.flowLimitWhite;
        netLimitType = builder.netLimitType;
        reportType = builder.reportType;
        retrySwitch = builder.retrySwitch;
    }

    /**
     * Unset fields keep their defaults: netLimitType -1 (neither ANY nor WIFI), reportType
     * REPORT_TYPE_UNSET, forbid and flowLimitWhite false, retrySwitch 0. Setters store values
     * unchecked and return this for chaining.
     */
    static final class EventConfigBuilder {
        // 事件ID
        private String eventId;
        // 网络限制
        private int netLimitType = -1;
        // 上报类型
        private int reportType = REPORT_TYPE_UNSET;
        // 是否禁止上报
        private boolean forbid = false;
        // 是否启用流量控制白名单
        private boolean flowLimitWhite = false;
        // 是否启用自动重传
        private int retrySwitch = 0;

        public EventConfigBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventConfigBuilder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public EventConfigBuilder setRetrySwitch(int retrySwitch) {
            this.retrySwitch = retrySwitch;
            return this;
        }

        public EventConfigBuilder setNetLimitType(int netLimitType) {
            this.netLimitType = netLimitType;
            return this;
        }

        public EventConfigBuilder setFlowLimitWhite(boolean flowLimitWhite) {
            this.flowLimitWhite = flowLimitWhite;
            return this;
        }

        public EventConfigBuilder setForbid(boolean forbid) {
            this.forbid = forbid;
            return this;
        }

        /**
         * Each call creates a new EventConfig, so setter calls made after build do not change
         * configs that were already built.
         */
        public EventConfig build() {
            return new EventConfig(this);
        }
    }

    /**
     * 上报处理
     * 上报类型未设置：仅originType为11的事件可上报
     * 上报类型为1：可上报
     * 其他：禁止上报
     *
     * @return 是否能够上报
     */
    public boolean isReportable(Event event) {
        // With an unset report type the event's origin type decides. For example, reportType -1
        // with origin type 11 gives true, while origin type 3 gives false.
        if (reportType == REPORT_TYPE_UNSET) {
            return event.getOriginType() == 11;
        } else if (reportType == 1) {
            return true;
        }
        // Any other report type, such as 0 or 2, blocks reporting. The forbid flag is separate and
        // is not read by this method.
        return false;
    }
}

/*
 * Models a notification configuration payload. NotifyConfigBean adds one NotifyConfigData to what
 * BaseBean carries, and that data bundles a Business block of snackbar mute counters, an Sdk block
 * of numeric settings, a list of Toasts styles, two text strings and a version. Only Business
 * defines equality and a readable toString, so Business blocks from two configs can be compared
 * field by field. NotifyConfigData can only be built by passing the toasts list, while every other
 * field is filled through setters. All holders just store and return references, with no
 * validation or copying.
 */
package com.vivo.pointsdk.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyConfigBean extends BaseBean {
    private NotifyConfigData data;

    public static class Business implements Serializable {
        /**
         * The four counters are plain ints that read 0 until set; nothing here checks that counts
         * or day spans are non-negative.
         */
        private int snackbarMuteCountByClose;
        private int snackbarMuteCountByTimeout;
        private int snackbarMuteDaysByClose;
        private int snackbarMuteDaysByTimeout;

        @Override
        public boolean equals(Object obj) {
            boolean result = true;
            if (this == obj) {
                return true;
            }
            // Uses getClass rather than instanceof, so a subclass instance never equals a plain
            // Business even with the same counters; null gives false.
            if (obj == null || Business.class != obj.getClass()) {
                return false;
            }
            Business business = (Business) obj;
            // Equal only when all four counters match; for example, close count 3 and timeout
            // count 3 against close count 3 and timeout count 2 gives false.
            if (this.snackbarMuteCountByClose == business.snackbarMuteCountByClose && this.snackbarMuteCountByTimeout == business.snackbarMuteCountByTimeout && this.snackbarMuteDaysByClose == business.snackbarMuteDaysByClose && this.snackbarMuteDaysByTimeout == business.snackbarMuteDaysByTimeout) {
                return true;
            }
            result = false;
            return result;
        }

        public int getSnackbarMuteCountByClose() {
            return this.snackbarMuteCountByClose;
        }

        public int getSnackbarMuteCountByTimeout() {
            return this.snackbarMuteCountByTimeout;
        }

        public int getSnackbarMuteDaysByClose() {
            return this.snackbarMuteDaysByClose;
        }

        public int getSnackbarMuteDaysByTimeout() {
            return this.snackbarMuteDaysByTimeout;
        }

        public void setSnackbarMuteCountByClose(int snackbarMuteCountByClose) {
            this.snackbarMuteCountByClose = snackbarMuteCountByClose;
        }

        public void setSnackbarMuteCountByTimeout(int snackbarMuteCountByTimeout) {
            this.snackbarMuteCountByTimeout = snackbarMuteCountByTimeout;
        }

        public void setSnackbarMuteDaysByClose(int snackbarMuteDaysByClose) {
            this.snackbarMuteDaysByClose = snackbarMuteDaysByClose;
        }

        public void setSnackbarMuteDaysByTimeout(int snackbarMuteDaysByTimeout) {
            this.snackbarMuteDaysByTimeout = snackbarMuteDaysByTimeout;
        }

        @Override
        public String toString() {
            // Prints all four counters in declaration order, e.g.
            // Business{snackbarMuteCountByClose=2, snackbarMuteCountByTimeout=1,
            // snackbarMuteDaysByClose=7, snackbarMuteDaysByTimeout=3}.
            return "Business{snackbarMuteCountByClose=" + this.snackbarMuteCountByClose + ", snackbarMuteCountByTimeout=" + this.snackbarMuteCountByTimeout + ", snackbarMuteDaysByClose=" + this.snackbarMuteDaysByClose + ", snackbarMuteDaysByTimeout=" + this.snackbarMuteDaysByTimeout + '}';
        }
    }

    public static class NotifyConfigData implements Serializable {
        private Business business;
        /**
         * Both texts stay null unless a setter assigns them; no default wording is supplied here.
         */
        private String riskUserFailedText;
        private Sdk sdk;
        private List<Toasts> toasts;
        private String userTokenExpiredText;
        /**
         * Reads 0 until set; no ordering between versions is enforced here.
         */
        private long version;

        /**
         * Declaring this constructor means the class has no implicit no-argument one, so every
         * creation site must supply the toasts list (null is accepted and stored as is); the other
         * fields start null or 0.
         */
        public NotifyConfigData(List<Toasts> toasts) {
            this.toasts = toasts;
        }

        public Business getBusiness() {
            return this.business;
        }

        public String getRiskUserFailedText() {
            return this.riskUserFailedText;
        }

        public Sdk getSdk() {
            return this.sdk;
        }

        public List<Toasts> getToasts() {
            return this.toasts;
        }

        public String getUserTokenExpiredText() {
            return this.userTokenExpiredText;
        }

        public long getVersion() {
            return this.version;
        }

        public void setBusiness(Business business) {
            this.business = business;
        }

        public void setRiskUserFailedText(String riskUserFailedText) {
            this.riskUserFailedText = riskUserFailedText;
        }

        public void setSdk(Sdk sdk) {
            this.sdk = sdk;
        }

        public void setToasts(List<Toasts> toasts) {
            this.toasts = toasts;
        }

        public void setUserTokenExpiredText(String userTokenExpiredText) {
            this.userTokenExpiredText = userTokenExpiredText;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

    public static class Sdk implements Serializable {
        /**
         * The name suffixes suggest units, but the values are plain ints stored without conversion
         * or range checks.
         */
        private int actionRefreshIntervalMin;
        private int aggRequestDelayMs;
        private int sdkSwitch;
        /**
         * Unlike the other ints here, which read 0 until set, this one starts at -1, so a reader
         * can tell a fresh instance from one given 0; an explicit set of -1 looks the same as
         * unset.
         */
        private int subThreadSnackbarInit = -1;
        private int uiConfigValidPeriodMin;

        public int getActionRefreshIntervalMin() {
            return this.actionRefreshIntervalMin;
        }

        public int getAggRequestDelayMs() {
            return this.aggRequestDelayMs;
        }

        public int getSdkSwitch() {
            return this.sdkSwitch;
        }

        public int getSubThreadSnackbarInit() {
            return this.subThreadSnackbarInit;
        }

        public int getUiConfigValidPeriodMin() {
            return this.uiConfigValidPeriodMin;
        }

        public void setActionRefreshIntervalMin(int actionRefreshIntervalMin) {
            this.actionRefreshIntervalMin = actionRefreshIntervalMin;
        }

        public void setAggRequestDelayMs(int aggRequestDelayMs) {
            this.aggRequestDelayMs = aggRequestDelayMs;
        }

        public void setSdkSwitch(int sdkSwitch) {
            this.sdkSwitch = sdkSwitch;
        }

        public void setSubThreadSnackbarInit(int subThreadSnackbarInit) {
            this.subThreadSnackbarInit = subThreadSnackbarInit;
        }

        public void setUiConfigValidPeriodMin(int uiConfigValidPeriodMin) {
            this.uiConfigValidPeriodMin = uiConfigValidPeriodMin;
        }
    }

    public static class Toasts implements Serializable {
        /**
         * Colours and icon are strings stored exactly as given; nothing here parses or validates
         * them.
         */
        private String notifyBackColour;
        private String notifyButtonColour;
        private String notifyContent;
        private String notifyIcon;
        /**
         * Pattern and type are int codes with no meaning assigned in this class; both read 0 until
         * set.
         */
        private int notifyPattern;
        private int notifyType;

        public String getNotifyBackColour() {
            return this.notifyBackColour;
        }

        public String getNotifyButtonColour() {
            return this.notifyButtonColour;
        }

        public String getNotifyContent() {
            return this.notifyContent;
        }

        public String getNotifyIcon() {
            return this.notifyIcon;
        }

        public int getNotifyPattern() {
            return this.notifyPattern;
        }

        public int getNotifyType() {
            return this.notifyType;
        }

        public void setNotifyBackColour(String notifyBackColour) {
            this.notifyBackColour = notifyBackColour;
        }

        public void setNotifyButtonColour(String notifyButtonColour) {
            this.notifyButtonColour = notifyButtonColour;
        }

        public void setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
        }

        public void setNotifyIcon(String notifyIcon) {
            this.notifyIcon = notifyIcon;
        }

        public void setNotifyPattern(int notifyPattern) {
            this.notifyPattern = notifyPattern;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }
    }

    /**
     * Returns whatever was last stored, which is null on a fresh instance.
     */
    public NotifyConfigData getData() {
        return this.data;
    }

    public void setData(NotifyConfigData notifyConfigData) {
        this.data = notifyConfigData;
    }
}

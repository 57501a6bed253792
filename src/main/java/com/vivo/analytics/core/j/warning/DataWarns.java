/*
 * Counts data events per app and type in memory and turns the counts into warning events. DataWarn
 * keeps eight counters in ConfigBase fields, each split into delayed and immediate variants by a
 * flag that is zero or nonzero. Its save only schedules a commit on the given Handler three
 * seconds later, and calls made while one is pending add nothing. pollEvents emits one event per
 * positive counter and can then zero the counters and schedule another save. Each event carries
 * the app id, the mapped event type, the version from an InitWarn for the same app, and a count or
 * a cost.
 */
package com.vivo.analytics.core.j.warning;

import android.content.Context;
import android.os.Handler;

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

public final class DataWarns {
    private static final String TAG = "DataWarns";

    private static final DataWarnApi NOOP = new NoopDataWarn();

    public static DataWarnApi create(Context context, AppConfig appConfig, String appId, int type, Handler handler) {
        // For appId "65" a fresh no-op is returned, so all counting for that app is dropped.
        if ("65".equals(appId)) {
            return new NoopDataWarn();
        }
        return new DataWarn(context, appConfig, appId, type, handler);
    }

    /**
     * A shared instance whose methods keep no state.
     */
    public static DataWarnApi getNoop() {
        return NOOP;
    }

    public interface DataWarnApi extends WarnSource {
        DataWarnApi addSuccess(int count, int req);

        DataWarnApi addCreate(int count, int req);

        DataWarnApi addWriteFailed(int count);

        DataWarnApi addDelete(int count);

        DataWarnApi addDataCost(long dataCost, int req);
    }

    @ConfigBase.ConfigSection(name = "warn-param-data")
    private static class DataWarn extends ConfigBase implements DataWarnApi {
        private static final int TYPE_CREATE = 101;

        private static final int TYPE_SUCCESS = 102;

        private static final int CREATE_DELAY_EVENT = 201;
        private static final int CREATE_IMD_EVENT = 202;
        private static final int WRITE_DELAY_EVENT = 301;
        private static final int WRITE_IMD_EVENT = 302;

        private static final int DELAY_MS = 3000;

        private int type;
        private String appId;
        private InitWarns.InitWarnApi initWarn;
        private final Handler handler;
        /**
         * Set by save and cleared by flushTask after the commit. While it is true, further save
         * calls post nothing.
         */
        private volatile boolean delayPending = false;
        private final Runnable flushTask =
                new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared only after the commit, so the first save after this
                        // point posts a new delayed flush.
                        flushDelayed();
                        delayPending = false;
                    }
                };

        @ConfigBase.ConfigField(key = "create-delay")
        private int createDelay = 0;
        @ConfigBase.ConfigField(key = "create-imd")
        private int createImd = 0;
        @ConfigBase.ConfigField(key = "success-delay")
        private int successDelay = 0;
        @ConfigBase.ConfigField(key = "success-imd")
        private int successImd = 0;
        @ConfigBase.ConfigField(key = "delete-delay")
        private int deleteDelay = 0;
        @ConfigBase.ConfigField(key = "write-failed-delay")
        private int writeFailedDelay = 0;
        @ConfigBase.ConfigField(key = "data-cost-delay")
        private long dataCostDelay = 0;
        @ConfigBase.ConfigField(key = "data-cost-imd")
        private long dataCostImd = 0;

        /**
         * Zeroes every counter, then calls save, which here only schedules a delayed commit. The
         * returned true does not mean the zeros have been written yet.
         */
        private boolean reset() {
            successDelay = 0;
            successImd = 0;
            deleteDelay = 0;
            writeFailedDelay = 0;
            createDelay = 0;
            createImd = 0;
            dataCostDelay = 0;
            dataCostImd = 0;

            return save();
        }

        public DataWarn(
                Context context, AppConfig appConfig, String appId, int type, Handler handler) {
            // The third argument joins appId and type. For example, appId "100" with type 101
            // gives "100-101".
            super(context, appConfig.getProcessSuffix(), appId + "-" + type);
            load(true);
            this.appId = appId;
            this.type = type;
            // Passes an empty version, so the InitWarn keeps whatever version it loaded.
            // buildParams reads app_version from it.
            this.initWarn = InitWarns.create(context, appConfig, appId, "");
            this.handler = handler;
        }

        @Override
        public boolean save() {
            // 延迟保存，等待期间的多次调用只触发一次
            if (!delayPending) {
                delayPending = true;
                handler.postDelayed(flushTask, DELAY_MS);
            }

            // Returns true before the commit has run, and the commit's outcome is never reported
            // back.
            return true;
        }

        @Override
        public DataWarnApi addSuccess(int inc, int param) {
            // Zero selects the delayed counter and any other value the immediate one, so
            // addSuccess(3,0) twice gives successDelay 6. addCreate and addDataCost follow the
            // same rule. Counters change only in memory until save runs.
            if (param == 0) {
                successDelay += inc;
            } else {
                successImd += inc;
            }
            return this;
        }

        @Override
        public DataWarnApi addCreate(int inc, int param) {
            if (param == 0) {
                createDelay += inc;
            } else {
                createImd += inc;
            }
            return this;
        }

        @Override
        public DataWarnApi addWriteFailed(int inc) {
            writeFailedDelay += inc;
            return this;
        }

        @Override
        public DataWarnApi addDelete(int inc) {
            deleteDelay += inc;
            return this;
        }

        @Override
        public DataWarnApi addDataCost(long inc, int param) {
            if (param == 0) {
                dataCostDelay += inc;
            } else {
                dataCostImd += inc;
            }
            return this;
        }

        private Map<String, String> buildParams(int param, int count, long dataCost) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_id", appId);
            params.put("event_type", String.valueOf(mapEventType(type, param)));
            params.put(
                    "app_version",
                    initWarn.getVersion());
            params.put("event_count", String.valueOf(count));
            // data_cost is added only when positive. pollEvents passes a cost of 0 for count
            // events, so those never carry it, while cost events carry event_count "0".
            final boolean validDataCost = dataCost > 0;

            if (validDataCost) {
                params.put("data_cost", String.valueOf(dataCost));
            }
            return params;
        }

        private void flushDelayed() {
            super.commit();
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            // The order is fixed: success, delete, write-failed, create, then data cost, with
            // delayed before immediate. That gives at most eight events, and a counter of zero or
            // below produces none.
            List<Event> events = new ArrayList<Event>(8);
            if (successDelay > 0) {
                events.add(new WarnEvent("00001|065",
                        buildParams(0, successDelay, 0)));
            }
            if (successImd > 0) {
                events.add(new WarnEvent("00001|065",
                        buildParams(1, successImd, 0)));
            }

            if (deleteDelay > 0) {
                events.add(new WarnEvent("00002|065",
                        buildParams(0, deleteDelay, 0)));
            }

            if (writeFailedDelay > 0) {
                events.add(new WarnEvent("00003|065",
                        buildParams(0, writeFailedDelay, 0)));
            }

            if (createDelay > 0) {
                events.add(new WarnEvent("00004|065",
                        buildParams(0, createDelay, 0)));
            }

            if (createImd > 0) {
                events.add(new WarnEvent("00004|065",
                        buildParams(1, createImd, 0)));
            }

            if (dataCostDelay > 0) {
                events.add(new WarnEvent("00005|065",
                        buildParams(0, 0, dataCostDelay)));
            }

            if (dataCostImd > 0) {
                events.add(new WarnEvent("00005|065",
                        buildParams(1, 0, dataCostImd)));
            }

            // Clearing happens after the events were built, so the returned events keep the old
            // counts.
            if (clear) {
                reset();
            }

            return events;
        }

        /**
         * Maps the instance type and the 0/1 flag to an event code. For example, type 101 with
         * flag 0 gives 201, type 103 with flag 1 gives 302, and unknown types give -1.
         */
        private int mapEventType(int type, int isImd) {
            switch (type) {
                case TYPE_CREATE:
                    return isImd == 0 ? CREATE_DELAY_EVENT : CREATE_IMD_EVENT;
                case TYPE_SUCCESS:
                    return isImd == 0 ? TYPE_CREATE : TYPE_SUCCESS;
                case 103:
                    return isImd == 0 ? WRITE_DELAY_EVENT : WRITE_IMD_EVENT;
                default:
                    return -1;
            }
        }
    }

    private static class NoopDataWarn implements DataWarnApi {

        @Override
        public boolean save() {
            return true;
        }

        @Override
        public List<Event> pollEvents(boolean clear) {
            return Collections.emptyList();
        }

        @Override
        public DataWarnApi addSuccess(int count, int param) {
            return this;
        }

        @Override
        public DataWarnApi addCreate(int count, int param) {
            return this;
        }

        @Override
        public DataWarnApi addWriteFailed(int count) {
            return this;
        }

        @Override
        public DataWarnApi addDelete(int count) {
            return this;
        }

        @Override
        public DataWarnApi addDataCost(long dataCost, int param) {
            return this;
        }
    }
}

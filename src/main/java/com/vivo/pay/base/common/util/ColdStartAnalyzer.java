/*
 * Records which component (activity, provider, receiver or service) started the process, through
 * launch hooks that append timestamped records to a shared static list. scheduleReport posts
 * realReportColdStart on the main thread 3000 ms later. That call sets stopped so no further
 * records are kept, picks the earliest record, and sends it as a data-report event together with a
 * wallet-installed flag. The launch hooks must run before the scheduled report for their records
 * to count.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ColdStartAnalyzer {
    /**
     * Once true it is never reset, so recording ends for the life of the process after the first
     * report attempt.
     */
    private static boolean stopped = false;
    /**
     * Unbounded and shared by all hooks; it is emptied only after a successful report for a
     * verified user.
     */
    private static final ArrayList<ColdStartRecord> records = new ArrayList<>();
    public ColdStartAnalyzer() {
    }

    public static void addRecord(String componentName, String callingPkg, String extra) {
        if (stopped) {
            return;
        }
        // Each record is stamped with wall-clock time at the moment of the call, and that time
        // later decides which record was first.
        records.add(new ColdStartRecord(componentName, callingPkg, extra, System.currentTimeMillis()));
    }

    private static void clearRecords() {
        try {
            records.clear();
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "clearRecords error: " + e);
        }
    }

    private static ColdStartRecord getFirstStartRecord() {
        ColdStartRecord firstRecord = null;
        try {
            // -1 marks "nothing chosen yet", because no real timestamp is negative. An empty list
            // therefore returns null.
            long firstStartTime = -1L;
            Iterator<ColdStartRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                ColdStartRecord record = iterator.next();
                // Keeps the smallest startTime. Because the comparison is strict, a tie keeps the
                // record added earlier. For example, records at 1000, 900 and 900 select the first
                // 900 record.
                if (record.startTime < firstStartTime || firstStartTime < 0) {
                    firstRecord = record;
                    firstStartTime = record.startTime;
                }
            }
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "getFirstStartComponent error: " + e);
        }
        return firstRecord;
    }

    public static void onActivityLaunch(Activity activity) {
        if (stopped || activity == null) {
            return;
        }
        try {
            // Activities are named by their class name relative to the package, while the other
            // hooks use the fully qualified class name.
            addRecord(activity.getLocalClassName(), ActivityLaunchHelper.getCallingPackage(activity), "");
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "onActivityLaunch error: " + e);
        }
    }

    public static void onProviderLaunch(ContentProvider provider, Uri uri, String from) {
        if (stopped || provider == null) {
            return;
        }
        try {
            String name = provider.getClass().getName();
            String callingPkg = ActivityLaunchHelper.getProviderCallingPackage(provider);
            // extra becomes "from:uri" when a uri is given and just from otherwise; the provider
            // hook is the only one that supplies a caller package.
            addRecord(name, callingPkg, uri != null ? from + ":" + uri : from);
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "onProviderLaunch error: " + e);
        }
    }

    public static void onBroadcastReceiverLaunch(BroadcastReceiver receiver, Intent intent) {
        if (stopped || receiver == null) {
            return;
        }
        try {
            String name = receiver.getClass().getName();
            // A null intent gives "unknown". An intent without an action passes null, which
            // getExtra later turns into "".
            String action = intent == null ? "unknown" : intent.getAction();
            addRecord(name, "", action);
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "onBroadcastReceiverLaunch error: " + e);
        }
    }

    public static void onServiceLaunch(Service service, Intent intent) {
        if (stopped || service == null) {
            return;
        }
        try {
            String name = service.getClass().getName();
            // The int extra "msg" is read with -1 as its default when absent, and -2 marks a
            // missing intent, so the two cases stay distinguishable in the report.
            int msg = intent != null ? intent.getIntExtra("msg", -1) : -2;
            // A missing intent is recorded as the literal text "null". An intent with no package
            // gives null, which getCallingPkg reports as "unknown".
            addRecord(name, intent == null ? "null" : intent.getPackage(), "" + msg);
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "onServiceLaunch error: " + e);
        }
    }

    private static void realReportColdStart() {
        // Set before the verification check, so recording stops even when the report is skipped.
        // In that case the stored records are kept but no longer grow.
        stopped = true;
        try {
            // Reporting is skipped while the user is unverified.
            if (!AccountUtils.isUserUnverified()) {
                ColdStartRecord firstRecord = getFirstStartRecord();

                boolean wallet = PackageUtils.getInstance().isApkInstalled(BaseLib.getContext(), "com.vivo.wallet");
                Map<String, String> params = new HashMap<>();
                // Without any record, every field is "unknown" except call_time, which falls back
                // to the current time; the wallet flag is still reported as 1 or 0.
                if (firstRecord != null) {
                    params.put("c_name", firstRecord.getComponentName());
                    params.put("caller", firstRecord.getCallingPkg());
                    params.put("call_time", firstRecord.getStartTimeText());
                    params.put("extra", firstRecord.getExtra() + ", wallet:" + (wallet ? 1 : 0));
                }else{
                    params.put("c_name", "unknown");
                    params.put("caller", "unknown");
                    params.put("call_time", "" + System.currentTimeMillis());
                    params.put("extra", "wallet:" + (wallet ? 1 : 0));
                }
                LogUtil2.i("ColdStartAnalyzer", "realReportColdStart: " + params);
                DataReportHelper.reportEvent("00001|252", params);

                // Clearing happens only after reportEvent returns. If that call throws, the catch
                // below leaves the records in place.
                clearRecords();
            } else {
                LogUtil2.i("ColdStartAnalyzer", "ignore report: user not verify");
            }
        } catch (Exception e) {
            LogUtil2.e("ColdStartAnalyzer", "realReportColdStart error: " + e);
        }
    }

    public static void scheduleReport() {
        // The delay runs on the main looper, giving launch hooks that fire shortly after startup 3
        // seconds to add their records before the earliest one is chosen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                realReportColdStart();
            }
        }, 3000);
    }

    /**
     * Immutable snapshot of one launch. The getters replace empty or null fields with
     * report-friendly defaults, while toString shows the raw values.
     */
    private static class ColdStartRecord {
        private final String componentName;
        private final String callingPkg;
        private final long startTime;
        private final String extra;
        public ColdStartRecord(String componentName, String callingPkg, String extra, long startTime) {
            this.componentName = componentName;
            this.callingPkg = callingPkg;
            this.startTime = startTime;
            this.extra = extra;
        }

        public String getStartTimeText() {
            return startTime + "";
        }

        public String getCallingPkg() {
            // Null or empty becomes "unknown", so the report never carries an empty caller.
            return TextUtils.isEmpty(callingPkg) ? "unknown" : callingPkg;
        }

        public String getComponentName() {
            return TextUtils.isEmpty(componentName) ? "unknown" : componentName;
        }

        public String getExtra() {
            return TextUtils.isEmpty(extra) ? "" : extra;
        }

        @Override
        public String toString() {
            return "name = " + componentName + ", callingPkg = " + callingPkg + ", startTime = " + startTime + ", extra = " + extra;
        }
    }
}

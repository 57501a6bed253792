/*
 * Static helpers for the swipe flow: pruning locally cached bus credit entries against a server
 * list, reading a device feature flag and system properties that gate the fingerprint prompt and
 * card activation, storing the subway entry AID in shared preferences, checking a five-second
 * window after a successful swipe, and launching the NFC base app's swipe screen by explicit
 * intent. The methods share no fields; persisted state lives in BusCreditDao and
 * SharedPrefsHelper, and getSubwayEntryAid and setSubwayEntryAid read and write the same key.
 */
package com.vivo.pay.swipe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.FtFeature;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.storage.SwipeKeys;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import app.nfc.db2.BusCreditDao;

import java.util.List;

public class SwipeUtils {

    /**
     * Compares the locally stored credit info with the list from the network and removes
     * local entries accordingly; an empty network list clears the local store.
     */
    public static void filterBusCreditInfo(List<CreditInfo> listNetData) {
        // A null or empty server list deletes every local entry before any query runs.
        if (listNetData == null || listNetData.size() == 0) {
            LogUtil2.i("SwipeUtils|nfcbaseapp", "listNetData is empty");
            BusCreditDao.getInstance().removeAll();
            return;
        }
        List<CreditInfo> resultList = BusCreditDao.getInstance().queryAll();
        LogUtil2.i("SwipeUtils|nfcbaseapp", "filterBusCreditInfo size = " + resultList.size());
        long nowTime = System.currentTimeMillis();
        for (CreditInfo creditInfo : resultList) {
            // index counts inner iterations, and on a match it is decremented so it equals the
            // match's zero-based position and stays below the list size. A full scan with no match
            // leaves it equal to the size. Example with three server entries: a match on the
            // second leaves 1, no match leaves 3.
            int index = 0;
            for (CreditInfo creditInfoNet : listNetData) {
                index++;
                LogUtil2.i("SwipeUtils|nfcbaseapp", "index++" + index);
                if (TextUtils.equals(creditInfo.id, creditInfoNet.id)) {
                    LogUtil2.i("SwipeUtils|nfcbaseapp", "DB 包含了这张卡" + creditInfoNet.id + "index_" + (index - 1));
                    index--;
                    break;
                }
            }
            // Entries absent from the server list are deleted. Matched entries are deleted only
            // when the current time falls inside their activity window, and are kept when outside
            // it.
            if (index >= listNetData.size()) {
                LogUtil2.i("SwipeUtils|nfcbaseapp", "DB 不包含了这张卡" + creditInfo.id + " ," + listNetData.size());
                BusCreditDao.getInstance().removeById(creditInfo.id);
            } else {
                // Start and end are parsed as epoch milliseconds to compare with nowTime; a null
                // or non-numeric value throws, is logged, and the entry is kept.
                try {
                    long start = Long.parseLong(creditInfo.actEffectiveStart);
                    long end = Long.parseLong(creditInfo.actEffectiveEnd);
                    if (nowTime < start || nowTime > end) {
                        LogUtil2.i("SwipeUtils|nfcbaseapp", "filterBusCreditInfo 不在活动范围内的信息");
                    } else {
                        BusCreditDao.getInstance().removeById(creditInfo.id);
                    }
                } catch (Exception e) {
                    LogUtil2.i("SwipeUtils|nfcbaseapp", "filterBusCreditInfo: Exception " + e.getMessage());
                }
            }
        }
    }

    public static boolean isFingerSupportNoDialog(){
        // From API level 34 the feature attribute is not consulted and the result is always true.
        if (Build.VERSION.SDK_INT >= 34) {
            LogUtil2.d("SwipeUtils|nfcbaseapp", "fingerSupportNoDialog: android version = " + Build.VERSION.SDK_INT);
            return true;
        }
        // Below API 34, only an attribute value of exactly "1" enables it; the "0" default covers
        // an unset attribute.
        String result = FtFeature.getFeatureAttribute("vivo.software.fingerprint", "support_flag_no_prompt", "0");
        LogUtil2.d("SwipeUtils|nfcbaseapp", "fingerSupportNoDialog: " + result);
        return "1".equals(result);
    }

    public static String getSubwayEntryAid() {
        final Context context = BaseApplication.getAppContext();
        // Returns an empty string when nothing has been stored under the key.
        return (String) SharedPrefsHelper.getInstance(context).getValue("subway_entry_aid", "");
    }

    public static boolean isSupportedEntryType(String entryType) {
        // Literal-first equals makes a null type return false rather than throw.
        return "3".equals(entryType) || "4".equals(entryType);
    }

    public static void setSubwayEntryAid(String aid) {
        final Context context = BaseApplication.getAppContext();
        SharedPrefsHelper.getInstance(context).put("subway_entry_aid", aid);
    }

    public static boolean supportActivateCard() {
        String gsmResult = PropertyUtil.getSystemProperty("gsm.operator.iso-country", "");
        String mccResult = PropertyUtil.getSystemProperty("persist.radio.vivo.mcc", "");
        LogUtil2.d("SwipeUtils|nfcbaseapp", "supportActivateCard: mccResult = " + mccResult + "  gsmResult = " + gsmResult);
        // Either property is enough: an MCC equal to "460" returns true at once without checking
        // the country list.
        if ("460".equals(mccResult)) {
            return true;
        }
        // The country property may hold several comma-separated codes; each must equal lowercase
        // "cn" exactly, with no trimming. An empty property splits to one empty string and yields
        // false.
        String[] countrys = gsmResult.split(",");
        for (String country : countrys) {
            if ("cn".equals(country)) {
                return true;
            }
        }
        return false;
    }

    public static boolean swipeSucceedInKeepTime() {
        long swipeSuccTime = (long) SharedPrefsHelper.getInstance(BaseLib.getContext()).getValue(SwipeKeys.swipeSucceedTime, 0L);
        // A stored time of 0, the default when never set, gives false. Example: stored 10000 and
        // now 13000 gives 3000 ms elapsed, under 5000, so true; at 15000 it is false.
        boolean notChangeCard = swipeSuccTime > 0 && (System.currentTimeMillis() - swipeSuccTime) < 5000L;
        LogUtil2.d("SwipeUtils|nfcbaseapp", "swipeSucceedInKeepTime: notChangeCard = " + notChangeCard);
        return notChangeCard;
    }

    public static void startSwipePageActivity(String lbFrom, String extraAid, String swingType, Context activity) {
        LogUtil2.i("SwipeUtils|nfcbaseapp", "startSwipePageActivity: activity  " + activity + "lbfrom " + lbFrom);
        // Without a context there is nothing to start from, so the call is logged and dropped.
        if (null == activity) {
            LogUtil2.e("SwipeUtils|nfcbaseapp", "startSwipePageActivity: activity == null.");
            return;
        }
        try {
            Intent toSwipe = new Intent();
            toSwipe.setPackage("com.vivo.nfcbaseapp");
            toSwipe.setAction("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY");
            toSwipe.putExtra("lb_from", lbFrom);
            toSwipe.putExtra("extra.aid", extraAid);
            toSwipe.putExtra("swing_type", swingType);
            // NEW_TASK is added for every caller, which lets an application or service context
            // start the activity as well as an Activity.
            toSwipe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // need_finish_wallet is set only when the caller is an Activity, lbFrom is 7, 11, 12
            // or 13, and the context is a vivo free-form window.
            if (activity instanceof Activity) {
                if (("7".equals(lbFrom) || "11".equals(lbFrom)
                        || "12".equals(lbFrom)
                        || "13".equals(lbFrom))
                        && MultiWindowUtils.isVivoFreeFormContext(activity)) {
                    toSwipe.putExtra("need_finish_wallet", 1);
                }
            }
            LogUtil2.i("SwipeUtils|nfcbaseapp", "context.startActivity(toSwipe);  " + activity + "lbfrom " + lbFrom);
            activity.startActivity(toSwipe);
        } catch (Exception e) {
            LogUtil2.i("SwipeUtils|nfcbaseapp", "startSwipePageActivity: " + e);
        }

    }
}

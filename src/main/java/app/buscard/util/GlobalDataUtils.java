/*
 * Reads and clears a JSON list of strings kept in the Android global settings under the key
 * "doubt_order_aid". Both methods take the ContentResolver from the BaseApplication singleton. If
 * it is missing they log and return. Any exception is caught and logged, so neither method throws.
 * Clearing writes an empty string, and the reader treats that the same as an absent value and
 * returns an empty list.
 */
package app.buscard.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局settings提供的数据接口
 */
public class GlobalDataUtils {

    private static final String TAG = "GlobalDataUtils";

    /**
     * Overwrites the stored value with an empty string instead of deleting the key, so a later
     * getDoubtOrderAidList fails its TextUtils.isEmpty check and returns an empty list.
     */
    public static void clearDoubtOrderAid() {
        LogUtil2.i(TAG, "clearGlobalDoubtOrderAid--->");
        if (BaseApplication.getInstance() == null || BaseApplication.getInstance().getContentResolver() == null) {
            LogUtil2.e(TAG, "clearGlobalDoubtOrderAid ERROR: 1");
            return;
        }
        try {
            Settings.Global.putString(BaseApplication.getInstance().getContentResolver(),
                    "doubt_order_aid", "");
        } catch (IllegalArgumentException e) {
            LogUtil2.e(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (Exception e) {
            LogUtil2.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * 读取全局settings中记录的可疑订单aid列表
     * @return  aid列表，读取失败时为空列表
     */
    public static List<String> getDoubtOrderAidList() {
        LogUtil2.i(TAG, "getGlobalDoubtOrderAidList--->");
        // Starts as an empty list, so each early return and each caught exception hands back a
        // non-null, empty list.
        List<String> results = new ArrayList<>();
        if (BaseApplication.getInstance() == null || BaseApplication.getInstance().getContentResolver() == null) {
            LogUtil2.e(TAG, "getGlobalDoubtOrderAidList ERROR: 1");
            return results;
        }
        try {
            String old_doubt_aid = Settings.Global.getString(BaseApplication.getInstance().getContentResolver(),
                    "doubt_order_aid");
            LogUtil2.d(TAG, "old_doubt_aid: " + old_doubt_aid);
            if (TextUtils.isEmpty(old_doubt_aid)) {
                LogUtil2.e(TAG, "getGlobalDoubtOrderAidList ERROR: 3");
                return results;
            }
            Gson gson = new Gson();
            // The TypeToken carries the generic List<String> type that Gson needs. A stored value
            // of ["A1","A2"] yields a two-element list. Malformed JSON throws, is caught below,
            // and leaves results empty.
            List<String> lastLine = gson.fromJson(old_doubt_aid, new TypeToken<List<String>>() {
            }.getType());
            // Gson returns null for the JSON literal null, so the empty list is kept in that case.
            if (lastLine != null) {
                results = lastLine;
            }
        } catch (IllegalArgumentException e) {
            LogUtil2.e(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (Exception e) {
            LogUtil2.e(TAG, "Exception: " + e.getMessage());
        }
        return results;
    }
}

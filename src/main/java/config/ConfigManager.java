/*
 * Runs a debounced refresh of server configuration. scheduleRefresh posts a delayed message to a
 * handler on the main looper. When the message fires, the singleton fetches the config times from
 * the server. If the server's dictionary timestamp is newer than the stored one, it downloads the
 * dictionary list, deletes stored keys the server no longer returns and saves each entry. It then
 * stores the server's update time so that later runs can skip the download.
 */
package config;

import app.nfc.api.NfcApiClient;
import app.nfc.db2.DictDao;
import app.nfc.db2.NfcConfigTimeTable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.ApiConfigTime;
import com.vivo.pay.bridge.http.entities.ConfigTime;
import com.vivo.pay.bridge.http.entities.DickeyValue;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Manager for system configuration requests.
 */
public class ConfigManager {

    /**
     * The handler is bound to the main looper, so every config request starts on the main thread.
     */
    private final ConfigHandler handler;

    /**
     * Lazy holder idiom: INSTANCE is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {
        handler = new ConfigHandler(Looper.getMainLooper());
    }

    /**
     * Schedule a configuration refresh with a delay.
     */
    public void scheduleRefresh() {
        // Removing the pending message first is what debounces. For example, three calls within
        // two seconds produce one request, sent 2000 ms after the last call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    private void requestConfig() {
        LogUtil2.i("ConfigMgmt", "real request config");
        NfcApiClient.fetchConfigTime().subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<ReturnMsg<ConfigTime>>() {
                    @Override
                    public void accept(ReturnMsg<ConfigTime> config) throws Exception {
                        // Only a non-null reply with code "0" counts as success. Any other reply,
                        // or a thrown error, is logged and dropped without a retry.
                        if (config != null && TextUtils.equals("0", config.code)) {
                            ConfigTime configData = config.data;
                            if (configData == null) {
                                LogUtil2.e("ConfigMgmt", "configs null ");
                                return;
                            }
                            // Only the dictionary timestamp from the reply is passed on, to be
                            // compared with the locally stored one.
                            syncDicts(configData.dictTime);
                        } else {
                            LogUtil2.e("ConfigMgmt", "http request error");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogUtil2.e("ConfigMgmt", "get config error: " + t.getMessage());
                    }
                });
    }

    private void syncDicts(long serverTime) {
        LogUtil2.i("ConfigMgmt", "checkAllDicts");
        // A server time of zero is treated as no timestamp, so nothing is fetched.
        if (serverTime == 0) {
            return;
        }
        ApiConfigTime apiConfigByTab = NfcConfigTimeTable.getInstance().queryConfigTime("dictTime");
        // Fetches when nothing is stored yet or the server time is strictly newer. For example,
        // with 100 stored, a server time of 100 skips the fetch and 101 fetches.
        if (apiConfigByTab == null || serverTime > apiConfigByTab.apiTime) {
            NfcApiClient.fetchDictList().subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<ReturnMsg<List<DickeyValue>>>() {
                        @Override
                        public void accept(ReturnMsg<List<DickeyValue>> msg) throws Exception {
                            if (msg != null && TextUtils.equals("0", msg.code)) {
                                List<DickeyValue> list = msg.data;
                                // A null or empty list leaves both the dictionary table and the
                                // stored time untouched.
                                if (list != null && list.size() > 0) {
                                    // Starts true, so a list whose only entry is
                                    // swipeCardPageEncry still records the update time.
                                    boolean result = true;
                                    List<DickeyValue> dbList = DictDao.getInstance().queryAll();
                                    if (dbList != null) {
                                        // Drop stored keys that the server no longer returns
                                        for (DickeyValue dbBean : dbList) {
                                            // This is a linear scan of the server list for each
                                            // stored key, so the cost grows with stored count
                                            // times server count.
                                            boolean exist = false;
                                            for (DickeyValue netBean : list) {
                                                if (TextUtils.equals(netBean.dictKey, dbBean.dictKey)) {
                                                    exist = true;
                                                    break;
                                                }
                                            }
                                            if (!exist)
                                                DictDao.getInstance().deleteByKey(dbBean.dictKey);
                                        }
                                    }
                                    for (DickeyValue dictValue : list) {
                                        if (dictValue == null) {
                                            continue;
                                        }
                                        // isSilentDownload and the default branch both save to
                                        // DictDao. Only swipeCardPageEncry goes to shared
                                        // preferences under key_sp_swipe_encrypt_text, and it does
                                        // not change result.
                                        switch (dictValue.dictKey) {
                                            case "isSilentDownload":
                                                result = DictDao.getInstance().saveValue(dictValue);
                                                break;
                                            case "swipeCardPageEncry":
                                                SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put(
                                                        "key_sp_swipe_encrypt_text",
                                                        dictValue.dictValue);
                                                break;
                                            default:
                                                result = DictDao.getInstance().saveValue(dictValue);
                                                break;
                                        }
                                    }
                                    // Saves the server's lastUpdateTime under dictTime. The next
                                    // syncDicts then skips the download until the server time
                                    // moves past it.
                                    if (result) {
                                        NfcConfigTimeTable.getInstance()
                                                .saveConfigTime("dictTime", "", msg.lastUpdateTime);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            LogUtil2.e("ConfigMgmt", "get all dicts error: " + t);
                        }
                    });
        }
    }

    /**
     * Being a static nested class, it holds no reference to a ConfigManager and reaches the
     * manager through getInstance.
     */
    private static final class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, the one posted by scheduleRefresh, triggers a request.
            if (msg.what == 1) {
                getInstance().requestConfig();
            }
        }
    }
}

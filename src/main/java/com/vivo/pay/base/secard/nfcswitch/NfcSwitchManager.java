/*
 * Singleton that passes NFC card-switching requests to the NFC adapter singleton: eSE connection,
 * active-card selection, RF discovery and config text. setContext must run before loadConfig,
 * applyConfig or saveAid, which all use the static context. loadConfig prefers files in private
 * storage, falls back to packaged assets, and sends their combined filtered text to the adapter.
 */
package com.vivo.pay.base.secard.nfcswitch;

import android.content.Context;

import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.secard.util.FileUtil;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.List;

/**
 * For Nfc switch card
 */
public class NfcSwitchManager {
    /**
     * Static, so the context is shared by the singleton; it is null until setContext runs, and
     * every use dereferences it.
     */
    private static Context sContext;
    private boolean mEseConnected = false;

    private NfcSwitchManager() {
    }

    public static NfcSwitchManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

    private void applyConfig(String config) {
        VivoNfcAdapter2.getInstance().setConfig(config, sContext.getPackageName());
    }

    public void finishSwitch() {
        LogUtil2.d("NfcSeAdapter", "finish switch card ");
        VivoNfcAdapter2.getInstance().resetSwitchCard();
    }

    public boolean connectEse() {
        // When already connected or when switch-card mode is on, this returns true without calling
        // the adapter; otherwise the flag is set before the adapter call, so a false result still
        // leaves it true.
        if (!mEseConnected && !PropertyUtil.isSwitchCardEnabled()) {
            mEseConnected = true;
            LogUtil2.d("NfcSeAdapter", "connectESE()");
            return VivoNfcAdapter2.getInstance().notifyNfcDwpChange(true);
        }
        return true;
    }

    public void disconnectEse() {
        // Mirrors connectEse: it acts only when this object set the flag and switch-card mode is
        // off.
        if (mEseConnected && !PropertyUtil.isSwitchCardEnabled()) {
            mEseConnected = false;
            LogUtil2.d("NfcSeAdapter", "disconnectESE()");
            VivoNfcAdapter2.getInstance().notifyNfcDwpChange(false);
        }
    }

    public void setContext(Context context) {
        sContext = context;
    }

    /**
     * 通知NFC框架当前激活的卡类型
     */
    public void notifyActiveCard(int type, String aid) {
        LogUtil2.d("NfcSeAdapter", "notify nfc framework active card type: " + type);
        VivoNfcAdapter2.getInstance().switchCard(type, aid);
    }

    public void startRfDiscovery() {
        LogUtil2.d("NfcSeAdapter", "start rf discovery");
        VivoNfcAdapter2.getInstance().startRfDiscovery(true);
    }

    public void stopRfDiscovery() {
        LogUtil2.d("NfcSeAdapter", "stop rf discovery");
        VivoNfcAdapter2.getInstance().startRfDiscovery(false);
    }

    /**
     * Start switch to designed card
     */
    public void startSwitchCard(int cardType) {
        LogUtil2.d("NfcSeAdapter", "start switch card: " + cardType);
        VivoNfcAdapter2.getInstance().switchCardByType(cardType);
    }

    /**
     * 加载指定的卡配置
     */
    public void loadConfig(String type) {
        List<String> cfgs = SeCardRuntime.listFileConfigs(sContext, type);
        boolean getFileCfg = false;
        // Empty branch: a missing directory (null) or an empty list keeps getFileCfg false, so the
        // assets are tried next.
        if (cfgs == null || cfgs.size() <= 0) {

        } else {
            getFileCfg = true;
        }
        if (!getFileCfg) {
            cfgs = SeCardRuntime.listAssetConfigs(sContext, type);
        }
        // When neither source yields files, null is passed to the adapter, which the log calls the
        // default config.
        if (cfgs == null || cfgs.size() <= 0) {
            LogUtil.log("no config file found,set default cfg");
            applyConfig(null);
            LogUtil.log("set default cfg end");
            return;
        }
        StringBuilder sConfigs = new StringBuilder();
        for (String cfgName : cfgs) {
            LogUtil.log("find cfgName:" + cfgName);
            // The reader matches the source: absolute paths for private files, asset-relative
            // paths for assets; every line passes through SeCardRuntime.commentFilter.
            String readResult = getFileCfg ? FileUtil.readTextFromFile(cfgName, SeCardRuntime.commentFilter()) : FileUtil.readTextFromAsset(sContext, cfgName, SeCardRuntime.commentFilter());
            // The files' texts are appended with no separator between them.
            sConfigs.append(readResult);
        }
        LogUtil.log("setconfig begin sConfigs:" + sConfigs.toString());
        applyConfig(sConfigs.toString());
        LogUtil.log("setconfig end");
    }


    /**
     * Keeps the AID of the card last switched on, in the switch preferences.
     */
    public void saveAid(String aid) {
        // Written with apply, so the value is stored asynchronously.
        sContext.getSharedPreferences("nfc_switch", Context.MODE_PRIVATE).edit().putString("active_aid", aid).apply();
    }

    private static class InstanceHolder {
        private static NfcSwitchManager INSTANCE = new NfcSwitchManager();
    }
}

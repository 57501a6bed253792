/*
 * Makes a card active for contactless use through a low-cost NFC adapter, and deactivates it
 * again. Each path first checks for the main thread and returns without acting if it is on it.
 * When NFC is off or the payment type is not 1, a path skips the full sequence and takes a short
 * one. Otherwise, realSwitchCard and realDeactivateCard run under the object lock, wrapping the
 * adapter calls between CardManagerImpl.clearCache and reloadCards while RF discovery and passive
 * listening are paused. PassiveListenManager holds the recorded active aid, which each path reads
 * and updates.
 */
package app.wallet.cplc;

import app.card.bridge.data.dto.UserIdRequest;
import app.card.init2.NfcSwitchService;
import app.services.ConfigServiceProvider;
import ese.core.PassiveListenManager;
import ese.util.SwitchCardUtils;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.nfc.LowcostNfcAdapter;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.config.DeviceConfig;
import com.vivo.pay.base.common.service.NfcInvokeMifareService;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcSwitchReporter;
import com.vivo.pay.base.http.json.JsonUtil;
import com.vivo.pay.bridge.core.BridgeStrings;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;

import java.util.List;

public class HceSwitchCardEngine implements NfcSwitchService {

    /**
     * The field is volatile so that the double-checked creation in getInstance hands a fully built
     * object to other threads.
     */
    private static volatile HceSwitchCardEngine instance;

    /**
     * This lock serialises the deactivation and switching steps, so that reading and updating the
     * recorded aid and driving the adapter do not interleave across threads.
     */
    private final Object lock = new Object();

    private HceSwitchCardEngine() {}

    public static HceSwitchCardEngine getInstance() {
        if (instance == null) {
            synchronized (HceSwitchCardEngine.class) {
                if (instance == null) {
                    instance = new HceSwitchCardEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 在主线程调用时报错提示。
     *
     * @return false线程符合，true 不符合
     */
    private boolean isMainThread() {
        // This returns true on the main thread. Callers then return at once: isSwitchEnabled and
        // setSwitchEnabled return false, and realSwitchCard returns true.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil2.e("HceSwitchCardEngine", "checkThreadStatus: main looper");
            return true;
        }
        return false;
    }

    /**
     * 获取低功耗激活的 Aid。
     *
     * @return 当前激活卡的 Aid
     */
    private String getActiveAid() {
        // If the first config is not default but is enabled, the adapter is queried a second time,
        // and only a default config's name counts. Anything else gives an empty string, which
        // callers treat as no active card.
        DeviceConfig deviceConfig = LowcostNfcAdapter.getInstance().getActivatedCardUid();
        if (deviceConfig.isDefaultConfig()) {
            return deviceConfig.getName();
        }

        if (!deviceConfig.isEnabled()) {
            return "";
        }

        DeviceConfig config = LowcostNfcAdapter.getInstance().getActivatedCardUid();
        if (config.isDefaultConfig()) {
            return config.getName();
        } else {
            return "";
        }
    }

    /**
     * 解析 uid。
     *
     * @param info 透传信息
     * @return Uid
     */
    private String resolveUid(NfcSwitchInfo info) {
        String uid = info.uid;

        // With the screen off, info.uid is parsed as JSON of a UserIdRequest and its uid field is
        // used. With the screen on, or when parsing yields null or an empty uid, the raw info.uid
        // is returned.
        boolean isScreenOff = PassiveListenManager.getInstance().isScreenOff();
        if (isScreenOff) {
            // 灭屏情况直接使用服务侧透传的 Uid
            UserIdRequest oldCardInfo = JsonUtil.fromJson(info.uid, UserIdRequest.class);
            if (oldCardInfo != null) {
                uid = oldCardInfo.uid;
            }
        }
        // uid 为空时使用透传的
        if (TextUtils.isEmpty(uid)) {
            uid = info.uid;
        }
        return uid;
    }

    @Override
    public boolean isSwitchEnabled(String aid) {
        LogUtil2.d("HceSwitchCardEngine", "deactivateCard: deactivateAid = " + aid);

        if (isMainThread()) {
            return false;
        }

        // When NFC is off or the nfcbaseapp payment type is not 1, the card is deactivated on the
        // low-cost adapter outside the lock and true is returned. The recorded aid is left as it
        // is.
        int paymentType = VivoNfcAdapter2.getInstance().getPaymentType("com.vivo.nfcbaseapp");
        if (!SwitchCardUtils.isNfcEnabled() || paymentType != 1) {
            LogUtil2.d(
                    "HceSwitchCardEngine",
                    "deactivateCard: nfc is close, paymentType = " + paymentType);
            LowcostNfcAdapter.getInstance().deactivateCard();
            return true;
        }

        synchronized (lock) {
            // An empty aid means the recorded one. For example, aid "" with recorded "A" goes on
            // to deactivate "A", while aid "B" with recorded "A" returns true at the check below
            // without touching the adapter.
            String activate =
                    PassiveListenManager.getInstance().getActivatedAid();

            if (TextUtils.isEmpty(aid)) {
                // aid 为空时使用当前记录的激活 Aid
                aid = activate;
            }

            // An empty aid here means the recorded aid is empty too, so when the adapter also
            // reports no active card, only passive listening is turned off.
            if (TextUtils.isEmpty(aid) && TextUtils.isEmpty(getActiveAid())) {
                // 当前没有激活卡，无需在进行反激活，直接关闭被动监听
                SwitchCardUtils.setNfcPassiveListen(false);
                return true;
            }

            if (!TextUtils.equals(aid, activate)) {
                // Aid 不一致，无需后续处理
                return true;
            }

            return realDeactivateCard(aid);
        }
    }

    @Override
    public boolean setSwitchEnabled(String aid, boolean isDefaultAid) {
        LogUtil2.d(
                "HceSwitchCardEngine",
                "deactivateCard: deactivateAid = " + aid + "  force = " + isDefaultAid);

        if (isMainThread()) {
            return false;
        }

        int paymentType = VivoNfcAdapter2.getInstance().getPaymentType("com.vivo.nfcbaseapp");
        if (!SwitchCardUtils.isNfcEnabled() || paymentType != 1) {
            LogUtil2.d(
                    "HceSwitchCardEngine",
                    "deactivateCard: nfc is close, paymentType = " + paymentType);
            LowcostNfcAdapter.getInstance().deactivateCard();
            return true;
        }

        // A non-default aid takes the same route as isSwitchEnabled, which repeats the thread and
        // NFC checks and then takes the lock itself.
        if (!isDefaultAid) {
            return isSwitchEnabled(aid);
        }
        synchronized (lock) {
            // A default aid is deactivated without being compared to the recorded aid. An empty
            // one returns true, and it turns passive listening off only when no card is recorded
            // or reported active.
            if (TextUtils.isEmpty(aid)) {
                String activatedCard =
                        PassiveListenManager.getInstance().getActivatedAid();

                if (TextUtils.isEmpty(activatedCard) && TextUtils.isEmpty(this.getActiveAid())) {
                    SwitchCardUtils.setNfcPassiveListen(false);
                }
                return true;
            }
            return realDeactivateCard(aid);
        }
    }

    @Override
    public boolean setNfcSwitch(String origin, String aid, NfcSwitchInfo info) {
        // All three switch calls serialise on the same lock and share one implementation.
        synchronized (lock) {
            return realSwitchCard(origin, aid, info);
        }
    }

    @Override
    public boolean checkNfcSwitch(String origin, String aid, NfcSwitchInfo info) {
        synchronized (lock) {
            return realSwitchCard(origin, aid, info);
        }
    }

    @Override
    public boolean applyNfcSwitch(String origin, String aid, boolean isActive,
                                  NfcSwitchInfo info) {
        synchronized (lock) {
            return realSwitchCard(origin, aid, info);
        }
    }

    private boolean realSwitchCard(String origin, String aid, NfcSwitchInfo info) {
        if (isMainThread()) {
            return true;
        }

        int paymentType = VivoNfcAdapter2.getInstance().getPaymentType("com.vivo.nfcbaseapp");
        // With NFC off or another payment type, the card is switched on VivoNfcAdapter2 only and
        // its aid is recorded, skipping the low-cost adapter. The result is true whatever the
        // switch did.
        if (!SwitchCardUtils.isNfcEnabled() || paymentType != 1) {
            LogUtil2.d(
                    "HceSwitchCardEngine",
                    "realSwitchCard: NFC is not enable, paymentType = " + paymentType);

            VivoNfcAdapter2.getInstance().switchCard(info.type, info.uid);
            PassiveListenManager.getInstance().setActivatedAid(aid);
            return true;
        }

        // The switch is skipped when the requested aid is already recorded and the adapter's
        // active name matches the resolved uid, ignoring case. The origin "force_active_tag"
        // always goes through the full activation.
        if (TextUtils.equals(
                        aid,
                        PassiveListenManager.getInstance().getActivatedAid())
                && !TextUtils.equals(origin, "force_active_tag")) {

            String activatedAid = this.getActiveAid();
            String uid = resolveUid(info);
            if (!TextUtils.isEmpty(activatedAid)
                    && activatedAid.equalsIgnoreCase(uid)) {
                // 当前激活 Aid 和要激活 Aid 一致，无需继续处理
                SwitchCardUtils.setNfcPassiveListen(true);
                return true;
            } else {
                LogUtil2.e("HceSwitchCardEngine", "realSwitchCard: activateCard not consistent");
                // 继续后续的处理
            }
        }

        boolean isActivateSuccess;
        try {
            // This takes the CardManagerImpl lock and blocks while another thread holds it. The
            // finally block releases it through reloadCards, so a thrown exception cannot leave it
            // held.
            CardManagerImpl.getInstance().clearCache();

            // 暂时关闭被动监听和主动监听模式
            SwitchCardUtils.applyNfcPassiveListen(false, true);
            VivoNfcAdapter2.getInstance().startRfDiscovery(false);

            String cardId = this.resolveUid(info);
            // 注册新卡
            DeviceConfig currentConfig = LowcostNfcAdapter.getInstance().activateCard(cardId);

            // When the config is not default at level 9, the access card list is synced through
            // the ARouter service with no retry, so this attempt counts as failed. At other
            // levels, an enabled config gets one more activateCard call.
            if (!currentConfig.isDefaultConfig()) {
                // 级别为 9 时同步门禁卡列表
                if (currentConfig.getLevel() == 9) {
                    List<MifareCardInfo> mifareCardInfoList =
                            ConfigServiceProvider.getConfigService().getMifareCardList();

                    NfcInvokeMifareService nfcInvokeMifareService =
                            (NfcInvokeMifareService)
                                    ARouter.getInstance()
                                            .build("/nfcMifare/service_sync_card")
                                            .navigation();
                    if (nfcInvokeMifareService != null) {
                        nfcInvokeMifareService.updateCardList(mifareCardInfoList);
                    }
                } else {
                    if (currentConfig.isEnabled()) {
                        currentConfig = LowcostNfcAdapter.getInstance().activateCard(cardId);
                    }
                }
            }

            // Success means the adapter returned a default config, and then the card is switched
            // on VivoNfcAdapter2 and its aid is recorded. On failure the recorded aid is cleared,
            // so later deactivation calls do not match this card.
            isActivateSuccess = currentConfig.isDefaultConfig();

            if (isActivateSuccess) {
                VivoNfcAdapter2.getInstance().switchCard(info.type, info.uid);
                PassiveListenManager.getInstance().setActivatedAid(aid);

            } else {
                PassiveListenManager.getInstance().setActivatedAid("");
            }

            NfcSwitchReporter.reportNfcSwitch(
                    origin,
                    aid,
                    isActivateSuccess,
                    "",
                    CommonUtil2.getStringById(BridgeStrings.switchCardDesc));

            LogUtil2.i("HceSwitchCardEngine", "realSwitchCard: activate result = " + isActivateSuccess);
        } finally {
            // Each restore step has its own try, so a failure in RF discovery still lets passive
            // listening come back and reloadCards run. Exceptions here are logged and then
            // dropped.
            try {
                VivoNfcAdapter2.getInstance().startRfDiscovery(true);
            } catch (Exception e) {
                LogUtil2.e("HceSwitchCardEngine", "realSwitchCard: finally startRfDiscovery exception = " + e);
            }
            try {
                SwitchCardUtils.setNfcPassiveListen(true);
            } catch (Exception e) {
                LogUtil2.e("HceSwitchCardEngine", "realSwitchCard: finally setNfcPassiveListen exception = " + e);
            }
            CardManagerImpl.getInstance().reloadCards();
        }
        return isActivateSuccess;
    }

    private boolean realDeactivateCard(String deactivateAid) {
        // Here the lock is taken before the try, so the finally block that releases it covers only
        // the steps after this call.
        CardManagerImpl.getInstance().clearCache();

        boolean isDeactivateSuccess;
        try {
            // 先关闭被动侦听和主动侦听模式
            SwitchCardUtils.applyNfcPassiveListen(false, true);
            VivoNfcAdapter2.getInstance().startRfDiscovery(false);

            DeviceConfig deviceConfig = LowcostNfcAdapter.getInstance().deactivateCard();
            // As in activation, a result that is not default but enabled gets one retry. Passive
            // listening is then applied off again before the result is read.
            if (!deviceConfig.isDefaultConfig()) {
                if (deviceConfig.isEnabled()) {
                    deviceConfig = LowcostNfcAdapter.getInstance().deactivateCard();
                }
            }

            SwitchCardUtils.applyNfcPassiveListen(false, true);

            // Only a default config counts as success and clears the recorded aid. On failure, the
            // recorded aid stays.
            isDeactivateSuccess = deviceConfig.isDefaultConfig();
            if (isDeactivateSuccess) {
                PassiveListenManager.getInstance().setActivatedAid("");
            }

            LogUtil2.i("HceSwitchCardEngine", "realDeactivateCard: deactivate isSuccess = " + isDeactivateSuccess);

            NfcSwitchReporter.reportNfcSwitch(
                    deactivateAid,
                    "",
                    isDeactivateSuccess,
                    "",
                    CommonUtil2.getStringById(BridgeStrings.switchCardDesc));
        } finally {
            // Unlike realSwitchCard, this finally block restarts RF discovery but does not turn
            // passive listening back on.
            try {
                VivoNfcAdapter2.getInstance().startRfDiscovery(true);
            } catch (Exception e) {
                LogUtil2.e("HceSwitchCardEngine", "realDeactivateCard: finally startRfDiscovery exception = " + e);
            }
            CardManagerImpl.getInstance().reloadCards();
        }
        return isDeactivateSuccess;
    }
}

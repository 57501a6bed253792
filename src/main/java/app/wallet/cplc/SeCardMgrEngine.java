/*
 * Wraps secure element card operations behind SeCardService as one lazily built singleton, passing
 * most calls to SeCardFacade or to the SE service found through SeServiceLocator. The methods that
 * read card data or switch cards hold the SeCardMgrEngine class lock, so two of them on this class
 * never run at once. Most of them also clear the CardManagerImpl cache before the SE call and
 * reload its cards afterwards. The activation and deactivation methods refuse to run on the main
 * thread and compare the requested AID with the active AID kept by PassiveListenManager. They then
 * switch the card, turn NFC passive listening off or on around the switch, store the new active
 * AID and report the outcome through NfcSwitchReporter.
 */
package app.wallet.cplc;

import ese.core.PassiveListenManager;
import ese.util.SwitchCardUtils;
import app.card.init2.SeCardService;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NfcSwitchReporter;
import com.vivo.pay.base.secard.SeCardFacade;
import com.vivo.pay.base.secard.apdu.ApduHandler;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.core.OperationType;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.secard.bean.SeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The class object itself is the lock, so it is shared with any other code that synchronizes on
 * SeCardMgrEngine.class.
 */
public class SeCardMgrEngine implements SeCardService {

    /**
     * The holder is loaded, and the instance built, only on the first getInstance call; JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final SeCardMgrEngine instance = new SeCardMgrEngine();
    }

    public static SeCardMgrEngine getInstance() {
        return SeCardMgrEngine.SingletonHolder.instance;
    }

    /**
     * Private so the holder's instance is the only one; the class declares no fields of its own.
     */
    private SeCardMgrEngine() {

    }

    /**
     * Only toggles passive listening; it takes no lock and leaves the card cache alone.
     */
    @Override
    public void setSeEnabled(boolean enabled) {
        SwitchCardUtils.setNfcPassiveListen(enabled);
    }

    @Override
    public void init(Context context) {
        SeCardFacade.init(context);
    }

    /**
     * Parses the intent without the class lock or a cache refresh and returns the facade's result
     * as is.
     */
    @Override
    public SeResult<HciData> processHciIntent(Intent intent) {
        return SeCardFacade.parseConsumeIntent(intent);
    }

    /**
     * A SeCardException releases the facade's service and becomes an error result with the
     * exception's result code. The finally block reloads the cards on both the success and the
     * error path, after the return value is computed.
     */
    @Override
    public SeResult<Content> processContent(Content content) {
        // The content's APDUs run in order on the SE; the commands keep their responses.
        synchronized (SeCardMgrEngine.class) {
            CardManagerImpl.getInstance().clearCache();
            try {
                return ApduHandler.getInstance().execute(content);
            } catch (SeCardException e) {
                LogUtil2.e("SeCardMgrEngine|nfcbaseapp", "processContent: " + e.getMessage());
                SeCardFacade.releaseService();
                return SeResult.err(e.getResultCode());
            } finally {
                CardManagerImpl.getInstance().reloadCards();
            }
        }
    }

    /**
     * Hands the switch straight to the SE service, with none of the lock, cache refresh, listen
     * change or report used by the activate methods.
     */
    @Override
    public boolean switchNfc(String from, String to, NfcSwitchInfo nfcSwitchInfo) {
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardNoConf");
        return SeServiceLocator.getSeService().setNfcSwitch(from, to, nfcSwitchInfo);
    }

    /**
     * 查询卡详情
     *
     * @param aid aid
     * @return CardDetailBean
     */
    @Override
    public CardDetailBean getCardDetail(String aid) {
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "queryCardNo aid == " + aid);
        SeResult<CardDetailBean> seResult = null;
        synchronized (SeCardMgrEngine.class) {
            CardManagerImpl.getInstance().clearCache();
            // The cards are reloaded straight after the fetch, so the reload has happened before
            // any of the returns below.
            seResult = SeCardFacade.fetchCardDetail(aid, Arrays.asList(new String[]{"amount", "cardnum", "startdate", "enddate"}));
            CardManagerImpl.getInstance().reloadCards();
            // Null comes back in three cases, each logged: a failed fetch, null data, or data
            // whose card number is empty.
            if (seResult.isSuc()) {
                CardDetailBean cardDetailBean = seResult.getData();
                if (cardDetailBean == null) {
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "aid_" + aid + "_CardDetailBean_为空");
                    return null;
                }
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "aid_" + aid + "_CardDetailBean_" + cardDetailBean);
                if (TextUtils.isEmpty(cardDetailBean.getCardNum())) {
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "aid_" + aid + "_CardDetailBean_卡号为空");
                    return null;
                }
                return seResult.getData();
            } else {
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "aid_" + aid + "_CardDetailBean_isSucfalse");
                return null;
            }
        }
    }

    /**
     * 查询卡详情
     *
     * @param aid aid
     * @return CardDetailBean
     */
    @Override
    public CardDetailBean getCardDetailByAid(String aid) {
        SeResult<CardDetailBean> seResult = null;
        synchronized (SeCardMgrEngine.class) {
            CardManagerImpl.getInstance().clearCache();
            // Only the station field is requested. A successful result is returned even when its
            // data is null, and a failed one yields null.
            seResult = SeCardFacade.fetchCardDetail(aid, Collections.singletonList("station"));
            CardManagerImpl.getInstance().reloadCards();
            if (seResult.isSuc()) {
                return seResult.getData();
            }
            List<String> activeAidList = new ArrayList<>();
            activeAidList.add(aid);
        }
        return null;
    }

    @Override
    public boolean isCardActive(String aid) {
        // Asks the SE service directly, without the class lock.
        return SeServiceLocator.getSeService().isSwitchEnabled(aid);
    }

    @Override
    public boolean setCardActive(String aid, boolean isActive) {
        // Goes straight to setSwitchEnabled, without the lock, the cache refresh or any change to
        // the stored active AID; deactivateByRspApdu calls this for each AID it parses.
        return SeServiceLocator.getSeService().setSwitchEnabled(aid, isActive);
    }

    @Override
    public List<String> filterCardIds(List<String> unSupportedCardIds) {
        // The argument is passed on as the AID list to query. Only statuses with code 1 add their
        // AID, in returned order; statuses with codes 1, 0, 1 give the first and third AIDs. A
        // null or empty status list gives an empty list, never null.
        List<String> cardIds = new ArrayList<>();
        List<CardStatus> statuses = queryDefaultCardList(unSupportedCardIds);
        if (statuses != null && statuses.size() > 0) {
            for (int i = 0; i < statuses.size(); ++i) {
                CardStatus status = statuses.get(i);
                if (1 == status.getStatus()) {
                    String id = status.getAid();
                    cardIds.add(id);
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "从SP获取AID 为空，从se中获取成功" + id);
                }
            }
        }
        return cardIds;
    }

    @Override
    public void updateNfcSwitch(NfcSwitchInfo nfcSwitchInfo) {
        // Applies the switch info through the facade without the class lock.
        SeCardFacade.applyNfcSwitchInfo(nfcSwitchInfo);
    }

    @Override
    public String getSeVersion() {
        String station = "";

        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "get station");
        // The id read under the lock is returned as is, with the cache cleared before the read and
        // the cards reloaded after it.
        synchronized (SeCardMgrEngine.class) {
            CardManagerImpl.getInstance().clearCache();
            station = SeCardFacade.readSeId();
            CardManagerImpl.getInstance().reloadCards();
        }

        return station;
    }

    /**
     * Makes activeAid the active card. On the main thread it returns false at once. If activeAid
     * already equals the stored active AID and tag is not force_active_tag, it only re-enables
     * listening and returns true, with no SE call and no report. Otherwise it turns listening off,
     * runs switchAid from the stored AID and reports the result.
     */
    public boolean activeAndDeActiveCardNoConfBankSpecial(String tag, String activeAid, boolean isNeedPopWindow, NfcSwitchInfo nfcSwitchInfo) {
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardNoConfBankSpecial");
        if (isMainThread()) {
            return false;
        }
        String preActiveAid = "";
        boolean result = false;
        boolean activeResult = false;
        synchronized (SeCardMgrEngine.class) {
            preActiveAid = PassiveListenManager.getPassiveCardService().getActiveAid();
            // With stored AID A and activeAid A, any tag but force_active_tag lands here;
            // force_active_tag with the same A goes on to a real switch of A.
            if (TextUtils.equals(activeAid, preActiveAid) && !TextUtils.equals(tag, "force_active_tag")) {
                //设置监听（这里需要加上打开监听,原有的卡已经被关闭了，监听自然会关闭)
                SwitchCardUtils.setNfcPassiveListen(true);
                result = true;
            } else {
                // With no_deactive_tag, switchAid and the report receive an empty previous AID
                // instead of the stored one.
                if (TextUtils.equals(tag, "no_deactive_tag")) {
                    preActiveAid = "";
                }
                CardManagerImpl.getInstance().clearCache();
                //关闭当前se的监听
                SwitchCardUtils.setNfcPassiveListen(false);
                SeResult<Boolean> isSuc = null;
                isSuc = SeCardFacade.switchAid(preActiveAid, activeAid, isNeedPopWindow, nfcSwitchInfo);
                CardManagerImpl.getInstance().reloadCards();
                // A null result or null data leaves result false and the stored AID unchanged,
                // with listening still off from before the switch.
                if (isSuc != null && isSuc.getData() != null) {
                    activeResult = isSuc.getData();
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardNoConfBankSpecial: active se result" + activeResult);
                    //设置监听（这里需要加上打开监听,原有的卡已经被关闭了，监听自然会关闭)
                    //如果原先卡片被关闭了，但是还要保持以前关闭或者打开的状态
                    if (activeResult) {
                        SwitchCardUtils.setNfcPassiveListen(true);
                        PassiveListenManager.getPassiveCardService().setActiveAid(activeAid);
                    } else {
                        // On failure the stored active AID is cleared rather than left pointing at
                        // the old card. Cards listed in the response are then switched off.
                        PassiveListenManager.getPassiveCardService().setActiveAid("");
                        deactivateByRspApdu(isSuc.getRspApduMsg());
                    }
                    result = activeResult;
                } else {
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardNoConfBankSpecial: active failed");
                }
                // Each pass through this branch reports once, using the possibly cleared previous
                // AID and the final result, then returns from inside the lock.
                NfcSwitchReporter.reportNfcSwitch(preActiveAid, activeAid, result, "",
                        CommonUtil2.getStringById(OperationType.ACTIVE_NO_CONF_SPECIAL));
                return result;
            }
        }
        // Reached only from the same-AID branch, where result was set to true.
        return result;
    }


    /**
     * 持卡人认证流程激活
     */
    public boolean activeAndDeActiveCardWithCode(String tag, String activeAid, boolean isNeedPopWindow, NfcSwitchInfo nfcSwitchInfo) {
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardWithCode");
        if (isMainThread()) {
            return false;
        }
        String preActiveAid = "";
        boolean result = false;
        boolean activeResult = false;
        synchronized (SeCardMgrEngine.class) {
            preActiveAid = PassiveListenManager.getPassiveCardService().getActiveAid();
            if (TextUtils.equals(activeAid, preActiveAid) && !TextUtils.equals(tag, "force_active_tag")) {
                //设置监听（这里需要加上打开监听,原有的卡已经被关闭了，监听自然会关闭)
                SwitchCardUtils.setNfcPassiveListen(true);
                result = true;
            } else {
                if (TextUtils.equals(tag, "no_deactive_tag")) {
                    preActiveAid = "";
                }
                CardManagerImpl.getInstance().clearCache();
                SeResult<Boolean> isSuc = null;
                // Same steps as activeAndDeActiveCardNoConfBankSpecial, but it calls
                // switchAidAndSync and does not turn listening off first, so a null or failed
                // result leaves listening as it was.
                isSuc = SeCardFacade.switchAidAndSync(preActiveAid, activeAid, isNeedPopWindow, nfcSwitchInfo);
                CardManagerImpl.getInstance().reloadCards();
                if (isSuc != null && isSuc.getData() != null) {
                    activeResult = isSuc.getData();
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardWithCode: active se result" + activeResult);
                    //设置监听（这里需要加上打开监听,原有的卡已经被关闭了，监听自然会关闭)
                    //如果原先卡片被关闭了，但是还要保持以前关闭或者打开的状态
                    if (activeResult) {
                        SwitchCardUtils.setNfcPassiveListen(true);
                        PassiveListenManager.getPassiveCardService().setActiveAid(activeAid);
                    } else {
                        PassiveListenManager.getPassiveCardService().setActiveAid("");
                        deactivateByRspApdu(isSuc.getRspApduMsg());
                    }
                    result = activeResult;
                } else {
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "activeAndDeActiveCardWithCode: active failed");
                }
                NfcSwitchReporter.reportNfcSwitch(preActiveAid, activeAid, result, "",
                        CommonUtil2.getStringById(OperationType.ACTIVE_WITH_CODE));
                return result;
            }
        }
        // Reached only when activeAid matched the stored AID and the tag was not force_active_tag.
        return result;
    }

    /**
     * Returns the result's data only when the call succeeded; otherwise the initial empty string
     * comes back. reloadCards is in finally, so it runs even if the facade call throws.
     */
    public String getCplc() {
        String value = "";
        synchronized (SeCardMgrEngine.class) {
            try {
                CardManagerImpl.getInstance().clearCache();
                SeResult<String> isSucFuck = SeCardFacade.getCplcOnDefaultChannel();
                if (isSucFuck != null && isSucFuck.isSuc()) {
                    value = isSucFuck.getData();
                }
                LogUtil2.e("SeCardMgrEngine|nfcbaseapp", "getCplc:::" + value);
            } finally {
                CardManagerImpl.getInstance().reloadCards();
            }
        }
        return value;
    }


    /**
     * Any result with non-null data is returned whatever its success flag; a null result or null
     * data gives null. The finally block reloads the cards after the return value is chosen, on
     * every path.
     */
    public List<CardStatus> queryDefaultCardList(List<String> activeAidList) {
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "queryDefaultCardList");
        SeResult<List<CardStatus>> isSuc = null;
        synchronized (SeCardMgrEngine.class) {
            try {
                CardManagerImpl.getInstance().clearCache();
                isSuc = SeCardFacade.queryCardStatus(activeAidList);
                List<CardStatus> statusList = null;
                if (isSuc != null && isSuc.getData() != null) {
                    statusList = isSuc.getData();
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "查询默认卡成功" + statusList);
                    return statusList;
                } else {
                    LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "查询默认卡失败");
                }
            } finally {
                CardManagerImpl.getInstance().reloadCards();
            }
        }
        return null;
    }

    /**
     * Deactivates preAid only when it is the stored active AID. A null or empty preAid falls back
     * to the stored one; if both are empty, or preAid names another card, it returns true with no
     * SE call. With stored AID A, deactiveCard(null) deactivates A, while deactiveCard(B) returns
     * true and changes nothing.
     */
    @Deprecated
    public boolean deactiveCard(String preAid) {
        if (isMainThread()) {
            return false;
        }

        synchronized (SeCardMgrEngine.class) {
            String activeAid = PassiveListenManager.getPassiveCardService().getActiveAid();
            if (TextUtils.isEmpty(preAid)) {
                preAid = activeAid;
            }
            if (TextUtils.isEmpty(preAid)) {
                //此时没有需要关闭的卡，直接认为关闭成功
                return true;
            }

            if (!TextUtils.equals(preAid, activeAid)) {
                //此时没有需要关闭的卡，直接认为关闭成功
                return true;
            }

            CardManagerImpl.getInstance().clearCache();
            // Listening is set off both before deactivateAid and again once a result comes back.
            SwitchCardUtils.applyNfcPassiveListen(false, true);
            SeResult<Boolean> isSuc = SeCardFacade.deactivateAid(preAid, false);
            CardManagerImpl.getInstance().reloadCards();
            // A false SE result is still reported and returned, but the stored AID is cleared only
            // on success; a null result or null data skips the report.
            if (isSuc != null && isSuc.getData() != null) {
                boolean realDeactiveSuc = isSuc.getData();
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "real deactive se result：" + realDeactiveSuc);

                SwitchCardUtils.applyNfcPassiveListen(false, true);
                //如果原先卡片被关闭了，但是还要保持以前关闭或者打开的状态
                if (realDeactiveSuc) {
                    PassiveListenManager.getPassiveCardService().setActiveAid("");
                }

                //加入关闭的日志
                NfcSwitchReporter.reportNfcSwitch(preAid, "", realDeactiveSuc, "", CommonUtil2.getStringById(OperationType.DEACTIVE_CARD));
                return realDeactiveSuc;
            } else {
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "real deactive failed");
                return false;
            }
        }
    }

    /**
     * With isCheckPre false nothing is deactivated and the method returns whether preAid's switch
     * is enabled. Otherwise preAid is deactivated even if it is not the stored AID. The stored AID
     * is cleared only when it equals preAid and the deactivation succeeded.
     */
    @Deprecated
    public boolean deactiveCardWithCheck(String preAid, boolean isCheckPre) {
        if (isMainThread()) {
            return false;
        }

        if (!isCheckPre) {
            return isCardActive(preAid);
        }

        // An empty preAid counts as already deactivated, checked here and again inside the lock.
        if (TextUtils.isEmpty(preAid)) {
            //此时没有需要关闭的卡，直接认为关闭成功
            return true;
        }

        synchronized (SeCardMgrEngine.class) {

            if (TextUtils.isEmpty(preAid)) {
                //此时没有需要关闭的卡，直接认为关闭成功
                return true;
            }
            CardManagerImpl.getInstance().clearCache();
            SwitchCardUtils.applyNfcPassiveListen(false, true);
            SeResult<Boolean> isSuc = SeCardFacade.deactivateAid(preAid, false);
            CardManagerImpl.getInstance().reloadCards();
            if (isSuc != null && isSuc.getData() != null) {
                boolean realDeactiveSuc = isSuc.getData();
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "real deactive se result：" + realDeactiveSuc);
                SwitchCardUtils.applyNfcPassiveListen(false, true);
                //如果原先卡片被关闭了，但是还要保持以前关闭或者打开的状态
                if (TextUtils.equals(preAid, PassiveListenManager.getPassiveCardService().getActiveAid()) && realDeactiveSuc) {
                    PassiveListenManager.getPassiveCardService().setActiveAid("");
                }

                //加入关闭的日志
                NfcSwitchReporter.reportNfcSwitch(preAid, "", realDeactiveSuc, "", CommonUtil2.getStringById(OperationType.DEACTIVE_CARD_WITH_CHECK));
                return realDeactiveSuc;
            } else {
                LogUtil2.i("SeCardMgrEngine|nfcbaseapp", "real deactive failed");
                return false;
            }
        }
    }


    /**
     * The switch and deactivate methods return false when this is true, before taking the lock, so
     * their lock waits and SE calls never run on the main thread.
     */
    private static boolean isMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogUtil2.e("SeCardMgrEngine|nfcbaseapp", "checkThreadStatus: main looper");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks a hex-encoded response, two characters per byte, and calls setCardActive(aid, true)
     * (through setSwitchEnabled, a forced deactivation) for every AID found in 4F tags after the
     * first one. It only acts when the text starts with "61" and ends with "6330". Any parse
     * error, such as a bad length or an index out of range, is caught and logged, so a malformed
     * response never escapes to the switch methods.
     */
    private void deactivateByRspApdu(String rspApduMsg) {
        if (TextUtils.isEmpty(rspApduMsg)) {
            LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "deactivateByRspApduMsg: rspApduMsg == null.");
            return;
        }
        LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "deactivateByRspApduMsg: rspMsg = " + rspApduMsg);
        try {
            // Any other message is ignored after the content log line.
            if (rspApduMsg.endsWith("6330") && rspApduMsg.startsWith("61")) {
                // 截取第一个4F
                int four1 = 4;
                int four2 = 6;
                // Characters 4 and 5 must read 4F; characters 2 and 3 hold the body length used
                // further down.
                String s = rspApduMsg.substring(four1, four2);
                if ("4F".equals(s)) {
                    int indexLen = 6;
                    int prelen2 = 8;
                    String substring1 = rspApduMsg.substring(indexLen, prelen2);
                    // Hex byte counts are doubled into character counts. For 61 20 4F 08 …, len =
                    // 8 << 1 = 16, so the first entry ends at 6 + 2 + 16 = 24. The body ends at
                    // (0x20 << 1) + 4 = 68, and the substring from 24 to 68 drops every character
                    // after the body, such as the final 6330.
                    int len = Integer.parseInt(substring1, 16) << 1;
                    // 从前面还有几个字节
                    int previousLen = 6 + 2 + len;
                    // 直接去掉0x61  + [2]len头。后面为非4F（fci list）或者为4F（FCI）
                    rspApduMsg = rspApduMsg.substring(previousLen, (Integer.parseInt(rspApduMsg.substring(2, 4), 16) << 1) + 4);
                    // Each pass consumes one AID entry; the loop ends when the remainder is empty
                    // or starts with none of the listed tags, or returns early below.
                    while (rspApduMsg.startsWith("A0") || rspApduMsg.startsWith("A1") || rspApduMsg.startsWith("A2") || rspApduMsg.startsWith("A4") || rspApduMsg.startsWith("4F")) {
                        // FCI
                        if (!rspApduMsg.startsWith("4F")) {
                            // A non-4F tag loses four characters, its tag and one length byte,
                            // before the next 4F is searched for.
                            int taglen = 4;
                            rspApduMsg = rspApduMsg.substring(taglen);
                        }
                        // indexOf finds the first 4F text anywhere in the remainder, not only at
                        // its start; if none is left the method returns.
                        int indexOf4F = rspApduMsg.indexOf("4F");
                        if (indexOf4F == -1) {
                            // fci
                            return;
                        }
                        String aid = "";
                        int onlen = 2;
                        int aidlen = 4;
                        // Example: remainder 4F05 followed by ten hex characters, with indexOf4F
                        // 0, gives aidlenint 5 and donelen 0 + 4 + 10 = 14. The AID is characters
                        // 4 to 14, and the remainder then starts at 14.
                        aid = rspApduMsg.substring(indexOf4F + onlen, indexOf4F + aidlen);
                        int aidlenint = Integer.parseInt(aid, 16);
                        int donelen = indexOf4F + aidlen + (aidlenint << 1);
                        aid = rspApduMsg.substring(indexOf4F + aidlen, donelen);
                        rspApduMsg = rspApduMsg.substring(donelen);
                        // An all-zero AID is logged and skipped instead of being switched off.
                        if ("0000000000".equals(aid)) {
                            LogUtil2.d("SeCardMgrEngine|nfcbaseapp", "deactivateByRspApduMsg: error aid = " + "0000000000");
                        } else {
                            // Every parsed AID is passed to setCardActive with true, which hands
                            // it to setSwitchEnabled on the SE service.
                            setCardActive(aid, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // AIDs already passed to setCardActive before an exception keep that change; the catch
            // only logs.
            LogUtil2.e("SeCardMgrEngine|nfcbaseapp", "deactivateByRspApduMsg: error = " + e);
        }
    }

}

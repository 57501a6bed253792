/*
 * Exposes static entry points that drive a secure element through APDU batches. Each one builds a
 * Content of commands, hands it to the ApduHandler singleton, and wraps either the outcome or a
 * SeCardException's code and message in a SeResult. Methods that send APDUs first refuse to run on
 * the main thread, and most public methods are synchronized on the class, so those calls run one
 * at a time. Card codes pass through resolveAid, which defers to the card plugin service when one
 * is loaded. Calls that change the active AID put their APDUs between switchNfcMode and
 * refreshNfcState.
 */
package com.vivo.pay.base.secard;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PropertyUtil;
import com.vivo.pay.base.secard.apdu.ApduHandler;
import com.vivo.pay.base.secard.nfcswitch.NfcSwitchManager;
import com.vivo.pay.base.secard.init.SeCardInitializer;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.cards.CardConsumeParser;
import com.vivo.pay.base.secard.cards.CardListQuery;
import com.vivo.pay.base.secard.cards.CardQueryEngine;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.plugin.CardPluginMgr;
import com.vivo.pay.base.secard.plugin.ICardPluginService;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.secard.constant.ErrCode;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.HciData;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.bridge.secard.bean.SeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeCardFacade {
    /**
     * Selects the fixed AID and sends one command on the given channel. An
     * UnsupportedOperationException makes the method return null instead of a SeResult. A
     * SeCardException is recorded and releases the service, and the parsing below still runs on
     * whatever result the Content holds.
     */
    public static synchronized SeResult<String> getCplc(int channelType, boolean basicChannel) {
        LogUtil2.e("nfcbaseapp", "getCplc1111");
        checkNotMainThread();
        SeResult<String> result = new SeResult<>();
        Content content = new Content("A000000151000000", "80CA9F7F00");
        content.setBasicChn(basicChannel);
        content.setChannelType(channelType);
        try {
            ApduHandler.getInstance().execute(content);
        } catch (SeCardException e) {
            e.printStackTrace();
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            releaseService();
        } catch (UnsupportedOperationException u) {
            u.printStackTrace();
            return null;
        }

        String str = content.quickResult();
        // Replies longer than 90 characters are cut to characters 6 through 89, so a 100-character
        // reply keeps 84 characters. Shorter or empty replies are kept as they are.
        str = ValueUtil.isEmpty(str) || str.length() <= 90 ? str : str.substring(6, 90);
        result.setData(str);

        // SUCCESS is set only here; a failure without an exception leaves the code as the SeResult
        // was created.
        if (content.isSucceed()) {
            LogUtil2.e("nfcbaseapp", "getCplc1222111:::::is success" + result);
            result.setResultCode(ErrCode.SUCCESS);
        } else {
            LogUtil2.e("nfcbaseapp", "getCplc1222111:::::is fail" + result);
        }

        return result;
    }

    /**
     * Releases the shared ApduHandler; the APDU and query paths call it after each SeCardException
     * they catch.
     */
    public static synchronized void releaseService() {
        ApduHandler.getInstance().release();
    }

    /**
     * Replaces a null info with type 0 and an empty uid so that switchAidAndSync can read its
     * fields. A non-null info is returned unchanged.
     */
    private static NfcSwitchInfo ensureSwitchInfo(NfcSwitchInfo info) {
        if (info == null) {
            info = new NfcSwitchInfo(0);
            info.uid = "";
        }
        return info;
    }

    /**
     * Pairs each raw aid with its code resolved for usage 3 and queries them as one list, so aids
     * must not be null. Success needs a non-empty returned list; a null or empty answer yields
     * EXCEPTION_ERROR.
     */
    public static synchronized SeResult<List<CardStatus>> queryCardStatus(List<String> aids) {
        checkNotMainThread();
        SeResult<List<CardStatus>> result = new SeResult<>();

        List<CardStatus> cardStatuses = new ArrayList<CardStatus>();
        for (String aid : aids) {
            CardStatus status = new CardStatus(resolveAid(aid, 3), aid);
            cardStatuses.add(status);
        }

        try {
            List<CardStatus> cards = CardListQuery.listQuery(cardStatuses);
            result.setData(cards);
            if (cards != null && !cards.isEmpty()) {
                result.setResultCode(ErrCode.SUCCESS);
            } else {
                result.setResultCode(ErrCode.EXCEPTION_ERROR);
            }
        } catch (SeCardException e) {
            releaseService();
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Synchronized like its callers; the class lock is reentrant, so calling it from inside a
     * synchronized method does not block.
     */
    private static synchronized void checkNotMainThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("call can not be on main thread");
        }
    }

    public static synchronized SeResult<CardDetailBean> fetchCardDetail(String aid, List<String> hciInfos) {
        checkNotMainThread();
        LogUtil.log("fetchCardDetail:" + aid);
        // The query uses the usage-2 code, but the returned bean is stamped with the usage-0 code.
        // A null bean is still reported as SUCCESS.
        String resolvedAid = resolveAid(aid, 2);
        SeResult<CardDetailBean> result = new SeResult<>();
        try {
            CardDetailBean queryResult = CardQueryEngine.queryCardDetailByAid(resolvedAid, hciInfos);
            if (queryResult != null) {
                queryResult.setAid(resolveAid(aid, 0));
            }
            result.setData(queryResult);
            result.setResultCode(ErrCode.SUCCESS);
        } catch (SeCardException e) {
            e.printStackTrace();
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            releaseService();
        }

        return result;
    }

    public static synchronized SeResult<Boolean> deactivateAid(String aid, boolean deleteAid) {
        checkNotMainThread();

        aid = resolveAid(aid, 1);
        List<String> apdus = ApduUtil.deActiveAid(aid, deleteAid);
        Content content = new Content(apdus);
        content.setScene(1);

        SeResult<Boolean> result = new SeResult<>();

        // The switch type passed is -1. The finally block calls refreshNfcState, so the mode set
        // here is restored whatever execute does.
        switchNfcMode(-1);

        try {
            ApduHandler.getInstance().execute(content);
            // Data and code both come from isSucceed, so data true always pairs with SUCCESS.
            result.setData(content.isSucceed());
            result.setResultCode(content.isSucceed() ? ErrCode.SUCCESS : ErrCode.EXCEPTION_ERROR);
        } catch (SeCardException e) {
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            e.printStackTrace();
            releaseService();
        } catch (UnsupportedOperationException u) {
            u.printStackTrace();
            releaseService();
        } finally {
            refreshNfcState();
        }

        return result;
    }

    /**
     * Closes what switchNfcMode opened: finishSwitch in switch-card mode, otherwise disconnectEse.
     * The property is read again here, not remembered.
     */
    public static void refreshNfcState() {
        if (PropertyUtil.isSwitchCardEnabled()) {
            NfcSwitchManager.getInstance().finishSwitch();
        } else {
            NfcSwitchManager.getInstance().disconnectEse();
        }
    }

    public static synchronized SeResult<String> getCplcOnDefaultChannel() {
        return SeCardFacade.getCplc(0, false);
    }

    /**
     * Falls back to the raw code when no plugin service is loaded; the usage number is passed
     * through unchanged.
     */
    private static synchronized String resolveAid(String code, int usage) {
        ICardPluginService service = CardPluginMgr.get().getPluginService();
        if (service != null) {
            return service.getAidByCode(code, usage);
        }
        return code;
    }

    public static String readSeId() {
        checkNotMainThread();
        // Selects the AID and then sends a second command; that command's response, at index 1 of
        // the command list, is the returned id.
        List<String> apdus = Arrays.asList(new String[]
                {
                        ApduUtil.selectAid("A0000006320101050113581058000000"),
                        "00b201d400"});
        Content content = new Content(apdus);
        try {
            ApduHandler.getInstance().execute(content);
        } catch (SeCardException e) {
            e.printStackTrace();
            releaseService();
        }

        // A SeCardException only releases the service; the method then falls through and returns
        // an empty string unless the Content reports success.
        if (content.isSucceed()) {
            int index = 1;
            List<Command> commands = content.getCommandList();
            return commands.get(index).getResult();
        }
        return "";
    }

    public static void init(Context context) {
        // Only the application context is handed on, so the singletons initialised below do not
        // hold the context the caller passed in.
        context = context.getApplicationContext();
        ApduHandler.getInstance().init(context);
        CardPluginMgr.get().init(context);
        NfcSwitchManager.getInstance().setContext(context);
        SeCardInitializer.getInstance().init(context);
    }

    /**
     * Parses the intent without SE access or a main-thread check. A null HciData maps to
     * EXCEPTION_ERROR, and a SeCardException is reported without releasing the service.
     */
    public static SeResult<HciData> parseConsumeIntent(Intent intent) {
        SeResult<HciData> result = new SeResult<>();
        try {
            HciData hciData = CardConsumeParser.consumeParse(intent);
            result.setData(hciData);
            result.setResultCode(hciData != null ? ErrCode.SUCCESS : ErrCode.EXCEPTION_ERROR);
        } catch (SeCardException e) {
            e.printStackTrace();
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
        }
        return result;
    }

    /**
     * Does nothing in switch-card mode. Otherwise types 1 to 5 and 7 are forwarded with the uid,
     * and any other type, such as 0 or 6, is only logged.
     */
    private static void notifyActiveType(int type, String uid) {
        if (PropertyUtil.isSwitchCardEnabled()) {
            return;
        }

        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                NfcSwitchManager.getInstance().notifyActiveCard(type, uid);
                break;
            default:
                LogUtil.log("notifyAtiveType() unknown type: " + type);
                break;
        }
    }

    /**
     * Prepares NFC for an APDU batch: startSwitchCard with the type in switch-card mode, otherwise
     * connectEse, which does not use the type.
     */
    private static void switchNfcMode(int type) {
        if (PropertyUtil.isSwitchCardEnabled()) {
            NfcSwitchManager.getInstance().startSwitchCard(type);
        } else {
            NfcSwitchManager.getInstance().connectEse();
        }
    }

    /**
     * Applies a switch without sending any APDUs: set the mode, announce the card, then restore
     * the state. info must not be null.
     */
    public static synchronized void applyNfcSwitchInfo(NfcSwitchInfo info) {
        switchNfcMode(info.type);
        notifyActiveType(info.type, info.uid);
        refreshNfcState();
    }

    /**
     * Both aids are resolved for usage 1, and an empty new code returns an error before the NFC
     * mode changes. With an old code, the batch deactivates it without deleting and then activates
     * the new one with the second argument true. Without an old code, the new one is activated
     * with false.
     */
    public static synchronized SeResult<Boolean> switchAid(String oldAid, String newAid, boolean hce, NfcSwitchInfo switchInfo) {
        checkNotMainThread();

        String oldAidCode = resolveAid(oldAid, 1);
        String newAidCode = resolveAid(newAid, 1);

        List<String> apdus = new ArrayList<>();

        if (TextUtils.isEmpty(newAidCode)) {
            return SeResult.err(ErrCode.EXCEPTION_ERROR);
        }

        Content content = new Content();

        if (!TextUtils.isEmpty(oldAidCode)) {
            apdus.addAll(ApduUtil.deActiveAid(oldAidCode, false));
            apdus.addAll(ApduUtil.activeAid(newAidCode, true, hce));
        } else {
            apdus.addAll(ApduUtil.activeAid(newAidCode, false, hce));
        }

        // APDUs that start with 80FE0708 are added with the pattern .*$, which matches any text;
        // all the others use the one-argument addCommand.
        for (int i = 0; i < apdus.size(); i++) {
            String apdu = apdus.get(i);
            if (apdu != null && apdu.startsWith("80FE0708")) {
                content.addCommand(apdus.get(i), ".*$");
            } else {
                content.addCommand(apdus.get(i));
            }
        }

        content.setScene(1);

        SeResult<Boolean> result = new SeResult<>();

        // switchInfo must be non-null here. The active card is announced only when the whole
        // Content succeeds.
        switchNfcMode(switchInfo.type);

        try {
            ApduHandler.getInstance().execute(content);
            if (content.isSucceed()) {
                notifyActiveType(switchInfo.type, switchInfo.uid);
            }
            // The response message is copied whether or not the batch succeeded.
            result.setRspApduMsg(content.getRspApduMsg());
            result.setData(content.isSucceed());
            result.setResultCode(content.isSucceed() ? ErrCode.SUCCESS : ErrCode.EXCEPTION_ERROR);
        } catch (SeCardException e) {
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            e.printStackTrace();
            releaseService();
        } catch (UnsupportedOperationException u) {
            u.printStackTrace();
            releaseService();
        } finally {
            refreshNfcState();
        }

        return result;
    }

    /**
     * Builds the same batch as switchAid, with two differences. A null switchInfo becomes type 0,
     * which notifyActiveType only logs. On success, the new code is saved through persistAid
     * before the card is announced.
     */
    public static synchronized SeResult<Boolean> switchAidAndSync(String oldAid, String newAid, boolean hce, NfcSwitchInfo switchInfo) {
        checkNotMainThread();

        switchInfo = ensureSwitchInfo(switchInfo);

        String oldAidCode = resolveAid(oldAid, 1);
        String newAidCode = resolveAid(newAid, 1);

        List<String> apdus = new ArrayList<>();

        if (TextUtils.isEmpty(newAidCode)) {
            return SeResult.err(ErrCode.EXCEPTION_ERROR);
        }

        Content content = new Content();

        if (!TextUtils.isEmpty(oldAidCode)) {
            apdus.addAll(ApduUtil.deActiveAid(oldAidCode, false));
            apdus.addAll(ApduUtil.activeAid(newAidCode, true, hce));
        } else {
            apdus.addAll(ApduUtil.activeAid(newAidCode, false, hce));
        }

        for (int i = 0; i < apdus.size(); i++) {
            String apdu = apdus.get(i);
            if (apdu != null && apdu.startsWith("80FE0708")) {
                content.addCommand(apdus.get(i), ".*$");
            } else {
                content.addCommand(apdus.get(i));
            }
        }

        content.setScene(1);

        SeResult<Boolean> result = new SeResult<>();

        switchNfcMode(switchInfo.type);

        try {
            ApduHandler.getInstance().execute(content);
            if (content.isSucceed()) {
                persistAid(newAidCode);
                notifyActiveType(switchInfo.type, switchInfo.uid);
            }
            result.setRspApduMsg(content.getRspApduMsg());
            result.setData(content.isSucceed());
            result.setResultCode(content.isSucceed() ? ErrCode.SUCCESS : ErrCode.EXCEPTION_ERROR);
        } catch (SeCardException e) {
            result.setResultCode(e.getResultCode());
            result.setResultMsg(e.getMessage());
            e.printStackTrace();
            releaseService();
        } finally {
            refreshNfcState();
        }

        return result;
    }

    /**
     * Passes the code to NfcSwitchManager.saveAid; switchAidAndSync calls it only after a
     * successful batch.
     */
    public static void persistAid(String aid) {
        NfcSwitchManager.getInstance().saveAid(aid);
    }
}

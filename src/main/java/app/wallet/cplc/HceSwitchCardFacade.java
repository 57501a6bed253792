/*
 * Routes card switching and deactivation to SeCardMgrEngine, and retries a failed switch once.
 * SeCardRuntime.isCodeSwitchEnabled decides between its code-based and non-code switch calls. One
 * instance is shared through a lazily created, double-checked singleton.
 */
package app.wallet.cplc;

import app.card.init2.NfcSwitchService;

import com.vivo.pay.base.secard.nfcswitch.SeCardRuntime;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;

public class HceSwitchCardFacade implements NfcSwitchService {

    private static volatile HceSwitchCardFacade instance;

    private HceSwitchCardFacade() {}

    public static HceSwitchCardFacade getInstance() {
        if (instance == null) {
            synchronized (HceSwitchCardFacade.class) {
                if (instance == null) {
                    instance = new HceSwitchCardFacade();
                }
            }
        }
        return instance;
    }

    private boolean dispatchSwitchCard(String origin, String aid, boolean isActive,
                                             NfcSwitchInfo info) {
        if (SeCardRuntime.isCodeSwitchEnabled()) {
            return SeCardMgrEngine.getInstance().activeAndDeActiveCardWithCode(origin, aid,
                    isActive, info);
        } else {
            return SeCardMgrEngine.getInstance().activeAndDeActiveCardNoConfBankSpecial(
                    origin, aid, isActive, info);
        }
    }



    @Override
    public boolean setNfcSwitch(String origin, String aid, NfcSwitchInfo info) {
        // This passes isActive as false, so the retry in applyNfcSwitch repeats the same call.
        return applyNfcSwitch(origin, aid, false, info);
    }

    @Override
    public boolean checkNfcSwitch(String origin, String aid, NfcSwitchInfo info) {
        // This tries the non-code call with isActive false and, on failure, once more with true.
        // It never takes the code-based route.
        boolean isSuccess = SeCardMgrEngine.getInstance().activeAndDeActiveCardNoConfBankSpecial(
                origin, aid, false, info);
        if (!isSuccess) {
            return SeCardMgrEngine.getInstance().activeAndDeActiveCardNoConfBankSpecial(origin,
                    aid, true, info);
        }
        return isSuccess;
    }

    @Override
    public boolean applyNfcSwitch(String origin, String aid, boolean isActive,
                                        NfcSwitchInfo info) {
        // A failed switch is tried again with isActive false. If isActive was already false, the
        // same call simply repeats once.
        boolean isSuccess = dispatchSwitchCard(origin, aid, isActive, info);
        if (!isSuccess) {
            return dispatchSwitchCard(origin, aid, false, info);
        } else {
            return isSuccess;
        }
    }

    @Override
    public boolean isSwitchEnabled(String aid) {
        return SeCardMgrEngine.getInstance().deactiveCard(aid);
    }

    @Override
    public boolean setSwitchEnabled(String aid, boolean isDefaultAid) {
        return SeCardMgrEngine.getInstance().deactiveCardWithCheck(aid, isDefaultAid);
    }
}

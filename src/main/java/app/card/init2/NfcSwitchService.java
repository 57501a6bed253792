/*
 * Declares switch operations that take a card id, an aid and switch info, plus a per-card-number
 * enabled flag. All five methods return a boolean.
 */
package app.card.init2;

import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;

/**
 * NFC开关服务
 */
public interface NfcSwitchService {
    boolean setNfcSwitch(String cardId, String aid, NfcSwitchInfo switchInfo);
    boolean checkNfcSwitch(String cardId, String aid, NfcSwitchInfo switchInfo);
    boolean applyNfcSwitch(String cardId, String aid, boolean enabled, NfcSwitchInfo switchInfo);
    boolean isSwitchEnabled(String cardNo);
    boolean setSwitchEnabled(String cardNo, boolean enabled);
}

/*
 * Declares the bank card operations as signatures only. Lookups are keyed by a card id or a
 * transaction id, QR code results are saved as a batch with a boolean outcome, and transactions
 * are created and verified as transaction detail beans. queryBankData, readBankData and
 * sendBankRequest return plain Object, so callers cast the result themselves.
 */
package app.card.init2;

import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;

import java.util.List;

/**
 * 银行卡服务
 */
public interface BankCardService {
    VivoTransactionDetail getTransactionDetail(String transactionId);
    boolean saveQrCodes(List<QRCodeResult> qrCodes);
    QRCodeResult getQrCode(String qrCodeId);
    int getTransactionCount(String cardId);
    boolean verifyTransaction(VivoTransactionDetail detail);
    Object queryBankData(String cardId);
    List<NfcBankCardInfo> getAllNfcBankCards();
    int getBankCardStatus(String cardId);
    VivoTransactionDetail createTransaction(QRTransDetail transRequest, String cardId, String transactionId);
    void updateBankCard(String cardId, String cardInfo);
    List<NfcBankCardInfo> getNfcBankCards();
    NfcBankCardInfo getNfcBankCard(String cardId);
    Object sendBankRequest(int resultCode, String cardNumber, String paymentId, String verificationCode);
    Object readBankData(String cardId);
}

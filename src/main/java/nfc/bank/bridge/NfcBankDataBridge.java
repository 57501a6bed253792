/*
 * Implements BankCardService by passing each call to one of the banner database helpers, to
 * BankApiClient or to QrTransactionConverter, with no logic of its own. Several method names
 * differ from what their delegates do; the comments below state the operation each one actually
 * performs.
 */
package nfc.bank.bridge;

import app.bank.api.BankApiClient;
import app.bank.transaction.QrTransactionConverter;
import app.card.init2.BankCardService;

import banner.db.BankCardDbHelper;
import banner.db.QrCodeDbHelper;
import banner.db.TransactionDbHelper;

import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;

import java.util.List;

public class NfcBankDataBridge implements BankCardService {

    @Override
    public int getBankCardStatus(String virtualCardId) {
        // Deletes every cached QR code whose virtual_card_id matches and returns how many rows
        // were removed.
        return QrCodeDbHelper.getInstance().deleteByVirtualCardId(virtualCardId);
    }

    @Override
    public Object readBankData(String requestId) {
        return BankApiClient.getSwipingPromotions(requestId);
    }

    @Override
    public NfcBankCardInfo getNfcBankCard(String tokenID) {
        return BankCardDbHelper.getInstance().getBankCardByTokenId(tokenID);
    }

    @Override
    public boolean saveQrCodes(List<QRCodeResult> result) {
        return QrCodeDbHelper.getInstance().insertList(result);
    }

    @Override
    public void updateBankCard(String tokenId, String qrTokenId) {
        BankCardDbHelper.getInstance().updateQrTokenId(tokenId, qrTokenId);
    }

    @Override
    public QRCodeResult getQrCode(String qrTokenId) {
      // Looks the argument up as a virtual_card_id and returns the first matching code with its
      // remaining count, or null.
      return   QrCodeDbHelper.getInstance().queryByVirtualCardId(qrTokenId);
    }

    @Override
    public VivoTransactionDetail getTransactionDetail(String virtualCardId) {
        // Looks the argument up as a trans_id; the result is null when no transaction matches.
        return TransactionDbHelper.getInstance().queryById(virtualCardId);
    }

    @Override
    public boolean verifyTransaction(VivoTransactionDetail detail) {
        // Inserts the detail; the result is false when the insert fails, as it does for a repeated
        // trans_id.
        return TransactionDbHelper.getInstance().insertTransaction(detail);
    }

    @Override
    public int getTransactionCount(String virtualCardId) {
      // Deletes the QR code row whose t_id equals the argument and returns the deleted count, 0 or
      // 1.
      return   QrCodeDbHelper.getInstance().deleteById(virtualCardId);
    }

    @Override
    public List<NfcBankCardInfo> getNfcBankCards() {
        return BankCardDbHelper.getInstance().getAllBankCards();
    }

    @Override
    public VivoTransactionDetail createTransaction(QRTransDetail transDetail, String virtualCardId, String tokenId) {
        return QrTransactionConverter.toTransactionDetail(transDetail,virtualCardId,tokenId);
    }

    @Override
    public List<NfcBankCardInfo> getAllNfcBankCards() {
        return BankCardDbHelper.getInstance().getSwipeBankCards();
    }

    @Override
    public Object queryBankData(String requestId){
        return BankApiClient.queryBatchQrCode(requestId);
    }

    @Override
    public Object sendBankRequest(int type, String transId, String deviceId, String userToken) {
        return BankApiClient.getBannerList(type, transId,deviceId,userToken);
    }

}

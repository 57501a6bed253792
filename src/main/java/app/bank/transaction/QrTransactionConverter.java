/*
 * Converts a QR transaction detail into a VivoTransactionDetail. It copies the identifiers, type,
 * merchant, currency and order number, converts the cent amounts, and derives a discount and a
 * transaction date. The date comes from the end of settleKey with a year prepended, or from the
 * current time when settleKey is missing or too short.
 */
package app.bank.transaction;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.AmountUtils;
import com.vivo.pay.base.common.util.DateUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;

import java.util.Calendar;

public class QrTransactionConverter {
    public static VivoTransactionDetail toTransactionDetail(QRTransDetail detail, String tokenId, String transId) {
        VivoTransactionDetail vivoTransactionDetail = new VivoTransactionDetail();
        vivoTransactionDetail.setTokenId(tokenId);
        vivoTransactionDetail.setTransId(transId);
        vivoTransactionDetail.setTransType(detail.origReqType);
        vivoTransactionDetail.setMerchantName(detail.merName);
        String amount = detail.txnAmt;
        // The original amount and the discount are filled only when txnAmt is present.
        if (!TextUtils.isEmpty(amount)) {
            vivoTransactionDetail.setAmount(AmountUtils.centsToYuan(amount));
            String originAmount = detail.origTxnAmt;
            if (!TextUtils.isEmpty(originAmount)) {
                vivoTransactionDetail.setOriginAmt(AmountUtils.centsToYuan(originAmount));
                try {
                    int origAmountInt = Integer.parseInt(originAmount);
                    int amountInt = Integer.parseInt(amount);
                    // Example: origTxnAmt "1200" and txnAmt "1000" give 200, which is passed on as
                    // "200". A zero or negative difference leaves the discount unset. A
                    // non-numeric or out-of-int-range value lands in the catch, after the amount
                    // and original amount are already set.
                    int discountAmt = origAmountInt - amountInt;
                    if (discountAmt > 0) {
                        vivoTransactionDetail.setDiscountAmt(AmountUtils.centsToYuan(String.valueOf(discountAmt)));
                    }
                } catch (Exception e) {
                    LogUtil2.e("BankPushHelper", "error :" + e);
                }
            }
        }
        vivoTransactionDetail.setCurrencyCode(detail.currencyCode);
        vivoTransactionDetail.orderNo = detail.orderNo;
        String settleKey = detail.settleKey;
        long currentTimeMillis = System.currentTimeMillis();
        String transDate;
        if (!TextUtils.isEmpty(settleKey) && settleKey.length() >= 10) {
            // the last ten characters hold MMddHHmmss; a time later than now belongs to last year
            int start = settleKey.length();
            int end = start - 10;
            String dateInfoFormat = settleKey.substring(end, start);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            String format = currentYear + dateInfoFormat;
            long tempTime = DateUtils.parseTime(format, "yyyyMMddHHmmss");
            // Example: on a January day, a key ending in 1231235959 would parse as December of
            // this year, which is later than now, so the previous year is used.
            if (tempTime > currentTimeMillis) {
                currentYear -= 1;
                format = currentYear + dateInfoFormat;
            }
            // The +08:00 offset is literal text in the pattern, not computed from a time zone.
            transDate = DateUtils.formatDate(format, "yyyy-MM-dd'T'HH:mm:ss+08:00");
        } else {
            transDate = DateUtils.formatTime(currentTimeMillis, "yyyy-MM-dd'T'HH:mm:ss+08:00");
        }
        vivoTransactionDetail.setTransDate(transDate);
        return vivoTransactionDetail;
    }
}

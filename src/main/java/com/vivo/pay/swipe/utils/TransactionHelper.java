/*
 * Parses a pushed transparent message into a TransactionInfo and reacts to it on the swipe screen.
 * QR payment pushes show a result dialog on flip devices or open the scanned-result page, and
 * completed task pushes show a toast. Messages that are null, not a brace-delimited string,
 * unparseable, or of an unhandled push type or channel are ignored silently.
 */
package com.vivo.pay.swipe.utils;

import app.fingerprint.dialog.XflipPayResultDialog;

import android.text.TextUtils;

import com.vivo.pay.base.common.resource.TransparentMessageInfo;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.http.json.JsonUtil;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.activity.ScannedResultActivity;
import transaction.TransactionInfo;

public class TransactionHelper {

    public static void onMessageReceived(NewSwipeActivity activity, TransparentMessageInfo message, String tag) {
        LogUtil2.i("TransactionHelper", "onMessageReceived: " + message);
        if (message == null) return;
        String data = message.getContent();

        // The brace check is a cheap shape test before parsing; fromJsonQuietly is then expected
        // to return null rather than throw on bad JSON, which the next line handles.
        if (TextUtils.isEmpty(data) || !data.startsWith("{") || !data.endsWith("}")) return;
        TransactionInfo scannedResultModel = JsonUtil.fromJsonQuietly(data, TransactionInfo.class);
        if (scannedResultModel == null) return;
        if ("0".equals(scannedResultModel.getPushType())) {
            if ("02".equals(scannedResultModel.getPushChannel())) {
                QRTransDetail qrDetail = scannedResultModel.getQrTransDetail();
                if (DeviceUtils.isFlipDevice() && qrDetail != null) {
                    // A response code of "00" counts as success and the dialog shows the amount;
                    // otherwise it shows the response message.
                    boolean isSuccess = "00".equals(qrDetail.origRespCode);
                    XflipPayResultDialog.newInstance(isSuccess, isSuccess ? qrDetail.txnAmt : qrDetail.origRespMsg)
                            .show(activity.getSupportFragmentManager(), "com.vivo.pay.swing.fragment.XFlipPayResultDialog");
                } else {
                    ScannedResultActivity.start(activity, scannedResultModel, tag);
                }
            } else if ("00".equals(scannedResultModel.getPushChannel())) {
                // Only status "0000" with bizType 1 produces the toast; other pushes on this
                // channel do nothing.
                if ("0000"
                        .equals(scannedResultModel.getTransStatus())
                        && 1 == scannedResultModel
                        .getBizType()) {
                    activity.showTaskCompleteToast(scannedResultModel.task);
                }
            }
        }
    }
}

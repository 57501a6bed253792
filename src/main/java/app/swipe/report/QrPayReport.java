/*
 * Sends trace events for the QR pay flow through DataReportHelper.reportTraceEvent, each with a
 * fixed event id and the argument 1. The flow covers discount, order start, done and cancel, pay
 * start, result and finish, the scan page, the NFC page and errors. Each method that takes a
 * QrOrderInfo replaces null with a fresh instance, so the order id or error fields are then sent
 * as "".
 */
package app.swipe.report;

import com.vivo.pay.base.common.util.DataReportHelper;

import java.util.HashMap;
import java.util.Map;

public class QrPayReport {

    /**
     * The two ints are turned into text with String.valueOf, for example 1 becomes "1". errMsg and
     * qrOrderId are put in the map exactly as given, null included.
     */
    public static void reportDiscount(int isDiscount, int result, String errMsg, String qrOrderId){
        // The initial capacity of 4 matches the four keys put below.
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("is_discount", String.valueOf(isDiscount));
        paramsMap.put("result", String.valueOf(result));
        paramsMap.put("error_msg",errMsg);
        paramsMap.put("qr_orderid",qrOrderId);
        DataReportHelper.reportTraceEvent("256|001|02|033", paramsMap, 1);
    }

    public static void reportQrOrderDone(QrOrderInfo qrOrderInfo){
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        // Only the order id is sent, so the map is sized for one entry; a setter may have stored
        // null, and that null is passed on as is.
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("255|004|01|033", paramsMap, 1);
    }

    public static void reportNfcPageShow(){
        // This event carries no parameters, so the map stays empty.
        Map<String, String> paramsMap = new HashMap<>(0);
        DataReportHelper.reportTraceEvent("259|002|01|033", paramsMap, 1);
    }

    public static void reportQrOrderStart(QrOrderInfo qrOrderInfo){
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("255|003|01|033", paramsMap, 1);
    }

    public static void reportScanPage(){
        Map<String, String> paramsMap = new HashMap<>();
        DataReportHelper.reportTraceEvent("314|001|02|033", paramsMap, 1);
    }

    /**
     * Error reports send the three error fields but not the order id.
     */
    public static void reportQrError(QrOrderInfo qrOrderInfo){
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("err_result", qrOrderInfo.getErrResult());
        paramsMap.put("failure_code", qrOrderInfo.getFailureCode());//失败错误码
        paramsMap.put("error_msg", qrOrderInfo.getErrorMsg());
        DataReportHelper.reportTraceEvent("259|001|02|033", paramsMap, 1);
    }

    public static void reportQrOrderCancel(QrOrderInfo qrOrderInfo){
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("255|002|100|033", paramsMap, 1);
    }

    public static void reportQrPayStart(QrOrderInfo qrOrderInfo) {
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("257|001|02|033", paramsMap, 1);
    }

    public static void reportQrPayResult(QrOrderInfo qrOrderInfo) {
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("258|001|02|033", paramsMap, 1);
    }

    public static void reportQrPayFinish(QrOrderInfo qrOrderInfo) {
        if (qrOrderInfo == null) {
            qrOrderInfo = new QrOrderInfo();
        }
        Map<String, String> paramsMap = new HashMap<>(1);
        //订单号
        paramsMap.put("qr_orderid", qrOrderInfo.getOrderId());
        DataReportHelper.reportTraceEvent("260|001|02|033", paramsMap, 1);
    }
}

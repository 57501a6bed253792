/*
 * Mutable holder for a QR order's id, error result, failure code and error message. Each field
 * starts as "", so a fresh instance returns empty strings rather than null, and QrPayReport relies
 * on this when it is given null.
 */
package app.swipe.report;

public class QrOrderInfo {
    private String orderId = "";
    private String errResult = "";
    private String failureCode = "";
    private String errorMsg = "";



    public String getErrResult() {
        return errResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrResult(String errResult) {
        this.errResult = errResult;
    }

    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReserved(String reserved) {

    }
}

/*
 * Shows the outcome of a scanned QR code payment and hands a failure status back to the screen
 * that launched it. start packs a transaction's QR detail, token ID, identifier and optional
 * credit task into extras. parseIntentData reads these back, either from those extras or from a
 * push-message JSON payload, and finishes when no QR detail is found. A response code of "00"
 * creates a transaction record, builds display data on an IO thread and shows the success fragment
 * on the main thread. Any other code is mapped by toErrorType and shown in the failure fragment.
 * In both back handlers, resultStatus decides whether a RESULT_OK carrying that status is
 * returned.
 */
package com.vivo.pay.swipe.activity;

import app.services.AccountServiceProvider;
import app.res.ids2.ResourceIds;
import app.res.ids2.LayoutResIds;
import app.fingerprint.dialog.PayCodeSuccessFragment;
import app.fingerprint.dialog.PayCodeFailureFragment;
import app.swipe.report.QrPayReport;
import transaction.TransactionInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.base.ActivityStack;
import com.vivo.pay.base.common.base.BaseCardListActivity;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.view.CreditTaskView;
import com.vivo.pay.base.http.json.JsonUtil;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;
import com.vivo.pay.bridge.bank.bean.WebPayResultData;
import com.vivo.pay.bridge.http.entities.CreditData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

@Route(path = "/swing/PayCodeResultActivity")
public class ScannedResultActivity extends BaseCardListActivity {
    public static final String INTENT_EXTRA_KEY_QR_TRANS = "INTENT_EXTRA_KEY_QR_TRANS";
    public static final String INTENT_EXTRA_KEY_TOKEN_ID = "INTENT_EXTRA_KEY_TOKEN_ID";
    public static final String INTENT_EXTRA_KEY_TRANS_IDENTIFIER = "INTENT_EXTRA_KEY_TRANS_IDENTIFIER";
    public static final String INTENT_EXTRA_KEY_TASK = "INTENT_EXTRA_KEY_TASK";
    public static final String TAG = "ScannedResultActivity";
    public static final String KEY_RESULT_STATUS = "ScannedResultActivity.KEY_RESULT_STATUS";
    //交易成功
    private static final String TRANS_SUCCESS = "00";
    private static final String TRANS_UNSUPPORT = "0001";
    private static final String TRANS_ERROR_TYPE = "0002";

    private PayCodeSuccessFragment successFragment;
    private PayCodeFailureFragment failFragment;
    private TextView statusView;
    /**
     * Either "00" or a value from toErrorType; it stays null until parseIntentData reaches a QR
     * detail.
     */
    private String resultStatus;
    private CreditTaskView loadingDialog;
    /**
     * Taken from the QR detail and passed to the discount report in showSuccess.
     */
    private String orderNo;

    /**
     * The credit task is attached only for pay channel "10" when its credit_code is "0". The
     * request code identifies this result to the caller.
     */
    public static void start(Activity activity, TransactionInfo transactionInfo, String payChannel) {
        Intent intent = new Intent(activity, ScannedResultActivity.class);
        // These extras, plus the optional task, are the keys read back by the non-push branch of
        // parseIntentData.
        intent.putExtra(INTENT_EXTRA_KEY_QR_TRANS, transactionInfo.getQrTransDetail());
        intent.putExtra(INTENT_EXTRA_KEY_TOKEN_ID, transactionInfo.getTokenId());
        intent.putExtra(INTENT_EXTRA_KEY_TRANS_IDENTIFIER, transactionInfo.getTransactionIdentifier());
        if("10".equals(payChannel)){
            CreditData task = transactionInfo.task;
            if(task != null && "0".equals(task.credit_code)){
                intent.putExtra(INTENT_EXTRA_KEY_TASK, task);
            }
        }
        activity.startActivityForResult(intent, NewSwipeActivity.REQUEST_PAY_RESULT);
    }

    @Override
    protected void popActivity() {
        // Only removes this activity from ActivityStack; it does not finish it.
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock state is checked only at creation; when locked, FLAG_SHOW_WHEN_LOCKED lets the
        // result appear over the keyguard.
        if (DeviceUtils.isLockScreen(getApplicationContext())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Lays the content out behind the status bar and asks for dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(LayoutResIds.activity_scanned_result);
        // statusView and the toolbar must exist before parseIntentData, because a failure is shown
        // synchronously and sets statusView's visibility.
        statusView = findViewById(ResourceIds.pay_result_status);
        initToolbar();
        parseIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null){
            loadingDialog.dismissPopWindow();
            loadingDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, parseIntentData would
        // re-read the old extras.
        setIntent(intent);
        parseIntentData();
    }

    private void parseIntentData(){

        QRTransDetail qrTransDetail = null;
        String tokenId = "";
        String transIdentifier = "";
        CreditData creditData = null;

        // Any exception while reading extras is only logged. The defaults stay in place, so the
        // null-detail check below finishes the activity.
        try{
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            if(bundle.containsKey("MessageClickReceiver.content")) {
                TransactionInfo transactionInfo = JsonUtil.fromJsonQuietly(bundle.getString("MessageClickReceiver.content"), TransactionInfo.class);
                // A push payload is used only when it parses and has push type "0" and channel
                // "02". Any other payload leaves qrTransDetail null and the screen finishes.
                if(transactionInfo != null  && "0".equals(transactionInfo.getPushType()) && "02".equals(transactionInfo.getPushChannel())){
                    qrTransDetail = transactionInfo.getQrTransDetail();
                    tokenId = transactionInfo.getTokenId();
                    transIdentifier = transactionInfo.getTransactionIdentifier();
                    creditData = transactionInfo.task;
                }
            } else {
                qrTransDetail = bundle.getParcelable(INTENT_EXTRA_KEY_QR_TRANS);
                // getString returns null for an absent key, so tokenId and transIdentifier may be
                // null rather than the empty defaults.
                tokenId = bundle.getString(INTENT_EXTRA_KEY_TOKEN_ID);
                transIdentifier = bundle.getString(INTENT_EXTRA_KEY_TRANS_IDENTIFIER);
                creditData = bundle.getParcelable(INTENT_EXTRA_KEY_TASK);
            }
        }catch (Exception e){
            LogUtil2.i(TAG, "initData exception :" + e.getMessage());
        }

        if (qrTransDetail == null) {
            LogUtil2.i(TAG, "qrTransDetail is null");
            try {
                finish();
            } catch(Exception e){
                LogUtil2.i(TAG, "finish exception :" + e.getMessage());
            }
            return;
        }

        String transactionStatus = qrTransDetail.origRespCode;
        String transResultDesc = qrTransDetail.origRespMsg;
        orderNo = qrTransDetail.orderNo;
        LogUtil2.i(TAG, "transactionStatus: " + transactionStatus + " ,transResultDesc: " + transResultDesc);
        // Example: "00" goes to queryPayResult. "12" becomes "0002" and "05" becomes "0001"; both
        // are shown as failures with origRespMsg.
        if (TRANS_SUCCESS.equals(transactionStatus)) {
            resultStatus = TRANS_SUCCESS;
            // The record is built here on the main thread; its lookup and verification happen
            // later, inside queryPayResult.
            VivoTransactionDetail vivoTransactionDetail = AccountServiceProvider.getAccountService().createTransaction(qrTransDetail, tokenId, transIdentifier);
            queryPayResult(vivoTransactionDetail);
        } else {
            resultStatus = toErrorType(transactionStatus);
            showFailure(resultStatus, transResultDesc);
        }
    }

    /**
     * Listed codes map to "0002"; all others, including a null status, map to "0001".
     */
    private String toErrorType(String status) {
        // The null check is needed because switching on a null String throws NullPointerException.
        if (status == null) {
            return TRANS_UNSUPPORT;
        }
        switch (status) {
            case "01":
            case "12":
            case "21":
            case "22":
            case "33":
            case "37":
            case "38":
            case "39":
            case "60":
            case "62":
            case "63":
            case "64":
            case "65":
            case "67":
            case "68":
            case "73":
            case "77":
            case "78":
            case "81":
            case "85":
                return TRANS_ERROR_TYPE;
        }
        return TRANS_UNSUPPORT;
    }

    private void initToolbar(){
        VToolbar mToolbar = findViewById(ResourceIds.pay_result_toolbar);
        mToolbar.setTitleAndToolbarMode(2, true);
        mToolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure returns RESULT_OK with the status. Success sets no result, so the
                // caller gets the default RESULT_CANCELED.
                if(!TRANS_SUCCESS.equals(resultStatus)){
                    Intent intent = new Intent();
                    intent.putExtra(KEY_RESULT_STATUS, resultStatus);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    private void queryPayResult(VivoTransactionDetail vivoTransactionDetail) {
        // subscribeOn moves the map step, with its storage and verification calls, off the main
        // thread. observeOn brings the result back to the main thread for the fragment work.
        Observable.just(vivoTransactionDetail)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<VivoTransactionDetail, WebPayResultData>() {
                    @Override
                    public WebPayResultData apply(VivoTransactionDetail transDetail) throws Exception {
                        // verifyTransaction runs only when no stored detail exists for this
                        // transId, so a transaction already recorded is not verified again.
                        if (AccountServiceProvider.getAccountService().getTransactionDetail(transDetail.getTransId()) == null) {
                            AccountServiceProvider.getAccountService().verifyTransaction(transDetail);
                        }
                        WebPayResultData mWebPayRsultData = new WebPayResultData();
                        mWebPayRsultData.merchantName = transDetail.getMerchantName();
                        mWebPayRsultData.txnAmt = transDetail.getAmount();
                        mWebPayRsultData.origTxnAmt = transDetail.getOriginAmt();
                        mWebPayRsultData.couponTxnAmt = transDetail.getDiscountAmt();
                        mWebPayRsultData.orderNo = transDetail.orderNo;

                        NfcBankCardInfo bankCardInfo = AccountServiceProvider.getAccountService().getNfcBankCard(transDetail.getTokenId());
                        // With no bank card for the token ID, the logo, bank name, card type and
                        // card number stay unset.
                        if (bankCardInfo != null) {
                            mWebPayRsultData.logoUrl = bankCardInfo.logoUrl;
                            mWebPayRsultData.bankName = bankCardInfo.bankName;
                            mWebPayRsultData.cardType = bankCardInfo.cardType;
                            mWebPayRsultData.cardNo = bankCardInfo.cardNo;
                        }
                        return mWebPayRsultData;
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebPayResultData>() {
                    @Override
                    public void accept(WebPayResultData webPayResultData) throws Exception {
                        showSuccess(webPayResultData);
                    }
                }, new Consumer<Throwable>() {
                    // On error nothing is shown, and the screen keeps whatever it displayed
                    // before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void showSuccess(WebPayResultData webPayRsultData) {
        // isCoupon is 1 only when couponTxnAmt is non-empty; null or "" give 0.
        int isCoupon = TextUtils.isEmpty(webPayRsultData.couponTxnAmt)?0:1;
        QrPayReport.reportDiscount(isCoupon,1,"",orderNo);
        try {
            // The fragment is created once and later results are pushed into it, so a new intent
            // reuses the same instance.
            if (successFragment == null) {
                successFragment = PayCodeSuccessFragment.newInstance(webPayRsultData);
            } else {
                successFragment.showPayResult(webPayRsultData);
            }
            // The failure fragment is hidden first. The success fragment is then added if absent
            // and shown through removeFragment, which issues a show transaction.
            hideFragment(getSupportFragmentManager(), failFragment);
            addFragment(getSupportFragmentManager(), successFragment, "PaymentSuccessFragment");
            removeFragment(getSupportFragmentManager(), successFragment);
            // statusView is hidden on success and made visible again in showFailure.
            statusView.setVisibility(View.GONE);
        } catch(Exception e){
            LogUtil2.i(TAG, "Exception no fg" + e.getMessage());
        }
    }

    private void showFailure(String errorCode,String errorMsg) {
        try {
            if (failFragment == null) {
                failFragment = PayCodeFailureFragment.newInstance(errorCode,errorMsg);
            } else {
                failFragment.updateResult(errorCode,errorMsg);
            }
            // Applied to both a newly created and an existing fragment, so either one ends up with
            // this code and message.
            failFragment.updateResult(errorCode,errorMsg);
            hideFragment(getSupportFragmentManager(), successFragment);
            addFragment(getSupportFragmentManager(), failFragment, "PaymentFailFragment");
            removeFragment(getSupportFragmentManager(), failFragment);
            statusView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil2.i(TAG, "Exception fg" + e.getMessage());
        }
    }

    private void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // Adds the fragment only when it is not yet added and the manager holds no fragment with
        // this tag, so a tagged fragment already present, for instance after a recreate, is not
        // added twice.
        if(fragment != null && !fragment.isAdded()) {
            Fragment fragmentTmp = fragmentManager.findFragmentByTag(tag);
            if(fragmentTmp == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Runs transactions committed earlier, such as the hide, before this add is
                // committed.
                fragmentManager.executePendingTransactions();
                fragmentTransaction.add(ResourceIds.pay_result_container, fragment, tag);
                fragmentTransaction.commit();
            }
        }
    }

    private void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Acts only on a fragment that is already added, and it never removes anything.
        if(fragment != null && fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.executePendingTransactions();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    private void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A null or already hidden fragment leads to an empty transaction being committed, which
        // changes nothing.
        if(fragment != null && !fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Non-success statuses are returned as RESULT_OK with KEY_RESULT_STATUS. On success no
        // result is set before the default back handling finishes the activity.
        if(!TRANS_SUCCESS.equals(resultStatus)){
            Intent intent = null;
            try{
                intent = new Intent();
                intent.putExtra(KEY_RESULT_STATUS, resultStatus);
                setResult(RESULT_OK, intent);
            }catch(Exception e){
                LogUtil2.d(TAG, "onBackPressed exception :" + e.getMessage());
            }
        }
        super.onBackPressed();
    }
}

/*
 * Supplies payment QR codes, promotions and banners to observers through LiveData. applyQRCode
 * reads a cached, encrypted QR code on an IO thread. If no code is cached, the cached one is
 * nearly expired, or the lookup fails, applyBatchQRCode fetches a new batch, publishes its first
 * code, and has encryptAndSave encrypt and store the rest. When two or fewer cached codes remain,
 * it refills the cache silently. loadPromotions reuses a stored promotion while it is inside its
 * date window or was fetched within a day, and otherwise requests it again. loadBanners picks one
 * banner group from a remote list.
 */
package app.bank.swipe.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.services.AccountServiceProvider;
import app.services.PayServiceProvider;

import com.vivo.pay.base.common.resource.WalletConfig;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.DateUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.BatchQRCodeResult;
import com.vivo.pay.bridge.bank.bean.QRCodeResult;
import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.buscard.http.entities.CardsBannerListRspInfosBean;
import com.vivo.pay.bridge.buscard.http.entities.CommonCardBannerList;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.seckeysdk.SecurityKeyCipher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BankSwipeViewModel extends AndroidViewModel {

    private MutableLiveData<ReturnMsg<QRCodeResult>> qrCodeResult;
    private MutableLiveData<SwingPromotions> promotions;
    private MutableLiveData<List<CardsBannerRspInfosBean>> banners;
    /**
     * Holds the loadPromotions subscriptions; clearDisposables empties it, and the container stays
     * usable afterwards.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the loadBanners subscriptions, kept apart so that onCleared can dispose them on their
     * own.
     */
    private final io.reactivex.disposables.CompositeDisposable bannerDisposables = new io.reactivex.disposables.CompositeDisposable();

    public BankSwipeViewModel(Application application) {
        super(application);
        // Only the QR code LiveData is created here; promotions and banners are created lazily by
        // their getters.
        qrCodeResult = new MutableLiveData<>();
    }

    /**
     * When isUpdate is false, every outcome, failure included, ends in exactly one qrCodeResult
     * value. When it is true, results are only cached and observers get nothing.
     */
    private void applyBatchQRCode(final String virtualCardRefId, final boolean isUpdate) {
        LogUtil2.i("BankSwipeViewModel", "applyBatchQRCode: virtualCardRefId = " + virtualCardRefId+ " ,isUpdate = " + isUpdate);
        ((Observable) AccountServiceProvider.getAccountService().queryBankData(virtualCardRefId))
                // 这个subscribeOn告诉程序应该在哪个线程里面执行对应的操作
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<BatchQRCodeResult>>() {
                    @Override
                    public void accept(ReturnMsg<BatchQRCodeResult> returnMsg) throws Exception {
                        LogUtil2.i("BankSwipeViewModel", "applyBatchQRCode: returnMsg: code = " + returnMsg);
                        // A background refill stores codes only on code "0" with data present; any
                        // other response is dropped without notifying the UI.
                        if (isUpdate) {
                            if (returnMsg != null && "0".equals(returnMsg.code)) {//更新二维码数据
                                if (null != returnMsg.data) {
                                    BatchQRCodeResult batchQRCodeResult = returnMsg.data;

                                    List<String> qrNoList = batchQRCodeResult.qrNoList;
                                    // qrValidTime is a number of seconds from the server, turned
                                    // into an absolute deadline in milliseconds; for example "60"
                                    // gives now + 60,000.
                                    long qrValidTime = System.currentTimeMillis() + Integer.parseInt(batchQRCodeResult.qrValidTime) * 1000;

                                    encryptAndSave(virtualCardRefId, qrNoList, batchQRCodeResult.qrOrderNo, batchQRCodeResult.qrTokenId, qrValidTime, isUpdate);
                                }
                            }
                            return;
                        }

                        // A null response still produces a value with empty code and msg, so
                        // observers leave a waiting state and see a non-"0" code.
                        if (returnMsg == null) {
                            ReturnMsg<QRCodeResult> result = new ReturnMsg<>();
                            result.msg = "";
                            result.code = "";
                            qrCodeResult.setValue(result);
                        } else if(returnMsg.data == null || !"0".equals(returnMsg.code)){
                            ReturnMsg<QRCodeResult> result = new ReturnMsg<>();
                            result.msg = returnMsg.msg;
                            result.code = returnMsg.code;
                            qrCodeResult.setValue(result);
                        } else {
                            BatchQRCodeResult batchQRCodeResult = returnMsg.data;
                            // The new token is persisted on a pooled thread, so the main-thread
                            // callback does not wait for it.
                            updateTokenId(virtualCardRefId, batchQRCodeResult.qrTokenId);
                            List<String> qrNoList = batchQRCodeResult.qrNoList;
                            ReturnMsg<QRCodeResult> result = new ReturnMsg<>();
                            result.msg = returnMsg.msg;
                            result.code = returnMsg.code;

                            // With an empty or null list the result keeps code "0" but its data
                            // stays null.
                            if (qrNoList != null && qrNoList.size() > 0) {
                                long qrValidTime = System.currentTimeMillis() + Integer.parseInt(batchQRCodeResult.qrValidTime) * 1000;
                                encryptAndSave(virtualCardRefId, qrNoList, batchQRCodeResult.qrOrderNo, batchQRCodeResult.qrTokenId, qrValidTime, isUpdate);

                                QRCodeResult qrCode = new QRCodeResult();
                                result.data = qrCode;
                                // The first code is shown at once and is not cached;
                                // encryptAndSave skips index 0 in this non-update path.
                                qrCode.setQrNo(qrNoList.get(0));
                                qrCode.setQrOrderNo(batchQRCodeResult.qrOrderNo);
                            }

                            // Delivery is on the main thread (observeOn), so setValue is used
                            // rather than postValue.
                            qrCodeResult.setValue(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.i("BankSwipeViewModel", "applyBatchQRCode: isUpdate = " + isUpdate + " ,throwable = " + throwable.getMessage());
                        // A failed background refill is only logged, leaving the code currently
                        // shown in place.
                        if(isUpdate){
                            return;
                        }
                        ReturnMsg<QRCodeResult> result = new ReturnMsg<>();
                        result.msg = throwable.getMessage();
                        result.code = "";
                        qrCodeResult.setValue(result);
                    }
                });
    }


    /**
     * Each stored code is AES-encrypted and then Base64-encoded, and applyQRCode reverses this.
     * Both sides must get the cipher with the same configuration string.
     */
    private void encryptAndSave(String virtualCardRefId, List<String> qrNoList, String qrOrderNo, String qrTokenId, long qrValidTime, boolean isUpdate) {
        if (qrNoList != null && qrNoList.size() > 0) {
            final SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(getApplication(), "AAAAewAAAAAEe35qAAEAAAABDmZvckNvbnN0cnVjdG9yD2NvbS52aXZvLndhbGxldBBVZHgzUkdtZ2g1OGFPY2V1CUVuZm9yY2luZy17InByb3RlY3Rpb25UaHJlYWRNb2RlIjoyLCJzZWN1cml0eU1vZGUiOjI1NX0A");
            try {
                List<QRCodeResult> batch = new ArrayList<>();
                // 非更新时获取到的二维码第一条用来显示，先不保存。
                int start = isUpdate ? 0:1;
                for (int i=start; i<qrNoList.size(); i++) {
                    String qrNo = qrNoList.get(i);
                    QRCodeResult codeResult = new QRCodeResult();
                    // Every entry in the batch shares the order number, token id and deadline from
                    // the one server response.
                    codeResult.setVirtualCardRefId(virtualCardRefId);
                    codeResult.setQrOrderNo(qrOrderNo);
                    codeResult.setQrTokenId(qrTokenId);
                    codeResult.setQrNo(keyCipher.vivoBase64Encode(keyCipher.aesEncryptToString(qrNo.getBytes()).getBytes()));
                    codeResult.setQrValidTime(String.valueOf(qrValidTime));
                    batch.add(codeResult);
                }
                AccountServiceProvider.getAccountService().saveQrCodes(batch);
            } catch (Exception e) {
                LogUtil2.e("BankSwipeViewModel", "encryptAndSave: Exception = " + e.getMessage());
            }
        } else {
            LogUtil2.i("BankSwipeViewModel", "encryptAndSave null");
        }
    }

    private void updateTokenId(final String virtualCardRefId, final String qrTokenId) {
        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AccountServiceProvider.getAccountService().updateBankCard(virtualCardRefId, qrTokenId);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once disposed, a CompositeDisposable disposes anything added later right away, so
        // loadBanners calls after clearing do not deliver.
        if (!bannerDisposables.isDisposed()) {
            bannerDisposables.dispose();
        }
    }

    /**
     * Decides between a cached code and a fresh batch; the cache lookup and decryption run on an
     * IO thread.
     */
    public void applyQRCode(final String virtualCardRefId) {
        LogUtil2.d("BankSwipeViewModel", "applyQRCode: start");
        Observable.create(new ObservableOnSubscribe<ReturnMsg<QRCodeResult>>() {

            @Override
            public void subscribe(ObservableEmitter<ReturnMsg<QRCodeResult>> emitter) throws Exception {
                QRCodeResult codeResult = AccountServiceProvider.getAccountService().getQrCode(virtualCardRefId);
                LogUtil2.i("BankSwipeViewModel", "applyQRCode: subscribe qrCodeResult = " + codeResult);
                if(codeResult != null){
                    long qrValidTime = Long.parseLong(codeResult.getQrValidTime());
                    long time = qrValidTime - System.currentTimeMillis();
                    // A code with less than 100 ms left counts as expired and is discarded, which
                    // forces a fresh batch below.
                    if (time < 100) {
                        AccountServiceProvider.getAccountService().getBankCardStatus(codeResult.getVirtualCardRefId());
                        codeResult = null;
                    }else {
                        // The returned value is not used here.
                        AccountServiceProvider.getAccountService().getTransactionCount(codeResult.getId());
                        String qrNo = codeResult.getQrNo();
                        // decrypt qrNo
                        final SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(getApplication(), "AAAAewAAAAAEe35qAAEAAAABDmZvckNvbnN0cnVjdG9yD2NvbS52aXZvLndhbGxldBBVZHgzUkdtZ2g1OGFPY2V1CUVuZm9yY2luZy17InByb3RlY3Rpb25UaHJlYWRNb2RlIjoyLCJzZWN1cml0eU1vZGUiOjI1NX0A");

                        // Reverses encryptAndSave: Base64-decode to the AES string, then decrypt
                        // to the plain QR number.
                        byte[] bqrno = keyCipher.vivoBase64Decode(qrNo);
                        byte[] bqNo = keyCipher.aesDecryptString(new String(bqrno));
                        codeResult.setQrNo(new String(bqNo));
                    }
                }
                // The code is always "0"; data is null when nothing usable is cached, and the
                // subscriber uses that null to choose the next step.
                ReturnMsg<QRCodeResult> result = new ReturnMsg<>();
                result.msg = "";
                result.code = "0";
                result.data = codeResult;
                emitter.onNext(result);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 耗时操作在子线程执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ReturnMsg<QRCodeResult>>() {
                    @Override
                    public void accept(ReturnMsg<QRCodeResult> codeResultReturnMsg) throws Exception {
                        QRCodeResult qrCodeResult = codeResultReturnMsg.data;
                        LogUtil2.i("BankSwipeViewModel", "applyQRCode: accept =" + qrCodeResult);
                        if (qrCodeResult == null) { // 无缓存二维码，重新批量申请
                            applyBatchQRCode(virtualCardRefId, false);
                        } else { // 使用缓存的二维码
                            // The cached code is still shown, while a background fetch with
                            // isUpdate true tops up the cache.
                            if (qrCodeResult.getRemainSize() <= 2) { // 剩余二维码数量不超过2时，会重新获取二维码并缓存;
                                applyBatchQRCode(virtualCardRefId, true);
                            }
                            getQrCodeResult().setValue(codeResultReturnMsg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.e("BankSwipeViewModel", "applyQRCode: Throwable = " + throwable.getMessage());
                        // A failure in the lookup or in decryption falls back to requesting a
                        // fresh batch.
                        applyBatchQRCode(virtualCardRefId, false);
                    }
                });
    }

    public void clearDisposables() {
        disposables.clear();
    }


    public MutableLiveData<SwingPromotions> getPromotions() {
        if (promotions == null) {
            promotions = new MutableLiveData<>();
        }
        return promotions;
    }

    /**
     * No observeOn is applied, so both the flatMap and the subscriber run on an IO thread, and
     * LiveData is therefore updated with postValue.
     */
    public void loadPromotions(String issuerId) {

        io.reactivex.disposables.Disposable disposable = Observable.just(issuerId)
                .flatMap(new io.reactivex.functions.Function<String, io.reactivex.ObservableSource<ReturnMsg<SwingPromotions>>>() {
                    @Override
                    public io.reactivex.ObservableSource<ReturnMsg<SwingPromotions>> apply(String s) throws Exception {
                        SwingPromotions promotion = PayServiceProvider.getPayService().getPromotion(s);
                        final long currentTimeMillis = System.currentTimeMillis();
                        // With no stored promotion, the remote data is always requested.
                        if (promotion == null) {
                            return ((io.reactivex.ObservableSource<ReturnMsg<SwingPromotions>>) AccountServiceProvider.getAccountService().readBankData(s));
                        } else if (
                                !TextUtils.isEmpty(promotion.startDt) &&
                                !TextUtils.isEmpty(promotion.endDt) &&
                                currentTimeMillis >= DateUtils.parseTime(promotion.startDt, "yyyy-MM-dd HH:mm:ss") &&
                                currentTimeMillis <= DateUtils.parseTime(promotion.endDt, "yyyy-MM-dd HH:mm:ss")
                        ) {
                            // A stored promotion inside its start and end window is published
                            // directly. The empty ReturnMsg returned next tells the subscriber to
                            // do nothing more.
                            getPromotions().postValue(promotion);
                            return Observable.just(new ReturnMsg<SwingPromotions>());
                        }

                        // 24 * 3600 * 1000 = 86,400,000 ms. A stored promotion fetched less than a
                        // day ago is not requested again, even when it is outside its window.
                        if (currentTimeMillis - Long.parseLong(promotion.networkDate) < 24 * 3600 * 1000) {
                            LogUtil2.i("BankSwipeViewModel", "not request new data");
                            return Observable.just(new ReturnMsg<SwingPromotions>());
                        }

                        PayServiceProvider.getPayService().setBannerType(promotion.id);
                        return ((io.reactivex.ObservableSource<ReturnMsg<SwingPromotions>>) AccountServiceProvider.getAccountService().readBankData(s));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<ReturnMsg<SwingPromotions>>() {
                    @Override
                    public void accept(ReturnMsg<SwingPromotions> response) throws Exception {
                        LogUtil2.i("BankSwipeViewModel", "Promotions " + response);
                        // Recognises the empty placeholder ReturnMsg returned from the branches
                        // above and stops without changing state.
                        if (TextUtils.isEmpty(response.code) && TextUtils.isEmpty(response.msg) && response.data == null) {
                            return;
                        }

                        if ("0".equals(response.code) && response.data != null) {
                            final SwingPromotions promotions = response.data;
                            if (TextUtils.isEmpty(promotions.issuerId)) {
                                // A response without an issuerId gets the requested one, so the
                                // stored promotion stays tied to this issuer.
                                promotions.issuerId = issuerId;
                            }
                            PayServiceProvider.getPayService().showPromotions(promotions);
                            getPromotions().postValue(promotions);
                        } else {
                            // Any non-"0" code, or missing data, dismisses the banner for this
                            // issuer.
                            PayServiceProvider.getPayService().dismissBanner(issuerId);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil2.i("BankSwipeViewModel", "Promotions " + e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    public MutableLiveData<List<CardsBannerRspInfosBean>> getBanners() {
        if (this.banners == null) {
            this.banners = new MutableLiveData<>();
        }
        return this.banners;
    }

    /**
     * Runs on an IO thread with no observeOn, so results are published with postValue; a non-"0"
     * code or empty data posts nothing.
     */
    public void loadBanners() {
        io.reactivex.disposables.Disposable disposable = ((Observable) AccountServiceProvider.getAccountService().sendBankRequest(4, "vivopay",
                "vivopayTradeOrderPage", "nfcBankSpecialAreaTitle"))
                // 这个subscribeOn告诉程序应该在哪个线程里面执行对应的操作
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<CommonCardBannerList>>() {
                    @Override
                    public void accept(ReturnMsg<CommonCardBannerList> returnMsg) throws Exception {
                        if ("0".equals(returnMsg.code)) {
                            if (null != returnMsg.data) {
                                CommonCardBannerList commonCardBannerList = returnMsg.data;
                                List<CardsBannerListRspInfosBean> bannerListRespVos = commonCardBannerList.bannerListRespVos;
                                if(bannerListRespVos != null && bannerListRespVos.size() > 0) {
                                    List<CardsBannerRspInfosBean> bannerRspInfos = null;
                                    for (CardsBannerListRspInfosBean bannerListRspInfo : bannerListRespVos) {
                                        List<CardsBannerRspInfosBean> bannerRespVos = bannerListRspInfo.bannerRespVos;
                                        // Takes the first group whose cardCode equals the literal
                                        // also sent as the request's second argument and that has
                                        // at least one banner.
                                        if (TextUtils.equals(bannerListRspInfo.cardCode, "vivopay") && bannerRespVos != null && !bannerRespVos.isEmpty()) {
                                            bannerRspInfos = bannerRespVos;
                                            break;
                                        }
                                    }

                                    // When no group matches, null is posted, so observers must
                                    // handle a null list.
                                    getBanners().postValue(bannerRspInfos);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.e("BankSwipeViewModel", "loadBanners: Throwable = " + throwable.getMessage());
                    }
                });
        bannerDisposables.add(disposable);
    }

    public MutableLiveData<ReturnMsg<QRCodeResult>> getQrCodeResult() {
        return qrCodeResult;
    }
}

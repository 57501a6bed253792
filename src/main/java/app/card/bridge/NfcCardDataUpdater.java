/*
 * Refreshes the wallet's NFC card data from the server and the secure element, then signals when
 * the round is complete. The data covers transit installed cards and doubtful orders, Mifare,
 * bank, eID, car-key, campus and digital-currency cards. updateAll resets the shared progress
 * state and starts seven asynchronous requests, and the installed-card request chains into the
 * doubtful-order request, so eight fetches run in all. Each success or error handler sets its bit
 * in loadFlags and its own done flag, then calls finishIfAllLoaded. That method posts card-list
 * events once all seven bits are set, and runs the default-card refresh plus finishCallback once
 * the device-specific set of done flags is complete.
 */
package app.card.bridge;

import app.bank.filter.BankCardsFilter;
import app.card.bridge.model.RequestParams;
import app.valdavel.card.codec.AmountConverter;
import app.card.nfc.wallet.event.CardListLoadedEvent;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.WakeLockHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.bank.bean.PayIdentify;
import com.vivo.pay.bridge.buscard.bean.NfcViewEnableEvent;
import com.vivo.pay.bridge.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.ErrorInfo;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.CardListFormServer;
import com.vivo.pay.bridge.dcep.bean.DcepSeInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.eid.bean.RespEidStatus;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.services.MifareServiceCommon;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import app.buscard.util.BusCardDataHandler;
import app.buscard.api.BusCardApiClient;
import app.card.init.db.BusCardDbHelper;
import app.bank.api.BankApiClient;
import app.bank.identify.PayIdentifyStore;
import app.card.bridge.model.ServiceConfig;
import app.carkey.card.CarKeyCardApi;
import app.nfc.carkey.db.NfcCarKeyDbHelper;
import app.nfc.db.NfcDpDbHelper;
import app.valdavel.card.api.DcepCardApi;
import app.wallet.cplc.CardManagerImpl;
import ese.util.EseCardUtils;
import mifare.api.MifareApiClient;
import app.nfc.aid.GlobalCardEngine;
import campus.fetch.CampusDataFetcher;
import nfc.eid.app.card.db.EidCardDbHelper;
import nfc.eid.api.EidCardClient;
import nfc.eid.provider.NfcServiceFactory;
import app.card.nfc.melmera.event.MelmeRaRefreshEvent;
import app.services.AppServiceProvider;
import dcep.sdk.core.se.manager.DcepSeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NfcCardDataUpdater {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile NfcCardDataUpdater instance;

    // region --- Flag 标志位 ---
    int flagNone        = 0;
    /**
     * Bit positions for loadFlags: each loader sets 1 << flag, so doubtful orders through campus
     * occupy bits 1 to 7 (values 2, 4, 8, 16, 32, 64, 128) and bit 0 is never set; flagNone (0)
     * doubles as the cleared mask value.
     */
    int flagDoubtOrder  = 1;
    int flagMifare      = 2;
    int flagBank        = 3;
    int flagEid         = 4;
    int flagCarKey      = 5;
    int flagDcep        = 6;
    int flagCampus      = 7;
    // endregion

    private int callbackType = -1;

    /**
     * Completion listener; in this class it is always invoked with success true and the current
     * callbackType.
     */
    public interface UpdateCallback {
        void onUpdated(boolean success, int type);
    }

    /**
     * Bitmask of loaders that have reported since the last reset; finishIfAllLoaded compares bits
     * 1 to 7 against 254 and clears it when all are present, and updateAll clears it at the start
     * of a round.
     */
    private int  loadFlags;
    /**
     * When non-null, this listener is notified on every finishIfAllLoaded call, so it hears each
     * individual loader completion rather than only the last one.
     */
    private UpdateCallback callback;
    /**
     * Per-loader completion flags kept apart from loadFlags; finishIfAllLoaded reads them to
     * decide when to refresh the default card, and the non-eSE path clears mifareDone, carKeyDone
     * and bankDone once it has acted on them.
     */
    private boolean dcepDone;
    private boolean eidDone;

    private boolean mifareDone;

    private boolean bankDone;

    private boolean carKeyDone;

    private boolean campusDone;

    private boolean doubtOrderDone;

    /**
     * Listener passed to updateAll; it is called after GlobalCardEngine refreshes the default
     * card, from a CachedThreadPool thread.
     */
    private UpdateCallback finishCallback;


    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating an instance.
     */
    public static NfcCardDataUpdater getInstance() {
        if(instance==null) {
            synchronized(NfcCardDataUpdater.class) {
                if(instance==null)
                    instance = new NfcCardDataUpdater();
            }
        }
        return instance;
    }


        /**
         * Handles a successful installed transit-card response. BusCardDataHandler post-processes
         * the list, the processed list is uploaded back to the server, then each card is marked
         * not visible through the NFC service. A null data list returns before any of this. The
         * caller starts requestDoubtOrders only after this returns.
         */
        private void handleInstalledCards(ReturnMsg<List<InstallCardInfo>> msg) {
            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "handlerGetInstalledCardsSuccess--->");
            List<InstallCardInfo> cardList = msg.data;
            if (cardList == null) {
                LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "cardList data is null");
                return;
            }
            // From here only the handler's returned list is used, which is why it is checked again
            // before the loop.
            cardList = BusCardDataHandler.handleInstallCardList(cardList);
            uploadInstallCards(cardList);
            if (cardList != null && !cardList.isEmpty()) {
                for (InstallCardInfo installCardInfo : cardList) {
                    NfcServiceFactory.getNfcService().setCardVisible(installCardInfo, false);
                }
            }
        }

        /**
         * Fetches the first page of doubtful transit orders on the io scheduler. Every outcome
         * (null response, code "0", code "930", another code or an error) sets the doubtful-order
         * bit and doubtOrderDone and calls finishIfAllLoaded, so this loader always counts as
         * finished. Only code "0" stores data, through handleDoubtOrders.
         */
        private void requestDoubtOrders() {
            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getDoubtOrder--->");
            BusCardApiClient.queryDoubtOrders("", "firstPage")
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ReturnMsg<List<DoubtOrderInfo>>>() {
                        @Override
                        public void accept(ReturnMsg<List<DoubtOrderInfo>> list) throws Exception {
                            // The bit is set before the null check so that a missing body still
                            // counts toward the 254 mask.
                            loadFlags |= 1 << flagDoubtOrder;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG getBusCardDoubtOrder" + loadFlags);
                            if (list == null || list.data == null) {
                                doubtOrderDone = true;
                                finishIfAllLoaded();
                                return;
                            }
                            if ("0".equals(list.code)) {
                                handleDoubtOrders(list);
                            } else if ("930".equals(list.code)) {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getDoubtOrder HTTP_HOME_PAGE_CODE");
                            } else {
                                LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "getDoubtOrder failed");
                            }
                            doubtOrderDone = true;
                            finishIfAllLoaded();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadFlags |= 1 << flagDoubtOrder;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG getBusCardDoubtOrder" + loadFlags);
                            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getDoubtOrder accept: error :" + throwable.getMessage());
                            doubtOrderDone = true;
                            finishIfAllLoaded();
                        }
                    });
        }

        /**
         * Stores a doubtful-order list through BusCardDataHandler, logs the pending-order and
         * local-card tables, then posts a sticky ServiceConfig(true) and NfcViewEnableEvent(true).
         * When the message or its list is null, no events are posted.
         */
        private void handleDoubtOrders(ReturnMsg<List<DoubtOrderInfo>> msg) {
            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "handlerGetDoubtOrderSuccess--->");
            if (msg == null) return;

            List<DoubtOrderInfo> orderList = msg.data;
            if (orderList == null) return;

            BusCardDataHandler.handleDoubtOrderList(orderList);

            // The pending-order table is dumped to the log only when ApiConstants reports a
            // non-official build.
            if (!ApiConstants.isOfficial()) {
                LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "handlerGetDoubtOrderSuccess order db data: " + BusCardDbHelper.getInstance().queryPendingOrders());
            }

            // queryLocalCards runs on every build, because its result also feeds the unconditional
            // log line below.
            List allDbList = CardManagerImpl.getInstance().queryLocalCards();
            if (!ApiConstants.isOfficial()) {
                LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "handlerGetDoubtOrderSuccess all db data: " + allDbList);
            }

            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "handlerGetDoubtOrderSuccess all db data: " + allDbList);

            // Posting sticky keeps the latest ServiceConfig so that subscribers registering later
            // still receive it; the view-enable event reaches only subscribers registered now.
            EventBus.getDefault().postSticky(new ServiceConfig(true));
            EventBus.getDefault().post(new NfcViewEnableEvent(true));
        }

        /**
         * Runs after each loader finishes and does three independent things. First, once bits 1 to
         * 7 of loadFlags are all set, it posts MelmeRaRefreshEvent and CardListLoadedEvent and
         * clears the mask. Second, it notifies callback on every call. Third, it checks whether
         * the device-specific set of loaders is done and, if so, refreshes the default card from
         * the eSE and calls finishCallback on a pooled thread.
         */
        private void finishIfAllLoaded() {
            // Masking with 0xfe ignores bit 0; 254 is 2+4+8+16+32+64+128, meaning all seven flags
            // from flagDoubtOrder (1) to flagCampus (7). Example: with only campus missing,
            // loadFlags is 126, and 126 & 0xfe = 126, which is not 254. When campus adds 128 the
            // mask becomes 254 and the events fire.
            if((loadFlags&0xfe)==254) {
                LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "setDefaultActiveCard: mHasGETDATAFLAG & 254  :" + loadFlags);
                EventBus.getDefault().post(new MelmeRaRefreshEvent());
                EventBus.getDefault().post(new CardListLoadedEvent());
                // Clearing the mask makes the two events fire once per full round; any later
                // completion starts building a new mask from zero.
                loadFlags = flagNone;
            }

            UpdateCallback updatedCb;
            // Copying the field into a local makes the null check and the call use the same
            // reference.
            if((updatedCb = callback)!=null) {
                updatedCb.onUpdated(true, callbackType);
            }

            //支持eSE时需要等待全部请求完成
            if (NfcDeviceUtils.INSTANCE.isSupportEse()) {
                // With eSE support, all seven done flags must be true. They are not cleared on
                // this path, so only updateAll resets them for the next round.
                if(mifareDone&&eidDone
                        &&doubtOrderDone
                        &&bankDone
                        &&campusDone
                        &&carKeyDone
                        &&dcepDone){

                        // The default-card refresh runs on CachedThreadPool instead of the
                        // loader's scheduler thread, so finishCallback is also invoked from that
                        // pool thread.
                        CachedThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "setDefaultActiveCard: download card list end.");
                                GlobalCardEngine.getInstance().refreshDefaultCardFromEse();

                                if(finishCallback!=null)
                                    finishCallback.onUpdated(true,callbackType);

                                // callbackType goes back to -1 only when it was 1; any other value
                                // carries into the next callback.
                                if(callbackType==1) {
                                    callbackType = -1;
                                }
                            }
                        });
                }
            } else {
                //支持低成本时还需要等待mifare
                boolean mifareEmbed = NfcDeviceUtils.INSTANCE.isSupportLowCost();
                // Without eSE, only the bank and car-key loaders gate the refresh, plus Mifare
                // when the device supports the low-cost mode; eID, campus, DCEP and doubtful
                // orders are not waited for. Example: with low-cost false, the refresh runs as
                // soon as bank and car key are both done, even if Mifare is still pending. With
                // low-cost true it also waits for mifareDone.
                boolean shouldCompleted;

                if(mifareEmbed) shouldCompleted = mifareDone;
                else shouldCompleted = true;

                //银行卡和车钥匙 : ok-> 执行
                if(carKeyDone&&bankDone&&shouldCompleted) {
                    // The three flags are cleared before scheduling so that later completions in
                    // the same round cannot run the refresh again; another refresh needs all three
                    // to report again.
                    mifareDone = carKeyDone = bankDone = false;
                    CachedThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "setDefaultActiveCard: download card list end.");
                            GlobalCardEngine.getInstance().refreshDefaultCardFromEse();

                            if(finishCallback!=null)
                                finishCallback.onUpdated(true,callbackType);

                            if(callbackType==1) callbackType = -1;
                        }
                    });
                }
            }
        }

        /**
         * Runs updateDpCards, which blocks on Retrofit execute(), on the single scheduler and
         * emits one item after it returns. updateDpCards returns on every failure and catches
         * Exception itself, so the item is emitted whether or not the sync succeeded, and the
         * consumer marks the DCEP loader done.
         */
        private void syncDcepCards() {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    updateDpCards();
                    // The emitted object carries no data; it only signals that updateDpCards has
                    // returned.
                    e.onNext(new Object());
                }
            })
            .subscribeOn(Schedulers.single())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "upDataDcepData accept");
                    loadFlags |= 1 << flagDcep;
                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG upDataDcepCard" + loadFlags);
                    dcepDone = true;
                    finishIfAllLoaded();
                }
            });
        }



        /**
         * Serializes the processed installed-card list to JSON with Gson and uploads it on the io
         * scheduler. The result is only logged and touches neither loadFlags nor any done flag, so
         * it never holds up finishIfAllLoaded. A null or empty list, or a serialization failure
         * that leaves the string empty, stops before the request.
         */
        private void uploadInstallCards(List<InstallCardInfo> installCardInfos ){
            LogUtil2.i("UpdateNfcCardData|nfcbaseapp","uploadBusCardInstallCardList--->");
            if (installCardInfos == null || installCardInfos.size() == 0) {
                LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "installCardInfoList is null or size is 0");
                return;
            }
            String installCardInfoListString = "";
            try {
                Gson gson = new Gson();
                installCardInfoListString = gson.toJson(installCardInfos);
            } catch (Exception e) {
                LogUtil2.e("UpdateNfcCardData|nfcbaseapp",e.getMessage());
            }

            if (TextUtils.isEmpty(installCardInfoListString)) {
                LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "installCardInfoList is null or size is 0");
                return;
            }

            BusCardApiClient.uploadOrders(installCardInfoListString).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ReturnMsg>() {
                        @Override
                        public void accept(ReturnMsg returnMsg) throws Exception {
                            if (null != returnMsg && "0".equals(returnMsg.code)) {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "uploadBusCardInstallCardList Success");
                            } else {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "uploadBusCardInstallCardList Failed");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (null != throwable) {
                                LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "uploadBusCardInstallCardList accept error :" + throwable.getMessage());
                            }
                        }
                    });
        }





        /**
         * Entry point of the transit chain: fetches the first page of installed cards on the io
         * scheduler. It then always starts requestDoubtOrders, whether the response was null,
         * successful, "930", failed or an error. The doubtful-order bit therefore depends on this
         * request reaching one of its handlers.
         */
        public void requestInstalledCards() {
            //获取已安装的卡片列表
            BusCardApiClient.queryInstallCards("firstPage")
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ReturnMsg<List<InstallCardInfo>>>() {
                        @Override
                        public void accept(ReturnMsg<List<InstallCardInfo>> listReturnMsg) throws Exception {
                            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getInstallCardList accept");
                            if (listReturnMsg == null || listReturnMsg.data == null) {
                                requestDoubtOrders();
                                return;
                            }
                            if ("0".equals(listReturnMsg.code)) {
                                // handleInstalledCards finishes its processing before the
                                // doubtful-order request is issued; only its upload continues in
                                // the background.
                                handleInstalledCards(listReturnMsg);
                            } else if ("930".equals(listReturnMsg.code)) {
                                LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "getInstalledCards HTTP_HOME_PAGE_CODE");
                            } else {
                                LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "getInstalledCards failed");
                            }
                            requestDoubtOrders();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "accept: error :" + throwable.getMessage());
                            requestDoubtOrders();
                        }
                    });
        }

        /**
         * Fetches the user's bank cards. On API levels above 28 without eSE, a pay-identify lookup
         * runs first and can supply a CPLC. Otherwise a freshly constructed ReturnMsg is emitted
         * directly so that the same flatMap path runs. The card list is then requested with a list
         * type chosen by eSE support, and both success and error mark the bank loader done.
         */
        public void requestBankCards() {
            // 银行卡
            Observable<ReturnMsg<PayIdentify>> bankSequence;
            if (Build.VERSION.SDK_INT > 28 && !NfcDeviceUtils.INSTANCE.isSupportEse()) {
                bankSequence = BankApiClient.getPayIdentify();
            } else {
                bankSequence = Observable.just(new ReturnMsg<PayIdentify>());
            }
            bankSequence
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<ReturnMsg<PayIdentify>, ObservableSource<ReturnMsg<List<NfcBankCardInfo>>>>() {
                        @Override
                        public ObservableSource<ReturnMsg<List<NfcBankCardInfo>>> apply(ReturnMsg<PayIdentify> payIdentifyReturnMsg) throws Exception {
                            String cplc = "";
                            // Only a code "0" response with non-null data is saved to
                            // PayIdentifyStore. The CPLC is forwarded only when systems is "1" or
                            // "3"; in every other case the card list is requested with cplc left
                            // empty.
                            if ("0".equals(payIdentifyReturnMsg.code)) {
                                PayIdentify payIdentify = payIdentifyReturnMsg.data;
                                if (payIdentify != null) {
                                    PayIdentifyStore.getInstance().savePayIdentify(payIdentify);
                                    //systems为1或3时才带上cplc
                                    if ("1".equals(payIdentify.systems) || "3".equals(payIdentify.systems)) {
                                        cplc = payIdentify.cplc;
                                    }
                                }

                            }

                            // eSE devices and devices without eSE request different list types
                            // from the bank card endpoint.
                            String cardListType = NfcDeviceUtils.INSTANCE.isSupportEse() ? "newvivopay" : "notNfcBanner";
                            return BankApiClient.getCardList(cardListType, cplc);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ReturnMsg<List<NfcBankCardInfo>>>() {
                        @Override
                        public void accept(ReturnMsg<List<NfcBankCardInfo>> listReturnMsg) throws Exception {
                            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getInstallBankCardList: " + listReturnMsg);
                            loadFlags |= 1 << flagBank;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG bankCardInstallCardList" + loadFlags);
                            // Only code "0" lists reach BankCardsFilter; any other code still
                            // marks the loader done. A null message throws inside this consumer,
                            // and RxJava routes that exception to the error consumer below, which
                            // also marks it done.
                            if ("0".equals(listReturnMsg.code)) {
                                BankCardsFilter.filterBankCards(listReturnMsg.data);
                            }
                            bankDone = true;
                            finishIfAllLoaded();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "getInstallBankCardList: throwable -> " + throwable.getMessage());
                            loadFlags |= 1 << flagBank;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG bankCardInstallCardList" + loadFlags);
                            bankDone = true;
                            finishIfAllLoaded();
                        }
                    });

        }

        /**
         * Campus data comes from CampusDataFetcher. Both outcomes only mark the campus loader done
         * here; the returned card and order lists are not used in this class.
         */
        public void requestCampusCards() {
            CampusDataFetcher.getInstance().fetch(new CampusDataFetcher.Callback2() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "campusInstallCardList failed "+errorInfo);
                    loadFlags |= 1 << flagCampus;
                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG campusInstallCardList" + loadFlags);
                    campusDone = true;
                    finishIfAllLoaded();
                }

                @Override
                public void onSuccess(List<CampusCardInfo> cardList, List<CampusOrderInfo> orderList) {
                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "campusInstallCardList success");
                    loadFlags |= 1 << flagCampus;
                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG campusInstallCardList" + loadFlags);
                    campusDone = true;
                    finishIfAllLoaded();
                }
            });
        }

        /**
         * Synchronizes eID status; the request subscribes on the single scheduler and results are
         * handled on io. A null body or code "930" finishes early. Code "0" with data stores the
         * numeric status in shared preferences under already_install_eid, then deletes or upserts
         * the eID card row for a fixed AID. Every path, errors included, sets eidDone and calls
         * finishIfAllLoaded.
         */
        public void requestEidStatus(String pfrom) {
            EidCardClient.getEidStatus(pfrom)
                    .subscribeOn(Schedulers.single())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<ReturnMsg<RespEidStatus>>() {
                        @Override
                        public void accept(ReturnMsg<RespEidStatus> msg) throws Exception {
                            // The bit is set before any check, so a null body still completes the
                            // 254 mask.
                            loadFlags |= 1 << flagEid;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG eidInstallCardList" + loadFlags);
                            if (msg == null) {
                                eidDone = true;
                                finishIfAllLoaded();
                                return;
                            }

                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getEidStatus result code = " + msg.code + " msg = " + msg.msg);
                            if ("930".equals(msg.code)) {
                                eidDone = true;
                                finishIfAllLoaded();
                                return;
                            }
                            if ("0".equals(msg.code)) {
                                SharedPrefsHelper sp = SharedPrefsHelper.getInstance(BaseApplication.getInstance());
                                RespEidStatus responseStatus = msg.data;
                                if (responseStatus != null) {
                                    int respEidStatus = responseStatus.eidStatus;
                                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getEidStatus respEidStatus = " + respEidStatus);
                                    sp.put("already_install_eid", respEidStatus);
                                    LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "Synchronize eid status success");
                                    // Status 0 or 2 removes the local eID card. Any other status
                                    // is written as a card row whose cardStatus is that status as
                                    // text (status 1 becomes "1"), together with the server's
                                    // eidCode and expiredStatus.
                                    if (respEidStatus == 0 || respEidStatus == 2) {
                                        // 状态为0或2时从本地卡列表删除
                                        EidCardDbHelper.getInstance().deleteEidCard("A000000003454944");
                                        LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "delete DB eid status success");
                                    } else {
                                        // 其他状态更新到本地卡列表
                                        EidCardInfo eidCardInfo = new EidCardInfo();
                                        eidCardInfo.eidCode = responseStatus.appeidCode;
                                        eidCardInfo.aid = "A000000003454944";
                                        eidCardInfo.cardStatus = String.valueOf(respEidStatus);
                                        eidCardInfo.expiredStatus = responseStatus.expiredStatus;
                                        EidCardDbHelper.getInstance().insertOrUpdateEidCard(eidCardInfo);
                                        LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "update DB eid status success");
                                    }

                                }
                            }
                            eidDone = true;
                            finishIfAllLoaded();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "Synchronize eid status fail");
                            loadFlags |= 1 << flagEid;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG eidInstallCardList" + loadFlags);
                            eidDone = true;
                            finishIfAllLoaded();
                        }
                    });
        }

        /**
         * Fetches car-key cards on the single scheduler. Code "0" syncs the local car-key table
         * through syncCarKeys and asks the app service to refresh car keys; "930" and other codes
         * only log. A null response makes msg.code throw inside the consumer, and RxJava passes
         * that exception to the error consumer, so carKeyDone is still set.
         */
        public void requestCarKeyCards() {
            CarKeyCardApi.listCards("")
                    .subscribeOn(Schedulers.single())
                    .subscribe(new Consumer<ReturnMsg<List<CarKeyInstallCardItem>>>() {
                        @Override
                        public void accept(ReturnMsg<List<CarKeyInstallCardItem>> msg) throws Exception {
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getCarkeyInstallCardList : code = " + msg.code + ", msg = " + msg.msg);
                            loadFlags |= 1 << flagCarKey;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG carkeyInstallCardList" + loadFlags);
                            if ("930".equals(msg.code)) {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "home page degradation");
                                carKeyDone = true;
                                finishIfAllLoaded();
                                return;
                            }
                            if ("0".equals(msg.code)) {
                                List<CarKeyInstallCardItem> carKeyList = msg.data;
                                //更新本地carkey数据库
                                NfcCarKeyDbHelper.getInstance().syncCarKeys(carKeyList);
                                AppServiceProvider.getAppService().refreshCarKeys();
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "get install carkey success and data detail is :" + carKeyList.toString());
                            } else {
                                LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "get install carkey fail and msg is : " + msg.msg);
                            }
                            carKeyDone = true;
                            finishIfAllLoaded();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadFlags |= 1 << flagCarKey;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG carkeyInstallCardList" + loadFlags);
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getCarkeyInstallCardList:[" + throwable.getMessage() + "]");
                            carKeyDone = true;
                            finishIfAllLoaded();
                        }
                    });
        }

        /**
         * Fetches Mifare cards, passing tag "4" and the include-uninstalled flag "1" as strings.
         * isRequest goes to the API and is echoed in the RequestParams event. Code "0" updates the
         * installed Mifare list and records first_time_data_pull. After finishIfAllLoaded, a
         * RequestParams(1, isRequest, "", "") event is posted on every path except "930".
         */
        public void requestMifareCards(boolean isRequest) {
            String tags = "4";
            String isIncludeUnInstalled = "1";
            MifareApiClient.getCardList(isRequest,tags, isIncludeUnInstalled)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new Consumer<ReturnMsg<List<MifareCardInfo>>>() {
                        @Override
                        public void accept(ReturnMsg<List<MifareCardInfo>> msg) throws Exception {
                            loadFlags |= 1 << flagMifare;

                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getMifareInstallCardList accept: code = " + msg.code + ", msg = " + msg.msg);
                            // This early return skips the RequestParams post that the other paths
                            // make.
                            if ("930".equals(msg.code)) {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "home page degradation");
                                mifareDone = true;
                                finishIfAllLoaded();
                                return;
                            }
                            if ("0".equals(msg.code)) {
                                List<MifareCardInfo> mifareCardInfoList = msg.data;
                                LogUtil2.i("nfcbaseapp", mifareCardInfoList.toString());
                                // The eSE state is reset only when updateInstalledCardList returns
                                // true and the eSE is not signed; a false return skips the signing
                                // check entirely.
                                if (MifareServiceCommon.updateInstalledCardList(mifareCardInfoList)) {
                                    if (!EseCardUtils.isEseSigned()) {
                                        EseCardUtils.resetEseState("UpdateNfcCardData|nfcbaseapp");
                                    }
                                }
                                // The first-pull preference is written only on code "0", after the
                                // installed list has been updated.
                                SharedPrefsHelper sp = SharedPrefsHelper.getInstance(BaseApplication.getInstance().getApplicationContext());
                                sp.put("first_time_data_pull", Boolean.TRUE);
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "请求成功::" + mifareCardInfoList.toString());
                            } else {
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "请求失败::");
                            }
                            // finishIfAllLoaded runs first, so any card-list events it posts are
                            // sent before RequestParams.
                            mifareDone = true;
                            finishIfAllLoaded();
                            EventBus.getDefault().post(new RequestParams(1, isRequest, "", ""));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadFlags |= 1 << flagMifare;
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "mHasGETDATAFLAG mifareInstallCardList" + loadFlags);
                            mifareDone = true;
                            finishIfAllLoaded();
                            LogUtil2.d("UpdateNfcCardData|nfcbaseapp", "getMifareInstallCardList:[" + throwable.getMessage() + "]");
                            EventBus.getDefault().post(new RequestParams(1, isRequest, "", ""));
                        }
                    });
        }

        /**
         * Blocking DCEP card sync: executes the Retrofit call on the calling thread, which
         * syncDcepCards places on the single scheduler. On code "0" the local DP table is cleared
         * and rebuilt from server items that have an instance AID. Each item can be enriched with
         * balance, remaining times, wallet status and a refreshed context from the SE. A missing
         * call, response or body, or a non-"0" code, returns before the table is cleared;
         * exceptions are caught and only logged.
         */
        public void updateDpCards() {
            // 带实例AID的卡片数量
            int cardTotalCount = 0;
            LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "homePageUpdateDpCarddData begin");
            try {
                retrofit2.Call<ReturnMsg<CardListFormServer>> call = DcepCardApi.listCards();
                if (call == null) {
                    LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "homePageUpdateDpCarddData params error (1)");
                    return;
                }

                retrofit2.Response<ReturnMsg<CardListFormServer>> response = call.execute();
                if (response == null) {
                    LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "homePageUpdateDpCarddData params error (2)");
                    return;
                }

                ReturnMsg<CardListFormServer> returnMsg = response.body();
                if (returnMsg == null) {
                    LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "homePageUpdateDpCarddData params error (3)");
                    return;
                }
                if ("0".equals(returnMsg.code)) {
                    // data is dereferenced before clearAll, so a null data object throws into the
                    // catch below while the existing table is still intact.
                    List<DpCardItem> serverCardItemList = returnMsg.data.cardList;
                    //同步前清空数据库
                    NfcDpDbHelper.getInstance().clearAll();

                    // Because the table was just cleared, server cards absent from this response
                    // disappear locally, and a null or empty list leaves the table empty.
                    if (serverCardItemList != null && !serverCardItemList.isEmpty()) {
                        for (DpCardItem carditem : serverCardItemList) {
                            // 没有实例AID的卡片不入库
                            if (TextUtils.isEmpty(carditem.instAid)) {
                                continue;
                            }
                            // The count is incremented before the SE query, so it includes cards
                            // later deleted for the 6A82 code; it only decides whether the eSE
                            // reset below runs.
                            cardTotalCount++;
                            // When the SE result is missing or failed, only a fail code ending in
                            // "6A82" deletes the card and skips it. Other failures fall through
                            // and store the server item without SE values.
                            DcepSeInfo eseCardResult = DcepSeManager.getInstance().querySeInfo(carditem.instAid);
                            if (eseCardResult == null || !eseCardResult.isSuccess) {
                                String quickResult = eseCardResult == null ? null : eseCardResult.seFailCode;
                                LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "apduResult.quickResult() is :" + quickResult);
                                // 6A82：SE中已不存在该实例，删除后跳过
                                if (!TextUtils.isEmpty(quickResult) && quickResult.endsWith("6A82")) {
                                    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "apduResult.quickResult() is  6A82");
                                    DcepSeManager.getInstance().deleteCard(carditem);
                                    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "instance is not exit continue ");
                                    continue;
                                }
                            } else {
                                try {
                                    // If converting or parsing the SE balance throws, cardbalance
                                    // keeps the server value, and remaining times and wallet
                                    // status are still copied.
                                    String balance = AmountConverter.hexToDecimal(eseCardResult.balance);
                                    long   value   = Long.parseLong(balance);
                                    carditem.cardbalance = value;
                                } catch (Exception e) {
                                    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "parse balance exception :" + e.getMessage());
                                }
                                carditem.remainTimes = eseCardResult.remainTimes;
                                carditem.walletStatus = eseCardResult.walletStatus;

                                String eseContextId = eseCardResult.contextId;
                                String eseHardwareWalletId = eseCardResult.hardwareWalletId;
                                String walletId = carditem.walletId;

                                // Example: hardware wallet id "1234567890AB" becomes
                                // "1234****90AB", while ids shorter than 8 characters keep the
                                // server walletId. The masked value is only passed to
                                // updateCardContext and is not stored on carditem.
                                if (!TextUtils.isEmpty(eseHardwareWalletId) && eseHardwareWalletId.length() >= 8) {
                                    // 只保留前4位和后4位，中间用****代替
                                    walletId = eseHardwareWalletId.substring(0, 4) + "****" + eseHardwareWalletId.substring(eseHardwareWalletId.length() - 4);
                                }

                                // SE中的contextId与服务端不同且openId匹配时，更新卡片信息
                                if (!TextUtils.isEmpty(eseContextId) && !TextUtils.equals(eseContextId, carditem.contextId)) {
                                    // The context is sent to the server only when the SE reports a
                                    // non-empty contextId that differs from the server's and the
                                    // signed-in openid equals the card's. On a code "0" reply with
                                    // data, the returned display and identity fields overwrite the
                                    // local item before it is stored.
                                    String token = PayAccountUtils.getOpenid();
                                    if (!TextUtils.isEmpty(token) && TextUtils.equals(token,carditem.openid)) {
                                        LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "hardwareContextId is not the same as server and curent open id is match");
                                        ReturnMsg<DpCardItem> card = DcepSeManager.getInstance().updateCardContext(walletId, carditem.instAid, carditem.org, eseContextId);
                                        if (card != null && "0".equals(card.code) && card.data != null) {
                                            DpCardItem updatedItem = card.data;
                                            carditem.contextId  = updatedItem.contextId;
                                            carditem.instAid    = updatedItem.instAid;
                                            carditem.fontColor  = updatedItem.fontColor;
                                            carditem.posPic     = updatedItem.posPic;
                                            carditem.org        = updatedItem.org;
                                            carditem.walletInstNo = updatedItem.walletInstNo;
                                            carditem.cardPicUrl = updatedItem.cardPicUrl;
                                            carditem.cardname   = updatedItem.cardname;
                                        }
                                    }

                                }
                            }
                            // Every item that reaches this line is upserted, whether its SE query
                            // succeeded or failed with a code other than 6A82.
                            NfcDpDbHelper.getInstance().insertOrUpdate(carditem);

                            // Glide downloadOnly().submit() starts cache downloads in the
                            // background; the returned futures are not awaited, so image prefetch
                            // does not delay the sync.
                            if (!TextUtils.isEmpty(carditem.posPic)) {
                                com.bumptech.glide.RequestBuilder<File> downloadBu = com.bumptech.glide.Glide.with(BaseApplication.getInstance()).downloadOnly();
                                downloadBu.load(carditem.posPic);
                                downloadBu.submit();
                            }

                            if (!TextUtils.isEmpty(carditem.cardPicUrl)) {
                                com.bumptech.glide.RequestBuilder<File> downloadBuider = com.bumptech.glide.Glide.with(BaseApplication.getInstance()).downloadOnly();
                                downloadBuider.load(carditem.cardPicUrl);
                                downloadBuider.submit();
                            }

                            if (!TextUtils.isEmpty(carditem.melmeRaPic)) {
                                com.bumptech.glide.RequestBuilder<File> downloadBuider = com.bumptech.glide.Glide.with(BaseApplication.getInstance()).downloadOnly();
                                downloadBuider.load(carditem.melmeRaPic);
                                downloadBuider.submit();
                            }
                        }
                    }

                    // When at least one card had an instance AID and the eSE is not signed, the
                    // eSE state is reset, as on the Mifare path.
                    if (cardTotalCount > 0 && !EseCardUtils.isEseSigned()) {
                        EseCardUtils.resetEseState("UpdateNfcCardData|nfcbaseapp");
                    }

                    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "get install dp card success and data detail is :" + serverCardItemList.toString());
                } else if ("930".equals(returnMsg.code)) {
                    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "get install dp card HTTP_HOME_PAGE_CODE");
                    return;
                } else {

                    LogUtil2.w("UpdateNfcCardData|nfcbaseapp", "get install dp card failed");
                    return;
                }
            } catch (IOException e) {
                // IOException comes from execute(). Both catches only log, and syncDcepCards still
                // marks the DCEP loader done afterwards.
                LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "get install dp card error (1)" + e.getMessage());
                return;
            } catch (Exception e) {
                LogUtil2.e("UpdateNfcCardData|nfcbaseapp", "get install dp card error (2)" + e.getMessage());
                return;
            }
        }



/**
 * Starts a full refresh round. It acquires a wake lock through WakeLockHelper with a 180000 ms (3
 * minute) timeout. It then clears loadFlags and all seven done flags, stores the listener and
 * starts the loaders back to back. The loaders complete in any order, each on its own scheduler or
 * callback thread.
 */
public void  updateAll(UpdateCallback updateCallback){
    LogUtil2.i("UpdateNfcCardData|nfcbaseapp", "updateNfcCardData--->");
    new WakeLockHelper(
        BaseApplication.getInstance().getApplicationContext(),
        "updateNfcCardData").acquire(180000L);

    loadFlags = flagNone;

    // Must happen before the requests start; a done flag left true from an earlier round would
    // otherwise let finishIfAllLoaded run the refresh before this round's results arrive.
    mifareDone = eidDone = doubtOrderDone = bankDone = carKeyDone = campusDone = dcepDone = false;

    // Replaces any earlier listener, so a round still in flight reports its completion to the new
    // one.
    this.finishCallback = updateCallback;
    requestEidStatus("firstPage");
    requestMifareCards(false);
    requestBankCards();
    requestCarKeyCards();
    requestCampusCards();
    syncDcepCards();
    // Started last; it chains requestDoubtOrders, which is the only loader not started directly
    // from here.
    requestInstalledCards();
}
}

/*
 * Feeds a screen with a remote MelmeRa app list and with the user's cards of several kinds, each
 * exposed through its own LiveData. loadMelmeRaList fetches the app list from the network, caches
 * a successful response in MelmeRaDbHelper and posts the response to melmeRaResult.
 * queryMelmeRaApp reads that cache back into melmeRaApp. Each card loader pulls a list from a
 * service on a background scheduler, drops null entries and entries that fail an account check,
 * and posts what remains. Every load starts its own independent subscription, so calls may come in
 * any order, and a repeated call posts a newer value.
 */
package app.melmera.viewmodel;

import app.services.AccountServiceProvider;
import app.services.AppServiceProvider;
import app.services.CardServiceProvider;
import app.services.ConfigServiceProvider;
import app.services.DeviceServiceProvider;
import app.services.NetworkServiceProvider;
import app.services.WalletServiceProvider;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import melmera.api.MelmeRaApi;

import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.melmera.bean.MelmeRaAppBean;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.eid.bean.EidCardInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import nfc.melmera.db.MelmeRaDbHelper;

import java.util.Iterator;
import java.util.List;

/**
 * Extends AndroidViewModel so it receives the Application, and its LiveData fields live as long as
 * the view model rather than a single screen instance.
 */
public class MelmeRaViewModel extends AndroidViewModel {
    private static final String TAG = "MelmeRaViewModel";

    /**
     * Carries the raw network response of loadMelmeRaList. It is set to null both when the
     * response itself is null and when the request fails, so the value alone can't tell these two
     * cases apart.
     */
    private MutableLiveData<ReturnMsg<MelmeRaAppBean>> melmeRaResult = new MutableLiveData<>();
    /**
     * Filled only by queryMelmeRaApp from the database cache, never directly from the network
     * response.
     */
    private MutableLiveData<MelmeRaAppBean> melmeRaApp = new MutableLiveData<>();
    /**
     * Each list LiveData below is written by exactly one load method, and always with postValue
     * because those writers run on background threads.
     */
    private MutableLiveData<List<NfcBankCardInfo>> nonNfcBankCards = new MutableLiveData<>();
    private MutableLiveData<List<NfcBankCardInfo>> nfcBankCards = new MutableLiveData<>();
    private MutableLiveData<List<EidCardInfo>> eidCards = new MutableLiveData<>();
    private MutableLiveData<List<InstallCardInfo>> busCards = new MutableLiveData<>();
    private MutableLiveData<List<MifareCardInfo>> doorCards = new MutableLiveData<>();
    private MutableLiveData<List<CarKeyInstallCardItem>> carKeyCards = new MutableLiveData<>();
    private MutableLiveData<List<CampusCardInfo>> campusCards = new MutableLiveData<>();

    public MelmeRaViewModel(Application application) {
        super(application);
    }

    /**
     * The getters hand out the MutableLiveData itself, so callers observe it directly and can also
     * post to it.
     */
    public MutableLiveData<MelmeRaAppBean> getMelmeRaApp() {
        return melmeRaApp;
    }

    public MutableLiveData<ReturnMsg<MelmeRaAppBean>> getMelmeRaResult() {
        return melmeRaResult;
    }

    public MutableLiveData<List<NfcBankCardInfo>> getNfcBankCards() {
        return nfcBankCards;
    }

    public MutableLiveData<List<NfcBankCardInfo>> getNonNfcBankCards() {
        return nonNfcBankCards;
    }


    public MutableLiveData<List<InstallCardInfo>> getBusCards() {
        return busCards;
    }

    public MutableLiveData<List<CarKeyInstallCardItem>> getCarKeyCards() {
        return carKeyCards;
    }

    public MutableLiveData<List<CampusCardInfo>> getCampusCards() {
        return campusCards;
    }


    public MutableLiveData<List<MifareCardInfo>> getDoorCards() {
        return doorCards;
    }


    public MutableLiveData<List<EidCardInfo>> getEidCards() {
        return eidCards;
    }


    /**
     * Requests the app list with a type code chosen from the two flags, where low-cost support
     * wins over the model limit: (true, any) gives 3, (false, true) gives 1 and (false, false)
     * gives 2. The three string arguments are passed as they stand, and both handlers run on the
     * main thread.
     */
    public void loadMelmeRaList(boolean isSupportLowCost, boolean isModelLimit) {
        LogUtil2.d(TAG, "getMelmeRaList" + " isSupportLowCost:  " + isSupportLowCost+" modelType: "+isModelLimit);
        MelmeRaApi.fetchMelmeRaApps(isSupportLowCost ? 3 :
                (isModelLimit ? 1 : 2),
                "melmeRa5",
                "melmeRaTitle",
                "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())   //在后台线程请求网络
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //结果返回主线程显示
                .subscribe(new Consumer<ReturnMsg<MelmeRaAppBean>>() //订阅
                {
                    @Override
                    public void accept(ReturnMsg<MelmeRaAppBean> result) throws Exception {

                        if (result != null) {
                            LogUtil2.d(TAG, "getMelmeRaList : code = " + result.code + ", msg = " + result.msg);
                            // Only a response with code "0" and non-null data replaces the cache.
                            // Clearing first keeps entries of an earlier response from staying
                            // beside the new ones.
                            if (result.data != null && TextUtils.equals("0", result.code)) {
                                MelmeRaDbHelper.getInstance().clearMelmeRaApp();
                                MelmeRaDbHelper.getInstance().insertMelmeRaApp(result.data);
                            } else {
                                // This branch also covers a response whose data is present but
                                // whose code is not "0". In both cases the cache is left
                                // untouched.
                                LogUtil2.d(TAG, "getMelmeRaList :result.data is null");
                            }
                            // The response is posted whatever its code, so observers must check
                            // code and data themselves.
                            melmeRaResult.postValue(result);
                        } else {
                            LogUtil2.d(TAG, "getMelmeRaList :result is null");
                            melmeRaResult.postValue(null);
                        }

                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure posts null, the same value used for a null
                        // response.
                        LogUtil2.d(TAG, "Exception getMelmeRaList accept: " + throwable.getMessage());
                        melmeRaResult.postValue(null);
                    }
                });
    }

    /**
     * Reads the cached app list written by loadMelmeRaList. When the database has nothing, nothing
     * is emitted and melmeRaApp keeps whatever it held before.
     */
    public void queryMelmeRaApp() {
        LogUtil2.d(TAG, "queryMelmeRaAppDb");
        Observable.create(new ObservableOnSubscribe<MelmeRaAppBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<MelmeRaAppBean> e) throws Exception {
                        MelmeRaAppBean melmeRaAppBean = MelmeRaDbHelper.getInstance().queryMelmeRaApp();
                        if (melmeRaAppBean != null) {
                            e.onNext(melmeRaAppBean);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<MelmeRaAppBean>() {
                    // No observeOn is applied, so this consumer runs on the computation thread,
                    // and postValue hands the bean over to the main thread; the loaders below work
                    // the same way.
                    @Override
                    public void accept(MelmeRaAppBean melmeRaAppBean) throws Exception {
                        melmeRaApp.postValue(melmeRaAppBean);
                    }


                });
    }

    /**
     * Reads the account service's bank-card list and posts it unfiltered to nonNfcBankCards. It
     * queries the same getNfcBankCards source as loadNfcBankCards and differs only in the LiveData
     * it feeds.
     */
    public void loadNonNfcBankCards() {
        LogUtil2.d(TAG, "getMelmeRaNonNFCBank");
        Observable.create(new ObservableOnSubscribe<List<NfcBankCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<NfcBankCardInfo>> e) throws Exception {
                        List<NfcBankCardInfo> cardInfoList = AccountServiceProvider.getAccountService().getNfcBankCards();
                        // A null list emits nothing, leaving the previous LiveData value in place,
                        // while an empty list is still posted. Every loader below follows the same
                        // rule.
                        if (cardInfoList != null) {
                            LogUtil2.d(TAG, "bankCardInfoList size: " + cardInfoList.size());
                            e.onNext(cardInfoList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<NfcBankCardInfo>>() {
                    @Override
                    public void accept(List<NfcBankCardInfo> nfcBankCardInfoList) throws Exception {
                        nonNfcBankCards.postValue(nfcBankCardInfoList);
                    }


                });
    }

    /**
     * Same query and behaviour as loadNonNfcBankCards, but the result is posted to nfcBankCards.
     */
    public void loadNfcBankCards() {
        LogUtil2.d(TAG, "getMelmeRaBank");
        Observable.create(new ObservableOnSubscribe<List<NfcBankCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<NfcBankCardInfo>> e) throws Exception {
                        List<NfcBankCardInfo> bankCardInfoList = AccountServiceProvider.getAccountService().getNfcBankCards();
                        if (bankCardInfoList != null) {
                            LogUtil2.d(TAG, "bankCardInfoList size: " + bankCardInfoList.size());
                            e.onNext(bankCardInfoList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<NfcBankCardInfo>>() {
                    @Override
                    public void accept(List<NfcBankCardInfo> nfcBankCardInfoList) throws Exception {
                        nfcBankCards.postValue(nfcBankCardInfoList);
                    }


                });
    }

    /**
     * Builds the transit card list by merging installed cards with transit orders through the
     * network service, then filters it before posting to busCards.
     */
    public void loadBusCards() {
        LogUtil2.d(TAG, "getMelmeRaBus");
        Observable.create(new ObservableOnSubscribe<List<InstallCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<InstallCardInfo>> e) throws Exception {
                        List<InstallCardInfo> installCardInfoList = WalletServiceProvider.getWalletService().getInstalledCards();
                        List<OrderInfo> applyCardInfoList = WalletServiceProvider.getWalletService().getTransitOrders();
                        // Only the merged list is null-checked; the two source lists are passed to
                        // the merge exactly as the wallet service returns them.
                        List<InstallCardInfo> busCardList = NetworkServiceProvider.getNetworkService().mergeCardOrders(installCardInfoList,applyCardInfoList);
                        if (busCardList != null) {
                            LogUtil2.d(TAG, "busCards size: " + busCardList.size());
                            String openId = PayAccountUtils.getOpenid();
                            if (busCardList.size() > 0) {
                                // Removal goes through the iterator, so the list can shrink during
                                // the walk without a ConcurrentModificationException. This
                                // requires the list returned by the merge to support remove.
                                Iterator<InstallCardInfo> iterator = busCardList.iterator();
                                while (iterator.hasNext()) {
                                    InstallCardInfo cardInfo = iterator.next();
                                    // Unlike the door, car-key and campus loaders, this filter
                                    // compares no card openid. A card is kept only if it is
                                    // non-null and the current account openid is non-empty, so
                                    // with a null or empty openid every entry is removed and an
                                    // empty list is posted.
                                    if (cardInfo == null || TextUtils.isEmpty(openId)) {
                                        iterator.remove();
                                    }
                                }
                            }

                            LogUtil2.d(TAG, "busCards filter size: " + busCardList.size());
                            e.onNext(busCardList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<InstallCardInfo>>() {
                    @Override
                    public void accept(List<InstallCardInfo> busCardList) throws Exception {
                        busCards.postValue(busCardList);
                    }
                });
    }

    /**
     * Reads eID cards from the device service, filters them using a stored install state and posts
     * the result to eidCards.
     */
    public void loadEidCards() {
        LogUtil2.d(TAG, "getMelmeRaEid");
        Observable.create(new ObservableOnSubscribe<List<EidCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<EidCardInfo>> e) throws Exception {
                        List<EidCardInfo> eidCardList = DeviceServiceProvider.getDeviceService().getEidCards();
                        if (eidCardList != null) {
                            LogUtil2.d(TAG, "eid size: " + eidCardList.size());
                            if (eidCardList.size() > 0) {
                                // The install-state value is read once from shared preferences and
                                // defaults to -1 when unset. Because it doesn't depend on the
                                // card, a stored 5 removes every entry (for example, three cards
                                // in give an empty list out), while any other value removes only
                                // null entries.
                                int eidInstallState = (Integer) SharedPrefsHelper.getInstance(BaseApplication.getContext()).
                                        getValue("already_install_eid", -1);
                                Iterator<EidCardInfo> iterator = eidCardList.iterator();
                                while (iterator.hasNext()) {
                                    EidCardInfo eidCardInfo = iterator.next();
                                    //如果eidCardInfo 为空，或者eid安装状态为5，该eidCardInfo 舍弃
                                    if (eidCardInfo == null || eidInstallState == 5) {
                                        iterator.remove();
                                    }
                                }
                            }
                            LogUtil2.d(TAG, "eid filter size: " + eidCardList.size());
                            e.onNext(eidCardList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<EidCardInfo>>() {
                    @Override
                    public void accept(List<EidCardInfo> eidCardList) throws Exception {
                        eidCards.postValue(eidCardList);
                    }
                });
    }

    /**
     * Door cards come from the config service and are kept only when their openid equals the
     * current account's openid.
     */
    public void loadDoorCards() {
        LogUtil2.d(TAG, "getMelmeRaDoor");
        Observable.create(new ObservableOnSubscribe<List<MifareCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MifareCardInfo>> e) throws Exception {
                        List<MifareCardInfo> mifareList = ConfigServiceProvider.getConfigService().getMifareCardList();
                        if (mifareList != null) {
                            LogUtil2.d(TAG, "mifareList size: " + mifareList.size());
                            String openId = PayAccountUtils.getOpenid();
                            if (mifareList.size() > 0) {
                                Iterator<MifareCardInfo> iterator = mifareList.iterator();
                                while (iterator.hasNext()) {
                                    MifareCardInfo cardInfo = iterator.next();
                                    // TextUtils.equals treats two nulls as equal. When the account
                                    // openid is null, a card whose openid is also null is kept and
                                    // any card with a set openid is removed. For account "a",
                                    // cards with "a" stay and cards with "b" or null go.
                                    if (cardInfo == null || !TextUtils.equals(cardInfo.openid, openId)) {
                                        iterator.remove();
                                    }
                                }
                            }
                            LogUtil2.d(TAG, "mifareList filter size: " + mifareList.size());
                            e.onNext(mifareList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<MifareCardInfo>>() {
                    @Override
                    public void accept(List<MifareCardInfo> mifareList) throws Exception {
                        doorCards.postValue(mifareList);
                    }
                });
    }


    /**
     * Applies the same openid filter as loadDoorCards to car-key items from the app service.
     */
    public void loadCarKeyCards() {
        LogUtil2.d(TAG, "getMelmeRaCarKey");
        Observable.create(new ObservableOnSubscribe<List<CarKeyInstallCardItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CarKeyInstallCardItem>> e) throws Exception {
                        List<CarKeyInstallCardItem> carKeyList = AppServiceProvider.getAppService().getCarKeyCardList();
                        if (carKeyList != null) {
                            LogUtil2.d(TAG, "carKeyList size: " + carKeyList.size());
                            String openId = PayAccountUtils.getOpenid();
                            if (carKeyList.size() > 0) {
                                Iterator<CarKeyInstallCardItem> iterator = carKeyList.iterator();
                                while (iterator.hasNext()) {
                                    CarKeyInstallCardItem cardInfo = iterator.next();
                                    if (cardInfo == null || !TextUtils.equals(cardInfo.openid, openId)) {
                                        iterator.remove();
                                    }
                                }
                            }
                            LogUtil2.d(TAG, "carKeyList filter size: " + carKeyList.size());
                            e.onNext(carKeyList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<CarKeyInstallCardItem>>() {
                    @Override
                    public void accept(List<CarKeyInstallCardItem> carKeyList) throws Exception {
                        carKeyCards.postValue(carKeyList);
                    }
                });
    }


    /**
     * Applies the same openid filter as loadDoorCards to campus cards, then writes the kept cards
     * back through the card service.
     */
    public void loadCampusCards() {
        LogUtil2.d(TAG, "getMelmeRaCampus");
        Observable.create(new ObservableOnSubscribe<List<CampusCardInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CampusCardInfo>> e) throws Exception {
                        List<CampusCardInfo> campusList = CardServiceProvider.getCardService().getCampusCards();
                        if (campusList != null) {
                            LogUtil2.d(TAG, "campusList size: " + campusList.size());
                            String openId = PayAccountUtils.getOpenid();
                            if (campusList.size() > 0) {
                                Iterator<CampusCardInfo> iterator = campusList.iterator();
                                while (iterator.hasNext()) {
                                    CampusCardInfo cardInfo = iterator.next();
                                    if (cardInfo == null || !TextUtils.equals(cardInfo.openid, openId)) {
                                        iterator.remove();
                                    }
                                }
                                // Each remaining card is saved before the list is emitted, so the
                                // saves happen on the computation thread and only for cards that
                                // passed the filter. If filtering leaves the list empty, or the
                                // service returned an empty list, nothing is saved.
                                for (CampusCardInfo campusCardInfo : campusList) {
                                    CardServiceProvider.getCardService().saveCampusCard(campusCardInfo);
                                }
                            }
                            LogUtil2.d(TAG, "campusList filter size: " + campusList.size());
                            e.onNext(campusList);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())   //在后台线程请求数据库
                .subscribe(new Consumer<List<CampusCardInfo>>() {
                    @Override
                    public void accept(List<CampusCardInfo> campusList) throws Exception {
                        campusCards.postValue(campusList);
                    }
                });
    }
}

/*
 * Backs the swipe-to-pay screen: background RxJava tasks fill LiveData holders that the screen
 * observes. Those tasks read remote config for an animation flag and for finish timeouts, which
 * are also copied into FingerRetryConfig. Other tasks pick the card to show through
 * AidSwitchManager, load banners and tips through BannerLoader, and switch the chosen card's NFC
 * state through the SE service, recording the new default AID in GlobalCardEngine. Two static
 * checks combine lock-screen state, finger-cycle flags, the NFC double-click setting and car-key
 * state to decide whether payment needs activating and whether swiping is allowed. Every result is
 * delivered with postValue, so observers receive it on the main thread even though the work runs
 * on io or single schedulers.
 */
package app.bank.swipe.viewmodel;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.services.AppServiceProvider;
import app.services.PayServiceProvider;
import bean.SwipeOptions;
import bean.SwitchResult;
import app.nfc.aid.AidSwitchManager;
import app.nfc.aid.GlobalCardEngine;
import app.swipe.util.SwipeTool;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.vivo.ic.BaseLib;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.resource.NfcUtils;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.locator.SeServiceLocator;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.SeSettingsUtil;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.bridge.secard.bean.NfcSwitchInfo;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.lifecycle.FingerCycle;
import com.vivo.pay.swipe.utils.FingerRetryConfig;
import com.vivo.pay.swipe.utils.SwipeStatic;
import com.vivo.pay.swipe.utils.SwipeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * A null posted to switchResult means the switch task threw. A null posted to tipBannerLiveData
 * means the card has no tip to show.
 */
public class SwipeViewModel extends AndroidViewModel {
    /**
     * Set only by switchDefaultCard, and each call replaces the reference. disposeSwitchTask
     * therefore reaches only the latest switch task; the other tasks are never held here.
     */
    private Disposable disposable;
    private MutableLiveData<SwitchResult> switchResult = new MutableLiveData<>();
    private MutableLiveData<CardDisplayInfo> cardListLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> springFestivalLottie = new MutableLiveData<>();
    private MutableLiveData<CardsBannerRspInfosBean> bannerLiveData = new MutableLiveData<>();
    private MutableLiveData<CardsBannerRspInfosBean> tipBannerLiveData = new MutableLiveData<>();
    /**
     * Posted by loadFinishTime with the auto-finish window in milliseconds. It is 60000 when
     * parseLongOrDefault falls back on the swipeAutoFinishTime value.
     */
    public MutableLiveData<Long> normalFinishTime = new MutableLiveData<>();

    public SwipeViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
    }

    /**
     * Returns true only when the screen is unlocked, the finger cycle has flag 256 or flag
     * 16777216, and NFC double-click is enabled. A null activity or null cycle is logged and
     * yields false.
     */
    public static boolean needPayActive(NewSwipeActivity newSwipeActivity) {
        boolean needActive = false;
        if (newSwipeActivity == null) {
            LogUtil2.e("SwipeViewModel", "checkVivoPayNeedActive activity is null");
            return false;
        }
        FingerCycle cycle = newSwipeActivity.getFingerCycle();
        if (cycle == null) {
            LogUtil2.e("SwipeViewModel", "checkVivoPayNeedActive cycle is null");
            return false;
        }
        if (!DeviceUtils.isLockScreen(BaseLib.getContext()) && (cycle.hasFingerFlag(256) || cycle.hasFingerFlag(16777216)) && NfcUtils.isNfcDoubleClickEnabled()) {
            needActive = true;
        }
        return needActive;
    }

    /**
     * The checks run in order. With no activity or no finger cycle, swiping is allowed exactly
     * when double-click is off. With double-click off, it is allowed unless car keys are
     * supported. With double-click on, a locked screen forbids it, and otherwise it is allowed
     * unless a car key is enabled. Example: unlocked, double-click on, car key disabled gives
     * true.
     */
    public static boolean isSwipeAllowed(NewSwipeActivity newSwipeActivity) {
        boolean seSwitchEnabled = NfcUtils.isNfcDoubleClickEnabled();
        if (newSwipeActivity == null) {
            return !seSwitchEnabled;
        }
        if (newSwipeActivity.getFingerCycle() == null) {
            return !seSwitchEnabled;
        }
        if (!seSwitchEnabled) {
            return !AppServiceProvider.getAppService().isCarKeySupported();
        }
        if (DeviceUtils.isLockScreen(BaseLib.getContext())) {
            return false;
        }
        return !AppServiceProvider.getAppService().isCarKeyEnabled();
    }

    /**
     * Does nothing when no switch has started or the last one already finished or was disposed.
     * The field is left set, so repeated calls are harmless.
     */
    public void disposeSwitchTask() {
        Disposable current = this.disposable;
        if (current != null && !current.isDisposed()) {
            this.disposable.dispose();
        }
    }

    public MutableLiveData<CardsBannerRspInfosBean> getBannerLiveData() {
        return this.bannerLiveData;
    }

    public MutableLiveData<CardDisplayInfo> getCardListLiveData() {
        return this.cardListLiveData;
    }

    public MutableLiveData<CardsBannerRspInfosBean> getTipBannerLiveData() {
        return this.tipBannerLiveData;
    }

    public MutableLiveData<SwitchResult> getSwitchResult() {
        return this.switchResult;
    }

    public MutableLiveData<Boolean> getSpringFestivalLottie() {
        return this.springFestivalLottie;
    }

    /**
     * TextUtils.equals copes with null, so a missing or any non-"1" config value posts false
     * rather than throwing. The emitted string is used only for logging. If getBannerUrl throws,
     * nothing is posted and the error consumer logs it.
     */
    public void loadSpringFestivalLottie(final Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String value = PayServiceProvider.getPayService().getBannerUrl("showSpringFestivalLottie");
                // The value is posted inside subscribe, on the io thread, before onNext. The
                // success consumer only logs.
                SwipeViewModel.this.getSpringFestivalLottie().postValue(Boolean.valueOf(TextUtils.equals(value, "1")));
                emitter.onNext(value);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String value) throws Exception {
                LogUtil2.i("SwipeViewModel", "show: " + value);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                LogUtil2.e("SwipeViewModel", "get festival error: " + th.getMessage());
            }
        });
    }

    /**
     * The FingerRetryConfig singleton fields are written on the io thread before normalFinishTime
     * is posted. A config failure leaves earlier config values in place and posts nothing.
     */
    public void loadFinishTime() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                String autoTime = PayServiceProvider.getPayService().getBannerUrl("swipeAutoFinishTime");
                String successTime = PayServiceProvider.getPayService().getBannerUrl("swipeSuccessFinishTime");
                String failTime = PayServiceProvider.getPayService().getBannerUrl("swipeFailFinishTime");
                String fieldOffTime = PayServiceProvider.getPayService().getBannerUrl("swipeFieldOffFinishTime");
                // Each key falls back through parseLongOrDefault. Example: with
                // swipeSuccessFinishTime absent and the others set, pollIntervalMillis becomes
                // 4000 while the rest take their parsed values.
                long autoFinishTime = SwipeStatic.parseLongOrDefault(autoTime, 60000L);
                FingerRetryConfig.getInstance().windowMillis = autoFinishTime;
                FingerRetryConfig.getInstance().pollIntervalMillis = SwipeStatic.parseLongOrDefault(successTime, 4000L);
                FingerRetryConfig.getInstance().retryDelayMillis = SwipeStatic.parseLongOrDefault(failTime, 4000L);
                FingerRetryConfig.getInstance().resetDelayMillis = SwipeStatic.parseLongOrDefault(fieldOffTime, 5000L);
                emitter.onNext(Long.valueOf(autoFinishTime));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long finishTime) throws Exception {
                LogUtil2.i("SwipeViewModel", "normal finish time: " + finishTime);
                SwipeViewModel.this.normalFinishTime.postValue(finishTime);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                LogUtil2.e("SwipeViewModel", "get time error: " + th.getMessage());
            }
        });
    }

    /**
     * Asks AidSwitchManager with a first argument of 0 for the card to show among showCards for
     * the given AIDs.
     */
    public void chooseCard(final List<String> aids, final List<CardDisplayInfo> showCards) {
        LogUtil2.i("SwipeViewModel", "start choose card ");
        Observable.create(new ObservableOnSubscribe<CardDisplayInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CardDisplayInfo> emitter) throws Exception {
                CardDisplayInfo chosen = AidSwitchManager.getInstance().selectCard(0, aids, showCards);
                // A null choice is still posted so observers can clear the shown card; only
                // non-null choices reach onNext, whose consumer does nothing.
                SwipeViewModel.this.getCardListLiveData().postValue(chosen);
                if (chosen != null) {
                    emitter.onNext(chosen);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<CardDisplayInfo>() {
            @Override
            public void accept(CardDisplayInfo cardDisplayInfo) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                LogUtil2.e("SwipeViewModel", "choose card error: " + th.getMessage());
            }
        });
    }

    /**
     * Runs only when the list holds exactly one card. A null list or a size other than 1 is
     * logged. A null card, an empty banner code or a special card type returns silently and posts
     * nothing.
     */
    public void loadBannerForCard(final List<CardDisplayInfo> list) {
        if (list != null && list.size() == 1) {
            final CardDisplayInfo cardDisplayInfo = list.get(0);
            if (cardDisplayInfo != null && !TextUtils.isEmpty(cardDisplayInfo.getBannerCode()) && !SwipeTool.isSpecialCardType(cardDisplayInfo.getCardType())) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Whatever pickAvailableBanner returns, null included, is posted to
                        // bannerLiveData. The banner code is emitted only for the log line.
                        CardsBannerRspInfosBean banner = BannerLoader.pickAvailableBanner(cardDisplayInfo.getBannerCode());
                        SwipeViewModel.this.getBannerLiveData().postValue(banner);
                        emitter.onNext(cardDisplayInfo.getBannerCode());
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String bannerCode) throws Exception {
                        LogUtil2.i("SwipeViewModel", "pos banner type: " + bannerCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) throws Exception {
                        LogUtil2.e("SwipeViewModel", "get banner error: " + th.getMessage());
                    }
                });
                return;
            }
            return;
        }
        LogUtil2.e("SwipeViewModel", "card number is not right");
    }

    /**
     * Needs the same card conditions as loadBannerForCard, but choose the tip through
     * pickBannerByCycle and post it to tipBannerLiveData on the io thread.
     */
    public void sendTip(final CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo != null && !TextUtils.isEmpty(cardDisplayInfo.getBannerCode()) && !SwipeTool.isSpecialCardType(cardDisplayInfo.getCardType())) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    CardsBannerRspInfosBean tip = BannerLoader.pickBannerByCycle(cardDisplayInfo.getBannerCode());
                    SwipeViewModel.this.getTipBannerLiveData().postValue(tip);
                    emitter.onNext("success");
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    LogUtil2.i("SwipeViewModel", "send tip success: " + result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    LogUtil2.e("SwipeViewModel", "get tip info error: " + th.getMessage());
                }
            });
            return;
        }
        // A card that fails the conditions posts null straight away from the calling thread, which
        // clears any tip shown for an earlier card.
        getTipBannerLiveData().postValue(null);
    }

    /**
     * Looks up a fallback banner for str on the io thread. Unlike sendTip, a null result emits
     * nothing, so the tip already posted stays in place.
     */
    public void uploadSwipeData(final String str) {
        Observable.create(new ObservableOnSubscribe<CardsBannerRspInfosBean>() {
            @Override
            public void subscribe(ObservableEmitter<CardsBannerRspInfosBean> emitter) throws Exception {
                CardsBannerRspInfosBean banner = BannerLoader.pickFallbackBanner(str);
                if (banner != null) {
                    emitter.onNext(banner);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<CardsBannerRspInfosBean>() {
            @Override
            public void accept(CardsBannerRspInfosBean cardsBannerRspInfosBean) throws Exception {
                // Posting happens in the success consumer here, not inside subscribe as in
                // sendTip.
                SwipeViewModel.this.getTipBannerLiveData().postValue(cardsBannerRspInfosBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                LogUtil2.i("SwipeViewModel", "uploadSwipeData: throwable -> " + th.getMessage());
            }
        });
    }

    /**
     * Runs on Schedulers.single(), so successive switch tasks execute one after another, never in
     * parallel. A null swipeOptions is logged and posts nothing. A null cardDisplayInfo throws
     * inside subscribe, which Observable.create routes to the error consumer.
     */
    public void switchDefaultCard(final CardDisplayInfo cardDisplayInfo, final SwipeOptions swipeOptions) {
        if (swipeOptions == null) {
            LogUtil2.e("SwipeViewModel", "switchDefaultCard bean is null");
            return;
        }
        this.disposable = Observable.create(new ObservableOnSubscribe<SwitchResult>() {
            @Override
            public void subscribe(ObservableEmitter<SwitchResult> emitter) throws Exception {
                LogUtil2.i("SwipeViewModel", "start switch card, bean.needActive = " + swipeOptions.first);
                SwipeOptions options = swipeOptions;
                // type is copied back as the result index. first chooses between switching the
                // card on and turning the switch off. second picks the alternate path only for
                // cards of type 3.
                int index = options.type;
                boolean needActive = options.first;
                boolean second = options.second;
                boolean switched = false;
                SwitchResult switchResult = new SwitchResult();
                // Encrypted Mifare card: reported as done without switching it on
                if (cardDisplayInfo.getCardType() == 2 && TextUtils.equals(((MifareCardInfo) cardDisplayInfo).isEncrypted, "3") && !SwipeUtils.supportActivateCard()) {
                    // If the skipped card was the recorded default, the default AID is cleared so
                    // it is no longer marked selected. No SE call is made, and the result reports
                    // success with result equal to needActive.
                    if (TextUtils.equals(cardDisplayInfo.getAid(), GlobalCardEngine.getInstance().getDefaultSelectAid())) {
                        GlobalCardEngine.getInstance().setDefaultAid("");
                    }
                    switchResult.notInChina = true;
                    switchResult.success = true;
                    switchResult.index = index;
                    switchResult.result = needActive;
                    emitter.onNext(switchResult);
                    return;
                }
                if (needActive) {
                    boolean useSecond = cardDisplayInfo.getCardType() == 3 && second;
                    // A matching pending AID forces label "4" for this switch and is then cleared,
                    // so the override applies to one switch only.
                    if (!TextUtils.isEmpty(SwipeStatic.pendingActiveAid) && SwipeStatic.pendingActiveAid.equals(cardDisplayInfo.getAid())) {
                        swipeOptions.label = "4";
                        SwipeStatic.pendingActiveAid = "";
                    }
                    CardDisplayInfo card = cardDisplayInfo;
                    // The activeType is set before buildSwitchInfoFromCard runs, so the built
                    // switch info sees "boot" for DpCardItem cards whose cardType is "2".
                    if ((card instanceof DpCardItem) && TextUtils.equals(((DpCardItem) card).cardType, "2")) {
                        ((DpCardItem) cardDisplayInfo).activeType = "boot";
                    }
                    NfcSwitchInfo switchInfo = SwipeTool.buildSwitchInfoFromCard(cardDisplayInfo, swipeOptions.label);
                    // The first argument is the empty string. The returned boolean alone decides
                    // success for the activation path.
                    boolean switchedOn = SeServiceLocator.getSeService().applyNfcSwitch("", cardDisplayInfo.getAid(), useSecond, switchInfo);
                    if (switchedOn) {
                        String aid = cardDisplayInfo.getAid();
                        // Special card types also get invokeWalletDelay for this AID with 60000
                        // ms.
                        if (SwipeTool.isSpecialCardType(cardDisplayInfo.getCardType())) {
                            VivoNfcAdapter2.getInstance().invokeWalletDelay(aid, 60000L);
                        }
                        switchResult.result = true;
                        // Casts to CarKeyInstallCardItem rely on type 5 together with this exact
                        // aid. When swipeOptions.enabled is set, a non-empty sessionId is reported
                        // as authenticated and then cleared so it is sent only once. With no
                        // sessionId, keyType "1" opens a new auth session for the primary key
                        // instead (getCarKeyStatus does that).
                        if (cardDisplayInfo.getCardType() == 5 && TextUtils.equals(aid, "A000000809434343444B417631")) {
                            LogUtil2.i("SwipeViewModel", "cardInfo is CarKeyInstallCardItem, isVerify is :" + swipeOptions.enabled);
                            CarKeyInstallCardItem carKeyInstallCardItem = (CarKeyInstallCardItem) cardDisplayInfo;
                            if (swipeOptions.enabled) {
                                String sessionId = carKeyInstallCardItem.sessionId;
                                if (!TextUtils.isEmpty(sessionId)) {
                                    AppServiceProvider.getAppService().setAuthenticationResult(sessionId, true);
                                    carKeyInstallCardItem.sessionId = "";
                                } else if (TextUtils.equals(carKeyInstallCardItem.keyType, "1")) {
                                    AppServiceProvider.getAppService().getCarKeyStatus(cardDisplayInfo.getCardKeyPrimary());
                                }
                            }
                        }
                    }
                    // When applyNfcSwitch fails, result is never assigned here and success ends up
                    // false.
                    switched = switchedOn;
                } else {
                    // The off path turns the SE switch off with an empty first argument. result is
                    // set to false only when that call succeeds.
                    switched = SeServiceLocator.getSeService().setSwitchEnabled("", false);
                    if (switched) {
                        switchResult.result = false;
                    }
                }
                // After either path succeeds, this card's AID is stored as the default, including
                // when the switch was just turned off.
                if (switched) {
                    GlobalCardEngine.getInstance().setDefaultAid(cardDisplayInfo.getAid());
                }
                // Example: needActive true with applyNfcSwitch returning false posts success
                // false, index = type, and result left as built.
                switchResult.success = switched;
                switchResult.index = index;
                emitter.onNext(switchResult);
            }
        }).subscribeOn(Schedulers.single()).subscribe(new Consumer<SwitchResult>() {
            @Override
            public void accept(SwitchResult switchResult) throws Exception {
                SwipeViewModel.this.getSwitchResult().postValue(switchResult);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                LogUtil2.e("SwipeViewModel", "switch on error: " + th.getMessage());
                // A null lets observers tell a thrown error apart from a SwitchResult whose
                // success is false.
                SwipeViewModel.this.getSwitchResult().postValue(null);
            }
        });
    }
}

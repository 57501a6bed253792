/*
 * Holds LiveData for transit-card credit offers and for credit tasks returned after a swipe
 * upload. loadCreditInfo first prunes and filters the local credit table and uses any match it
 * finds. If nothing matches, it queries the wallet service and caches what comes back.
 * uploadSwipeData records a banner click, then applies through the wallet service and posts the
 * returned task. Both chains subscribe on the RxJava io scheduler with no observeOn, so results
 * are delivered through postValue, and errors are only logged.
 */
package app.bank.swipe.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.services.PayServiceProvider;
import app.services.WalletServiceProvider;
import app.res.ids2.ColorResIds;
import app.nfc.db2.BusCreditDao;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.bridge.buscard.bean.CreditInfo;
import com.vivo.pay.bridge.http.entities.CreditData;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.swipe.utils.SwipeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CardInfoBase extends AndroidViewModel {
    /**
     * Receives the matched or freshly fetched credit list. Nothing is posted when no usable data
     * is found.
     */
    private MutableLiveData<List<CreditInfo>> creditInfoData = new MutableLiveData<>();
    private MutableLiveData<CreditData> creditData = new MutableLiveData<>();

    public CardInfoBase(Application application) {
        super(application);
    }

    public MutableLiveData<List<CreditInfo>> getCreditInfoData() {
        return creditInfoData;
    }

    public MutableLiveData<CreditData> getCreditData() {
        return creditData;
    }

    /**
     * cardCodes is a single string. Null or empty input returns at once and posts nothing.
     */
    public void loadCreditInfo(String cardCodes) {
        LogUtil2.i("BusCardSwipeViewModel", "getCreditInfo " + cardCodes);
        if (TextUtils.isEmpty(cardCodes)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<List<CreditInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CreditInfo>> emitter) throws Exception {
                // Reads every locally stored credit entry and keeps those whose activity window
                // contains the current time.
                List<CreditInfo> localList = BusCreditDao.getInstance().queryAll();
                List<CreditInfo> matchedList = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (CreditInfo info : localList) {
                    try {
                        long start = Long.parseLong(info.actEffectiveStart);
                        long end = Long.parseLong(info.actEffectiveEnd);
                        // Entries whose window has ended or not yet begun are deleted from the
                        // table, not just skipped, so later loads no longer see them.
                        if (now < start || now > end) {
                            LogUtil2.i("BusCardSwipeViewModel",
                                    "insert \u4e0d\u5728\u6d3b\u52a8\u8303\u56f4\u5185\u7684\u4fe1\u606f");
                            BusCreditDao.getInstance().removeById(info.id);
                            continue;
                        }
                    } catch (Exception e) {
                        LogUtil2.i("BusCardSwipeViewModel", "insert: Exception " + e.getMessage());
                        // Entries whose start or end value cannot be parsed as a long are skipped
                        // but left in the table.
                        continue;
                    }
                    // Matching is substring containment on the whole cardCodes string, so a card
                    // code matches if it appears anywhere in that string.
                    if (cardCodes.contains(info.cardCode)) {
                        matchedList.add(info);
                    }
                }
                emitter.onNext(matchedList);
                emitter.onComplete();
            }
        }).flatMap(new Function<List<CreditInfo>, ObservableSource<ReturnMsg<List<CreditInfo>>>>() {
            @Override
            public ObservableSource<ReturnMsg<List<CreditInfo>>> apply(List<CreditInfo> creditInfos) throws Exception {
                // 本地有可用数据时直接使用，否则从网络获取
                if (creditInfos.size() > 0) {
                    // Builds a ReturnMsg that holds the local list and a cached-message text but
                    // leaves code unset. The subscriber relies on that empty code to recognise the
                    // local path.
                    ReturnMsg<List<CreditInfo>> returnMsg = new ReturnMsg<>();
                    returnMsg.data = creditInfos;
                    returnMsg.msg = StringUtils.getStringResSafe(BaseApplication.getInstance(), ColorResIds.cachedCreditMsg);
                    return Observable.just(returnMsg);
                }
                // Falls back to the network only when no local entry matched.
                return (Observable<ReturnMsg<List<CreditInfo>>>) WalletServiceProvider.getWalletService().queryTransitCard(cardCodes);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<CreditInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<CreditInfo>> returnMsg) throws Exception {
                        LogUtil2.i("BusCardSwipeViewModel", "getCreditInfo: returnMsg " + returnMsg);
                        String code = returnMsg.code;
                        List<CreditInfo> data = returnMsg.data;
                        // An empty code with non-empty data means the list came from the local
                        // table, so it is posted as is, without filtering or storing it again.
                        if (TextUtils.isEmpty(code) && data != null && data.size() > 0) {
                            getCreditInfoData().postValue(data);
                        } else if ("0".equals(code)) {
                            SwipeUtils.filterBusCreditInfo(data);
                            if (data != null && data.size() > 0) {
                                LogUtil2.i("BusCardSwipeViewModel", "listNetData " + data.size());
                                BusCreditDao.getInstance().insertList(data);
                                getCreditInfoData().postValue(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures from the local read or the network call end up here and are
                        // only logged. The LiveData is left unchanged.
                        LogUtil2.i("BusCardSwipeViewModel", "getCreditInfo: throwable " + throwable.getMessage());
                    }
                });
    }

    /**
     * 上传刷卡数据，并获取派发的积分计划
     */
    public void uploadSwipeData(String md5,String aid,String image,int type){
        // Captured once, so the recorded click and the expiry time set later share the same
        // timestamp.
        long time = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The click is recorded locally before the network call. It stays recorded even if
                // the apply request fails.
                PayServiceProvider.getPayService().recordBannerClick(md5,aid,image,type,time);
                emitter.onNext(new Object());
            }
        }).flatMap(new Function<Object, ObservableSource<ReturnMsg<CreditData>>>() {
            @Override
            public ObservableSource<ReturnMsg<CreditData>> apply(Object o) throws Exception {
                // Runs only after the click record succeeds. An exception in the recording step
                // goes straight to the error consumer.
                return (Observable<ReturnMsg<CreditData>>) WalletServiceProvider.getWalletService().applyTransitCard(md5, aid, image);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<CreditData>>() {
                    @Override
                    public void accept(ReturnMsg<CreditData> returnMsg) throws Exception {
                        LogUtil2.i("BusCardSwipeViewModel", "uploadSwipeData: returnMsg -> " + returnMsg);
                        String code = returnMsg.code;
                        if ("0".equals(code)) {
                            // The banner expiry is set only when the apply succeeds, using the
                            // upload start time rather than the response time.
                            PayServiceProvider.getPayService().setBannerExpireTime(time);
                            CreditData task = returnMsg.data;
                            LogUtil2.i("BusCardSwipeViewModel", "task: " + task);
                            // A task is posted only when both the response code and the task's own
                            // credit_code are "0".
                            if (task != null && "0".equals(task.credit_code)) {
                                getCreditData().postValue(task);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.i("BusCardSwipeViewModel", "uploadSwipeData: throwable -> " + throwable.getMessage());
                    }
                });
    }
}

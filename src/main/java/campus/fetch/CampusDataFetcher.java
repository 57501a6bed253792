/*
 * Loads campus card and order data. On an I/O thread it reads and decrypts the locally stored
 * copies while two server requests fetch the card list and the order list in parallel. Each
 * successful reply is filtered, written to the database under DatabaseBase.LOCK and published to a
 * field. dispatchResults waits until both lists are present, lets order states override card
 * states, marks newly deleting cards, then hands both lists to every queued callback. One state
 * field governs the cycle: callers arriving mid-fetch are queued, and the first error ends the
 * cycle for all of them.
 */
package campus.fetch;

import campus.api.CampusApi;
import app.nfc.core.campus.common.StudentPhotoService;
import app.nfc.core.campus.service.ServiceFactory;
import campus.storage.CampusDbHelper;

import android.text.TextUtils;

import com.vivo.pay.base.common.storage.DatabaseBase;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.ErrorInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CampusDataFetcher {

    /**
     * A callback registered through fetch gets at most one of these per cycle, then is dropped
     * from the queue.
     */
    public interface Callback2 {
        void onSuccess(List<CampusCardInfo> campusCards, List<CampusOrderInfo> campusOrders);

        void onError(ErrorInfo info);
    }

    private static final String TAG = "CampusDataFetcher|nfcbaseapp";

    private static final int NONE = 0;
    private static final int FETCHING = 1;
    private static final int FETCHED = 2;
    private static final int FETCH_FAILED = 3;
    /**
     * fetch moves any state except FETCHING to FETCHING. dispatchResults then moves it to FETCHED,
     * or notifyError moves it to FETCH_FAILED, and reset returns FETCHED to NONE. Reply handlers
     * check it first, so replies arriving after the cycle ended are ignored.
     */
    private int fetchState = NONE;

    private final List<Callback2> callbacks = new ArrayList<>();

    /**
     * Each list is null from the start of a fetch until its server reply has been filtered;
     * dispatchResults reads null as not yet received.
     */
    private List<CampusCardInfo> cardList;
    private List<CampusOrderInfo> orderList;
    // aids of cards that are being deleted remotely
    private HashSet<String> deletingAids = new HashSet<>();

    private void addCallback(Callback2 callback) {
        callbacks.add(callback);
    }
    /**
     * Replaces card.status in place with the code StudentPhotoService derives from the order
     * sharing the card's aid. A card without a matching order, or whose order yields null, keeps
     * its status. If two orders share an aid, the later one wins because it overwrites the map
     * entry.
     */
    private void applyCardStatusFromOrders(List<CampusCardInfo> cards, List<CampusOrderInfo> orders){
        HashMap<String, CampusOrderInfo> aidMap = new HashMap<>();
        for (CampusOrderInfo order: orders){
            aidMap.put(order.aid, order);
        }

        if (aidMap.isEmpty()){
            return; // no order info
        }

        // use order's state as card's first
        for (CampusCardInfo card: cards){
            CampusOrderInfo order = aidMap.get(card.aid);
            if (order == null){
                continue;
            }
            String newStatus = StudentPhotoService.toServiceCode(order);
            if (newStatus != null){
                card.status = newStatus;
            }
        }
    }

    /**
     * Acts only while FETCHING, so if both requests fail only the first failure reaches the
     * callbacks. The switch to FETCH_FAILED also makes the other reply's handler return early.
     */
    private void notifyError(ErrorInfo info) {
        if (fetchState == FETCHING){
            fetchState = FETCH_FAILED;
            for (Callback2 callback: callbacks){
                callback.onError(info);
            }
            callbacks.clear();
        }
    }

    /**
     * Both reply handlers call this, and whichever lands second completes the cycle. Example: if
     * cards arrive first, orderList is still null and this returns; when orders arrive, both are
     * set and the callbacks fire. It is synchronized so both handlers cannot pass the check and
     * notify twice.
     */
    private synchronized void dispatchResults(){
        if (fetchState != FETCHING || cardList == null || orderList == null){
            return;
        }

        // Order 的优先级更高
        applyCardStatusFromOrders(cardList, orderList);

        // update nfc card delete status
        for (CampusCardInfo info: cardList){
            // Status 10002, checked after order states are applied, marks a remotely deleting
            // card. setCardInfo runs only the first time an aid reaches this state; deletingAids
            // remembers the aids already handled.
            if ("10002".equals(info.status)){
                if (!deletingAids.contains(info.aid)){
                    LogUtil2.d(TAG, "card("+info.aid+") is remote deleting, deactive it");
                    ServiceFactory.getCardService().setCardInfo(info); // update nfc card delete status in the first time
                    deletingAids.add(info.aid);
                } else {
                    LogUtil2.d(TAG, "card("+info.aid+") is remote deleting");
                }
            }
        }

        fetchState = FETCHED;
        for (Callback2 callback: callbacks){
            callback.onSuccess(cardList, orderList);
        }
        callbacks.clear();
    }

    /**
     * The holder class creates the single instance lazily, on the first getInstance call, through
     * class initialization.
     */
    private static class InstanceHolder{
        private static final CampusDataFetcher INSTANCE = new CampusDataFetcher();
    }

    public static CampusDataFetcher getInstance() {
        return CampusDataFetcher.InstanceHolder.INSTANCE;
    }

    private CampusDataFetcher() {
    }

    /**
     * The callback is queued before the state check, so a caller arriving during a running fetch
     * is served by that fetch's result. From any other state, FETCHED and FETCH_FAILED included, a
     * new cycle starts and the previous lists are cleared.
     */
    public void fetch(Callback2 callback){
        addCallback(callback);

        if (fetchState == FETCHING){
            LogUtil2.d(TAG, "fetch data, a call is going, ignore");
            return;
        }

        fetchState = FETCHING;
        cardList = null;
        orderList = null;

        LogUtil2.d(TAG, "fetch data start");

        // The local load does not gate dispatchResults; any exception it throws is only logged.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                int decryptCount = 0;
                List<CampusCardInfo> tmpCardList;
                List<CampusOrderInfo> tmpOrderList;
                synchronized (DatabaseBase.LOCK){
                    tmpCardList = CampusDbHelper.getInstance().queryAllCards();
                    tmpOrderList = CampusDbHelper.getInstance().queryAllOrders();
                    applyCardStatusFromOrders(tmpCardList, tmpOrderList);

                    // Rebuilt from stored card statuses after order states are applied, so cards
                    // already deleting before this fetch do not trigger setCardInfo again.
                    deletingAids.clear();
                    for (CampusCardInfo card: tmpCardList) {
                        if ("10002".equals(card.status)){
                            deletingAids.add(card.aid);
                        }
                    }
                }
                // 把解密动作也当做是fetch的一部分
                for (CampusCardInfo card: tmpCardList) {
                    CampusInfoManager.getInstance().decryptCardFields(card);
                    decryptCount++;
                }
                for (CampusOrderInfo order: tmpOrderList) {
                    CampusInfoManager.getInstance().decryptOrderFields(order);
                    decryptCount++;
                }
                LogUtil2.d(TAG, "fetch data finish load encrypted text, count: " + decryptCount);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil2.e(TAG, "fetch data load local exception: " + throwable.toString());
            }
        });

        // No observeOn is set, so replies are handled on I/O threads and fetchState and the lists
        // are touched from several threads.
        CampusApi.getCampusCards()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<CampusCardInfo>>>() {
                    @Override
                    public void accept(ReturnMsg<List<CampusCardInfo>> returnMsg) throws Exception {
                        if (fetchState != FETCHING){
                            LogUtil2.d(TAG, "getInstalledCampusCards, status("+fetchState+") not FETCHING, return");
                            return;
                        }
                        // Any code other than "0" ends the cycle with the server's code and
                        // message. A "0" reply with null data ends it with ErrorInfo.NULL.
                        if (!"0".equals(returnMsg.code)) {
                            // 错误情况下返回错误码和错误信息
                            LogUtil2.d(TAG, "getInstalledCampusCards failed: " + returnMsg.code + ", " + returnMsg.msg);
                            notifyError(ErrorInfo.get(returnMsg.code, returnMsg.msg));
                            return;
                        }
                        if (returnMsg.data == null) {
                            LogUtil2.d(TAG, "getInstalledCampusCards failed, get a empty data");
                            notifyError(ErrorInfo.NULL);
                            return;
                        }

                        List<CampusCardInfo> tmpList = returnMsg.data;
                        LogUtil2.d(TAG, "insertCampusCard returnMsg.data: " + tmpList);

                        synchronized (DatabaseBase.LOCK) {
                            // The stored card table is replaced entirely by the server list. A
                            // card is kept only if it has an aid and a status of 1, 2 or 10003.
                            // Built aside and published once complete: the orders' thread
                            // dispatches as soon as both lists are set.
                            List<CampusCardInfo> cards = new ArrayList<>();
                            CampusDbHelper.getInstance().clearAllCards();
                            for (CampusCardInfo card: tmpList) {
                                if (TextUtils.isEmpty(card.aid) || card.status == null) {
                                    LogUtil2.e(TAG, "invalid card: " + card);
                                    continue;
                                }
                                LogUtil2.d(TAG, "insertCampusCard " + card);
                                if (card.status.equals("1")
                                        || card.status.equals("2")
                                        || card.status.equals("10003")) {
                                    cards.add(card);
                                    LogUtil2.d(TAG, "1 111 11" + card);
                                    CampusDbHelper.getInstance().insertCard(card);
                                } else {
                                    LogUtil2.d(TAG, "unknown card status: " + card.status);
                                }
                            }
                            cardList = cards;
                        }

                        dispatchResults();

                        // request student photo after dispatching card info
                        for (CampusCardInfo cardInfo: cardList){
                            // Photos are requested for every kept card, whether this reply
                            // completed the cycle or orders are still pending.
                            StudentPhotoService.getStudentPhoto(cardInfo, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.e(TAG, "getInstalledCampusCards exception: " + throwable.toString());
                        // Network or parse exceptions carry no server code, so callbacks get
                        // ErrorInfo.NULL.
                        notifyError(ErrorInfo.NULL);
                    }
                });



        // Follows the card request's state check and error handling; orders are stored through
        // updateOrderList instead of a clear-and-insert.
        CampusApi.getCampusOrders()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<List<CampusOrderInfo>>>() {
            @Override
            public void accept(ReturnMsg<List<CampusOrderInfo>> returnMsg) throws Exception {
                if (fetchState != FETCHING){
                    LogUtil2.d(TAG, "getCampusOrderInfoList, status("+fetchState+") not FETCHING, return");
                    return;
                }
                if (!"0".equals(returnMsg.code)) {
                    // 错误情况下返回错误码和错误信息
                    LogUtil2.d(TAG, "getCampusOrderInfoList failed: " + returnMsg.code + ", " + returnMsg.msg);
                    notifyError(ErrorInfo.get(returnMsg.code, returnMsg.msg));
                    return;
                }
                if (returnMsg.data == null) {
                    LogUtil2.d(TAG, "getCampusOrderInfoList failed, get a empty data");
                    notifyError(ErrorInfo.NULL);
                    return;
                }
                LogUtil2.d(TAG, "getCampusOrderInfoList success: " + returnMsg.data.size());
                synchronized (DatabaseBase.LOCK) {
                    List<CampusOrderInfo> orders = new ArrayList<>();
                    for (CampusOrderInfo order: returnMsg.data) {
                        // An order needs aid, orderNo and bizType, and only bizType 9, 1, 12 or 13
                        // is kept. Example: a reply with bizTypes 1, 5 and 13 stores and publishes
                        // two orders.
                        if (TextUtils.isEmpty(order.aid)
                                || TextUtils.isEmpty(order.orderNo)
                                || TextUtils.isEmpty(order.bizType)) {
                            LogUtil2.e(TAG, "invalid order: " + order);
                            continue;
                        }
                        switch (order.bizType) {
                            case "9":
                            case "1":
                            case "12":
                            case "13":
                                orders.add(order);
                                break;
                            default:
                                LogUtil2.d(TAG, "unknown order biztype: " + order.bizType);
                                break;
                        }
                    }
                    CampusDbHelper.getInstance().updateOrderList(orders);
                    orderList = orders;
                }

                dispatchResults();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil2.e(TAG, "getCampusOrderInfoList exception: " + throwable.toString());
                notifyError(ErrorInfo.NULL);
            }
        });
    }

    /**
     * Only a completed fetch is cleared back to NONE; a running or failed one is left as is. fetch
     * starts a new cycle from any state except FETCHING, with or without this.
     */
    public void reset(){
        if (fetchState == FETCHED){
            fetchState = NONE;
            cardList = null;
            orderList = null;
        }
    }
}

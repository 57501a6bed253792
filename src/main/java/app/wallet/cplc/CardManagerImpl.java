/*
 * Builds the card list for the wallet by merging installed cards with their orders, then appending
 * a new card for each order left over. It also holds a fair lock that card-switch code takes
 * around NFC changes. mergeCardOrders works on lists handed in, while queryLocalCards reads both
 * lists from EseManager and runs the same steps. clearCache acquires the lock and reloadCards
 * releases it, so the two must be called as a pair on the same thread. One instance is shared
 * through getInstance.
 */
package app.wallet.cplc;

import app.card.init2.CardOrderManager;
import app.services.WalletServiceProvider;
import ese.core.EseManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.base.http.AppConstants;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.core.BridgeStrings;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CardManagerImpl implements CardOrderManager {
    //可重入的公平互斥锁
    private ReentrantLock lock = new ReentrantLock(true);

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily and,
     * by class initialisation rules, only once across threads.
     */
    public static CardManagerImpl getInstance() {
        return CardManagerImpl.SingletonHolder.INSTANCE;
    }

    @Override
    public List<InstallCardInfo> mergeCardOrders(List<InstallCardInfo> listCard,
                                                         List<OrderInfo> listOrder) {
        // Checking for an empty list as well as null keeps the merge from running. When the merge
        // does run, listOrder is non-null, so it returns a fresh ArrayList that the loop below can
        // append to.
        if (listOrder == null || listOrder.size() == 0) {
            //没有订单时直接返回卡列表
            return listCard;
        }
        List<InstallCardInfo> newlistCard = CardListFilter.mergeCardsWithOrders(listCard,
                listOrder);
        if (!AppConstants.isOfficial()) {
            LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo newlistCard : " + newlistCard.toString());
        }
        // This removes the orders already merged into a card, since the merge copied their
        // orderVivoNo into the card's orderNo. The orders that remain become new cards below.
        List<OrderInfo> newListOrder = CardListFilter.excludeOrdersOfCards(listOrder, newlistCard);
        if (!AppConstants.isOfficial()) {
            LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo newListOrder : " + newListOrder.toString());
        }
        // Each remaining order becomes a new card built from the order alone, and an empty order
        // code defaults to "2020". Unlike the merge, this also fills appCode, cardPicUrl and
        // payChannel. For example, two installed cards and three orders, one of them matched, give
        // a list of four.
        for (int j = 0; j < newListOrder.size(); j++) {
            OrderInfo orderinfo = newListOrder.get(j);
            InstallCardInfo cardinfo = new InstallCardInfo();
            //使用订单信息更新卡的属性
            cardinfo.appCode = orderinfo.appCode;
            cardinfo.cardPicUrl = orderinfo.cardPicUrl;

            if (TextUtils.isEmpty(orderinfo.code)) {
                cardinfo.code = "2020";
            } else {
                cardinfo.code = orderinfo.code;
            }

            if (TextUtils.isEmpty(orderinfo.msg)) {
                cardinfo.msg = StringUtils.getStringResSafe(BaseApplication.getContext(),
                        BridgeStrings.orderDefaultMsg);
            } else {
                cardinfo.msg = orderinfo.msg;
            }
            cardinfo.bizType = orderinfo.bizType;
            cardinfo.ordeTsmNo = orderinfo.orderNo;
            cardinfo.orderNo = orderinfo.orderVivoNo;
            cardinfo.aid = orderinfo.aid;
            cardinfo.payChannel = orderinfo.payChannel;
            cardinfo.rechargeFee = orderinfo.rechargeFee;
            cardinfo.orderFee = orderinfo.orderFee;
            cardinfo.cardFee = orderinfo.cardFee;
            cardinfo.cardName = orderinfo.cardname;
            cardinfo.cardCode = orderinfo.cardcode;
            cardinfo.cardNo = orderinfo.cardNo;
            newlistCard.add(cardinfo);
        }
        // This final log runs on every build, unlike the two above, which are skipped when
        // AppConstants.isOfficial() is true.
        LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo 合并后List : " + newlistCard.toString());
        return newlistCard;
    }

    public List<InstallCardInfo> queryLocalCards() {
        // The steps match mergeCardOrders, but the card and order lists come from EseManager. With
        // no orders, the installed list is returned unchanged.
        List<InstallCardInfo> cardInfoList = EseManager.getInstance().getInstalledCards();
        List<OrderInfo> orderInfoList = EseManager.getInstance().getOrders();
        if (orderInfoList == null || orderInfoList.size() == 0) {
            //没有订单时直接返回卡列表
            return cardInfoList;
        }
        List<InstallCardInfo> newlistCard = CardListFilter.mergeCardsWithOrders(cardInfoList, orderInfoList);
        if (!AppConstants.isOfficial()) {
            LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo newlistCard : " + newlistCard.toString());
        }
        List<OrderInfo> newListOrder = CardListFilter.excludeOrdersOfCards(orderInfoList, newlistCard);
        if (!AppConstants.isOfficial()) {
            LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo newListOrder : " + newListOrder.toString());
        }
        for (int j = 0; j < newListOrder.size(); j++) {
            OrderInfo orderinfo = newListOrder.get(j);
            InstallCardInfo cardinfo = new InstallCardInfo();
            //使用订单信息更新卡的属性
            cardinfo.appCode = orderinfo.appCode;
            cardinfo.cardPicUrl = orderinfo.cardPicUrl;

            if (TextUtils.isEmpty(orderinfo.code)) {
                cardinfo.code = "2020";
            } else {
                cardinfo.code = orderinfo.code;
            }

            if (TextUtils.isEmpty(orderinfo.msg)) {
                cardinfo.msg = StringUtils.getStringResSafe(BaseApplication.getContext(),
                        BridgeStrings.orderDefaultMsg);
            } else {
                cardinfo.msg = orderinfo.msg;
            }
            cardinfo.bizType = orderinfo.bizType;
            cardinfo.ordeTsmNo = orderinfo.orderNo;
            cardinfo.orderNo = orderinfo.orderVivoNo;
            cardinfo.aid = orderinfo.aid;
            cardinfo.payChannel = orderinfo.payChannel;
            cardinfo.rechargeFee = orderinfo.rechargeFee;
            cardinfo.orderFee = orderinfo.orderFee;
            cardinfo.cardFee = orderinfo.cardFee;
            cardinfo.cardName = orderinfo.cardname;
            cardinfo.cardCode = orderinfo.cardcode;
            cardinfo.cardNo = orderinfo.cardNo;
            newlistCard.add(cardinfo);
        }
        LogUtil2.d("SeCardMgmt", "queryOrderInfoAndOrderInfo 合并后List : " + newlistCard.toString());
        return newlistCard;
    }

    @Override
    public void clearCache() {
        // This blocks until the lock is free. The caller must later call reloadCards on this same
        // thread, or every other caller of clearCache waits forever.
        LogUtil2.d("SeCardMgmt", "getLock");
        //拿走锁，如果对方拿走锁了，就直接开始阻塞
        lock.lock();
    }

    @Override
    public void reloadCards() {
        // ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does
        // not hold the lock, so this call must follow a clearCache on the same thread.
        LogUtil2.d("SeCardMgmt", "releaseLock");
        //释放锁如果自己没有拿到锁，就会抛出错误
        lock.unlock();
    }

    @Override
    public void setCardVisible(InstallCardInfo installCardInfo, boolean isBackPress) {

    }

    /**
     * Keeps the swipe's HCI record (the event as JSON, with the station status it gave) among the
     * card's station rows, which hold the last 10 records of each card.
     */
    @Override
    public void syncHciData(HciData hciData, String aid) {
        // The station row gets the aid, the station status carried by the HCI event, the whole
        // event serialised to JSON with Gson, and the current time in milliseconds.
        StationInfo stationInfo = new StationInfo();
        stationInfo.aid = aid;
        stationInfo.stationStatus = hciData.getStation();
        stationInfo.swipeHci = new Gson().toJson(hciData);
        stationInfo.hciTime = System.currentTimeMillis();
        WalletServiceProvider.getWalletService().isStationEnabled(stationInfo);
    }

    private static class SingletonHolder {
        private static final CardManagerImpl INSTANCE = new CardManagerImpl();
    }
}

/*
 * Merges order records into a list of installed cards and picks out the orders that no card took.
 * mergeCardsWithOrders copies the first order whose aid equals a card's aid onto that card, and
 * sets the card's orderNo from the order's orderVivoNo. excludeOrdersOfCards then drops every
 * order whose orderVivoNo equals a non-empty orderNo on some card. Calling them in that order
 * removes each merged order, as long as its orderVivoNo is non-empty.
 */
package app.wallet.cplc;

import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.core.BridgeStrings;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CardListFilter {
    /**
     * 使用订单列表 List<OrderInfo> listOrder 中 aid 相同的订单信息，更新卡列表
     * List<InstallCardInfo> listCard 中的每个元素
     *
     * @param listCard 卡列表
     * @param listOrder 订单列表
     * @return 合并完成的信息
     */
    public static List<InstallCardInfo> mergeCardsWithOrders(List<InstallCardInfo> listCard,
                                                             List<OrderInfo> listOrder) {
        //初始化数据
        List<InstallCardInfo> processedListCard = new ArrayList<>();
        // With no orders, the caller's own list is returned rather than a new one. Any non-null
        // order list, even an empty one, yields a new ArrayList that callers may append to.
        if (listOrder == null) {
            return listCard;
        }
        // 这里需要遍历 list 中的对象，根据aid 找到对应的cardinfo 对象来替换
        for (int i = 0; i < listCard.size(); i++) {
            //使用cardinfo对象更新卡状态
            InstallCardInfo cardinfo = listCard.get(i);
            //遍历数据订单
            for (int j = 0; j < listOrder.size(); j++) {
                OrderInfo orderinfo = listOrder.get(j);
                // Matching is by exact, case-sensitive aid equality. The break below stops at the
                // first matching order, so later orders with the same aid are not merged into this
                // card.
                if (cardinfo.aid.equals(orderinfo.aid)) {
                    //使用订单信息更新卡的属性
                    if (TextUtils.isEmpty(orderinfo.code)) {
                        // Without an order code, the card keeps its own code unless it is empty or
                        // "1001", and both of those become "2020". For example, card "3001" stays
                        // "3001" and card "1001" becomes "2020".
                        LogUtil2.i("ListFilterUtil", "cardMergeOrderByAid orderinfo.code isEmpty");
                        if (TextUtils.isEmpty(cardinfo.code)) {
                            //卡的 code 为空时直接用 2020
                            cardinfo.code = "2020";
                            LogUtil2.i("ListFilterUtil",
                                    "cardMergeOrderByAid cardInfo.code isEmpty : " + cardinfo.code);
                        } else {
                            //如果 code 为 1001,需要直接用 2020
                            if (cardinfo.code.equals(String.valueOf(1001))) {
                                cardinfo.code = "2020";
                            }
                            LogUtil2.i("ListFilterUtil",
                                    "cardMergeOrderByAid cardInfo.code no empty : " + cardinfo.code);
                        }
                    } else {
                        LogUtil2.i("ListFilterUtil", "cardMergeOrderByAid orderinfo.code no empty");
                        // With an order code, the order's code replaces the card's only when the
                        // card's code is empty or "1001". For example, card "1001" with order
                        // "4002" becomes "4002", while card "3001" stays "3001".
                        if (TextUtils.isEmpty(cardinfo.code)) {
                            cardinfo.code = orderinfo.code;
                            LogUtil2.i("ListFilterUtil",
                                    "cardMergeOrderByAid cardInfo.code is empty: " + cardinfo.code);
                        } else {
                            LogUtil2.i("ListFilterUtil",
                                    "cardMergeOrderByAid cardInfo.code is: " + cardinfo.code);
                            LogUtil2.i("ListFilterUtil",
                                    "cardMergeOrderByAid orderinfo.code is: " + orderinfo.code);
                            if (cardinfo.code.equals(String.valueOf(1001))) {
                                cardinfo.code = orderinfo.code;
                                LogUtil2.i("ListFilterUtil",
                                        "cardMergeOrderByAid change cardInfo.code: " + cardinfo.code);
                            }
                        }
                        LogUtil2.i("ListFilterUtil", "cardMergeOrderByAid cardInfo.code is: " + cardinfo.code);
                    }

                    // An empty order message falls back to the default order text from string
                    // resources, so the card's msg is replaced either way.
                    if (TextUtils.isEmpty(orderinfo.msg)) {
                        cardinfo.msg = StringUtils.getStringResSafe(BaseApplication.getContext(),
                                BridgeStrings.orderDefaultMsg);
                    } else {
                        cardinfo.msg = orderinfo.msg;
                    }
                    cardinfo.bizType = orderinfo.bizType;
                    // The two order numbers map crosswise: the order's orderNo goes to ordeTsmNo,
                    // and its orderVivoNo goes to orderNo, which is the field excludeOrdersOfCards
                    // later compares against.
                    cardinfo.ordeTsmNo = orderinfo.orderNo;
                    cardinfo.orderNo = orderinfo.orderVivoNo;
                    cardinfo.aid = orderinfo.aid;
                    cardinfo.rechargeFee = orderinfo.rechargeFee;
                    cardinfo.orderFee = orderinfo.orderFee;
                    cardinfo.cardFee = orderinfo.cardFee;
                    cardinfo.cardName = orderinfo.cardname;
                    cardinfo.cardCode = orderinfo.cardcode;
                    cardinfo.cardNo = orderinfo.cardNo;
                    break;
                }
            }
            //处理以后的卡对象
            processedListCard.add(cardinfo);
        }
        return processedListCard;
    }

    public static List<OrderInfo> excludeOrdersOfCards(List<OrderInfo> listOrder,
                                                       List<InstallCardInfo> listCard) {
        //遍历 ,通过流式处理的方式遍历卡列表
        List<OrderInfo> listOrderInfoProcessed = listOrder.stream()
                .filter(new Predicate<OrderInfo>() {
                    @Override
                    public boolean test(OrderInfo orderinfo) {
                        // An order is kept unless some card has a non-empty orderNo equal to its
                        // non-empty orderVivoNo, so null orders and an empty card list keep every
                        // order. For example, orders with orderVivoNo "A" and "B" checked against
                        // one card whose orderNo is "A" leave just the "B" order.
                        for (int i = 0; i < listCard.size(); i++) {
                            InstallCardInfo cardinfo = listCard.get(i);
                            if (orderinfo != null
                                    && !TextUtils.isEmpty(orderinfo.orderVivoNo)
                                    && cardinfo != null
                                    && !TextUtils.isEmpty(cardinfo.orderNo)
                                    && orderinfo.orderVivoNo.equals(cardinfo.orderNo)) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .collect(Collectors.toList());
        // 使用过滤器,过滤掉满足 Predicate 条件的 订单
        return listOrderInfoProcessed;
    }

}

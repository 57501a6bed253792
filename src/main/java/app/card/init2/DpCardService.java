/*
 * Declares listing of DP card items and adding one, with a boolean outcome.
 */
package app.card.init2;

import com.vivo.pay.bridge.dcep.bean.DpCardItem;

import java.util.List;

/**
 * DP卡服务
 */
public interface DpCardService {
    List<DpCardItem> getDpCards();
    boolean addDpCard(DpCardItem cardItem);
    List<DpCardItem> getDpCardList();
}

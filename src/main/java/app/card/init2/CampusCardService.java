/*
 * Declares the campus card operations: lookup by card number, save, listing, and an image fetched
 * by card id and size string. fetchCampusCard takes its context as a plain Object and reports
 * through a LoadCallBack.
 */
package app.card.init2;

import android.graphics.Bitmap;

import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.LoadCallBack;

import java.util.List;

/**
 * 校园卡服务
 */
public interface CampusCardService {
    CampusCardInfo getCampusCard(String cardNumber);
    void saveCampusCard(CampusCardInfo card);
    String getCardName(String cardNumber);
    List<CampusCardInfo> getCampusCards();
    void fetchCampusCard(CampusCardInfo card, Object context, LoadCallBack callBack);
    String getCardNumber(String cardId);
    Bitmap getCardImage(String cardId, String size);
    List<CampusCardInfo> loadCampusCards();
}

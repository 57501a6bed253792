/*
 * Implements the card service interface by forwarding each call to a shared singleton: card lists
 * and single-card lookups go to the database helper; preloading, photos and the encrypted-info
 * load go to the info manager; name and number strings go through static utility methods. The
 * class keeps no state of its own.
 */
package nfc.campus.bridge;

import app.campus.CampusUtils;
import campus.storage.CampusDbHelper;
import campus.fetch.CampusInfoManager;
import app.card.init2.CampusCardService;

import android.graphics.Bitmap;

import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.LoadCallBack;

import java.util.List;

public class CampusCardBridge implements CampusCardService {
    @Override
    public List<CampusCardInfo> getCampusCards() {
        // Returns only the installed cards, while loadCampusCards asks the same helper for all
        // cards with their status.
        return CampusDbHelper.getInstance().queryInstallCards();
    }

    @Override
    public String getCardName(String cardName) {
        return CampusUtils.maskStudentName(cardName);
    }

    @Override
    public String getCardNumber(String cardNumber) {
        return CampusUtils.maskStudentNameLong(cardNumber);
    }

    @Override
    public List<CampusCardInfo> loadCampusCards() {
        return CampusDbHelper.getInstance().queryAllCardsWithStatus();
    }

    @Override
    public void saveCampusCard(CampusCardInfo cardInfo) {
        CampusInfoManager.getInstance().preloadInfo(cardInfo);
    }

    @Override
    public Bitmap getCardImage(String schoolId, String cardId) {
        return CampusInfoManager.getInstance().getPhoto(schoolId,cardId);
    }

    @Override
    public CampusCardInfo getCampusCard(String cardInfoAid) {
        return CampusDbHelper.getInstance().queryCardByAid(cardInfoAid);
    }

    @Override
    public void fetchCampusCard(CampusCardInfo currentCard, Object simSerialNumber, LoadCallBack callBack) {
        // Results go to callBack instead of a return value, and simSerialNumber is passed on
        // untyped.
        CampusInfoManager.getInstance().loadEncryptedInfoAsync(currentCard, simSerialNumber,callBack);
    }
}

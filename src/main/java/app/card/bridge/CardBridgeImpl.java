/*
 * Implements BannerPromotionService as a thin pass-through with no state of its own: each method
 * forwards its arguments to one call on a singleton store and returns that call's result
 * unchanged. SwipeDbHelper serves banners and click records, NfcPromotionTable serves promotions,
 * DictDao serves key lookups and NfcCardDataUpdater serves card sync. Any persistence or ordering
 * rules therefore live in those singletons, not here.
 */
package app.card.bridge;

import app.card.init2.BannerPromotionService;
import app.nfc.db2.DictDao;
import app.nfc.db2.NfcPromotionTable;
import app.nfc.db2.SwipeDbHelper;

import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.List;

public class CardBridgeImpl implements BannerPromotionService {

    /**
     * Writes the banner through SwipeDbHelper and returns that store call's boolean result.
     */
    @Override
    public boolean isBannerValid(CardsBannerRspInfosBean banner) {
        return SwipeDbHelper.getInstance().saveBanner(banner);
    }

    @Override
    public void showPromotions(SwingPromotions promotion) {
        NfcPromotionTable.getInstance().addPromotion(promotion);
    }

    @Override
    public boolean recordBannerClick(String cardNumber, String bannerId, String aid, int bannerType, long timeMs) {
        return SwipeDbHelper.getInstance().addSuccessRecord(cardNumber, bannerId, aid, bannerType, timeMs);
    }

    @Override
    public String getBannerUrl(String key) {
        return DictDao.getInstance().queryValue(key);
    }

    /**
     * Uses queryNeedShowTips; the by-category and per-AID variants below use queryShowBanners and
     * queryTitleBanners on the same helper.
     */
    @Override
    public List<CardsBannerRspInfosBean> getBanners(String bannerCategory) {
        return SwipeDbHelper.getInstance().queryNeedShowTips(bannerCategory);
    }

    @Override
    public void requestCards() {
        // Requests the user's cards of every kind; no callback is told when the sync ends.
        NfcCardDataUpdater.getInstance().updateAll(null);
    }

    @Override
    public void dismissBanner(String bannerId) {
        NfcPromotionTable.getInstance().refreshNetworkDate(bannerId);
    }

    /**
     * The int goes to removeById on the promotion table as the id of the entry to drop.
     */
    @Override
    public void setBannerType(int bannerType) {
        NfcPromotionTable.getInstance().removeById(bannerType);
    }

    @Override
    public List<CardsBannerRspInfosBean> getBannersByCategory(String bannerCategory) {
        return SwipeDbHelper.getInstance().queryShowBanners(bannerCategory);
    }

    /**
     * The time goes to removeSuccessByTime on SwipeDbHelper, the same store that recordBannerClick
     * writes to.
     */
    @Override
    public void setBannerExpireTime(long timeMs) {
        SwipeDbHelper.getInstance().removeSuccessByTime(timeMs);
    }

    @Override
    public List<CardsBannerRspInfosBean> getBannersForCard(String aid) {
        return SwipeDbHelper.getInstance().queryTitleBanners(aid);
    }

    @Override
    public SwingPromotions getPromotion(String mediaId) {
        return NfcPromotionTable.getInstance().queryByIssuerId(mediaId);
    }
}

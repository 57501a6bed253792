/*
 * Declares the banner and promotion operations. Banner beans are fetched by category, card or
 * position and can be validated or dismissed, the expiry is given in hours, and a click is
 * recorded with a boolean outcome. Promotions are looked up by card number.
 */
package app.card.init2;

import com.vivo.pay.bridge.bank.bean.SwingPromotions;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.List;

/**
 * 横幅和营销服务
 */
public interface BannerPromotionService {
    void setBannerType(int bannerType);
    void showPromotions(SwingPromotions promotions);
    boolean isBannerValid(CardsBannerRspInfosBean banner);
    void requestCards();
    List<CardsBannerRspInfosBean> getBannersByCategory(String category);
    List<CardsBannerRspInfosBean> getBanners(String category);
    void setBannerExpireTime(long expireHours);
    void dismissBanner(String bannerId);
    SwingPromotions getPromotion(String cardNo);
    List<CardsBannerRspInfosBean> getBannersForCard(String wristbandId);
    String getBannerUrl(String position);
    boolean recordBannerClick(String content, String cardId, String aid, int index, long cardType);
}

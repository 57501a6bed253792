/*
 * Returns the proxy for key 17, cast to BannerPromotionService. The single registry instance is
 * created lazily when the nested holder class is first initialized.
 */
package app.services;

import app.card.init2.BannerPromotionService;
import app.card.init2.ServiceRegistry;

public class PayServiceProvider extends ServiceRegistry {

    public static BannerPromotionService getPayService() {
        return (BannerPromotionService) getInstance().createProxy(17);
    }

    private static PayServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PayServiceProvider INSTANCE = new PayServiceProvider();

        private SingletonHolder() {
        }
    }
}

/*
 * Hands out the card-session proxy through a lazily created singleton registry. The holder class
 * builds the instance on first use, and getCardService asks the inherited registry for proxy 6 and
 * casts it.
 */
package app.nfc.core.campus.service;

import app.card.init2.CardSession;
import app.card.init2.ServiceRegistry;

public class ServiceFactory extends ServiceRegistry {

    /**
     * 单例模式 静态内部类
     */
    private static class InstanceHolder {
        private static final ServiceFactory instance = new ServiceFactory();
    }

    /**
     * 获取实例
     */
    private static ServiceFactory getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取 卡片交易服务访问接口
     * @return 卡片交易服务访问接口
     */
    public static CardSession getCardService() {
        Object proxy = ServiceFactory.getInstance().createProxy(6);
        return (CardSession) proxy;
    }
}

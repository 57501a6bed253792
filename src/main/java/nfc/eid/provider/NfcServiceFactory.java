/*
 * Exposes the order management service held by ServiceRegistry through a private, lazily built
 * singleton of this subclass.
 */
package nfc.eid.provider;

import app.card.init2.CardOrderManager;
import app.card.init2.ServiceRegistry;

/**
 * NFC服务工厂类。
 * 继承自ServiceRegistry，用于获取NFC相关的服务实例。
 */
public class NfcServiceFactory extends ServiceRegistry {
    /**
     * 获取NFC订单管理服务。
     *
     * @return 返回类型为3的服务，即CardOrderManager。
     */
    public static CardOrderManager getNfcService() {
        // The object returned for 3 is cast to CardOrderManager, which throws ClassCastException
        // if it is any other type.
        return (CardOrderManager) getInstance().createProxy(3);
    }

    /**
     * 获取NfcServiceFactory的单例实例。
     *
     * @return 返回NfcServiceFactory的单例实例。
     */
    private static NfcServiceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NfcServiceFactory INSTANCE = new NfcServiceFactory();
    }
}

/*
 * The nested holder class creates one locator on first use, and that locator hands out the card
 * service as a proxy built by the inherited registry.
 */
package com.vivo.pay.base.common.locator;

import app.card.init2.SeCardService;
import app.card.init2.ServiceRegistry;

/**
 * 卡片管理服务定位实现
 */
public class CardServiceLocator extends ServiceRegistry {
    private static class CardServiceHolder {
        private static final CardServiceLocator INSTANCE = new CardServiceLocator();
    }

    private static CardServiceLocator getInstance() {
        return CardServiceLocator.CardServiceHolder.INSTANCE;
    }

    public static SeCardService getCardService() {
        // Asks the registry for the proxy with id 4 and casts it, so a proxy of another type
        // throws ClassCastException.
        return (SeCardService) getInstance().createProxy(4);
    }
}

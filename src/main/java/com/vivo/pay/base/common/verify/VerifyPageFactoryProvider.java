/*
 * Lazily loads one VerifyPageFactory implementation by class name through reflection and caches
 * it. If the class is absent or cannot be created, getPageFactory returns null and tries again on
 * the next call.
 */
package com.vivo.pay.base.common.verify;

public class VerifyPageFactoryProvider {

    private static VerifyPageFactory pageFactory;

    public static VerifyPageFactory getPageFactory() {
        if (pageFactory == null) {
            synchronized (VerifyPageFactory.class) {
                if (pageFactory == null) {
                    try {
                        Class<?> clazz = Class.forName("com.vivo.settings.secret.pageadapter.SecretPageAdapterConfigurationImpl");
                        if (clazz != null) {
                            // newInstance needs an accessible no-arg constructor, and the class
                            // must implement VerifyPageFactory, or the exception is swallowed and
                            // null returned.
                            return pageFactory = (VerifyPageFactory) clazz.newInstance();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return pageFactory;
    }
}

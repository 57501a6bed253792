/*
 * getConfig returns, cast to CardSession, the proxy that one lazily built instance of this
 * registry creates for key 6 through the inherited createProxy.
 */
package app.wallet.mifare.activate;

import app.card.init2.CardSession;
import app.card.init2.ServiceRegistry;

public class MifareConfigHolder extends ServiceRegistry {

    public static CardSession getConfig() {
        return (CardSession) getInstance().createProxy(6);
    }

    private static MifareConfigHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MifareConfigHolder INSTANCE = new MifareConfigHolder();
    }
}

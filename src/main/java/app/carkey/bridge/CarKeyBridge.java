package app.carkey.bridge;

import app.card.init2.CardOrderManager;
import app.card.init2.ServiceRegistry;

/**
 * Singleton entry point that hands out a CardOrderManager view of this registry.
 */
public class CarKeyBridge extends ServiceRegistry {

    // Holder class so the instance is created lazily on first use.
    private static class InstanceHolder {
        private static final CarKeyBridge instance = new CarKeyBridge();
    }

    /**
     * Kept private so callers go through getBridge rather than the registry itself.
     */
    private static CarKeyBridge getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each call asks for a new proxy with argument 3. The cast fails at runtime if that proxy does
     * not implement CardOrderManager.
     */
    public static CardOrderManager getBridge(){
        return (CardOrderManager) getInstance().createProxy(3);
    }
}

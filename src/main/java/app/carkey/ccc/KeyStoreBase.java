/*
 * Base class for one Android Keystore entry under a fixed alias. init opens the platform keystore
 * and lets the subclass generate the key when it is absent, or replace it when overWritePIN is
 * true; deleteKey removes the entry.
 */
package app.carkey.ccc;

import com.vivo.pay.base.common.util.LogUtil2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public abstract class KeyStoreBase {
    protected final String alias;
    protected KeyStore keyStore;

    public KeyStoreBase(String alias) {
        this.alias = alias;
    }

    protected abstract void createKey() throws GeneralSecurityException;

    /**
     * Does nothing until init has set keyStore; failures are only logged.
     */
    public void deleteKey() {
        if (keyStore == null) {
            return;
        }
        try {
            LogUtil2.i("KeyStoreBase", "Delete Keystore entry: " + this.alias);
            keyStore.deleteEntry(this.alias);
        } catch (Exception e) {
            LogUtil2.e("KeyStoreBase", "Clear key error: " + e.getMessage());
        }
    }

    /**
     * Later calls on the same instance return early once keyStore is set, and the class-wide lock
     * serializes first-time setup across all instances. Errors are logged, not thrown.
     */
    public void init(boolean overWritePIN) {
        if (keyStore != null) {
            return;
        }
        synchronized (KeyStoreBase.class) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (keyStore.containsAlias(this.alias)) {
                    if (overWritePIN) {
                        deleteKey();
                        createKey();
                    }
                } else {
                    LogUtil2.e("KeyStoreBase", "Alias " + this.alias + " not exist");
                    createKey();
                }
            } catch (Exception e) {
                LogUtil2.e("KeyStoreBase", "key store init failed: " + e.getMessage());
            }
        }
    }
}

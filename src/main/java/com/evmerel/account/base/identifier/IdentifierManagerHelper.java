/*
 * Lazily created, process-wide holder for device identifiers. On devices that are not overseas it
 * owns an IdentifierGenerator with a one-second wait. Overseas it has none, so the identifier
 * getters return "" and isSupported returns false. init must run before getEMMC returns a value,
 * and it runs its body only once. The IMEI is fetched on first request and cached.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.utils.ImeiUtis;
import com.vivo.utils.SystemUtils;

public class IdentifierManagerHelper {
    private static final String TAG = "IdentifierManagerHelper";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IdentifierManagerHelper INSTANCE;

    private boolean initSuccess = false;
    private IdentifierGenerator mIdentifierGenerator;
    private String mIMEI;
    private String mEMMC;

    private IdentifierManagerHelper() {

        if (!AccountSystemProperties.getInstance().isOverseas()) {
            // The 1 becomes the at most one-second latch wait in ExIdentifierImpl when the
            // JLibrary path is chosen.
            mIdentifierGenerator = new IdentifierGenerator(1);
        }
    }

    public static IdentifierManagerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (IdentifierManagerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdentifierManagerHelper();
                }
            }
        }
        return INSTANCE;
    }

    public String getAAID() {
        String aaid = "";
        if (mIdentifierGenerator != null) {
            aaid = mIdentifierGenerator.getAAID();
            // Turns a null from the generator into "" so callers can always use the result as a
            // string.
            if (aaid == null) {
                aaid = "";
            }
        }
        return aaid;
    }

    public String getEMMC() {
        return mEMMC;
    }

    public String getImei() {
        // The isEmpty check means an empty or null result is fetched again on the next call; only
        // a non-empty IMEI is cached.
        if (TextUtils.isEmpty(mIMEI)) {
            mIMEI = ImeiUtis.getImei(AccountBaseLib.getContext());
        }
        return mIMEI;
    }

    public String getOAID() {
        String oaid = "";
        if (mIdentifierGenerator != null) {
            oaid = mIdentifierGenerator.getOAID();
            if (oaid == null) {
                oaid = "";
            }
        }
        return oaid;
    }

    public String getVAID() {
        String vaid = "";
        if (mIdentifierGenerator != null) {
            vaid = mIdentifierGenerator.getVAID();
            if (vaid == null) {
                vaid = "";
            }
        }
        return vaid;
    }

    public synchronized void init(Context context) {
        if (!initSuccess) {
            // mIdentifierGenerator is already null overseas, so this check and the null check
            // below lead to the same skip.
            if (!AccountSystemProperties.getInstance().isOverseas()) {
                if (mIdentifierGenerator != null) {
                    mIdentifierGenerator.init(context);
                }
            }
            mEMMC = SystemUtils.getUfsid();
            // Set whether or not the generator found identifiers, so later init calls do nothing,
            // even with a different context.
            initSuccess = true;
        }
    }

    public boolean isSupported() {
        if (mIdentifierGenerator != null) {
            return mIdentifierGenerator.isSupported();
        } else {
            return false;
        }
    }
}

package ese.core;

import android.content.Context;
import android.os.PowerManager;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

/**
 * Remembers which card listens for the reader: the aid activated on the low-cost NFC controller
 * (getActivatedAid) and the aid active on the secure element (getPassiveCardService().getActiveAid),
 * both kept in the app's preferences.
 */
public class PassiveListenManager {
    private static final String KEY_ACTIVATED_AID = "passive_listen_activated_aid";
    private static final String KEY_ACTIVE_AID = "passive_listen_se_active_aid";

    /**
     * Every caller shares this instance, which uses the KEY_ACTIVATED_AID key.
     */
    private static final PassiveListenManager INSTANCE = new PassiveListenManager();

    private final String key;

    private PassiveListenManager() {
        this(KEY_ACTIVATED_AID);
    }

    private PassiveListenManager(String key) {
        this.key = key;
    }

    public static PassiveListenManager getInstance() {
        return INSTANCE;
    }

    /** The secure element's side: the aid switched on through the SE. */
    public static PassiveCardService getPassiveCardService() {
        return PassiveCardService.INSTANCE;
    }

    private static SharedPrefsHelper prefs() {
        return SharedPrefsHelper.getInstance(BaseApplication.getInstance());
    }

    public String getActivatedAid() {
        // "" means no aid is activated.
        return prefs().getString(key, "");
    }

    public void setActivatedAid(String aid) {
        // Null is stored as "", so reads never return null.
        prefs().put(key, aid == null ? "" : aid);
    }

    public boolean isScreenOff() {
        PowerManager pm = (PowerManager) BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen on.
        return pm != null && !pm.isInteractive();
    }

    /**
     * The aid active on the secure element.
     */
    public static final class PassiveCardService {
        /**
         * Kept under its own key, so the controller's aid and the SE's aid are stored apart and
         * can differ.
         */
        private static final PassiveCardService INSTANCE = new PassiveCardService();

        public String getActiveAid() {
            // "" means no aid is active on the secure element.
            return prefs().getString(KEY_ACTIVE_AID, "");
        }

        public void setActiveAid(String aid) {
            prefs().put(KEY_ACTIVE_AID, aid == null ? "" : aid);
        }
    }
}

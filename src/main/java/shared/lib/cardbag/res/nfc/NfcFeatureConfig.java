package shared.lib.cardbag.res.nfc;

import app.services.DpCardDaoProvider;

import com.vivo.pay.base.common.util.PropertyUtil;

import android.text.TextUtils;

/**
 * Which optional rows of the swipe settings page this phone offers. Swipe mode and smart switch
 * follow the same card status service (key 19) as the card bag settings page's rows for them;
 * screen protection follows the NFC property of that name, set like the phone's other NFC features.
 */
public final class NfcFeatureConfig {

    private static final NfcFeatureConfig INSTANCE = new NfcFeatureConfig();

    private NfcFeatureConfig() {
    }

    public static NfcFeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSwipeModeSupported() {
        return DpCardDaoProvider.getDpCardDao().isSeAvailable();
    }

    public boolean isSmartSwitchSupported() {
        return DpCardDaoProvider.getDpCardDao().isNfcEnabled();
    }

    public boolean isScreenProtectSupported() {
        return TextUtils.equals(PropertyUtil.getSystemPropertyCached("persist.vivo.nfc.screenprotect", "0"), "1");
    }
}

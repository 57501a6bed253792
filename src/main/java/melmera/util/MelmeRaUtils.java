/*
 * Static helpers for the card-bag screens. They read the double-pay system property and the NFC
 * double-click setting, fetch the app version name, and style the status and navigation bars
 * according to night mode. They also build a spaced-out card number text and resolve card style
 * image URIs with a bundled asset fallback. System properties are read by reflection on
 * android.os.SystemProperties, and the double-pay flag is cached in a static field after its first
 * read.
 */
package melmera.util;

import wallet.app.module.cardbag.ColorIds;
import wallet.app.module.cardbag.StringIds;
import app.device.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardStyle;

import java.lang.reflect.Method;

public class MelmeRaUtils {

    /**
     * Null means the property has not been read yet. An empty string means it was absent or the
     * lookup failed, and that result is cached too, so it is never retried.
     */
    private static String doubleNfcSupport = null;

    /**
     * Fallback style that getCardStyleUri returns when no URI string is given; it points at an
     * image bundled in the assets.
     */
    private static final MifareCardStyle defaultCardStyle = new MifareCardStyle("file:///android_asset/mifare-bg/mifare_card_style_1.png");

    /**
     * reads the double pay support flag from the system properties once
     */
    public static boolean isDoubleNfcSupported() {
        LogUtils.logDebug("MelmeRaUtils", "support:" + doubleNfcSupport);
        if (doubleNfcSupport == null) {
            doubleNfcSupport = getSystemProperty("persist.vivo.support.double_pay_nonnfc", "");
        }
        LogUtils.logDebug("MelmeRaUtils", "support " + doubleNfcSupport);
        // Only the exact value "1" counts as supported; the empty default or any other value gives
        // false.
        return "1".equals(doubleNfcSupport);
    }

    public static String getAppVersionName() {
        // If the package lookup fails, this empty string is returned instead of null.
        String versionName = "";
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("MelmeRaUtils", "appVerName error" + e.getMessage());
        }
        return versionName;
    }

    /**
     * set transparent window
     */
    public static void setupTransparentWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Translucent status has to be cleared, or the status bar color set below would not take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (NightModeUtils.isNightUiMode(activity)) {
            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // In night mode the light-status-bar bit is removed so the bar icons draw light on the
            // dark background.
            uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
            window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarBackground));
            window.setNavigationBarColor(Color.BLACK);
            // This call replaces the whole visibility value computed above, so only
            // LAYOUT_HIDE_NAVIGATION stays set.
            window.getDecorView().setSystemUiVisibility(
                    ( View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION ) );
        } else {
            // Day mode asks for dark status bar icons over the status bar color, with a white
            // navigation bar.
            window.getDecorView().setSystemUiVisibility( (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarBackground));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * builds a readable text of the card info: masked digits are replaced by a string resource,
     * and every digit or masked digit is followed by a space
     */
    public static String formatCardNumber(Context context, TextView cardInfoView) {
        // Each '*' becomes the maskedDigit string plus a space, each digit gets a trailing space,
        // and other characters are copied as is. For example, "12*4" yields "1 2 " + masked + " 4
        // ".
        if (context == null || cardInfoView == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        CharSequence text = cardInfoView.getText();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '*') {
                buffer.append(context.getString(StringIds.maskedDigit));
                buffer.append(" ");
            } else {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    buffer.append(c);
                    buffer.append(" ");
                } else {
                    buffer.append(c);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * 获取NFC双击是否设置
     * @return 设置值，未设置时为 -1
     */
    public static int getNfcDoubleClickSetting() {
        // Returns -1 when the setting has never been written; otherwise it returns the stored
        // integer unchanged.
        int nfcSetting = -1;
        try {
            nfcSetting = Settings.System.getInt(BaseApplication.getInstance().getContentResolver(), "com_vivo_wallet_nfc_support_double_click");
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logError("MelmeRaUtils", "getNfcSettingOpen err: " + e.getMessage());
        }
        return nfcSetting;
    }


    /**
     * reads an Android system property via reflection, falling back to the default value on error
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; any
            // failure, such as a missing class or method, falls through to the default value.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtils.logError("MelmeRaUtils", "getSystemProperties error" + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * 获取卡样式图片地址
     */
    public static Uri getCardStyleUri(String uriStr) {
        // A null or empty string yields the bundled default style; anything else is parsed as
        // given, since Uri.parse does not validate its input.
        if (TextUtils.isEmpty(uriStr)) {
            return defaultCardStyle.getUri();
        }

        return Uri.parse(uriStr);
    }

    /**
     * Both flags are fixed: isFeatureEnabled always returns true and isFeatureDisabled always
     * returns false, whatever any setting says.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }


}

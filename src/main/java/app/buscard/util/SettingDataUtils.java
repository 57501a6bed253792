/*
 * Records whether a bus card is present by writing 1 or 0 to the integer setting
 * "system_wallet_bus_card". Each mark method takes a ContentResolver from the BaseApplication
 * singleton. It then builds a fresh SettingSystemProduct through SettingSystemProductFactoryImpl
 * and hands the write to it. A null resolver or a null product makes the method log and return
 * without writing.
 */
package app.buscard.util;

import android.content.ContentResolver;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;

/**
 * settings提供的数据接口
 */
public class SettingDataUtils {

    private static final String TAG = "SettingDataUtils";

    //标记有公交卡
    public static void markGetCardData() {
        ContentResolver contentResolver2 = getContentResolver2();
        if (contentResolver2 == null) {
            LogUtil2.e(TAG, "markGetCardData ERROR: ContentResolver is null");
            return;
        }
        // A new factory and product are built on every call, and no writer is kept between marks.
        SettingSystemProductFactory factory = new SettingSystemProductFactoryImpl();
        SettingSystemProduct settingSystemProduct = factory.create();
        if (settingSystemProduct == null) {
            LogUtil2.e(TAG, "markGetCardData ERROR: settingSystemProduct is null");
            return;
        }
        // 1 marks a card as present; markNoCard writes 0 to the same key, so whichever mark ran
        // last decides the stored value.
        settingSystemProduct.putSettingInt(contentResolver2, "system_wallet_bus_card", 1);
        LogUtil2.i(TAG, "MARK_GET_CARD");
    }

    //标记无公交卡
    public static void markNoCard() {
        ContentResolver contentResolver2 = getContentResolver2();
        if (contentResolver2 == null) {
            LogUtil2.e(TAG, "markGetCardData ERROR: ContentResolver is null");
            return;
        }
        SettingSystemProductFactory factory = new SettingSystemProductFactoryImpl();
        SettingSystemProduct settingSystemProduct = factory.create();
        if (settingSystemProduct == null) {
            LogUtil2.e(TAG, "markGetCardData ERROR: settingSystemProduct is null");
            return;
        }
        settingSystemProduct.putSettingInt(contentResolver2, "system_wallet_bus_card", 0);
        LogUtil2.i(TAG, "MARK_NO_CARD");
    }

    /**
     * Returns null when the application singleton is absent, and both mark methods treat that as a
     * reason to skip the write.
     */
    private static ContentResolver getContentResolver2() {
        if (BaseApplication.getInstance() == null) {
            LogUtil2.e(TAG, "getContentResolver ERROR: getInstance is null");
            return null;
        }
        if (BaseApplication.getInstance() == null) {
            LogUtil2.e(TAG, "getContentResolver ERROR: Application is null");
            return null;
        }
        return BaseApplication.getInstance().getContentResolver();
    }

}

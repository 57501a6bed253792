/*
 * Writes one integer to Android system settings, logging and swallowing any exception, such as a
 * SecurityException when writing settings is not permitted.
 */
package app.buscard.util;

import android.content.ContentResolver;
import android.provider.Settings;

import com.vivo.pay.base.common.util.LogUtil2;

public class SystemSettingWriter implements SettingSystemProduct {

    @Override
    public void putSettingInt(ContentResolver resolver, String name, int value) {
        try {
            Settings.System.putInt(resolver, name,value);
        } catch (Exception e) {
            LogUtil2.e("ConcreteBusCardHintSettingSystemProduct","putInt Exception: " + e.getMessage());
        }
    }
}

package app.buscard.util;

import android.content.ContentResolver;

/**
 * Writes integer setting i under key str through the given resolver.
 */
public interface SettingSystemProduct {
    void putSettingInt(ContentResolver contentResolver, String str, int i);
}

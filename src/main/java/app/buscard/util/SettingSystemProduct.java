package app.buscard.util;

import android.content.ContentResolver;

/**
 * Writes integer setting value under key name through the given resolver.
 */
public interface SettingSystemProduct {
    void putSettingInt(ContentResolver resolver, String name, int value);
}

/*
 * Wraps one private preferences file named se_config behind a lazily created singleton. All writes
 * go through one shared editor and are committed synchronously. put chooses the typed setter from
 * the value's runtime class, while getValue chooses the typed getter from the default's class. The
 * typed getters return the caller's default when prefs is missing or the read throws, for example
 * when the key was stored as another type.
 */
package com.vivo.pay.base.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.pay.base.common.util.LogUtil2;

import java.util.Set;

public class SharedPrefsHelper {
    private static volatile SharedPrefsHelper instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefsHelper(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Double-checked locking on the volatile field. Only the application context of the first call
     * is used, and the contexts of later calls are ignored.
     */
    public static SharedPrefsHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (SharedPrefsHelper.class) {
            if (instance == null) {
                instance = new SharedPrefsHelper(context.getApplicationContext(), "se_config");
            }
        }
        return instance;
    }

    /**
     * A null value stages nothing and leaves the key as it was. A Set is stored as a string set,
     * and any other unlisted type is stored as its toString text, so a Double 1.5 becomes the
     * string "1.5".
     */
    private void putValue(String key, Object object) {
        if (editor == null || object == null) {
            return;
        }

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set<String>) object);
        } else {
            editor.putString(key, object.toString());
        }
    }

    /**
     * Commits at once, and the commit also writes anything else already staged on the shared
     * editor.
     */
    public void remove(String key) {
        if (editor != null) {
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Returns null when prefs is missing. A null or unmatched default reads the key as a string
     * with a null default, so getValue(k, 2.0) returns a stored string or null. A key stored under
     * a different type throws here, because nothing catches the exception.
     */
    public Object getValue(String key, Object defaultObject) {
        if (prefs == null) {
            return null;
        }
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            return prefs.getString(key, null);
        }

    }

    /**
     * If the key holds a non-boolean, the read throws, the exception is swallowed, and the default
     * is returned.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }

        return defaultValue;

    }

    /**
     * Like getBoolean, but for long values; a key stored as an int also falls back to the default.
     */
    public long getLong(String key, long defaultValue) {
        try {
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getLong(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * A type mismatch is logged and then answered with the default.
     */
    public String getString(String key, String defaultValue) {
        try {
            if (prefs == null) {
                return defaultValue;
            } else {
                return prefs.getString(key, defaultValue);
            }
        } catch (Exception e) {
            LogUtil2.e("VivoSharedPreferencesHe", "getString: error = " + e);
        }
        return defaultValue;

    }

    /**
     * Returns false only when there is no editor. When object is null nothing is staged, but
     * commit still runs and its result is returned.
     */
    public boolean put(String key, Object object) {
        if (editor == null) {
            return false;
        }
        putValue(key, object);
        // commit writes to disk on the calling thread and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * Skips putValue's type dispatch. A null set is equivalent to removing the key.
     */
    public boolean putStringSet(String key, Set<String> value) {
        if (editor == null) {
            return false;
        }
        editor.putStringSet(key, value);
        return editor.commit();
    }
}

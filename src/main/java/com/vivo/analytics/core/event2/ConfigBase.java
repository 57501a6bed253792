/*
 * Maps annotated fields of a subclass onto one SharedPreferences file through reflection. The
 * constructor builds the file name from the nearest ConfigSection annotation plus an optional
 * postfix and suffix, opens the file, and clears it when its stored version differs from the one
 * given. load scans ConfigField members into a key-to-entry map once, then fills each field from
 * the file, and can first record the current field values as defaults. commit and apply walk the
 * same map back into an editor. Encrypted strings go through TableCipher with a per-file random
 * index kept under its own key, and one lock guards scanning, loading and editor building.
 */
package com.vivo.analytics.core.event2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.FbeUtil;
import com.vivo.analytics.core.util.TableCipher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ConfigBase {

    private static final String TAG = "Cache";

    /**
     * These reserved keys share the file's key space with the field keys.
     */
    private static final String VERSION_KEY = "cache-version";
    private static final String ENC_INDEX_KEY = "cache-enc-index";
    /**
     * Group id that commit2 and apply2 treat as every field, whatever each field's own group is.
     */
    private static final int ALL_GROUPS = -1;
    private static final int DEFAULT_GROUP = 0;
    /**
     * Type codes that typeOf picks from a field's declared class; readValue and putValue switch on
     * them, and typeOf never returns TYPE_NONE because it throws instead.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_BOOLEAN = 2;
    private static final int TYPE_SHORT = 3;
    private static final int TYPE_INT = 4;
    private static final int TYPE_LONG = 5;
    private static final int TYPE_FLOAT = 6;
    private static final int TYPE_STRING_SET = 7;
    protected Context context;
    /**
     * Null when opening the file failed twice; every read then returns the field's default, and
     * createEditor yields null so nothing is written.
     */
    private SharedPreferences prefs;
    /**
     * Set once load finishes a pass; later load calls return without touching fields, so values
     * are read from the file at most once per instance.
     */
    private boolean loaded;
    private String fileName;
    /**
     * Built lazily by load and keyed by the final preference key, version suffix included; while
     * it is null, commit and apply write nothing.
     */
    private Map<String, FieldEntry> fieldMap;
    /**
     * Appended to every field key when greater than zero, and compared with the stored version to
     * decide whether the file is cleared.
     */
    private final int version;
    private final Object lock = new Object();

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * use prefs-file-name, with version 0
     */
    protected ConfigBase(Context context, String mainPrefs, String postfix) {
        // mainPrefs lands in the fileSuffix slot of the four-argument constructor, so it is
        // appended after any postfix; with version 0 the field keys carry no suffix.
        this(context, mainPrefs, postfix, 0);
    }

    /**
     * clear the preferences and store the new version code
     */
    private boolean resetVersion(int oldVer, int newVer) {
        boolean result = false;
        try {
            // Clearing drops every stored field, the encryption index included, before the new
            // version is written in the same commit; a failed commit or any exception leaves the
            // result false.
            result = prefs.edit().clear().putInt(VERSION_KEY, newVer).commit();
        } catch (Exception e) {
        }
        return result;
    }

    private String resolveFileName() {
        // Walks from the runtime class up toward ConfigBase, excluding it, and takes the name of
        // the first ConfigSection found; if there is none, the empty string comes back and the
        // constructor must rely on postfix.
        Class<?> cls = getClass();
        String fileName = "";
        while (true) {
            if (cls.isAnnotationPresent(ConfigSection.class)) {
                ConfigSection config = cls.getAnnotation(ConfigSection.class);
                if (null != config) {
                    fileName = config.name();
                    break;
                }
            }
            cls = cls.getSuperclass();
            if (null == cls || cls == ConfigBase.class) {
                break;
            }
        }
        return fileName;
    }

    private Map<String, FieldEntry> scanFields() {
        Class<?> cls = getClass();
        Map<String, FieldEntry> map = new HashMap<>();
        // Collects annotated fields from the runtime class and each superclass below ConfigBase
        // into one map, so a key reused anywhere in that chain throws.
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(ConfigField.class)) {
                    ConfigField config = field.getAnnotation(ConfigField.class);
                    String key = config.key();
                    int group = config.group();
                    boolean encrypted = config.encrypted();
                    // Fields whose annotation leaves key empty are skipped and are never loaded or
                    // written.
                    if (!TextUtils.isEmpty(key)) {
                        if (version > 0) {
                            // For example, key "count" with version 2 becomes "count-2", so values
                            // written under another version are not read.
                            key = key + "-" + version; // new pref-key
                        }
                        if (map.containsKey(key)) {
                            throw new IllegalArgumentException(
                                    " preference key: " + key + ", has exist!!");
                        }
                        // Throws for any declared type that typeOf does not map, such as a boxed
                        // Integer, so one unsupported field fails the whole scan.
                        int type = typeOf(field.getType());
                        map.put(key,
                                new FieldEntry(group, field, type, encrypted, null));
                    }
                }
            }
            cls = cls.getSuperclass();
            if (null == cls || cls == ConfigBase.class) {
                break;
            }
        } while (true);
        return map;
    }

    /**
     * not load field values, if loaded.
     */
    protected ConfigBase ensureLoaded() {
        // Passing true makes the first load record each field's current value, usually its
        // initializer, as the default used when the file has no entry.
        return load(true);
    }

    protected ConfigBase load(boolean asDef) {
        synchronized (lock) {
            // Scanning happens inside the lock and only once, so concurrent first callers share
            // one map.
            if (null == fieldMap) {
                fieldMap = scanFields();
            }
            if (!loaded) {
                for (Map.Entry<String, FieldEntry> entry : fieldMap.entrySet()) {
                    String key = entry.getKey();
                    FieldEntry itemValue = entry.getValue();
                    if (asDef) { // capture default-values()
                        // This must run before setField below overwrites the field. Defaults are
                        // captured only during the first pass, so a first load with asDef false
                        // reads with null defaults.
                        itemValue.defaultValue = getField(itemValue.field);
                    }
                    Object value = readValue(
                            key,
                            itemValue.type, itemValue.encrypted,
                            itemValue.defaultValue);
                    setField(itemValue.field, value);
                }
                loaded = true;
            }
            return this;
        }
    }

    /**
     * commit all field values to the preference
     *
     * @see #commit2(int)
     */
    public boolean commit() {
        return commit2(ALL_GROUPS);
    }

    /**
     * asynchronous write of all fields to the preference file
     *
     * @see #apply2(int)
     */
    public void apply() {
        apply2(ALL_GROUPS);
    }

    public String dump() {
        // Compact form: each field appears as name:value; without its preference key or the file
        // name.
        return describe(true);
    }

    /**
     * commit field value to preference, and same group-id
     * if group minus 1, commit-all-field
     */
    public boolean commit2(int groupId) {
        synchronized (lock) {
            // createEditor returns null until load has built fieldMap, or when the file could not
            // be opened; in both cases nothing is written and false is returned.
            SharedPreferences.Editor editor = createEditor(groupId);
            if (null != editor) {
                return editor.commit();
            }
            return false;
        }
    }

    @Override
    public String toString() {
        // Verbose form that includes each preference key and the backing file name, for example
        // {count@count-2:5;}->cfg.xml.
        return describe(false);
    }

    /**
     * asynchronous write field value to preference, and same group-id
     * if group minus 1, apply-all-field
     */
    public void apply2(int groupId) {
        synchronized (lock) {
            // apply schedules the write and returns without a result, so a failed write is not
            // reported here.
            SharedPreferences.Editor editor = createEditor(groupId);
            if (null != editor) {
                editor.apply();
            }
        }
    }

    /**
     * @param postfix use to differentiate, or NULL
     * @param fileSuffix append to tail, or NULL
     * @param version take effect for the pref-key, or 0
     */
    protected ConfigBase(Context context, String fileSuffix, String postfix, int version) {
        this.context = context;
        this.loaded = false;
        this.version = version; // adjust prefs-key
        // The name is the section name, then "-" and the postfix, then "-" and the fileSuffix.
        // Section "cfg", postfix "p" and fileSuffix "s" give "cfg-p-s"; an empty section with
        // postfix "p" gives "p-s".
        String prefsName = resolveFileName();
        if (!TextUtils.isEmpty(postfix)) { // use postfix
            if (!TextUtils.isEmpty(prefsName)) {
                prefsName += "-" + postfix;
            } else {
                prefsName = postfix;
            }
        }
        this.fileName = prefsName;
        // Only the section name and the postfix count here, so a fileSuffix alone does not avoid
        // the IllegalAccessError.
        if (TextUtils.isEmpty(this.fileName)) {
            throw new IllegalAccessError(
                    "must set preference file name!!");
        }
        if (!TextUtils.isEmpty(fileSuffix)) {
            this.fileName += ("-" + fileSuffix);
        }
        try {

            // A failure is retried once; if the retry also throws, prefs stays null and the first
            // exception is logged.
            prefs = FbeUtil.getSharedPreferences(this.context, fileName, Context.MODE_PRIVATE);
        } catch (Throwable th) {
            //出现异常时，尝试再次获取
            try {
                prefs = FbeUtil.getSharedPreferences(this.context, fileName, Context.MODE_PRIVATE);
            } catch (Throwable th2) {
                prefs = null;
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "getSharedPreferences() exception", th);
                }
            }
        }

        if (null != prefs) {
            // A file with no stored version reads as 0, so a fresh file opened with version 0 is
            // left alone, while any other mismatch clears it.
            int oldVersion = prefs.getInt(VERSION_KEY, 0);
            // A failed reset is only logged; construction continues with whatever the file held.
            if ((oldVersion != this.version) &&
                    (!resetVersion(oldVersion, this.version))) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "onVersionCodeChange(" + oldVersion + ", " + this.version + ") failed!!");
                }
            }
        } else {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getSharedPreferences() is null!");
            }
        }
    }

    private SharedPreferences.Editor createEditor(int groupId) {
        if ((null == prefs) || (null == fieldMap)) {
            return null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, FieldEntry> entry : fieldMap.entrySet()) {
            String key = entry.getKey();
            FieldEntry value = entry.getValue();
            // Each selected field's value is read reflectively at this moment, so later changes to
            // the field are not in the returned editor.
            if ((groupId == ALL_GROUPS) || (value.group == groupId)) {
                Object newValue = getField(value.field);
                putValue(editor, key, value.type, value.encrypted, newValue);
            }
        }
        return editor;
    }

    /**
     * Returns def when no file is open; the do-while(false) exists only so that break can skip the
     * switch.
     */
    private Object readValue(String key, int type, boolean encrypted, Object def) {
        Object value = null;
        do {
            if (null == prefs) {
                value = def;
                break;
            }
            switch (type) {
                case TYPE_STRING:
                    if (encrypted) {
                        // Encrypted strings are stored as ciphertext, and an empty string means
                        // unset, so a missing entry and an empty entry both yield def.
                        value = prefs.getString(key, "");
                        if (!TextUtils.isEmpty((String) value)) {
                            try {
                                value = decrypt2((String) value);
                            } catch (Exception e) {
                                // An entry that fails to decrypt is overwritten with an empty
                                // string, so later loads treat it as unset instead of failing
                                // again.
                                value = def;
                                prefs.edit().putString(key, "").apply(); // async write
                            }
                        } else {
                            value = def;
                        }
                    } else {
                        value = prefs.getString(key, (String) def);
                    }
                    break;
                case TYPE_SHORT:
                    // Shorts are stored as ints and narrowed on read, keeping only the low 16
                    // bits; a stored 70000 reads back as 4464.
                    value = (short) prefs.getInt(key, (Short) def);
                    break;
                case TYPE_INT:
                    try {
                        // If the entry was written as a long, getInt throws ClassCastException and
                        // the entry is read with getLong instead, using an Integer or Long default
                        // widened, or 0 otherwise.
                        value = prefs.getInt(key, (Integer) def);
                    } catch (ClassCastException e) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG,
                                    "read key: " + key + ", type: " + type,
                                    e);
                        }
                        long longDef = 0;
                        if (def instanceof Integer) {
                            longDef = (Integer) def;
                        } else if (def instanceof Long) {
                            longDef = (Long) def;
                        }
                        value = prefs.getLong(key, longDef);
                    }
                    break;
                case TYPE_FLOAT:
                    value = prefs.getFloat(key, (Float) def);
                    break;
                case TYPE_BOOLEAN:
                    value = prefs.getBoolean(key, (Boolean) def);
                    break;
                case TYPE_LONG:
                    try {
                        // Mirror of the int case: an entry stored as an int is read with getInt,
                        // and a Long default is narrowed through intValue, so 5000000000 becomes
                        // 705032704.
                        value = prefs.getLong(key, (Long) def);
                    } catch (ClassCastException e) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.info(TAG,
                                    "read key: " + key + ", type: " + type,
                                    e
                            );
                        }
                        int intDef = 0;
                        if (def instanceof Long) {
                            intDef = ((Long) def).intValue();
                        } else if (def instanceof Integer) {
                            intDef = (Integer) def;
                        }
                        value = prefs.getInt(key, intDef);
                    }
                    break;
                case TYPE_STRING_SET:
                    // SharedPreferences returns the default object itself when the key is absent.
                    value = prefs.getStringSet(key, (Set<String>) def);
                    break;
                default:
                    break;
            }
        } while (false);
        return value;
    }

    private void putValue(SharedPreferences.Editor editor, String key, int type, boolean encrypted,
                          Object value) {
        switch (type) {
            case TYPE_BOOLEAN:
                editor.putBoolean(key, (Boolean) value);
                break;
            case TYPE_SHORT:
                // Short values are widened to int, matching how readValue narrows them back.
                editor.putInt(key, (Short) value);
                break;
            case TYPE_INT:
                editor.putInt(key, (Integer) value);
                break;
            case TYPE_STRING:
                if (encrypted) {
                    String strValue = (String) value;
                    // Null and empty strings are stored as an empty string, which readValue treats
                    // as unset.
                    if (TextUtils.isEmpty(strValue)) {
                        strValue = "";
                    } else {
                        // If encryption fails, encrypt2 returns the empty def, so the entry is
                        // stored as unset rather than as plain text.
                        strValue = encrypt2(strValue, "");
                    }
                    editor.putString(key, strValue);
                } else {
                    editor.putString(key, (String) value);
                }
                break;
            case TYPE_LONG:
                editor.putLong(key, (Long) value);
                break;
            case TYPE_STRING_SET:
                Set<String> setValue = (Set<String>) value;
                editor.putStringSet(key, setValue);
                break;
            case TYPE_FLOAT:
                editor.putFloat(key, (Float) value);
                break;
            default:
                break;
        }
    }

    /**
     * encrypt string with the stored local-encrypt-index
     */
    private String encrypt2(String input, String def) {
        // Reading the index may create and commit a new one on first use.
        int encIndex = getEncIndex();
        String encrypted = def;
        try {
            encrypted = TableCipher.getInstance()
                    .encryptData(input, encIndex);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "encrypt() exception", e);
            }
        }
        return encrypted;
    }

    private String decrypt2(String input) throws Exception {
        int index = getEncIndex(); // read local-encrypt-index
        String decoded = null;
        try {
            decoded = TableCipher.getInstance()
                    .decryptData(input, index);
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "decrypt() exception", e);
            }
            // Rethrown so that readValue can clear the stored entry and fall back to the default.
            throw e; // re-throw
        }
        return decoded;
    }

    private int getEncIndex() {
        // Reached only from the string paths of readValue and putValue, and both run only while
        // prefs is non-null.
        int encIndex = prefs.getInt(ENC_INDEX_KEY, 0);
        // A missing or non-positive index is replaced by a random one from TableCipher and
        // committed synchronously, so later reads and writes use the same index; after
        // resetVersion clears the file, a new index is drawn on next use.
        if (encIndex <= 0) {
            encIndex = TableCipher.getInstance().nextRandomIndex();
            // write encrypt-index
            prefs.edit().putInt(ENC_INDEX_KEY, encIndex).commit();
        }
        return encIndex;
    }

    private void setField(Field field, Object value) {
        try {
            // Accessibility is forced so private fields can be set; any failure, including a value
            // of the wrong type, leaves the field unchanged without raising an error.
            field.setAccessible(true);
            try {
                field.set(this, value);
            } catch (Throwable ignore) {
            }
        } catch (Throwable ignore) {
        }
    }

    private Object getField(Field field) {
        // Returns null when the field cannot be read, and createEditor then passes that null to
        // putValue.
        Object value = null;
        try {
            field.setAccessible(true);
            try {
                value = field.get(this);
            } catch (Throwable ignore) {
            }
        } catch (Throwable ignore) {
        }
        return value;
    }

    private int typeOf(Class<?> cls) {
        int type;
        if (cls == String.class) {
            type = TYPE_STRING;
        } else if (cls == boolean.class) {
            type = TYPE_BOOLEAN;
        } else if (cls == short.class) {
            type = TYPE_SHORT;
        } else if (cls == int.class) {
            type = TYPE_INT;
        } else if (cls == long.class) {
            type = TYPE_LONG;
        } else if (cls == float.class) {
            type = TYPE_FLOAT;
        } else if (cls == Set.class) {
            type = TYPE_STRING_SET;
        } else {
            throw new IllegalArgumentException(
                    "Unsupported field type for: " + cls.getName());
        }
        return type;
    }

    /**
     * Entries follow HashMap iteration order, so fields do not appear in declaration order.
     */
    private String describe(boolean simply) {
        StringBuilder description = new StringBuilder("{");
        if (null != fieldMap) {
            for (Map.Entry<String, FieldEntry> entry : fieldMap.entrySet()) {
                String key = entry.getKey();
                FieldEntry value = entry.getValue();
                description.append(value.field.getName());
                if (!simply) {
                    description.append('@');
                    description.append(key);
                }
                description.append(":");
                Object oValue = getField(value.field);
                if (!(oValue instanceof Set)) {
                    description.append(oValue);
                } else {
                    description.append(oValue.toString());
                }
                description.append(';');
            }
        }
        description.append("}");
        if (!simply) {
            description.append("->");
            description.append(fileName);
            description.append(".xml");
        }
        return description.toString();
    }

    /**
     * customized {@code SharedPreferences} name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface ConfigSection {
        // An empty name still ends the superclass search in resolveFileName, leaving no section
        // name.
        String name() default "";
    }

    /**
     * customized field to {@code SharedPreferences}
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface ConfigField {

        /**
         * empty as ignored key
         */
        String key() default "";

        /**
         * belong to group, 0 as default
         */
        int group() default 0;

        // Honoured only for String fields; readValue and putValue ignore it for every other type.
        boolean encrypted() default false;
    }

    /**
     * Per-field binding built once in scanFields; only defaultValue changes afterwards, when load
     * captures it.
     */
    private static class FieldEntry {

        private final int group;
        private final Field field;
        private final int type;
        private final boolean encrypted;
        private Object defaultValue;

        private FieldEntry(int group, Field field, int type, boolean encrypted,
                           Object defaultValue) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.encrypted = encrypted;
            this.defaultValue = defaultValue;
        }
    }
}

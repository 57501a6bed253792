/*
 * Reports whether the system secure setting font_weight_adjustment is nonzero, through a lazily
 * built process-wide singleton. readBoldFontWeightSetting does a one-off read.
 * isBoldFontWeightOpen calls it once, caches the result and registers a ContentObserver on that
 * setting's URI, so later changes overwrite the cache. After the first call with a usable context,
 * every call returns the cached flag without touching its Context argument.
 */
package app.res.fontweight;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.OriginLog;

public class FontWeightManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile FontWeightManager instance;
    private boolean boldFontWeight;
    private ContentObserver fontWeightObserver;
    private Context appContext;
    private boolean initialized = false;
    private FontWeightManager(){}

    public static FontWeightManager getInstance() {
        if(instance == null){
            synchronized (FontWeightManager.class){
                if(instance == null){
                    instance = new FontWeightManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nonzero means on, and a missing setting reads as the default 0. Any exception is logged and
     * yields false.
     */
    public static boolean readBoldFontWeightSetting(Context context) {
        boolean boldFontWeight = false;
        try {
            boldFontWeight = Settings.Secure.getInt(context.getContentResolver(),
                    "font_weight_adjustment", 0) != 0;
        } catch (Exception e) {
            OriginLog.errorWithTag("VFontWeightManger","isBoldFontWeightOpen error"+e.getMessage());
        }
        return boldFontWeight;
    }


    /**
     * Returns whether the system bold font weight setting is on. The first call caches the value
     * and registers an observer that keeps it up to date.
     */
    public boolean isBoldFontWeightOpen(Context context) {
        if(initialized){
            return boldFontWeight;
        }
        // initialized stays false on this path, so a later call with a usable context still runs
        // the setup.
        if (context == null || context.getApplicationContext() == null) {
            OriginLog.debugWithTag("VFontWeightManger","context is null");
            return false;
        }
        if (!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
                boldFontWeight = readBoldFontWeightSetting(appContext);
            OriginLog.debugWithTag("VFontWeightManger","isBoldFontWeightOpen init:"+boldFontWeight);
            // new Handler() binds to the calling thread's Looper, so the first initializing call
            // must run on a thread that has one. onChange is then delivered on that thread.
            fontWeightObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean boldFont = readBoldFontWeightSetting(appContext);
                    OriginLog.debugWithTag("VFontWeightManger","isBoldFontWeightOpen:"+boldFont);
                    if(boldFontWeight != boldFont){
                        boldFontWeight= boldFont;
                    }
                }
            };
            // With false for notifyForDescendants, only this exact setting URI triggers onChange.
            appContext.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("font_weight_adjustment"),
                    false,
                    fontWeightObserver);
        }
        return boldFontWeight;
    }
}

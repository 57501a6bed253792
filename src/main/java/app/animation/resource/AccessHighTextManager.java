/*
 * Holds a process-wide cached value of the high text contrast accessibility setting. The first
 * call to isHighTextOpen with a usable context keeps the application context, reads the setting,
 * and registers a content observer. The observer updates the cached flag whenever the secure
 * setting changes. Later calls only return the cached value.
 */
package app.animation.resource;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.AccessibilityUtils;
import com.torviria.core.utils.OriginLog;

public final class AccessHighTextManager {
    private boolean highTextOpen;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object.
     */
    private static volatile AccessHighTextManager instance;
    private Context appContext;
    private ContentObserver contentObserver;
    private boolean initialized;

    private AccessHighTextManager() {
        this.initialized = false;
    }

    public static AccessHighTextManager getInstance() {
        if (instance == null) {
            synchronized (AccessHighTextManager.class) {
                if (instance == null) {
                    instance = new AccessHighTextManager();
                }
            }
        }
        return instance;
    }

    public boolean isHighTextOpen(Context context) {
        // Returns false without initializing, so a later call with a valid context can still
        // initialize.
        if (context == null || context.getApplicationContext() == null) {
            OriginLog.debugWithTag("VAccessHighTextManager", "context is null");
            return false;
        }
        if (!this.initialized) {
            this.initialized = true;
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an activity.
            this.appContext = context.getApplicationContext();
            this.highTextOpen = AccessibilityUtils.isHighTextContrastEnabled(this.appContext);
            OriginLog.debugWithTag("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + this.highTextOpen);
            // The no-argument Handler uses the calling thread's Looper, so the first successful
            // call must run on a thread that has one.
            this.contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean isHighTextContrastEnabled = AccessibilityUtils.isHighTextContrastEnabled(AccessHighTextManager.this.appContext);
                    OriginLog.debugWithTag("VAccessHighTextManager", "isAccessOpen:" + isHighTextContrastEnabled);
                    // The flag is only written when the new value differs from the cached one.
                    if (AccessHighTextManager.this.highTextOpen != isHighTextContrastEnabled) {
                        AccessHighTextManager.this.highTextOpen = isHighTextContrastEnabled;
                    }
                }
            };
            // Passing false watches only this exact URI and not its descendants.
            this.appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, this.contentObserver);
        }
        return this.highTextOpen;
    }
}

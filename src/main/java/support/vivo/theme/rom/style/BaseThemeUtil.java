/*
 * Shared base for the resource-id providers, holding the application context that every subclass
 * lookup uses.
 */
package support.vivo.theme.rom.style;

import android.content.Context;

public abstract class BaseThemeUtil implements ThemeResourceIds {
    protected Context appContext;

    /* package */ BaseThemeUtil(Context context) {
        appContext = context.getApplicationContext();
    };
}

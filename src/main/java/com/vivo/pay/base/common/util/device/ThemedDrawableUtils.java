/*
 * Builds themed vector and animated vector drawables from small integer type codes. The two lookup
 * methods map a code to an image resource id and pass it to the matching create method. The create
 * method then resolves the drawable against the given theme style. Unknown codes give null, so
 * callers must check the result.
 */
package com.vivo.pay.base.common.util.device;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.VectorDrawable;
import android.view.ContextThemeWrapper;

import com.vivo.pay.base.common.ImageIds;

public class ThemedDrawableUtils {

    public static AnimatedVectorDrawable getAnimatedDrawable(Context context, int theme, int type) {
        // Codes 1 to 4 map to animated images; any other value returns null without touching
        // resources.
        switch (type) {
            case 1:
                return createAnimatedDrawable(context, theme, ImageIds.imageId38);
            case 2:
                return createAnimatedDrawable(context, theme, ImageIds.imageId40);
            case 3:
                return createAnimatedDrawable(context, theme, ImageIds.imageId31);
            case 4:
                return createAnimatedDrawable(context, theme, ImageIds.imageId34);
            default:
                return null;
        }
    }

    public static VectorDrawable getVectorDrawable(Context context, int theme, int type) {
        // Codes 1 to 8 map to static vector images; any other value returns null.
        switch(type) {
            case 1:
                return createVectorDrawable(context, theme, ImageIds.imageId32);
            case 2:
                return createVectorDrawable(context, theme, ImageIds.imageId41);
            case 3:
                return createVectorDrawable(context, theme, ImageIds.imageId42);
            case 4:
                return createVectorDrawable(context, theme, ImageIds.imageId39);
            case 5:
                return createVectorDrawable(context, theme, ImageIds.imageId37);
            case 6:
                return createVectorDrawable(context, theme, ImageIds.imageId36);
            case 7:
                return createVectorDrawable(context, theme, ImageIds.imageId33);
            case 8:
                return createVectorDrawable(context, theme, ImageIds.imageId35);
            default:
                return null;
        }
    }

    public static AnimatedVectorDrawable createAnimatedDrawable(Context context, int theme, int id) {
        // The wrapper exists only to obtain a Theme for the given style, so theme attributes in
        // the drawable resolve against that style and not the context's own theme.
        Context themeContext = new ContextThemeWrapper(context, theme);
        // mutate() gives this drawable its own state, so tint or animation changes don't spread to
        // other drawables loaded from the same resource; the cast throws if the id is not an
        // animated vector.
        return (AnimatedVectorDrawable) (context.getResources().getDrawable(id, themeContext.getTheme())).mutate();
    }

    public static VectorDrawable createVectorDrawable(Context context, int theme, int id) {
        Context themeContext = new ContextThemeWrapper(context, theme);
        return (VectorDrawable)(context.getResources().getDrawable(id, themeContext.getTheme())).mutate();
    }
}

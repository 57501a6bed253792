package com.vivo.pay.base.common.util;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables of a two-state button (radio button): state 1 is checked, state 2 unchecked; the
 * animated ones go to the checked state (type 2) or to the unchecked state (type 1).
 */
public class DeviceStateSupport {

    /**
     * The static drawable of the given state; styleRes names the button style the drawables
     * belong to.
     */
    public static Drawable loadDrawable(Context context, int styleRes, int state) {
        // Any state other than 1 gives the unchecked drawable.
        return context.getDrawable(state == 1 ? androidx.appcompat.R.drawable.btn_radio_on_mtrl
                : androidx.appcompat.R.drawable.btn_radio_off_mtrl);
    }

    public static AnimatedVectorDrawable loadAnimatedDrawable(Context context, int styleRes, int type) {
        // Any type other than 2 gives the checked-to-unchecked animation. The cast throws
        // ClassCastException if the resource does not inflate as an AnimatedVectorDrawable.
        return (AnimatedVectorDrawable) context.getDrawable(type == 2
                ? androidx.appcompat.R.drawable.btn_radio_off_to_on_mtrl_animation
                : androidx.appcompat.R.drawable.btn_radio_on_to_off_mtrl_animation);
    }
}

/*
 * Styles a standard CheckBox from ThemeUtil's resource ids right after construction: a button
 * drawable and a text colour, each applied only when its id is non-zero, so a 0 keeps the platform
 * default.
 */
package com.vivo.frameworksupport.widget;

import support.vivo.theme.rom.style.ThemeUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CompatCheckBox extends CheckBox {
    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public CompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context);
    }

    /**
     * Runs after super in both constructors, so non-zero theme values replace whatever the XML
     * attributes or default style set.
     */
    private void applyStyle(Context context) {
        int drawable = ThemeUtil.getResourceIds(context).getCheckBoxButtonRes();
        if (drawable != 0) {
            setButtonDrawable(drawable);
        }

        int colorResId = ThemeUtil.getResourceIds(context).getCheckBoxTextColorRes();
        if (colorResId != 0) {
            final int color = context.getResources().getColor(colorResId);
            setTextColor(color);
        }
    }
}

/*
 * Static helpers that build the default child views of a list row (a styled button, a loading
 * switch and a progress bar) and update them afterwards. The update helpers check the view's
 * runtime type and quietly do nothing when it is a different class or null, so they accept any
 * View.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.ColorIds;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.vclickdrawable.ThemeColorIds;

/**
 * 创建默认的listitem所需的内部view
 */
public class ListItemViewFactory {
    protected static View createButton(Context context) {
        VButton button = new VButton(context);
        button.setDrawType(1);
        // Size is given in sp, so the button text also scales with the user's font-size setting.
        button.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextWeightUtils.setTextWeight65(button.getButtonTextView());
        // The text color comes from the named theme key, with the outline button color passed
        // alongside it.
        button.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", ResourcesUtils.getColorSafe(context, ColorIds.buttonColorOutline)));
        return button;
    }

    protected static View createLoadingSwitch(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    protected static void setLoadingState(View switchView, boolean isFakeLoading) {
        if (switchView instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) switchView).setLoading(isFakeLoading);
        }
    }

    /**
     * Both click-drawable getters return ThemeColorIds constants, not drawables, and callers
     * resolve them.
     */
    public static int getClickDrawableRes() {
        return ThemeColorIds.themeId11;
    }

    public static int getClickDrawableAltRes() {
        return ThemeColorIds.themeId14;
    }

    protected static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    protected static void setButtonText(View button, String text) {
        if (button instanceof VButton) {
            ((VButton) button).setText(text);
        }
    }

    protected static void setButtonTextColor(View button, ColorStateList colorStateList) {
        if (button instanceof VButton) {
            ((VButton) button).setTextColor(colorStateList);
        }
    }
}

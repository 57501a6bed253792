/*
 * A TextView that, when a flag read once in the constructor is on, sets its text color again from
 * a color resource whenever the configuration's uiMode changes. The constructor records the
 * starting uiMode and reads the color resource id from the XML attributes. onConfigurationChanged
 * compares the incoming uiMode with the recorded one and applies the color from that id.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.NightModeUtils;

public class VBlankTextView extends TextView {
    /**
     * 0 when the attribute is absent, in which case a uiMode change sets no color.
     */
    private int blankTextColorResId;
    private int lastUiMode;
    private boolean customColorEnabled;

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blankTextColorResId = 0;
        lastUiMode = 0;
        customColorEnabled = false;
        customColorEnabled = ModeFlag.getEnabled();
        Configuration configuration = context.getResources().getConfiguration();
        lastUiMode = configuration.uiMode;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableRes.attrArrayA);
        blankTextColorResId = mTypedArray.getResourceId(StyleableRes.styleableIndex2, 0);
        NightModeUtils.applyViewStyle(this, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the text color when the ui mode (e.g. night mode) changes
        if (customColorEnabled && lastUiMode != newConfig.uiMode) {
            // The new mode is stored even when no color id is set, so the next change is compared
            // against the latest mode rather than the starting one.
            lastUiMode = newConfig.uiMode;
            if (blankTextColorResId != 0) {
                setTextColor(getContext().getResources().getColor(blankTextColorResId));
            }
        }
    }

    @Deprecated
    public void setHasSetCustomGravity(boolean hasSetCustomGravity) {

    }
}

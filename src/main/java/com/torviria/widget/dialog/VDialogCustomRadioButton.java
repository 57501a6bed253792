/*
 * A dialog radio button that, on compact screens, looks up a named color resource at construction
 * and keeps using it as its text color. The color is reapplied after setTextAppearance and, for
 * floating dialogs, after a UI mode change, since both can reset the text color.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {
    /**
     * Holds the uiMode last seen, so colors are reset only when the mode actually changes.
     */
    private int lastUiMode=0;
    /**
     * 0 means no override color, and the default text colors are kept.
     */
    private int textColorResId =0;

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lastUiMode = context.getResources().getConfiguration().uiMode;
        if(DialogUtils.isCompactScreen(context)) {
            // A result of 0 leaves the default text color in place.
            textColorResId = com.torviria.core.utils.ResourceUtils.getResourceId(context, "dialog_text_color", "color", "vivo");
            if (textColorResId !=0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(DialogUtils.getFloating()) {
            int nowUiMode = newConfig.uiMode;
            if (lastUiMode != nowUiMode) {
                lastUiMode = nowUiMode;
                // The theme colors are reset first and the override is applied after, so the
                // override wins.
                resetDefaultColors(getContext(), true, true, true);
                if (textColorResId !=0) {
                    setTextColor(getResources().getColor(textColorResId));
                }
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // The appearance can set its own text color, so the override is applied again afterwards.
        super.setTextAppearance(context, resid);
        if (textColorResId !=0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * Only stores the id; the color is applied on the next setTextAppearance or UI mode change.
     */
    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }
}

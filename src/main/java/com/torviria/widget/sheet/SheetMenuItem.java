package com.torviria.widget.sheet;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * Header and button settings of a VBottomSheetDialog: title, summary, icon, the two header
 * buttons (a drawable, a background resource, or a symbol code with its fallback drawable
 * resource) and the window gravity and width.
 */
public class SheetMenuItem {
    /** Caller-provided header view; replaces the built header. */
    public View titleView;
    /** Caller-provided view hosted under a plain handle bar. */
    public View summaryView;
    /** Content view and its layout parameters. */
    public View iconView;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Held as CharSequence, so styled text keeps its spans.
     */
    public CharSequence title;
    public CharSequence summary;
    public CharSequence tag;
    /** Title alignment (a Gravity value); 0 when unset. */
    public int titleColor;
    public Drawable icon;
    /**
     * 0 is never a valid resource id.
     */
    public int iconRes;
    /** Positive button: drawable, background resource, symbol code and fallback drawable resource. */
    public Drawable secondaryIcon;
    public int visibilityState;
    public int marginState;
    public int iconSize;
    public SymbolType secondSymbolType;
    public ColorType colorType;
    /** Secondary button: drawable, background resource, symbol code and fallback drawable resource. */
    public Drawable endIcon;
    public int enabledState;
    public int elevationState;
    public int textSize;
    public SymbolType symbolType;
    public ColorType secondColorType;
    public OnButtonClickListener positiveButtonListener;
    public OnButtonClickListener secondaryButtonListener;
    /** Window gravity and width. */
    public int styleState = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * MATCH_PARENT is -1, a flag rather than a size; a pixel width is always positive. The default
     * gravity above puts the window at the bottom edge, centred.
     */
    public int gravityState = ViewGroup.LayoutParams.MATCH_PARENT;

    /** Click on a header button. */
    public interface OnButtonClickListener {
        void onClick(Dialog dialog);
    }
}

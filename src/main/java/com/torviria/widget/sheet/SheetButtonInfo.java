package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * What a VBottomSheet was given to show: title, description, image, the content, title, subtitle and
 * footer views, and the icons of its main and secondary buttons (a custom drawable id, or a symbol
 * code with its type, colour and default drawable).
 */
public class SheetButtonInfo {
    public String labelText;
    public String descriptionText;
    public View leftView;
    public int iconResId;
    public Drawable iconDrawable;
    public View anchorView;
    public View rightView;
    public View contentView;

    /** Main button: custom drawable id, symbol code, default drawable id, symbol type and colour. */
    public int visibility;
    public int gravity;
    public int textResId;
    public SymbolType symbol;
    public ColorType textColor;

    /** Secondary button: the same five values. */
    public int enabled;
    public int padding;
    public int descResId;
    public SymbolType secondSymbol;
    public ColorType descColor;
}

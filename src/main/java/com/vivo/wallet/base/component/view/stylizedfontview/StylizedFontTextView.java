/*
 * Reads the fontAsset attribute once, during construction, and applies the cached typeface for
 * that path. With no attributes, a missing attribute, or a failed load, it keeps its default
 * typeface.
 */
package com.vivo.wallet.base.component.view.stylizedfontview;

import app.resources.widgets.Attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that renders its text with a custom font loaded from assets.
 */
public class StylizedFontTextView extends TextView
{

    public StylizedFontTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }



    /**
     * Empty until readAttributes runs; an absent attribute can make it null, which TypefaceCache
     * treats like empty.
     */
    private String fontAsset = "";

    private void applyFont(final Context context)
    {
        final Typeface typeface = TypefaceCache.loadTypeface(context, fontAsset);
        if (typeface != null)
        {
            setTypeface(typeface);
        }
    }

    /**
     * Runs at the end of each constructor, after super has applied the normal TextView styling, so
     * the asset font replaces any typeface set there.
     */
    private void readAttributes(final AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Attributes.StylizedFontView);
            fontAsset = ta.getString(Attributes.StylizedFontView_fontAsset);
            ta.recycle();
        }
        // Runs even when attrs is null; applyFont then finds no typeface and leaves the view as it
        // is.
        applyFont(getContext());
    }

    public StylizedFontTextView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
}

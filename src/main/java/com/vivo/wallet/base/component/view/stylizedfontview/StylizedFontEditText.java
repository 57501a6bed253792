/*
 * EditText that takes a font asset path from the StylizedFontView fontAsset attribute and applies
 * the typeface TypefaceCache returns for it. If there are no attributes, the attribute is missing,
 * or loading fails, the default typeface stays.
 */
package com.vivo.wallet.base.component.view.stylizedfontview;

import app.resources.widgets.Attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class StylizedFontEditText extends EditText
{

    public StylizedFontEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Stays empty when attrs is null; getString may also leave it null. Either way loadTypeface
     * returns null and no typeface is set.
     */
    private String fontAsset = "";

    private void applyFont(Context context)
    {
        Typeface typeface = TypefaceCache.loadTypeface(context, fontAsset);
        if (typeface != null)
        {
            setTypeface(typeface);
        }
    }

    /**
     * Both constructors call this after super. applyFont runs even without attributes and then
     * does nothing.
     */
    private void readAttributes(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Attributes.StylizedFontView);
            fontAsset = ta.getString(Attributes.StylizedFontView_fontAsset);
            ta.recycle();
        }
        applyFont(getContext());
    }

    public StylizedFontEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }
}

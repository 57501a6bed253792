/*
 * A text view that picks its typeface from three integer XML attributes, read once at construction
 * and stored in final fields. Mode 0 takes a typeface from TypefaceFactory. Mode 1 loads a font
 * resource and falls back to the factory default when the result is null. Any other mode,
 * including the default -1 when the attribute is absent, leaves the inherited typeface untouched.
 */
package com.vivo.pay.base.common.widget;

import shared.lib.base.common.util.TypefaceFactory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.ResourceIds;
import com.vivo.pay.base.common.TypefaceAttrs;
import com.vivo.pay.base.common.util.LogUtil2;

public class CusTypefaceTextView extends AppCompatTextView {

    private final int typefaceMode;

    private final int fontFamily;

    private final int fontStyle;

    public CusTypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, TypefaceAttrs.typefaceTextView, defStyleAttr, 0);
        typefaceMode = a.getInt(TypefaceAttrs.typefaceMode, -1);
        fontFamily = a.getInt(TypefaceAttrs.fontFamily, 0);
        fontStyle = a.getInt(TypefaceAttrs.fontStyle, 0);
        // The values are copied out before recycling, since the typed array must not be read after
        // recycle().
        a.recycle();

        applyTypeface();
    }

    private void applyTypeface() {
        if (typefaceMode == 0) {
            Typeface type = TypefaceFactory.getTypeface(TypefaceFactory.FAMILY_DEFAULT, TypefaceFactory.STYLE_DEFAULT);
            // Only these font families take the configured style.
            if (fontFamily == 70 ||
                    fontFamily == 75 ||
                    fontFamily == 80) {
                // Styles outside 0 to 4 fall back to the default style: family 75 with style 7
                // gives getTypeface(75, STYLE_DEFAULT), while family 60 keeps the default family
                // and style.
                if (fontStyle >= 0 && fontStyle <= 4) {
                    type = TypefaceFactory.getTypeface(fontFamily, fontStyle);
                } else {
                    type = TypefaceFactory.getTypeface(fontFamily, TypefaceFactory.STYLE_DEFAULT);
                }
            }
            setTypeface(type);
        } else if (typefaceMode == 1) {
            // If loading throws, the error is only logged and the view keeps its inherited
            // typeface, whereas a null result switches to the factory default.
            try {
                Typeface dinTypeface = ResourcesCompat.getFont(BaseLib.getContext(), ResourceIds.dinFont);
                if (dinTypeface != null) {
                    setTypeface(dinTypeface);
                } else {
                    setTypeface(TypefaceFactory.getTypeface(TypefaceFactory.FAMILY_DEFAULT, TypefaceFactory.STYLE_DEFAULT));
                }
            } catch (Exception e) {
                LogUtil2.e("CusTypefaceTextView", "setCustomTypeface din error " + e);
            }

        }

    }
}

/*
 * Text view that fixes its font once, in the constructor, from custom XML attributes. The four
 * values are read into final fields, then applyTypeface picks a pixel text size plus the bundled
 * font, a TypefaceUtils typeface, or nothing, depending on the Funtouch 14 check in RomUtils.
 */
package com.vivo.pay.base.common.view;

import app.device.LogUtils;
import pay.lib.base.common.util.TypefaceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.AttrIds;
import com.vivo.pay.base.common.MiscIds;
import com.vivo.pay.base.common.util.RomUtils;

public class CusTypefaceTextView extends AppCompatTextView {
    /**
     * 0 selects the TypefaceUtils path and 1 the bundled font; the default -1 or any other value
     * applies nothing.
     */
    private final int typefaceType;
    private final int fontWeight;
    private final int fontStyle;
    /**
     * 大于0时以像素为单位设置字号
     */
    private final int textSizePixels;

    public CusTypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusTypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.cusTypefaceTextView, defStyle, 0);
        typefaceType = typedArray.getInt(AttrIds.cusTypefaceTextViewTypeface, -1);
        fontWeight = typedArray.getInt(AttrIds.cusTypefaceTextViewFontWeight, 0);
        fontStyle = typedArray.getInt(AttrIds.cusTypefaceTextViewFontStyle, 0);
        textSizePixels = typedArray.getDimensionPixelSize(AttrIds.cusTypefaceTextViewTextSize, 0);
        typedArray.recycle();

        applyTypeface();
    }

    /**
     * The pixel-size branch runs first and returns, so below Funtouch 14 a positive textSizePixels
     * forces the bundled font whatever typefaceType says.
     */
    private void applyTypeface() {
        if (!RomUtils.isFuntouchAtLeast14()) {
            if (textSizePixels > 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixels);
                applyCustomTypeface();
                return;
            }
        }
        if (typefaceType == 0) {
            Typeface typeface = TypefaceUtils.getTypeface(TypefaceUtils.defaultFamily, TypefaceUtils.defaultWeight);

            // Only weights 70, 75 and 80 replace the default; weight 75 with style 2 calls
            // getTypeface(75, 2), while style 7 calls getTypeface(75, defaultWeight).
            if (fontWeight == 70 ||
                    fontWeight == 75 ||
                    fontWeight == 80) {
                if (fontStyle >= 0 && fontStyle <= 4) {
                    typeface = TypefaceUtils.getTypeface(fontWeight, fontStyle);
                } else {
                    typeface = TypefaceUtils.getTypeface(fontWeight, TypefaceUtils.defaultWeight);
                }
            }
            setTypeface(typeface);
        } else if (typefaceType == 1 && !RomUtils.isFuntouchAtLeast14()) {
            applyCustomTypeface();
        }
    }

    /**
     * Loads through BaseLib's context, not the view's; a null font falls back to the default
     * family, and an exception is only logged, keeping the current typeface.
     */
    private void applyCustomTypeface() {
        try {
            Typeface customTypeface = ResourcesCompat.getFont(BaseLib.getContext(), MiscIds.customFont);
            if (customTypeface != null) {
                setTypeface(customTypeface);
            } else {
                Typeface typeface = TypefaceUtils.getTypeface(TypefaceUtils.defaultFamily, TypefaceUtils.defaultWeight);
                setTypeface(typeface);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("CusTypefaceTextView", "setCustomTypeface din error ", e);
        }
    }
}

/*
 * Wraps a TypedArray obtained from a Context with the same argument sets as
 * Context.obtainStyledAttributes, and keeps that Context for later lookups. Most getters pass
 * straight through to the array. Color state lists and drawables held as resource references are
 * loaded through AppCompatResources, cached drawables through ResourceManagerInternal, and fonts
 * through ResourcesCompat, instead of being read from the raw array. Instances come only from the
 * static factories, and each factory obtains a fresh array.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

/**
 * Wraps one TypedArray. Call recycle once when done to recycle it. No getter may be used after
 * that.
 */
public class o000000 {
    private final TypedArray mWrapped;
    /**
     * Created lazily by the first getFont call and then reused by later calls.
     */
    private TypedValue mTypedValue;
    private final Context mContext;

    /**
     * Private, so the only way to get a wrapper is through one of the obtainStyledAttributes
     * factories.
     */
    private o000000(Context context, TypedArray typedArray) {
        this.mContext = context;
        this.mWrapped = typedArray;
    }

    public static o000000 obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        return new o000000(context, typedArray);
    }

    public static o000000 obtainStyledAttributes(Context context, int resId,
                                  int[] styleable) {
        TypedArray typedArray = context.obtainStyledAttributes(resId, styleable);
        return new o000000(context, typedArray);
    }

    public static o000000 obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable,
                                  int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        return new o000000(context, typedArray);
    }

    public float getFloat(int index, float defValue) {
        return mWrapped.getFloat(index, defValue);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return mWrapped.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return mWrapped.getColor(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        // A referenced resource is loaded through AppCompatResources first. The raw TypedArray is used
        // when there is no value, when the value is inline (resId 0), or when the loader returns
        // null.
        if (mWrapped.hasValue(index)) {
            int resId = mWrapped.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList colorCsl = AppCompatResources.getColorStateList(mContext, resId);
                if (colorCsl != null) {
                    return colorCsl;
                }
            }
        }
        return mWrapped.getColorStateList(index);
    }

    public float getDimension(int index, float defValue) {
        return mWrapped.getDimension(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return mWrapped.getDimensionPixelSize(index, defValue);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return mWrapped.getDimensionPixelOffset(index, defValue);
    }

    public Drawable getDrawable(int index) {
        // Unlike the color lookup, a null from AppCompatResources is returned as is, with no fallback.
        if (mWrapped.hasValue(index)) {
            int resId = mWrapped.getResourceId(index, 0);
            if (resId != 0) {
                return AppCompatResources.getDrawable(mContext, resId);
            }
        }
        return mWrapped.getDrawable(index);
    }

    public Drawable getDrawableIfKnown(int index) {
        // Returns null unless the attribute holds a resource reference. Only
        // ResourceManagerInternal is asked, with true as its third argument, and there is no
        // fallback to the raw array.
        if (mWrapped.hasValue(index)) {
            int resId = mWrapped.getResourceId(index, 0);
            if (resId != 0) {
                return ResourceManagerInternal.get().getDrawable(mContext, resId, true);
            }
        }
        return null;
    }

    public Typeface getFont(int index, int textStyle, ResourcesCompat.FontCallback fontCallback) {
        // A missing or inline value gives id 0, so null is returned before any font lookup
        // happens.
        int id = mWrapped.getResourceId(index, 0);
        if (id == 0) {
            return null;
        }
        if (mTypedValue == null) {
            mTypedValue = new TypedValue();
        }
        return ResourcesCompat.getFont(mContext, id, mTypedValue, textStyle, fontCallback);
    }

    public int getInt(int index, int defValue) {
        return mWrapped.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return mWrapped.getInteger(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return mWrapped.getResourceId(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return mWrapped.getLayoutDimension(index, defValue);
    }

    public String getString(int index) {
        return mWrapped.getString(index);
    }

    public CharSequence getText(int index) {
        return mWrapped.getText(index);
    }

    /**
     * Returns the same array this wrapper holds, so recycling it from outside ends use of this
     * wrapper too.
     */
    public TypedArray getWrappedTypeArray() {
        return mWrapped;
    }

    public CharSequence[] getTextArray(int index) {
        return mWrapped.getTextArray(index);
    }

    public boolean hasValue(int index) {
        return mWrapped.hasValue(index);
    }

    public void recycle() {
        // Calling recycle a second time reaches TypedArray.recycle again, which throws because the
        // array is already recycled.
        mWrapped.recycle();
    }
}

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
 * Wraps one TypedArray. Call OooOo0o once when done to recycle it. No getter may be used after
 * that.
 */
public class o000000 {
    private final TypedArray OooO0O0;
    private TypedValue OooO0OO_4;
    private final Context OooO00o_4;

    private o000000(Context context, TypedArray typedArray) {
        this.OooO00o_4 = context;
        this.OooO0O0 = typedArray;
    }

    public static o000000 OooOo0(Context context, AttributeSet attrs, int[] styleable) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        return new o000000(context, typedArray);
    }

    public static o000000 OooOo00(Context context, int resId,
                                  int[] styleable) {
        TypedArray typedArray = context.obtainStyledAttributes(resId, styleable);
        return new o000000(context, typedArray);
    }

    public static o000000 OooOo0O(Context context, AttributeSet attrs, int[] styleable,
                                  int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        return new o000000(context, typedArray);
    }

    public float OooO(int index, float defValue) {
        return OooO0O0.getFloat(index, defValue);
    }

    public boolean OooO00o(int index, boolean defValue) {
        return OooO0O0.getBoolean(index, defValue);
    }

    public int OooO0O0(int index, int defValue) {
        return OooO0O0.getColor(index, defValue);
    }

    public ColorStateList OooO0OO(int index) {
        // A referenced resource is loaded through AppCompatResources first. The raw TypedArray is used
        // when there is no value, when the value is inline (resId 0), or when the loader returns
        // null.
        if (OooO0O0.hasValue(index)) {
            int resId = OooO0O0.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList colorCsl = AppCompatResources.getColorStateList(OooO00o_4, resId);
                if (colorCsl != null) {
                    return colorCsl;
                }
            }
        }
        return OooO0O0.getColorStateList(index);
    }

    public float OooO0Oo(int index, float defValue) {
        return OooO0O0.getDimension(index, defValue);
    }

    public int OooO0o(int index, int defValue) {
        return OooO0O0.getDimensionPixelSize(index, defValue);
    }

    public int OooO0o0(int index, int defValue) {
        return OooO0O0.getDimensionPixelOffset(index, defValue);
    }

    public Drawable OooO0oO(int index) {
        // Unlike the color lookup, a null from AppCompatResources is returned as is, with no fallback.
        if (OooO0O0.hasValue(index)) {
            int resId = OooO0O0.getResourceId(index, 0);
            if (resId != 0) {
                return AppCompatResources.getDrawable(OooO00o_4, resId);
            }
        }
        return OooO0O0.getDrawable(index);
    }

    public Drawable OooO0oo(int index) {
        // Returns null for inline values. Only resource references are resolved.
        if (OooO0O0.hasValue(index)) {
            int resId = OooO0O0.getResourceId(index, 0);
            if (resId != 0) {
                return ResourceManagerInternal.get().getDrawable(OooO00o_4, resId, true);
            }
        }
        return null;
    }

    public Typeface OooOO0(int index, int textStyle, ResourcesCompat.FontCallback fontCallback) {
        int id = OooO0O0.getResourceId(index, 0);
        if (id == 0) {
            return null;
        }
        // The TypedValue is created on first use and reused by later font lookups.
        if (OooO0OO_4 == null) {
            OooO0OO_4 = new TypedValue();
        }
        return ResourcesCompat.getFont(OooO00o_4, id, OooO0OO_4, textStyle, fontCallback);
    }

    public int OooOO0O(int index, int defValue) {
        return OooO0O0.getInt(index, defValue);
    }

    public int OooOO0o(int index, int defValue) {
        return OooO0O0.getInteger(index, defValue);
    }

    public int OooOOO(int index, int defValue) {
        return OooO0O0.getResourceId(index, defValue);
    }

    public int OooOOO0(int index, int defValue) {
        return OooO0O0.getLayoutDimension(index, defValue);
    }

    public String OooOOOO(int index) {
        return OooO0O0.getString(index);
    }

    public CharSequence OooOOOo(int index) {
        return OooO0O0.getText(index);
    }

    /**
     * This is the wrapped array itself. Recycling it also ends this wrapper's use.
     */
    public TypedArray OooOOo() {
        return OooO0O0;
    }

    public CharSequence[] OooOOo0(int index) {
        return OooO0O0.getTextArray(index);
    }

    public boolean OooOOoo(int index) {
        return OooO0O0.hasValue(index);
    }

    public void OooOo0o() {
        OooO0O0.recycle();
    }
}

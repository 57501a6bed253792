package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Passes every call on to all registered listeners. The HashSet has no defined order and holds a
 * listener only once.
 */
public class o0000 implements o0000Ooo {
    private Set<o0000Ooo> OooO0O0 = new HashSet<>();
    private o0000Ooo OooO00o;
    public void OooOOOO(o0000Ooo listener) {
        OooO0O0.add(listener);
    }

    /**
     * Null removes only the listener last set through this method. A non-null listener is added
     * next to any earlier one and becomes the one a later null removes.
     */
    public void OooOOOo(o0000Ooo listener) {
        if (listener == null) {
            OooO0O0.remove(OooO00o);
        } else {
            OooO0O0.add(listener);
        }
        OooO00o = listener;
    }


    @Override
    public boolean OooO(Drawable icon) {
        boolean hasResponse = false;
        for (o0000Ooo listener : OooO0O0) {
            // Every listener receives the icon, whatever the set's iteration order. The result is
            // true if any listener responded.
            if (listener.OooO(icon) || hasResponse) {
                hasResponse = true;
            }
        }
        return hasResponse;
    }

    @Override
    public void OooO00o(float itemIconRotationProgress) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO00o(itemIconRotationProgress);
        }
    }

    @Override
    public void OooO0O0(CharSequence itemIconDescription) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0O0(itemIconDescription);
        }
    }

    @Override
    public void OooO0OO(float itemIconRotationDegree) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0OO(itemIconRotationDegree);
        }
    }

    @Override
    public void OooO0Oo(int color, int expectColor) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0Oo(color, expectColor);
        }
    }

    @Override
    public void OooO0o(ColorStateList color) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0o(color);
        }
    }

    @Override
    public void OooO0o0(CharSequence itemContentDescription) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0o0(itemContentDescription);
        }
    }

    @Override
    public void OooO0oO(float itemScaleXScale) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0oO(itemScaleXScale);
        }
    }

    @Override
    public void OooO0oo(ColorStateList color) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooO0oo(color);
        }
    }

    @Override
    public void OooOO0(float itemScaleYScale) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooOO0(itemScaleYScale);
        }
    }

    @Override
    public void OooOO0O(boolean isChecked) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooOO0O(isChecked);
        }
    }

    @Override
    public void OooOO0o(CharSequence title) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooOO0o(title);
        }
    }

    @Override
    public View OooOOO() {
        // Returns the last non-null view met while iterating. With several, the winner depends on
        // the set's order. The result is null when the set is empty or no listener has a view.
        View view = null;
        for (o0000Ooo listener : OooO0O0) {
            View checkView = listener.OooOOO();
            if (checkView != null) {
                view = checkView;
            }
        }
        return view;
    }

    @Override
    public void OooOOO0(View view, float radius) {
        for (o0000Ooo listener : OooO0O0) {
            listener.OooOOO0(view, radius);
        }
    }

}

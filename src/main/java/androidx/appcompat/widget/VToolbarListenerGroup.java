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
public class VToolbarListenerGroup implements VToolbarListener {
    private Set<VToolbarListener> listeners = new HashSet<>();
    private VToolbarListener callback;
    public void addListener(VToolbarListener listener) {
        listeners.add(listener);
    }

    /**
     * Null removes only the listener last set through this method. A non-null listener is added
     * next to any earlier one and becomes the one a later null removes.
     */
    public void setCallback(VToolbarListener listener) {
        if (listener == null) {
            listeners.remove(callback);
        } else {
            listeners.add(listener);
        }
        callback = listener;
    }


    @Override
    public boolean OooO(Drawable icon) {
        boolean hasResponse = false;
        for (VToolbarListener listener : listeners) {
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
        for (VToolbarListener listener : listeners) {
            listener.OooO00o(itemIconRotationProgress);
        }
    }

    @Override
    public void OooO0O0(CharSequence itemIconDescription) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0O0(itemIconDescription);
        }
    }

    @Override
    public void OooO0OO(float itemIconRotationDegree) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0OO(itemIconRotationDegree);
        }
    }

    @Override
    public void onHeightChanged(int top, int height) {
        for (VToolbarListener listener : listeners) {
            listener.onHeightChanged(top, height);
        }
    }

    @Override
    public void OooO0o(ColorStateList color) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0o(color);
        }
    }

    @Override
    public void OooO0o0(CharSequence itemContentDescription) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0o0(itemContentDescription);
        }
    }

    @Override
    public void OooO0oO(float itemScaleXScale) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0oO(itemScaleXScale);
        }
    }

    @Override
    public void OooO0oo(ColorStateList color) {
        for (VToolbarListener listener : listeners) {
            listener.OooO0oo(color);
        }
    }

    @Override
    public void OooOO0(float itemScaleYScale) {
        for (VToolbarListener listener : listeners) {
            listener.OooOO0(itemScaleYScale);
        }
    }

    @Override
    public void OooOO0O(boolean isChecked) {
        for (VToolbarListener listener : listeners) {
            listener.OooOO0O(isChecked);
        }
    }

    @Override
    public void OooOO0o(CharSequence title) {
        for (VToolbarListener listener : listeners) {
            listener.OooOO0o(title);
        }
    }

    @Override
    public View OooOOO() {
        // Returns the last non-null view met while iterating. With several, the winner depends on
        // the set's order. The result is null when the set is empty or no listener has a view.
        View view = null;
        for (VToolbarListener listener : listeners) {
            View checkView = listener.OooOOO();
            if (checkView != null) {
                view = checkView;
            }
        }
        return view;
    }

    @Override
    public void OooOOO0(View view, float radius) {
        for (VToolbarListener listener : listeners) {
            listener.OooOOO0(view, radius);
        }
    }

}

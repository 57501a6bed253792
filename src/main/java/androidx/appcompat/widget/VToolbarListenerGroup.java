/*
 * Implements the toolbar listener by fanning every callback out to a set of listeners, so one
 * toolbar can feed several screens or helpers. Listeners enter either through addListener, which
 * only ever adds, or through setCallback, which tracks one replaceable listener that a null call
 * takes back out. The two methods with results merge them: the icon call ORs every answer, and the
 * view lookup keeps a non-null view.
 */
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
    /**
     * Membership uses the listeners' equals and hashCode, so adding the same object twice keeps
     * one entry and it is called once per event.
     */
    private Set<VToolbarListener> listeners = new HashSet<>();
    /**
     * Only setCallback reads or writes this; addListener leaves it untouched.
     */
    private VToolbarListener callback;
    public void addListener(VToolbarListener listener) {
        // Listeners added here are removed by nothing in this class, unless the same object is
        // also the current callback and setCallback(null) is then called.
        listeners.add(listener);
    }

    /**
     * Null removes only the listener last set through this method. A non-null listener is added
     * next to any earlier one and becomes the one a later null removes.
     */
    public void setCallback(VToolbarListener listener) {
        if (listener == null) {
            // If callback is already null, because setCallback was never called or was last called
            // with null, HashSet.remove(null) finds nothing and the set is unchanged.
            listeners.remove(callback);
        } else {
            listeners.add(listener);
        }
        // Stored even when null, so a second null call in a row removes nothing more.
        callback = listener;
    }


    @Override
    public boolean onItemIconChanged(Drawable icon) {
        boolean hasResponse = false;
        for (VToolbarListener listener : listeners) {
            // Every listener receives the icon, whatever the set's iteration order. The result is
            // true if any listener responded.
            if (listener.onItemIconChanged(icon) || hasResponse) {
                // The listener's call sits before the || so it always runs; with hasResponse
                // first, short-circuiting would skip every listener after the first true.
                hasResponse = true;
            }
        }
        return hasResponse;
    }

    @Override
    public void onItemIconRotationProgressChanged(float itemIconRotationProgress) {
        for (VToolbarListener listener : listeners) {
            listener.onItemIconRotationProgressChanged(itemIconRotationProgress);
        }
    }

    @Override
    public void onItemIconDescriptionChanged(CharSequence itemIconDescription) {
        for (VToolbarListener listener : listeners) {
            listener.onItemIconDescriptionChanged(itemIconDescription);
        }
    }

    @Override
    public void onItemIconRotationDegreeChanged(float itemIconRotationDegree) {
        for (VToolbarListener listener : listeners) {
            listener.onItemIconRotationDegreeChanged(itemIconRotationDegree);
        }
    }

    @Override
    public void onHeightChanged(int top, int height) {
        // Callbacks must not add or remove listeners of this group while this loop runs, since
        // HashSet's iterator is fail-fast and would throw ConcurrentModificationException.
        for (VToolbarListener listener : listeners) {
            listener.onHeightChanged(top, height);
        }
    }

    @Override
    public void onItemIconTintChanged(ColorStateList color) {
        for (VToolbarListener listener : listeners) {
            listener.onItemIconTintChanged(color);
        }
    }

    @Override
    public void onItemContentDescriptionChanged(CharSequence itemContentDescription) {
        for (VToolbarListener listener : listeners) {
            listener.onItemContentDescriptionChanged(itemContentDescription);
        }
    }

    @Override
    public void onItemScaleXChanged(float itemScaleXScale) {
        for (VToolbarListener listener : listeners) {
            listener.onItemScaleXChanged(itemScaleXScale);
        }
    }

    @Override
    public void onItemTextColorChanged(ColorStateList color) {
        for (VToolbarListener listener : listeners) {
            listener.onItemTextColorChanged(color);
        }
    }

    @Override
    public void onItemScaleYChanged(float itemScaleYScale) {
        for (VToolbarListener listener : listeners) {
            listener.onItemScaleYChanged(itemScaleYScale);
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked) {
        for (VToolbarListener listener : listeners) {
            listener.onItemCheckedChanged(isChecked);
        }
    }

    @Override
    public void onItemTitleChanged(CharSequence title) {
        for (VToolbarListener listener : listeners) {
            listener.onItemTitleChanged(title);
        }
    }

    @Override
    public View getItemView() {
        // Returns the last non-null view met while iterating. With several, the winner depends on
        // the set's order. The result is null when the set is empty or no listener has a view.
        View view = null;
        for (VToolbarListener listener : listeners) {
            View checkView = listener.getItemView();
            if (checkView != null) {
                view = checkView;
            }
        }
        return view;
    }

    @Override
    public void onItemRadiusChanged(View view, float radius) {
        for (VToolbarListener listener : listeners) {
            listener.onItemRadiusChanged(view, radius);
        }
    }

}

package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Listener of the toolkit's toolbar and its menu items. Every callback has an empty default, so a
 * caller implements only the ones it needs (most screens only {@link #onHeightChanged(int, int)}, which
 * the toolbar calls with its top and its height when either changes; screens pad their content by
 * the height).
 * {@link VToolbarListenerGroup} fans the calls out to several listeners.
 */
public interface VToolbarListener {

    /** An item icon was set; true when the listener took it. */
    default boolean OooO(Drawable icon) {
        return false;
    }

    /** Item icon rotation progress. */
    default void OooO00o(float itemIconRotationProgress) {
    }

    /** Item icon description. */
    default void OooO0O0(CharSequence itemIconDescription) {
    }

    /** Item icon rotation in degrees. */
    default void OooO0OO(float itemIconRotationDegree) {
    }

    /** Toolbar top offset and height changed. */
    default void onHeightChanged(int top, int height) {
    }

    /** Item icon tint. */
    default void OooO0o(ColorStateList color) {
    }

    /** Item content description. */
    default void OooO0o0(CharSequence itemContentDescription) {
    }

    /** Item horizontal scale. */
    default void OooO0oO(float itemScaleXScale) {
    }

    /** Item text colour. */
    default void OooO0oo(ColorStateList color) {
    }

    /** Item vertical scale. */
    default void OooOO0(float itemScaleYScale) {
    }

    /** Item checked state. */
    default void OooOO0O(boolean isChecked) {
    }

    /** Item title. */
    default void OooOO0o(CharSequence title) {
    }

    /** The item's view, if the listener owns one. */
    default View OooOOO() {
        return null;
    }

    /** Item corner radius. */
    default void OooOOO0(View view, float radius) {
    }
}

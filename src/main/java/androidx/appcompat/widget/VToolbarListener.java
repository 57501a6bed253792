/*
 * Declares the callbacks a toolbar can send about its own height and about a menu item's icon,
 * text, colour, scale, check state and corner radius. Each default does nothing, returns false or
 * returns null, so an implementation overrides only what it uses and behaves as absent for the
 * rest. Only two methods return a value, and VToolbarListenerGroup combines those across its
 * listeners, so the defaults chosen here decide how a silent listener counts in that combined
 * result.
 */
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
    default boolean onItemIconChanged(Drawable icon) {
        // False means an implementation that ignores icons never makes the group report that the
        // icon was handled.
        return false;
    }

    /** Item icon rotation progress. */
    default void onItemIconRotationProgressChanged(float itemIconRotationProgress) {
    }

    /** Item icon description. */
    default void onItemIconDescriptionChanged(CharSequence itemIconDescription) {
    }

    /** Item icon rotation in degrees. */
    default void onItemIconRotationDegreeChanged(float itemIconRotationDegree) {
    }

    /** Toolbar top offset and height changed. */
    default void onHeightChanged(int top, int height) {
    }

    /** Item icon tint. */
    default void onItemIconTintChanged(ColorStateList color) {
    }

    /** Item content description. */
    default void onItemContentDescriptionChanged(CharSequence itemContentDescription) {
    }

    /** Item horizontal scale. */
    default void onItemScaleXChanged(float itemScaleXScale) {
    }

    /** Item text colour. */
    default void onItemTextColorChanged(ColorStateList color) {
    }

    /** Item vertical scale. */
    default void onItemScaleYChanged(float itemScaleYScale) {
    }

    /** Item checked state. */
    default void onItemCheckedChanged(boolean isChecked) {
    }

    /** Item title. */
    default void onItemTitleChanged(CharSequence title) {
    }

    /** The item's view, if the listener owns one. */
    default View getItemView() {
        // Null means no view; the group skips null results when it chooses a view, so the default
        // never overrides another listener's view.
        return null;
    }

    /** Item corner radius. */
    default void onItemRadiusChanged(View view, float radius) {
    }
}

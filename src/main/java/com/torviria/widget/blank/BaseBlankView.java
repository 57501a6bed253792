/*
 * Base holder for a blank-page widget: the constructor stores the context and builds the wrapped
 * view through createView, which subclasses override. The base setters throw NullPointerException
 * and updateColor does nothing, so a subclass must override every method its callers use.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

public class BaseBlankView {
    /**
     * Starts true; ButtonBlankView's updateColor reads it to decide whether a zero colour falls
     * back to theme defaults.
     */
    protected boolean dynamicColor = true;
    public Context context;
    public View view;

    public BaseBlankView(Context context, int type) {
        this.context = context;
        // createView runs here, before any subclass field initializers, so an override must not
        // rely on its own fields being set yet.
        this.view = createView(context, type);
    }

    /**
     * Always builds a ButtonBlankView, whatever the type value.
     */
    public static BaseBlankView create(Context context, int type) {
        return new ButtonBlankView(context, type);
    }

    public void setDynamicColor(boolean dynamicColor) {
        this.dynamicColor = dynamicColor;
    }

    public View getView() {
        return view;
    }

    public View createView(Context context, int type) {
        throw null;
    }

    public void updateColor(int color, float weight, boolean followSystemColor) {
    }

    public void setMinHeight(int minHeight) {
        throw null;
    }

    public void setMaxWidth(int maxWidth) {
        throw null;
    }

    public void setMinWidth(int minWidth) {
        throw null;
    }

    public void setText(CharSequence text) {
        throw null;
    }

}

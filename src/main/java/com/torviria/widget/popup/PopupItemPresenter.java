/*
 * A presenter whose constructor and onPositionChanged callback both have empty bodies, so neither
 * has any effect.
 */
package com.torviria.widget.popup;

import android.content.Context;

public class PopupItemPresenter {
    public PopupItemPresenter(VListPopupWindow listPopupWindow, Context context, int resource) {
    }

    public void onPositionChanged(int position) {
    }
}

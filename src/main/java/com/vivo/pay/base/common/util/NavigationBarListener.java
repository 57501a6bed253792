/*
 * Callback given whether the navigation bar counts as raised, plus the view and insets.
 */
package com.vivo.pay.base.common.util;

import android.view.View;
import android.view.WindowInsets;

public interface NavigationBarListener {
    void onInsetsChanged(boolean raised, View view, WindowInsets insets);
}

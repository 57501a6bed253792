/*
 * Callback reporting which item view, at which position, was selected.
 */
package com.vivo.wallet.base.component.view.listener;

import android.view.View;

public interface ItemSelectListener {
    void onItemSelected(View v, int position);
}

/*
 * Callback reporting a click on an item view and its position.
 */
package com.vivo.wallet.base.component.view.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}

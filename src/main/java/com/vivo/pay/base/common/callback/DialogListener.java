/*
 * Callback pair for a dialog's confirm and cancel actions.
 */
package com.vivo.pay.base.common.callback;

public interface DialogListener {
    /**
     * 确定回调
     **/
  void onPositive();

    /**
     * 取消回调
     */
  void onNegative();
}

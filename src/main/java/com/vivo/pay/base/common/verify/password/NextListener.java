/*
 * Callback the components call when entered input should be submitted.
 */
package com.vivo.pay.base.common.verify.password;

public interface NextListener {
    /**
     * 处理下一步操作
     */
    void handleNext();
}

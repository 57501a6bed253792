/*
 * Counts pauses under the lock screen so that up to two stops while locked can be skipped.
 */
package com.vivo.pay.swipe.lifecycle;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.DeviceUtils;

class RetryCounter {

    private int retryCount = 0;

    void increment() {
        if (DeviceUtils.isLockScreen(BaseApplication.getContext())) {
            retryCount++;
        }
    }

    /**
     * 返回锁屏下是否还可以进入多次重试
     */
    boolean consumeLockRetry() {
        if (DeviceUtils.isLockScreen(BaseApplication.getContext())) {
            // Pre-increments even when returning false, so the count keeps growing until reset.
            return ++retryCount <= 2;
        }
        return false;
    }

    void reset() {
        retryCount = 0;
    }
}

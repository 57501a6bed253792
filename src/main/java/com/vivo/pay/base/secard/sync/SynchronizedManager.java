/*
 * Wraps a private lock so that one thread can wait up to a fixed time and another thread can wake
 * it.
 */
package com.vivo.pay.base.secard.sync;

import com.vivo.pay.base.secard.util.LogUtil;

public class SynchronizedManager {

    private long mWaitTime = 5000;

    private final Object mLocker;

    public SynchronizedManager(long waitTime){
        mWaitTime = waitTime;
        mLocker = new Object();
    }

    public void await(){
        try {
            synchronized (mLocker) {
                LogUtil.log("SynchronizedManager", "mLocker.wait(),mWaiteTime=" + mWaitTime);
                // Returns after the timeout even if notifyWaiters is never called, and a notify
                // sent before the wait starts is lost; an interrupt is logged and swallowed.
                mLocker.wait(mWaitTime);
            }
        }catch (InterruptedException e){
            e.printStackTrace();
            LogUtil.loge("SynchronizedManager", "Lock exception: " + e.getMessage());
        }

    }

    public void notifyWaiters(){
        synchronized (mLocker){
            LogUtil.log("SynchronizedManager", "mLocker.notify()");
            // notify wakes only one of the waiting threads.
            mLocker.notify();
        }
    }

}

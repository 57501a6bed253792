/*
 * Turns the asynchronous MdidSdkHelper.InitSdk callback into blocking reads. init registers a
 * callback that stores the support flag and identifiers and then releases a one-count latch. While
 * the flag mIsInitialized is false, each getter waits on that latch for up to mSyncTimeout
 * seconds. Once the latch is released, or the wait times out, the getter returns whatever the
 * fields hold, possibly null.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.utils.VALog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExIdentifierImpl implements Identifier {

    private static final String TAG = "ExIdentifier";
    /**
     * A single count that is never reset, so only the first release matters; after that every
     * await returns at once.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private boolean mIsSupport;
    private boolean mIsInitialized;

    private String mAAID;
    private String mOAID;
    private String mVAID;
    private int mSyncTimeout;

    public ExIdentifierImpl(int timeout) {
        mSyncTimeout = timeout;
    }

    /**
     * 阻塞方式检查是否已经初始化了
     */
    private void checkIsReady() {
        VALog.i(TAG, "checkIsReady");
        try {
            // Returns after the timeout even if the latch was never released. Example: with a
            // timeout of 1, each getter call waits at most one second and then returns null or
            // false.
            mCountDownLatch.await(mSyncTimeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAAID() {
        // The flag is rechecked on every call, so while the callback has not arrived, each call
        // waits again.
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mAAID;
    }

    @Override
    public String getOAID() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mOAID;
    }

    @Override
    public String getVAID() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mVAID;
    }

    @Override
    public void init(Context context) {
        // Stays -1 if InitSdk throws, which then counts as a code that does not wait for the
        // callback.
        int code = -1;
        try {
            VALog.i(TAG, "init mas sdk");
            IdentifierCallbackImpl callback = new IdentifierCallbackImpl();
            code = MdidSdkHelper.InitSdk(context, true, callback);
        } catch (Throwable throwable) {
            VALog.i(TAG, throwable.toString());
        }

        VALog.i(TAG, "init mas code: " + code);
        //其它结果码时不再等待回调
        if (code != 0 && code != 1008614) {
            mIsInitialized = true;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public boolean isSupported() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mIsSupport;
    }

    class IdentifierCallbackImpl implements IIdentifierListener {

        @Override
        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
            // The support flag is stored even when idSupplier is null; in that case the
            // identifiers stay null.
            mIsSupport = isSupport;
            if (idSupplier != null) {
                mOAID = idSupplier.getOAID();
                mAAID = idSupplier.getAAID();
                mVAID = idSupplier.getVAID();
            }
            mCountDownLatch.countDown();
            mIsInitialized = true;
        }
    }
}

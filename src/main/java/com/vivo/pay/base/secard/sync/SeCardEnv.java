package com.vivo.pay.base.secard.sync;

public class SeCardEnv {
    /**
     * One shared manager with a 5000 ms timeout, so every caller of getManager waits and notifies
     * on the same lock.
     */
    private SynchronizedManager mSyncManager = new SynchronizedManager(5000);

    private final ServiceConnection mConnection = new ServiceConnection();

    private SeCardEnv() {}

    public static SeCardEnv getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SynchronizedManager getManager(){
        return mSyncManager;
    }

    /** The OMAPI service connection state, as the Android OMAPI channel reports it. */
    public ServiceConnection getConnectionListener() {
        return mConnection;
    }

    /** The same connection state, as the pre-P OMAPI client channel reports it. */
    public ServiceConnection getOmapi() {
        return mConnection;
    }

    /**
     * Lets a channel that has just started the SE service wait (at most 5000 ms) until the service
     * reports it is connected, so its readers can be read.
     */
    public static class ServiceConnection {
        private final Object mLock = new Object();
        private boolean mConnected;

        /** The service was started: waits for its connection, then clears the state for the next start. */
        public void onServiceStarting() {
            synchronized (mLock) {
                long end = System.currentTimeMillis() + 5000;
                long left = 5000;
                while (!mConnected && left > 0) {
                    try {
                        mLock.wait(left);
                    } catch (InterruptedException e) {
                        break;
                    }
                    left = end - System.currentTimeMillis();
                }
                mConnected = false;
            }
        }

        /** The service is connected. */
        public void onServiceConnected() {
            synchronized (mLock) {
                mConnected = true;
                mLock.notifyAll();
            }
        }

        public void notifyConnecting() {
            onServiceStarting();
        }

        public void notifyConnected() {
            onServiceConnected();
        }
    }


    private static class InstanceHolder{
        private static SeCardEnv INSTANCE = new SeCardEnv();
    }
}

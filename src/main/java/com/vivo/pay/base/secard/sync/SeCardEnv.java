package com.vivo.pay.base.secard.sync;

public class SeCardEnv {
    /**
     * One shared manager with a 5000 ms timeout, so every caller of getManager waits and notifies
     * on the same lock.
     */
    private SynchronizedManager mSyncManager = new SynchronizedManager(5000);

    private SeCardEnv() {}

    public static SeCardEnv getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SynchronizedManager getManager(){
        return mSyncManager;
    }


    private static class InstanceHolder{
        private static SeCardEnv INSTANCE = new SeCardEnv();
    }
}

/*
 * Service whose callbacks only log their names; it does no work when started and offers no binder.
 */
package com.vivo.pay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.pay.base.common.util.LogUtil2;

public class QuickAccessWalletService extends Service {
    public QuickAccessWalletService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil2.d("QuickAccessWalletService","onBind");
        // Returning null means a client that binds gets no interface to call.
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil2.d("QuickAccessWalletService","onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil2.d("QuickAccessWalletService","onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil2.d("QuickAccessWalletService","onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil2.d("QuickAccessWalletService","onStartCommand");
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil2.d("QuickAccessWalletService","onUnbind");
        return super.onUnbind(intent);
    }
}

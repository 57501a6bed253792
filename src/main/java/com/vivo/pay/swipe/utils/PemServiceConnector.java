/*
 * Asks a system service in another package, through a raw binder, not to kill this app's process.
 * The binder is bound on demand: a noteNoKill call without a binder only starts binding and
 * returns false. Once the connection arrives, the connection itself sends the no-kill request. The
 * binder sits in a static field shared by all callers and is cleared on disconnect.
 */
package com.vivo.pay.swipe.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;

public class PemServiceConnector {
    private static   IBinder pemBinder;

    private PemServiceConnector() {
    }

    /**
     * Holder-class idiom: the instance is built when getInstance first touches this class, and
     * class initialization makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        private static PemServiceConnector instance = new PemServiceConnector();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil2.d("ProtectProcess", "onServiceConnected onServiceConnected name = " + name.toString());
            pemBinder = service;
            // Sends the request as soon as the binder arrives, completing the call that triggered
            // binding.
            noteNoKill(true, "com.vivo.nfcbaseapp");//通知pem
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil2.d("ProtectProcess", "onServiceDisconnected onServiceDisconnected name = " + name.toString());
            pemBinder = null;
        }
    };


    private void bindPemService() {
        try {
            Intent intent = new Intent("com.vivo.pem.PemService");
            intent.setPackage("com.vivo.pem");
            // BIND_AUTO_CREATE starts the service if needed; a false result or a thrown exception
            // is only logged and leaves pemBinder null.
            boolean bindResult = BaseApplication.getAppContext().bindService(intent, connection  , Context.BIND_AUTO_CREATE);
            LogUtil2.d("ProtectProcess", "connectPEM result = " + bindResult);
        } catch (Exception e) {
            LogUtil2.d("ProtectProcess", "  connectPEM bindService:");
        }
    }

    public static PemServiceConnector getInstance() {
        return  InstanceHolder.instance;
    }




 public boolean noteNoKill(boolean disable, String shellData) {
     boolean result = false;
     if (pemBinder != null) {
         Parcel data = Parcel.obtain();

         Parcel reply = Parcel.obtain();

         try {
             // The remote side reads the interface token, an int code, the flag as 1 or 0, then
             // the string, for transaction 7, so reordering these writes breaks the call.
             data.writeInterfaceToken("com.vivo.pem.IPemr");
             data.writeInt(106);
             data.writeInt(disable ? 1 : 0);
             data.writeString(shellData);
             pemBinder.transact(7, data, reply, 0);
             // Rethrows any exception the remote side wrote before the boolean reply is read as a
             // nonzero int.
             reply.readException();
             result = reply.readInt() != 0;
             LogUtil2.d("ProtectProcess", "noteNoKill success :" + result);
         } catch (RemoteException e) {
             e.printStackTrace();
         } finally {
             // Both parcels are recycled in finally, so they go back to the pool even when
             // transact throws.
             reply.recycle();
             data.recycle();
         }
     } else {
         bindPemService();
     }

     return result;
 }
}

/*
 * Reads the advertising id and the limit-ad-tracking flag by binding to a system service with an
 * explicit intent and talking to its binder through raw Parcel transactions. fetchGaidInfo binds a
 * GaidServiceConnection and waits for the binder that onServiceConnected queues. It wraps that
 * binder in AdvertisingIdBinder for two calls, packs both answers into a GaidInfo and unbinds
 * again. The whole path blocks the calling thread.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class GaidUtils {

    private static final String TAG = "GAIDUtils";

    /**
     * Returns null on the main thread, when the Play Store package is missing, when binding fails,
     * when no binder arrives in time or when the remote call throws; otherwise the id is never
     * null, with empty mapped to "".
     */
    public static GaidInfo fetchGaidInfo(Context context) {
        GaidInfo gaidInfo = null;
        if (DLog.fileLogEnabledAny) {
            DLog.i(TAG, "getGaid");
        }
        //获取gps_adid、gps_adid限制广告追踪标记
        //不允许在主线程中调用
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "getGaid:  Cannot call in the main thread, You must call in the other thread");
            }
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                // This is only a presence check: the lookup throws NameNotFoundException when the
                // package is absent, and the outer catch ends the method with null.
                pm.getPackageInfo("com.android.vending", 0);
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                GaidServiceConnection connection = new GaidServiceConnection();
                try {
                    boolean isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    if (isBind) {
                        // Blocks for up to 10 seconds waiting for the binder that
                        // onServiceConnected queues.
                        AdvertisingIdBinder adInterface = new AdvertisingIdBinder(connection.takeBinder());
                        String gpsAdid = adInterface.getAdvertisingId();
                        if (TextUtils.isEmpty(gpsAdid)) {
                            gpsAdid = "";
                        }
                        // The id is read first, then the flag; a RemoteException from either call
                        // drops both values, so a GaidInfo is built only when both reads succeed.
                        boolean isLAT = adInterface.isAdTrackingLimited(true);
                        gaidInfo = new GaidInfo(gpsAdid, isLAT);
                    }
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.i(TAG, e.toString());
                    }
                } finally {
                    // Runs on success, on an exception and on a false bind alike, so the
                    // connection is released before the method returns.
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.i(TAG, e.toString());
                }
            }
        }
        return gaidInfo;
    }

    public static class GaidInfo {
        String id;
        boolean limitAdTracking;

        public GaidInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public Boolean getLimitAdTracking() {
            return limitAdTracking;
        }
    }

    /**
     * Hand-written client for the remote interface: each method writes the interface token, sends
     * one transaction code and reads the reply fields in a fixed order.
     */
    private static final class AdvertisingIdBinder implements IInterface {
        private IBinder remote;

        AdvertisingIdBinder(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getAdvertisingId() throws RemoteException {
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "getId");
            }
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, localParcel1, localParcel2, 0);
                // readException rethrows any exception the remote side reported before the string
                // is read; a null string is passed back as null, and the caller maps it to "".
                localParcel2.readException();
                return localParcel2.readString();
            } finally {
                // Both parcels come from a pool and are returned on every path, including a thrown
                // RemoteException.
                localParcel2.recycle();
                localParcel1.recycle();
            }
        }

        public boolean isAdTrackingLimited(boolean paramBoolean) throws RemoteException {
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try {
                localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as an int, 1 for true and 0 for false. The reply
                // int is read the same way, so a reply of 0 yields false and any other value
                // yields true.
                localParcel1.writeInt(paramBoolean ? 1 : 0);
                this.remote.transact(2, localParcel1, localParcel2, 0);
                localParcel2.readException();
                boolean limitAdTrackingEnabled = (localParcel2.readInt() != 0);
                return limitAdTrackingEnabled;
            } finally {
                localParcel2.recycle();
                localParcel1.recycle();
            }
        }
    }

    /**
     * Passes the binder from the callback thread to the waiting caller through a one-slot queue;
     * each instance serves a single fetch.
     */
    private static final class GaidServiceConnection implements ServiceConnection {

        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        boolean connected = false;

        /**
         * Single use: a second call throws IllegalStateException since the binder is delivered
         * only once. Gives null when no binder arrives within 10 seconds; the remote call on it
         * then throws.
         */
        IBinder takeBinder() throws InterruptedException {
            if (this.connected)
                throw new IllegalStateException();
            this.connected = true;
            return this.binderQueue.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "onServiceConnected: ");
            }
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.i(TAG, "onServiceConnected: " + e.toString());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}

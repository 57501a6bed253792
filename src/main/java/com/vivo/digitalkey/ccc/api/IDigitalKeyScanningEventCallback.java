/*
 * Delivers scan results and the end of the scan across a binder: Proxy packs each call into a
 * parcel and transacts it, and Stub unpacks incoming transactions into onResult or onStop on its
 * implementation. A result travels as an int presence marker followed, when present, by the
 * ScanResult's own parcel form, so a null result arrives as null.
 */
package com.vivo.digitalkey.ccc.api;

import android.bluetooth.le.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the digital-key service reports the vehicles found by an owner
 * pairing scan ({@link IVivoDigitalKeyService#startOwnerPairingScan}) and the end of the scan.
 */
public interface IDigitalKeyScanningEventCallback extends IInterface {
    void onResult(ScanResult result) throws RemoteException;

    void onStop() throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyScanningEventCallback {
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyScanningEventCallback";
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onStop = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder in the same process returns its local object directly; any other binder is
         * wrapped in a Proxy, and a null binder gives null.
         */
        public static IDigitalKeyScanningEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDigitalKeyScanningEventCallback ? (IDigitalKeyScanningEventCallback) local : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // A zero marker means the sender passed null, so no ScanResult is read; any
                    // non-zero marker means one follows.
                    onResult(data.readInt() != 0 ? ScanResult.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStop:
                    data.enforceInterface(DESCRIPTOR);
                    onStop();
                    reply.writeNoException();
                    return true;
                // Answers the standard interface query with the descriptor, without the token
                // check the other cases make.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDigitalKeyScanningEventCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResult(ScanResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The marker must come before the parcelled result because onTransact reads it
                    // first to decide whether to build a ScanResult.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 blocks until the Stub side has handled the call; readException
                    // rethrows any exception it reported, and finally recycles both parcels either
                    // way.
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Only the token is written, since onStop takes no arguments but the receiver
                    // still checks the token.
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_onStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a single-method status callback as a binder interface. Stub is the receiving side: it
 * unpacks incoming transactions into onStatusChanged calls on the implementation. Proxy is the
 * sending side: it packs the status string into a transaction on the remote binder. Both sides
 * must agree on the descriptor and the transaction code, and the status is the only field after
 * the token.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the digital-key service reports the status of an owner pairing
 * ({@link IVivoDigitalKeyService#createDigitalKeyProprietary}).
 */
public interface IDigitalKeyPairingEventCallback extends IInterface {
    void onStatusChanged(String status) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyPairingEventCallback {
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyPairingEventCallback";
        static final int TRANSACTION_onStatusChanged = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation when the binder lives in this process, so calls skip
         * parceling; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static IDigitalKeyPairingEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDigitalKeyPairingEventCallback ? (IDigitalKeyPairingEventCallback) local : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onStatusChanged) {
                // Checks the interface token that Proxy writes first, so a parcel meant for
                // another interface is refused before the string is read.
                data.enforceInterface(DESCRIPTOR);
                onStatusChanged(data.readString());
                // Writes the success header that Proxy's readException expects before the call
                // returns.
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDigitalKeyPairingEventCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onStatusChanged(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(status);
                    // Flags 0 makes a blocking call that waits for the reply, and both parcels are
                    // recycled in finally even when the transaction throws.
                    this.mRemote.transact(TRANSACTION_onStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

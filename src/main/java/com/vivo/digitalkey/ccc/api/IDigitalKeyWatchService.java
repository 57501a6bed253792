/*
 * Binder plumbing for one remote call that sends a session id, a pin and an optional key
 * configuration, and gets back a string. The Proxy writes the arguments into a Parcel in a fixed
 * order and transacts code 1. The Stub's onTransact reads them back in the same order, calls the
 * implementation, and writes an exception header followed by the string result. asInterface hands
 * same-process callers the Stub itself and wraps any other binder in a Proxy.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The digital-key service's "watch" sub-service ({@link IDigitalKeyService#getPropService}), which
 * shares a key to a watch.
 */
public interface IDigitalKeyWatchService extends IInterface {
    String inviteShare(String sessionId, String pin, KeyConfigurationData keyConfigurationData) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyWatchService {
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyWatchService";
        /**
         * Transaction code shared by Proxy and onTransact; both sides must agree on it or the call
         * falls through to super.onTransact.
         */
        static final int TRANSACTION_inviteShare = 1;

        public Stub() {
            // attachInterface is what lets queryLocalInterface in asInterface find this object for
            // callers in the same process, so their calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDigitalKeyWatchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local hit is returned directly; a remote binder gets a Proxy, so each call crosses
            // the process boundary.
            return local instanceof IDigitalKeyWatchService ? (IDigitalKeyWatchService) local : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_inviteShare) {
                // Checks the interface token that the Proxy wrote with writeInterfaceToken before
                // any argument is read.
                data.enforceInterface(DESCRIPTOR);
                String sessionId = data.readString();
                String pin = data.readString();
                // An int of 0 stands for a null configuration; any other value means a parceled
                // KeyConfigurationData follows, matching the Proxy's 1/0 marker.
                KeyConfigurationData config = data.readInt() != 0 ? KeyConfigurationData.CREATOR.createFromParcel(data) : null;
                String result = inviteShare(sessionId, pin, config);
                // writeNoException must come before the result, because the Proxy's readException
                // consumes this header before reading the string.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Answers the standard descriptor query so a client can ask which interface the binder
            // implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDigitalKeyWatchService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String inviteShare(String sessionId, String pin, KeyConfigurationData keyConfigurationData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(sessionId);
                    data.writeString(pin);
                    if (keyConfigurationData != null) {
                        data.writeInt(1);
                        keyConfigurationData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_inviteShare, data, reply, 0);
                    // Rethrows an exception reported by the remote side before the result string
                    // is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

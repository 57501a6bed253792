/*
 * Defines a one-method binder interface and hand-written Stub and Proxy classes for it. A caller
 * in another process holds a Proxy, which packs the package name and an optional Bundle into a
 * Parcel and sends it as transaction 1. The Stub's onTransact unpacks it in the same order and
 * calls onResult on the local implementation. asInterface decides which side a caller gets: the
 * object itself when the binder is local, otherwise a Proxy.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the account app's command service answers a command.
 */
public interface CommandCallBack extends IInterface {

    /**
     * Receives a command's answer; the bundle may be null.
     */
    void onResult(String packageName, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements CommandCallBack {
        /**
         * Interface token written by the proxy and checked by enforceInterface on the receiving
         * side; both processes must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandCallBack";
        /**
         * Transaction code for onResult; sender and receiver must agree on this number.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In-process binders return the object itself with no
         * parceling; any other binder is wrapped in a Proxy.
         */
        public static CommandCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandCallBack ? (CommandCallBack) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Reads fields in exactly the order the proxy writes them: token, package name,
            // presence flag, then the bundle.
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                // A flag of 0 means the sender passed null, so no bundle data follows and null is
                // delivered.
                onResult(packageName, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            // Answers the framework's descriptor query with the interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CommandCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String packageName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The int flag lets the receiver tell a null bundle from an empty one; it must
                    // precede the bundle data.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally so they go back to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

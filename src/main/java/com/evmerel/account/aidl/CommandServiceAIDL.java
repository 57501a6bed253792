/*
 * Defines the binder interface of the command service together with its Stub and Proxy. A client
 * calls registerCommandCallBack once to hand over a CommandCallBack binder, then sends commands
 * with doCommand; answers come back later through that callback. Each proxy method writes the
 * token, the caller string and then the argument, and onTransact reads them back in the same order
 * before calling the implementation. Transaction codes 1 and 2 must match between both processes.
 */
package com.evmerel.account.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The account app's command service (action "com.evmerel.account.commandService"): a client
 * registers its callback and sends commands as bundles.
 */
public interface CommandServiceAIDL extends IInterface {

    /**
     * Sends the callback as a binder; the service side receives it as a CommandCallBack proxy.
     */
    void registerCommandCallBack(String pkgNameAndPid, CommandCallBack callBack) throws RemoteException;

    /**
     * The bundle may be null; a presence flag in the parcel carries that.
     */
    void doCommand(String pkgNameAndPid, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements CommandServiceAIDL {
        /**
         * Token checked by enforceInterface on each incoming call; both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.evmerel.account.aidl.CommandServiceAIDL";
        /**
         * Codes are positional: 1 registers, 2 runs a command. Changing either breaks calls
         * between different builds.
         */
        static final int TRANSACTION_registerCommandCallBack = 1;
        static final int TRANSACTION_doCommand = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CommandServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CommandServiceAIDL ? (CommandServiceAIDL) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCommandCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // The strong binder is turned back into a CommandCallBack; a null binder
                    // yields a null callback.
                    registerCommandCallBack(data.readString(), CommandCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_doCommand:
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    // Flag 0 means no bundle follows, so null is passed to doCommand.
                    doCommand(pkg, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Reports the interface token when the framework asks which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code is left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CommandServiceAIDL {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCommandCallBack(String pkgNameAndPid, CommandCallBack callBack) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgNameAndPid);
                    // A null callback is written as a null binder, which the receiver reads back
                    // as null.
                    data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCommandCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doCommand(String pkgNameAndPid, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgNameAndPid);
                    // The presence int must come before the bundle bytes, because onTransact reads
                    // it first.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A synchronous call: flags 0 block until the service replies.
                    mRemote.transact(TRANSACTION_doCommand, data, reply, 0);
                    // Surfaces any exception the service reported in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

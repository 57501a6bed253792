/*
 * Binder contract for digital key event callbacks. The Proxy, on the sending side, writes a
 * descriptor token and the arguments into a Parcel and transacts a numeric code. The Stub, on the
 * receiving side, checks the token, reads the arguments in the same order and calls the matching
 * method. Calls use flags 0, so they are synchronous and wait for the reply. A process-wide
 * default implementation can stand in when the remote side does not handle a code, and Default is
 * a no-op implementation.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDigitalKeyEventCallback extends IInterface {
    void onProprietaryDataChanged() throws RemoteException;

    void onStatusChanged(String status) throws RemoteException;

    void onUserAuthenticationPolicyChanged(String policy) throws RemoteException;

    void onVehicleNotificationReceived(byte[] notification) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyEventCallback {
        /**
         * The Proxy writes this token into each call and the Stub checks it with enforceInterface,
         * which throws SecurityException when the tokens differ.
         */
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyEventCallback";
        /**
         * Codes are not in declaration order: onStatusChanged is 1 and onProprietaryDataChanged is
         * 2. Both sides must use the same numbers, or a call is dispatched to the wrong method.
         */
        static final int TRANSACTION_onProprietaryDataChanged = 2;
        static final int TRANSACTION_onStatusChanged = 1;
        static final int TRANSACTION_onUserAuthenticationPolicyChanged = 3;
        static final int TRANSACTION_onVehicleNotificationReceived = 4;


        private static class Proxy implements IDigitalKeyEventCallback {
            /**
             * Fallback used only when transact returns false, meaning the remote side did not
             * handle the code.
             */
            public static IDigitalKeyEventCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onProprietaryDataChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // When transact succeeds, or when no default is set, readException rethrows
                    // any exception the remote side wrote. Otherwise the call is repeated locally
                    // on the default implementation.
                    if (this.mRemote.transact(Stub.TRANSACTION_onProprietaryDataChanged, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onProprietaryDataChanged();
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onStatusChanged(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Arguments must be written in the same order and with the same types as
                    // onTransact reads them.
                    data.writeString(status);
                    if (this.mRemote.transact(Stub.TRANSACTION_onStatusChanged, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStatusChanged(status);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(policy);
                    if (this.mRemote.transact(Stub.TRANSACTION_onUserAuthenticationPolicyChanged, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onUserAuthenticationPolicyChanged(policy);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null array is written as length -1 and comes back as null from
                    // createByteArray on the receiving side.
                    data.writeByteArray(notification);
                    if (this.mRemote.transact(Stub.TRANSACTION_onVehicleNotificationReceived, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onVehicleNotificationReceived(notification);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process binder returns the local object, so no
         * parceling happens. Any other binder is wrapped in a Proxy.
         */
        public static IDigitalKeyEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IDigitalKeyEventCallback)) ? new Proxy(binder) : (IDigitalKeyEventCallback) localInterface;
        }

        public static IDigitalKeyEventCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once. A null argument returns false and leaves nothing set; any call
         * after a successful one throws, even with the same object.
         */
        public static boolean setDefaultImpl(IDigitalKeyEventCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The nested checks dispatch codes 1 to 4. INTERFACE_TRANSACTION replies with the
         * descriptor, and any other code goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onStatusChanged) {
                if (code != TRANSACTION_onProprietaryDataChanged) {
                    if (code != TRANSACTION_onUserAuthenticationPolicyChanged) {
                        if (code != TRANSACTION_onVehicleNotificationReceived) {
                            if (code != INTERFACE_TRANSACTION) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        onVehicleNotificationReceived(data.createByteArray());
                        // Writing no exception lets the caller's readException return normally.
                        reply.writeNoException();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    onUserAuthenticationPolicyChanged(data.readString());
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                onProprietaryDataChanged();
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onStatusChanged(data.readString());
            reply.writeNoException();
            return true;
        }
    }

    /**
     * No-op implementation whose asBinder returns null; it can serve as the argument to
     * setDefaultImpl.
     */
    class Default implements IDigitalKeyEventCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onProprietaryDataChanged() throws RemoteException {
        }

        public void onStatusChanged(String status) throws RemoteException {
        }

        public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {
        }

        public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {
        }
    }
}

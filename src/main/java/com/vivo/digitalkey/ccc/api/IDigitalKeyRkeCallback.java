/*
 * Carries four key event callbacks across a binder: Proxy packs each call into a parcel and
 * transacts it, and Stub unpacks it and calls the matching method on its implementation. Every
 * parcel starts with the descriptor token and the key id. The three state events then carry a
 * state id and an ack id and end with either a status code or a byte array, while the subscription
 * event carries only a status code. The write order in Proxy and the read order in Stub must stay
 * in step, or fields land in the wrong parameters.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the digital-key service reports remote keyless entry (RKE) events
 * of a key ({@link IDigitalKeyService#registerRkeCallback}).
 */
public interface IDigitalKeyRkeCallback extends IInterface {
    void onEnduringConfirmation(String keyId, int stateId, int ackId, byte[] data) throws RemoteException;

    void onExecutionStatus(String keyId, int stateId, int ackId, int statusCode) throws RemoteException;

    void onFunctionStatus(String keyId, int stateId, int ackId, byte[] data) throws RemoteException;

    void onSubscriptionStatus(String keyId, int statusCode) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyRkeCallback {
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyRkeCallback";
        static final int TRANSACTION_onEnduringConfirmation = 1;
        static final int TRANSACTION_onExecutionStatus = 2;
        static final int TRANSACTION_onFunctionStatus = 3;
        static final int TRANSACTION_onSubscriptionStatus = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDigitalKeyRkeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDigitalKeyRkeCallback ? (IDigitalKeyRkeCallback) local : new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 4, other than the interface query, go to Binder's default
            // handling; this range test relies on the four codes being consecutive.
            if (code < TRANSACTION_onEnduringConfirmation || code > TRANSACTION_onSubscriptionStatus) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // All four events carry the key id first, so it is read before branching on the code.
            String keyId = data.readString();
            if (code == TRANSACTION_onSubscriptionStatus) {
                onSubscriptionStatus(keyId, data.readInt());
            } else {
                int stateId = data.readInt();
                int ackId = data.readInt();
                // Code 2 ends with an int status, while code 3 and, through the else branch, code
                // 1 end with a byte array, matching what the Proxy methods write.
                if (code == TRANSACTION_onExecutionStatus) {
                    onExecutionStatus(keyId, stateId, ackId, data.readInt());
                } else if (code == TRANSACTION_onFunctionStatus) {
                    onFunctionStatus(keyId, stateId, ackId, data.createByteArray());
                } else {
                    onEnduringConfirmation(keyId, stateId, ackId, data.createByteArray());
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDigitalKeyRkeCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Takes ownership of data: both parcels are recycled in finally, so callers must not
             * touch data after this returns or throws. Flags 0 waits for the reply, and
             * readException rethrows any exception the Stub side reported.
             */
            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    this.mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the header shared by the three state events in the order onTransact reads it:
             * token, key id, state id, ack id. The caller appends the last field and passes the
             * parcel to send.
             */
            private Parcel start(String keyId, int stateId, int ackId) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(keyId);
                data.writeInt(stateId);
                data.writeInt(ackId);
                return data;
            }

            public void onEnduringConfirmation(String keyId, int stateId, int ackId, byte[] bytes) throws RemoteException {
                Parcel data = start(keyId, stateId, ackId);
                data.writeByteArray(bytes);
                send(TRANSACTION_onEnduringConfirmation, data);
            }

            public void onExecutionStatus(String keyId, int stateId, int ackId, int statusCode) throws RemoteException {
                Parcel data = start(keyId, stateId, ackId);
                data.writeInt(statusCode);
                send(TRANSACTION_onExecutionStatus, data);
            }

            public void onFunctionStatus(String keyId, int stateId, int ackId, byte[] bytes) throws RemoteException {
                Parcel data = start(keyId, stateId, ackId);
                data.writeByteArray(bytes);
                send(TRANSACTION_onFunctionStatus, data);
            }

            /**
             * Builds its parcel by hand because this event has no state id or ack id; onTransact
             * reads the status right after the key id.
             */
            public void onSubscriptionStatus(String keyId, int statusCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(keyId);
                data.writeInt(statusCode);
                send(TRANSACTION_onSubscriptionStatus, data);
            }
        }
    }
}

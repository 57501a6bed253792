/*
 * Implements the service side of a Binder callback interface that declares no methods of its own.
 * Stub attaches its descriptor so that a lookup in the same process returns the object itself. Its
 * onTransact answers only the descriptor query and leaves every other transaction code to Binder.
 */
package org.selvovex.openmobileapi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartcardServiceCallback extends IInterface {
    /**
     * Service side of the callback; attaching the interface lets queryLocalInterface return this
     * object in-process.
     */
    public static abstract class Stub extends Binder implements ISmartcardServiceCallback {
        public Stub() {
            // This descriptor string must match the one written in reply to INTERFACE_TRANSACTION,
            // or a local lookup and a remote descriptor check would disagree.
            attachInterface(this, "org.selvovex.openmobileapi.service.ISmartcardServiceCallback");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor; every
            // other code falls through to Binder's default handling.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("org.selvovex.openmobileapi.service.ISmartcardServiceCallback");
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

/*
 * Binder IPC contract for a smartcard service. Clients get it through Stub.asInterface, and the
 * Proxy packs each call into a Parcel that starts with the interface descriptor, sends it with the
 * matching transaction code and unpacks the reply in a fixed order. Both Parcels are recycled in
 * finally blocks, so they go back to the pool even when the call throws.
 */
package org.selvovex.openmobileapi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client view of ISmartcardService, where code 1 lists readers and code 2 opens one by name.
 */
public interface ISmartcardService extends IInterface {
    /**
     * A null array written by the service comes back as null from createStringArray.
     */
    String[] getReaders() throws RemoteException;

    /**
     * When the service reports an error, it is copied into smartcardError.
     */
    OooO0o_2 getReader(String reader, SmartcardError smartcardError) throws RemoteException;

    public static abstract class Stub extends Binder implements ISmartcardService {

        /**
         * Proxy that sends each call to the remote IBinder it holds.
         */
        private static class Proxy implements ISmartcardService {
            /**
             * Target of every transact, and the object that asBinder hands back.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardService
            public String[] getReaders() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service checks this descriptor before it reads any arguments.
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardService");
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // Any exception the service reported is rethrown here, before the array is
                    // read.
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardService
            public OooO0o_2 getReader(String reader, SmartcardError error) throws RemoteException {
                OooO0o_2 _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardService");
                    // The reader name is the only argument sent.
                    data.writeString(reader);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // The session binder comes before the error flag in the reply.
                    _result = OooO0o_2.OooO00o.OoooO(reply.readStrongBinder());
                    // A nonzero int means an error Parcelable follows.
                    if (reply.readInt() != 0) {
                        // error is filled in place; with a zero flag it is left untouched, so it
                        // keeps any earlier contents.
                        error.readFromParcel(reply);
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        /**
         * Returns null for a null binder, the local object when in-process, and otherwise a proxy.
         */
        public static ISmartcardService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must equal the token the Proxy writes; otherwise a same-process
            // object is not found and a Proxy is used instead.
            IInterface iin = binder.queryLocalInterface("org.selvovex.openmobileapi.service.ISmartcardService");
            // The instanceof test stops a local object of another interface from being returned;
            // such a binder falls through to a Proxy.
            if (iin != null && (iin instanceof ISmartcardService)) {
                return (ISmartcardService) iin;
            }
            return new Proxy(binder);
        }
    }
}

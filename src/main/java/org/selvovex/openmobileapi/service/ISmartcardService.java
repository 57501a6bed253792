package org.selvovex.openmobileapi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client view of ISmartcardService, where code 1 lists readers and code 2 opens one by name.
 */
public interface OooO00o extends IInterface {
    String[] OooOOoo() throws RemoteException;

    /**
     * When the service reports an error, it is copied into smartcardError.
     */
    OooO0o_2 OooOo0O(String reader, SmartcardError smartcardError) throws RemoteException;

    public static abstract class OooO00o_2 extends Binder implements OooO00o {

        /**
         * Proxy that sends each call to the remote IBinder it holds.
         */
        private static class OooO00o_3 implements OooO00o {
            private IBinder OooO00o_4;

            OooO00o_3(IBinder remote) {
                this.OooO00o_4 = remote;
            }

            @Override // org.selvovex.openmobileapi.service.OooO00o
            public String[] OooOOoo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service checks this descriptor before it reads any arguments.
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardService");
                    this.OooO00o_4.transact(1, data, reply, 0);
                    // Any exception the service reported is rethrown here, before the array is
                    // read.
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.OooO00o
            public OooO0o_2 OooOo0O(String reader, SmartcardError error) throws RemoteException {
                OooO0o_2 _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardService");
                    // The reader name is the only argument sent.
                    data.writeString(reader);
                    this.OooO00o_4.transact(2, data, reply, 0);
                    reply.readException();
                    // The session binder comes before the error flag in the reply.
                    _result = OooO0o_2.OooO00o.OoooO(reply.readStrongBinder());
                    // A nonzero int means an error Parcelable follows.
                    if (reply.readInt() != 0) {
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
                return this.OooO00o_4;
            }
        }

        /**
         * Returns null for a null binder, the local object when in-process, and otherwise a proxy.
         */
        public static OooO00o OoooO(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("org.selvovex.openmobileapi.service.ISmartcardService");
            if (iin != null && (iin instanceof OooO00o)) {
                return (OooO00o) iin;
            }
            return new OooO00o_3(binder);
        }
    }
}

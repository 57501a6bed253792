/*
 * Gives a client typed, synchronous calls to a remote session object over Binder. asInterface
 * returns either the in-process object or a Proxy that wraps the IBinder. Each Proxy method takes
 * two pooled Parcels, writes the interface token and any arguments, and transacts with a fixed
 * code and flags 0, so the call waits for the reply. It then rethrows any exception the service
 * reported and reads the results in the order the service wrote them. Methods that take a
 * SmartcardError fill it from the reply instead of throwing for that error.
 */
package org.selvovex.openmobileapi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client view of ISmartcardServiceSession; each proxy method sends one fixed transaction code, and
 * the codes and the order of the Parcel fields must match the service side.
 */
public interface ISmartcardServiceSession extends IInterface {
    /**
     * Sent as code 5 with no arguments; the passed SmartcardError is overwritten only when the
     * reply carries an error.
     */
    void OooOO0o(SmartcardError smartcardError) throws RemoteException;

    /**
     * Sent as code 4, with the same reply handling as OooOO0o.
     */
    void OooO0O0(SmartcardError smartcardError) throws RemoteException;

    /**
     * Sent as code 1; returns the reply's byte array, which is null when the service wrote a null
     * array.
     */
    byte[] OooO0o0() throws RemoteException;

    /**
     * Sent as code 2; returns the single int the reply carries.
     */
    int Oooo0OO() throws RemoteException;

    /**
     * Sent as code 6 with no arguments.
     */
    boolean OooO00o() throws RemoteException;

    /**
     * The SmartcardError argument is filled in from the reply when the service signals an error.
     */
    OooO0OO_2 OoooO0(byte[] bytes, byte value, ISmartcardServiceCallback callback, SmartcardError smartcardError) throws RemoteException;

    /**
     * Holds the factory asInterface, which turns an IBinder into an ISmartcardServiceSession.
     */
    public static abstract class Stub extends Binder implements ISmartcardServiceSession {

        /**
         * Proxy that sends each call to the remote IBinder it holds.
         */
        private static class Proxy implements ISmartcardServiceSession {
            /**
             * The remote binder that every call goes through; asBinder returns this binder, not
             * the proxy.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public byte[] OooO0o0() throws RemoteException {
                // Parcels come from a pool and are always recycled in the finally block, even when
                // transact or readException throws, so no Parcel is used after the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service checks this descriptor before it reads any arguments.
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    // Flags 0 makes this a two-way call that waits for the service's reply; a dead
                    // remote shows up as a RemoteException thrown from transact.
                    this.mRemote.transact(1, data, reply, 0);
                    // Any exception the service reported is rethrown here, before the payload is
                    // read.
                    reply.readException();
                    // createByteArray reads a length and then that many bytes, so it must be the
                    // first read after readException.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public int Oooo0OO() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public void OooO0O0(SmartcardError error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    // Code 3 is never sent by this proxy.
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // A nonzero int means an error Parcelable follows; with 0 the error object is
                    // left as it was.
                    if (reply.readInt() != 0) {
                        // readFromParcel fills the caller's object in place, so the caller must
                        // pass a non-null SmartcardError; a null one throws only when the flag is
                        // nonzero.
                        error.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public void OooOO0o(SmartcardError error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    // This has the same reply layout as OooO0O0 but uses code 5 instead of 4.
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        error.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public boolean OooO00o() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result = false;
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    // The boolean arrives as an int, and any nonzero value counts as true.
                    if (reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // org.selvovex.openmobileapi.service.ISmartcardServiceSession
            public OooO0OO_2 OoooO0(byte[] bytes, byte value, ISmartcardServiceCallback callback, SmartcardError smartcardError) throws RemoteException {
                OooO0OO_2 _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
                    // Fields are written in a fixed order: bytes, value, then the callback binder.
                    data.writeByteArray(bytes);
                    // The single byte goes between the array and the binder; the service must read
                    // it with readByte at that same position.
                    data.writeByte(value);
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 7 is never sent by this proxy.
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // The returned binder is read before the error flag because the reply puts
                    // them in that order.
                    _result = OooO0OO_2.OooO00o.OoooO(reply.readStrongBinder());
                    if (reply.readInt() != 0) {
                        // The same out-parameter rule as OooO0O0 applies: smartcardError must be
                        // non-null whenever the flag is set.
                        smartcardError.readFromParcel(reply);
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder, the local object for a same-process binder, and
         * otherwise a new proxy.
         */
        public static ISmartcardServiceSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process that was
            // attached with this descriptor; a remote binder gives null and falls through to a
            // Proxy.
            IInterface iin = binder.queryLocalInterface("org.selvovex.openmobileapi.service.ISmartcardServiceSession");
            // The instanceof check guards against a local interface with the same descriptor but a
            // different type.
            if (iin != null && (iin instanceof ISmartcardServiceSession)) {
                return (ISmartcardServiceSession) iin;
            }
            // A new Proxy is built on every call, so two calls with the same binder return
            // different proxy objects.
            return new Proxy(binder);
        }
    }
}

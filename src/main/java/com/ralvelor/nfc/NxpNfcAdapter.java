/*
 * Defines a Binder interface for querying and configuring an NFC adapter service from another
 * process, plus a client-side proxy that marshals each call. Stub.asInterface turns an IBinder
 * into an implementation: the local object when the binder lives in the same process, otherwise a
 * Proxy2 wrapping it. Each proxy method writes the interface token and then its arguments in
 * declared order, sends a synchronous transaction, rethrows any exception the service reported,
 * and reads the int result where the method has one. Parcels are recycled in finally blocks so
 * they go back to the pool even when the call throws.
 */
package com.ralvelor.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NxpNfcAdapter extends IInterface {
    int queryStatus(String source) throws RemoteException;

    int queryCapability(String source) throws RemoteException;

    int setParameter(String source, int val) throws RemoteException;

    void setRoutingConfig(int mode, boolean clearAll, boolean enableSystemCode,
                          boolean commitRouting) throws RemoteException;

    void setPowerConfig(int mode, boolean clearSwPowerConfigure, boolean clearHwPowerConfigure,
                        boolean commitPower) throws RemoteException;

    void setEventConfig(int route, boolean clearEventSwitchCondition,
                        boolean clearEventHandlerCondition, boolean commitEvent)
            throws RemoteException;

    abstract class Stub extends Binder implements NxpNfcAdapter{

        /**
         * A null binder yields null; queryLocalInterface returns non-null only for a local object
         * registered under this descriptor, so in-process callers skip marshalling entirely.
         */
        public static NxpNfcAdapter asInterface(IBinder obj){
            if(obj==null){
                return null;
            }
            IInterface iin=obj.queryLocalInterface("com.ralvelor.nfc.INxpNfcAdapter");
            // A local interface under this descriptor that is not an NxpNfcAdapter falls through
            // and is wrapped in a proxy instead.
            if(iin!=null&&iin instanceof NxpNfcAdapter){
                return (NxpNfcAdapter)iin;
            }
            // A new proxy is built per call, so two calls on the same binder give distinct proxies
            // sharing one remote.
            return new Proxy2(obj);
        }

        // Forwards each call to the remote binder; the first argument of transact is the service's transaction code.
        private static class Proxy2 implements NxpNfcAdapter{
            /**
             * asBinder hands this back, so passing the proxy over Binder again sends the same
             * remote object.
             */
            private IBinder remote;

            Proxy2(IBinder remote){
                this.remote=remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int queryStatus(String source) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                int ret;
                try {
                    // The token must come first; the receiving side checks it against its own
                    // descriptor before reading any argument.
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    data.writeString(source);
                    // Flags 0 makes the call synchronous: transact blocks until the service
                    // replies, so reply is filled before it is read.
                    remote.transact(2,data,reply,0);
                    // This throws if the service wrote an exception header and otherwise consumes
                    // that header, so it must precede readInt.
                    reply.readException();
                    ret=reply.readInt();
                }finally {
                    // If transact or readException throws, ret stays unassigned but the exception
                    // propagates, so the return is never reached.
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int queryCapability(String source) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                int ret;
                try {
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    data.writeString(source);
                    remote.transact(4,data,reply,0);
                    reply.readException();
                    ret=reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int setParameter(String source, int val) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                int ret;
                try {
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    data.writeString(source);
                    // The receiving side reads the string and then the int, so swapping these
                    // writes would misread both values.
                    data.writeInt(val);
                    // Codes follow the service's numbering, not declaration order: queryCapability
                    // uses 4 and setParameter 3.
                    remote.transact(3,data,reply,0);
                    reply.readException();
                    ret=reply.readInt();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void setRoutingConfig(int mode, boolean clearAll, boolean enableSystemCode, boolean commitRouting) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    data.writeInt(mode);
                    // Booleans travel as ints; setRoutingConfig(2, true, false, true) writes 2, 1,
                    // 0, 1 after the token.
                    data.writeInt(clearAll?1:0);
                    data.writeInt(enableSystemCode?1:0);
                    data.writeInt(commitRouting?1:0);
                    remote.transact(7,data,reply,0);
                    // No result is read, yet readException still runs so a service-side failure
                    // surfaces here.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPowerConfig(int mode, boolean clearSwPowerConfigure, boolean clearHwPowerConfigure, boolean commitPower) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    data.writeInt(mode);
                    data.writeInt(clearSwPowerConfigure?1:0);
                    data.writeInt(clearHwPowerConfigure?1:0);
                    data.writeInt(commitPower?1:0);
                    remote.transact(8,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEventConfig(int route, boolean clearEventSwitchCondition, boolean clearEventHandlerCondition, boolean commitEvent) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralvelor.nfc.INxpNfcAdapter");
                    // route takes the slot that mode holds in the other setters, followed by three
                    // flags with the same 1/0 encoding.
                    data.writeInt(route);
                    data.writeInt(clearEventSwitchCondition?1:0);
                    data.writeInt(clearEventHandlerCondition?1:0);
                    data.writeInt(commitEvent?1:0);
                    remote.transact(9,data,reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

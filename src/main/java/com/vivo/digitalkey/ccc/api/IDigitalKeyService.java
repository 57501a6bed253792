/*
 * Declares a Binder interface for digital key operations: reading key data and signatures, listing
 * key ids, terminating keys, remote actions and their status, vehicle property data, and
 * registering event and remote-action callbacks per key identifier. On the calling side,
 * Stub.asInterface hands back either the in-process object or a Proxy. The Proxy writes the
 * interface token and the arguments into a Parcel, sends them with a transaction code, and reads
 * the result from the reply. On the serving side, Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the concrete implementation and writes the result back. A
 * single static fallback, shared by every Proxy and set at most once through setDefaultImpl, takes
 * over a call when the remote transact returns false. Default is an implementation that does
 * nothing.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because, when called through a Proxy, it crosses a process
 * boundary and the remote side or the transport can fail.
 */
public interface IDigitalKeyService extends IInterface {
    /**
     * The Proxy and Stub treat the two arrays as independently nullable and send the boolean as
     * the int 1 or 0.
     */
    void changeRkeStatusSubscription(String keyIdentifier, int[] doors, int[] entries, boolean auto) throws RemoteException;

    void continueRkeAction(String keyIdentifier, int commandType, int operationId, byte[] data) throws RemoteException;

    /**
     * May return null. The reply carries a presence marker ahead of the parcelled result, so null
     * survives the round trip.
     */
    DigitalKeySignatureResult getDKSign(String keyIdentifier, byte[] data) throws RemoteException;

    DigitalKeyData getDigitalKey(String keyIdentifier) throws RemoteException;

    /**
     * Returns a raw binder and does not wrap it. The caller has to turn it into a typed interface
     * itself.
     */
    IBinder getPropService(String serviceName) throws RemoteException;

    byte[] getVehiclePropData(String propName) throws RemoteException;

    List<String> getWirelessCapabilities() throws RemoteException;

    /**
     * The int passes through unchanged in both directions; this interface gives no meaning to
     * particular values.
     */
    int isCreateDigitalKeyPossible() throws RemoteException;

    boolean isSupportedByDevice() throws RemoteException;

    List<String> listDigitalKeyIds() throws RemoteException;

    /**
     * The callback crosses as its binder. A null callback is sent as a null binder and reaches the
     * implementation as null.
     */
    void registerDKEventCallback(String keyIdentifier, IDigitalKeyEventCallback callback) throws RemoteException;

    void registerRkeCallback(String keyIdentifier, IDigitalKeyRkeCallback callback) throws RemoteException;

    void requestRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException;

    void requestRkeStatus(String keyIdentifier, int[] statusTypes) throws RemoteException;

    void stopRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException;

    void terminateDigitalKey(String keyIdentifier) throws RemoteException;

    void unregisterDKEventCallback(String keyIdentifier) throws RemoteException;

    void unregisterRkeCallback(String keyIdentifier) throws RemoteException;

    public static abstract class Stub extends Binder implements IDigitalKeyService {
        /**
         * The Proxy and onTransact write this same descriptor text as literals rather than through
         * this constant. Renaming it means changing every occurrence, or enforceInterface will
         * reject every call.
         */
        private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IDigitalKeyService";
        /**
         * These codes are the wire contract. A Proxy sends a code and onTransact's switch picks
         * the method from it, so both sides must agree on each number. The values 1 to 18 are each
         * used once, and all sit below the framework's reserved codes such as
         * INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_changeRkeStatusSubscription = 16;
        static final int TRANSACTION_continueRkeAction = 13;
        static final int TRANSACTION_getDKSign = 8;
        static final int TRANSACTION_getDigitalKey = 3;
        static final int TRANSACTION_getPropService = 1;
        static final int TRANSACTION_getVehiclePropData = 7;
        static final int TRANSACTION_getWirelessCapabilities = 11;
        static final int TRANSACTION_isCreateDigitalKeyPossible = 10;
        static final int TRANSACTION_isSupportedByDevice = 9;
        static final int TRANSACTION_listDigitalKeyIds = 2;
        static final int TRANSACTION_registerDKEventCallback = 5;
        static final int TRANSACTION_registerRkeCallback = 17;
        static final int TRANSACTION_requestRkeAction = 12;
        static final int TRANSACTION_requestRkeStatus = 15;
        static final int TRANSACTION_stopRkeAction = 14;
        static final int TRANSACTION_terminateDigitalKey = 4;
        static final int TRANSACTION_unregisterDKEventCallback = 6;
        static final int TRANSACTION_unregisterRkeCallback = 18;

        private static class Proxy implements IDigitalKeyService {
            /**
             * Static, so one fallback is shared by every Proxy instance in the process.
             * Stub.setDefaultImpl is the only code shown that writes it, and it writes it at most
             * once.
             */
            public static IDigitalKeyService sDefaultImpl;
            /**
             * The binder every call is sent through. It is fixed at construction and never
             * replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.vivo.digitalkey.ccc.api.IDigitalKeyService";
            }

            /**
             * Pattern used by every Proxy method: obtain a request and a reply Parcel, write the
             * token and then the arguments, and transact with flags 0, which is a blocking call
             * that waits for a reply. Read the reply if the call was handled, otherwise hand off
             * to the default implementation. Recycle both parcels at the end.
             */
            public void terminateDigitalKey(String keyIdentifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a fallback is installed, does the call go to the fallback.
                    // In every other case the reply is read and readException rethrows any
                    // exception the service recorded.
                    if (this.mRemote.transact(Stub.TRANSACTION_terminateDigitalKey, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().terminateDigitalKey(keyIdentifier);
                } finally {
                    // Recycling sits in finally so the pooled parcels go back even when
                    // readException or the fallback throws. Neither parcel may be used after this
                    // point.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns null when the service returned null, or when the fallback does.
             */
            public DigitalKeyData getDigitalKey(String keyIdentifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    DigitalKeyData digitalKeyData;
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    if (this.mRemote.transact(Stub.TRANSACTION_getDigitalKey, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reads the presence marker that onTransact writes. 0 means the service
                        // returned null; any other value means a parcelled DigitalKeyData follows
                        // and is rebuilt through its CREATOR.
                        if (reply.readInt() != 0) {
                            digitalKeyData = DigitalKeyData.CREATOR.createFromParcel(reply);
                        } else {
                            digitalKeyData = null;
                        }
                        return digitalKeyData;
                    }
                    DigitalKeyData digitalKey = Stub.getDefaultImpl().getDigitalKey(keyIdentifier);
                    return digitalKey;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * No arguments go out besides the token. A null list written by the service with
             * writeStringList comes back as null from createStringArrayList, not as an empty list.
             */
            public List<String> listDigitalKeyIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    if (this.mRemote.transact(Stub.TRANSACTION_listDigitalKeyIds, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        List<String> result = reply.createStringArrayList();
                        return result;
                    }
                    List<String> listDigitalKeyIds = Stub.getDefaultImpl().listDigitalKeyIds();
                    return listDigitalKeyIds;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Registration happens per key identifier. The service receives the callback's binder
             * and, through IDigitalKeyEventCallback.Stub.asInterface, rebuilds either the original
             * object (same process) or a proxy to it.
             */
            public void registerDKEventCallback(String keyIdentifier, IDigitalKeyEventCallback iDigitalKeyEventCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    // Sends the callback's binder rather than the object, so the service can call
                    // back across processes. A null callback is written as a null binder instead
                    // of failing here.
                    data.writeStrongBinder(iDigitalKeyEventCallback != null ? iDigitalKeyEventCallback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerDKEventCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerDKEventCallback(keyIdentifier, iDigitalKeyEventCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the key identifier is sent. Which callback gets dropped is decided by the
             * service from that identifier alone.
             */
            public void unregisterDKEventCallback(String keyIdentifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    if (this.mRemote.transact(Stub.TRANSACTION_unregisterDKEventCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterDKEventCallback(keyIdentifier);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The bytes are returned exactly as the service wrote them. A null array from the
             * service comes back as null.
             */
            public byte[] getVehiclePropData(String propName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(propName);
                    if (this.mRemote.transact(Stub.TRANSACTION_getVehiclePropData, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        byte[] result = reply.createByteArray();
                        return result;
                    }
                    byte[] vehiclePropData = Stub.getDefaultImpl().getVehiclePropData(propName);
                    return vehiclePropData;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The key identifier is written before the byte array, matching onTransact's
             * readString followed by createByteArray. Swapping these two writes would misread both
             * values.
             */
            public DigitalKeySignatureResult getDKSign(String keyIdentifier, byte[] signData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    DigitalKeySignatureResult digitalKeySignatureResult;
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeByteArray(signData);
                    // If the service is present, the result comes back behind the same 0/non-zero
                    // presence marker used by getDigitalKey.
                    if (this.mRemote.transact(Stub.TRANSACTION_getDKSign, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            digitalKeySignatureResult = DigitalKeySignatureResult.CREATOR.createFromParcel(reply);
                        } else {
                            digitalKeySignatureResult = null;
                        }
                        return digitalKeySignatureResult;
                    }
                    DigitalKeySignatureResult dKSign = Stub.getDefaultImpl().getDKSign(keyIdentifier, signData);
                    return dKSign;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * supported starts as false, and only a non-zero int in the reply makes it true. This
             * mirrors onTransact writing 1 or 0.
             */
            public boolean isSupportedByDevice() throws RemoteException {
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    if (this.mRemote.transact(Stub.TRANSACTION_isSupportedByDevice, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            supported = true;
                        }
                        return supported;
                    }
                    supported = Stub.getDefaultImpl().isSupportedByDevice();
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int from the reply is returned without interpretation. For example, if the
             * service wrote 3, the caller gets 3.
             */
            public int isCreateDigitalKeyPossible() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    if (this.mRemote.transact(Stub.TRANSACTION_isCreateDigitalKeyPossible, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        int result = reply.readInt();
                        return result;
                    }
                    int isCreateDigitalKeyPossible = Stub.getDefaultImpl().isCreateDigitalKeyPossible();
                    return isCreateDigitalKeyPossible;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Decoded the same way as listDigitalKeyIds: a list of strings that may be null.
             */
            public List<String> getWirelessCapabilities() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    if (this.mRemote.transact(Stub.TRANSACTION_getWirelessCapabilities, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        List<String> result = reply.createStringArrayList();
                        return result;
                    }
                    List<String> wirelessCapabilities = Stub.getDefaultImpl().getWirelessCapabilities();
                    return wirelessCapabilities;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the key identifier, then commandType, then operationId. onTransact reads two
             * ints in that order, so the two ints must not swap places.
             */
            public void requestRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeInt(commandType);
                    data.writeInt(operationId);
                    if (this.mRemote.transact(Stub.TRANSACTION_requestRkeAction, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().requestRkeAction(keyIdentifier, commandType, operationId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Here the interface's third parameter is named waitTimeMs, but it occupies the same
             * int slot the interface calls operationId. The wire order is string, int, int, byte
             * array.
             */
            public void continueRkeAction(String keyIdentifier, int requestType, int waitTimeMs, byte[] continueProcessData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeInt(requestType);
                    data.writeInt(waitTimeMs);
                    data.writeByteArray(continueProcessData);
                    if (this.mRemote.transact(Stub.TRANSACTION_continueRkeAction, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().continueRkeAction(keyIdentifier, requestType, waitTimeMs, continueProcessData);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses the same argument layout as requestRkeAction, with its own transaction code.
             */
            public void stopRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeInt(commandType);
                    data.writeInt(operationId);
                    if (this.mRemote.transact(Stub.TRANSACTION_stopRkeAction, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().stopRkeAction(keyIdentifier, commandType, operationId);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Here the interface's statusTypes parameter is named doors. It is sent with
             * writeIntArray, so a null array arrives at the service as null, not as an empty
             * array.
             */
            public void requestRkeStatus(String keyIdentifier, int[] doors) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeIntArray(doors);
                    if (this.mRemote.transact(Stub.TRANSACTION_requestRkeStatus, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().requestRkeStatus(keyIdentifier, doors);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two arrays are sent, then the boolean as 1 or 0. onTransact reads the arrays in the
             * same order and treats any non-zero int as true.
             */
            public void changeRkeStatusSubscription(String keyIdentifier, int[] doors, int[] statusTypes, boolean subscribe) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeIntArray(doors);
                    data.writeIntArray(statusTypes);
                    data.writeInt(subscribe ? 1 : 0);
                    if (this.mRemote.transact(Stub.TRANSACTION_changeRkeStatusSubscription, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().changeRkeStatusSubscription(keyIdentifier, doors, statusTypes, subscribe);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Works the same way as registerDKEventCallback but for the remote-action callback
             * type. The service rebuilds the callback with
             * IDigitalKeyRkeCallback.Stub.asInterface.
             */
            public void registerRkeCallback(String keyIdentifier, IDigitalKeyRkeCallback iDigitalKeyRkeCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    data.writeStrongBinder(iDigitalKeyRkeCallback != null ? iDigitalKeyRkeCallback.asBinder() : null);
                    if (this.mRemote.transact(Stub.TRANSACTION_registerRkeCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerRkeCallback(keyIdentifier, iDigitalKeyRkeCallback);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the key identifier, the same way unregisterDKEventCallback does.
             */
            public void unregisterRkeCallback(String keyIdentifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(keyIdentifier);
                    if (this.mRemote.transact(Stub.TRANSACTION_unregisterRkeCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterRkeCallback(keyIdentifier);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns whatever binder the service wrote, possibly null. The caller must wrap it
             * with the asInterface of the interface it expects.
             */
            public IBinder getPropService(String serviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    data.writeString(serviceName);
                    if (this.mRemote.transact(Stub.TRANSACTION_getPropService, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // readStrongBinder can return a proxy to an object in a third process,
                        // because binders can be passed on between processes.
                        IBinder binder = reply.readStrongBinder();
                        return binder;
                    }
                    IBinder propService = Stub.getDefaultImpl().getPropService(serviceName);
                    return propService;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface records this object under the descriptor. That lets queryLocalInterface
         * in asInterface find it, so callers in the same process skip parcelling.
         */
        public Stub() {
            attachInterface(this, "com.vivo.digitalkey.ccc.api.IDigitalKeyService");
        }

        /**
         * Turns a raw binder into the interface. For null input it returns null. For a binder in
         * this process whose local interface is an IDigitalKeyService, it returns that object for
         * direct calls. In every other case it wraps the binder in a new Proxy.
         */
        public static IDigitalKeyService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
            // The instanceof check stops a local object registered under this descriptor but of
            // another type from being cast, which would throw ClassCastException. Such an object
            // gets a Proxy instead.
            if (localInterface == null || !(localInterface instanceof IDigitalKeyService)) {
                return new Proxy(iBinder);
            }
            return (IDigitalKeyService) localInterface;
        }

        /**
         * The Stub is itself the Binder, so a service passes this object to clients.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Server-side dispatcher. Each case checks the token, reads the arguments in the order the
         * Proxy wrote them, calls the implementation, then writes a no-exception header followed
         * by any result. Returning true tells the caller the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared scratch boolean for the isSupportedByDevice and changeRkeStatusSubscription
            // cases. It is a local, so each transaction starts with false.
            boolean flag = false;
            switch (code) {
                case TRANSACTION_getPropService:
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match this descriptor, so a mismatched caller never reaches the
                    // implementation.
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    IBinder propService = getPropService(data.readString());
                    // The no-exception header has to come before the result, because the Proxy
                    // calls readException before it reads any value.
                    reply.writeNoException();
                    reply.writeStrongBinder(propService);
                    return true;
                case TRANSACTION_listDigitalKeyIds:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    List<String> listDigitalKeyIds = listDigitalKeyIds();
                    reply.writeNoException();
                    // writeStringList writes a length marker for a null list, so a null result
                    // reaches the caller as null.
                    reply.writeStringList(listDigitalKeyIds);
                    return true;
                case TRANSACTION_getDigitalKey:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    DigitalKeyData digitalKey = getDigitalKey(data.readString());
                    reply.writeNoException();
                    // Writes the presence marker the Proxy expects: 1 followed by the object, or 0
                    // alone for null.
                    if (digitalKey != null) {
                        reply.writeInt(1);
                        // The flag marks the object
                        // as a return value.
                        digitalKey.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_terminateDigitalKey:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    terminateDigitalKey(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerDKEventCallback:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // The incoming binder is converted back into a typed callback. A null binder
                    // becomes a null callback, and a binder from another process becomes a
                    // callback proxy.
                    registerDKEventCallback(data.readString(), com.vivo.digitalkey.ccc.api.IDigitalKeyEventCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterDKEventCallback:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    unregisterDKEventCallback(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVehiclePropData:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    byte[] vehiclePropData = getVehiclePropData(data.readString());
                    reply.writeNoException();
                    // A null array is written in a form that the Proxy's createByteArray reads
                    // back as null.
                    reply.writeByteArray(vehiclePropData);
                    return true;
                case TRANSACTION_getDKSign:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // Java evaluates arguments left to right, so the string is read before the
                    // byte array, in the Proxy's write order.
                    DigitalKeySignatureResult dKSign = getDKSign(data.readString(), data.createByteArray());
                    reply.writeNoException();
                    if (dKSign != null) {
                        reply.writeInt(1);
                        dKSign.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_isSupportedByDevice:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    boolean isSupportedByDevice = isSupportedByDevice();
                    reply.writeNoException();
                    // Turns the boolean into the 1 or 0 the Proxy expects. For example, true
                    // writes 1 and the Proxy reads a non-zero value, giving true.
                    if (isSupportedByDevice) {
                        flag = true;
                    }
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                case TRANSACTION_isCreateDigitalKeyPossible:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    int isCreateDigitalKeyPossible = isCreateDigitalKeyPossible();
                    reply.writeNoException();
                    reply.writeInt(isCreateDigitalKeyPossible);
                    return true;
                case TRANSACTION_getWirelessCapabilities:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    List<String> wirelessCapabilities = getWirelessCapabilities();
                    reply.writeNoException();
                    reply.writeStringList(wirelessCapabilities);
                    return true;
                case TRANSACTION_requestRkeAction:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // Left-to-right evaluation reads commandType and then operationId, matching
                    // the Proxy's two writeInt calls.
                    requestRkeAction(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_continueRkeAction:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // Reads in the order string, int, int, byte array, which is exactly the order
                    // continueRkeAction in the Proxy writes them.
                    continueRkeAction(data.readString(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopRkeAction:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    stopRkeAction(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestRkeStatus:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // createIntArray gives null when the Proxy sent a null array.
                    requestRkeStatus(data.readString(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_changeRkeStatusSubscription:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // Reads into locals first, so the two arrays and the flag are taken in wire
                    // order before the call.
                    String keyIdentifier = data.readString();
                    int[] doors = data.createIntArray();
                    int[] statusTypes = data.createIntArray();
                    // Any non-zero int means subscribe. For example, 1 gives true and 0 leaves
                    // flag false.
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    changeRkeStatusSubscription(keyIdentifier, doors, statusTypes, flag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerRkeCallback:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    // Rebuilds the remote-action callback from its binder, the same way the
                    // registerDKEventCallback case does.
                    registerRkeCallback(data.readString(), com.vivo.digitalkey.ccc.api.IDigitalKeyRkeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterRkeCallback:
                    data.enforceInterface("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    unregisterRkeCallback(data.readString());
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query without checking the
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.digitalkey.ccc.api.IDigitalKeyService");
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling, which covers framework
                    // codes and returns false for unknown ones. That false is what lets a Proxy
                    // fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns the single static fallback shared by all Proxy instances, or null if none is
         * set.
         */
        public static IDigitalKeyService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback at most once. A second call after one succeeded throws
         * IllegalStateException. A null argument returns false and leaves the slot empty, so a
         * later call can still succeed. For example: set(null) returns false, set(impl) returns
         * true, and set(other) throws.
         */
        public static boolean setDefaultImpl(IDigitalKeyService iDigitalKeyService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iDigitalKeyService == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iDigitalKeyService;
                return true;
            }
        }
    }

    /**
     * Does-nothing implementation. Void methods return right away, object results are null, the
     * int result is 0 and the boolean is false. It suits setDefaultImpl or tests that need an
     * IDigitalKeyService without a service behind it.
     */
    class Default implements IDigitalKeyService {
        public void changeRkeStatusSubscription(String keyIdentifier, int[] doors, int[] statusTypes, boolean subscribe) throws RemoteException {
        }

        public void continueRkeAction(String keyIdentifier, int requestType, int waitTimeMs, byte[] continueProcessData) throws RemoteException {
        }

        public DigitalKeySignatureResult getDKSign(String keyIdentifier, byte[] data) throws RemoteException {
            return null;
        }

        public DigitalKeyData getDigitalKey(String keyIdentifier) throws RemoteException {
            return null;
        }

        public IBinder getPropService(String serviceName) throws RemoteException {
            return null;
        }

        public byte[] getVehiclePropData(String propName) throws RemoteException {
            return null;
        }

        public List<String> getWirelessCapabilities() throws RemoteException {
            return null;
        }

        /**
         * Returns 0 without asking any service.
         */
        public int isCreateDigitalKeyPossible() throws RemoteException {
            return 0;
        }

        /**
         * Reports the feature as unsupported.
         */
        public boolean isSupportedByDevice() throws RemoteException {
            return false;
        }

        public List<String> listDigitalKeyIds() throws RemoteException {
            return null;
        }

        public void registerDKEventCallback(String keyIdentifier, IDigitalKeyEventCallback callback) throws RemoteException {
        }

        public void registerRkeCallback(String keyIdentifier, IDigitalKeyRkeCallback callback) throws RemoteException {
        }

        public void requestRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException {
        }

        public void requestRkeStatus(String keyIdentifier, int[] statusTypes) throws RemoteException {
        }

        public void stopRkeAction(String keyIdentifier, int commandType, int operationId) throws RemoteException {
        }

        public void terminateDigitalKey(String keyIdentifier) throws RemoteException {
        }

        public void unregisterDKEventCallback(String keyIdentifier) throws RemoteException {
        }

        public void unregisterRkeCallback(String keyIdentifier) throws RemoteException {
        }

        /**
         * Has no binder, so a Default instance cannot be sent across processes. Passing it to
         * writeStrongBinder would write a null binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}

/*
 * Binder IPC contract that delivers a single status string to a listener, possibly in another
 * process. A caller holding an IBinder passes it to Stub.asInterface, which returns the local
 * object when the binder lives in the same process and otherwise wraps it in Proxy.
 * Proxy.onStatusChanged writes the string into a Parcel and sends transaction code 1, and the
 * receiving Stub.onTransact reads it back and calls the implementation. A process-wide default
 * implementation in Proxy.sDefaultImpl is called instead when the remote transact returns false.
 */
package com.vivo.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISharingEventCallback extends IInterface {
   void onStatusChanged(String status) throws RemoteException;

   public abstract static class Stub extends Binder implements ISharingEventCallback {
      private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.ISharingEventCallback";
      /**
       * Proxy sends this value and onTransact matches it in case 1, so both sides must agree on
       * it.
       */
      static final int TRANSACTION_onStatusChanged = 1;

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface find it, so
         // asInterface skips the proxy for in-process callers.
         this.attachInterface(this, "com.vivo.digitalkey.ccc.api.ISharingEventCallback");
      }

      public static ISharingEventCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.vivo.digitalkey.ccc.api.ISharingEventCallback");
            return localInterface != null && localInterface instanceof ISharingEventCallback ? (ISharingEventCallback)localInterface : new ISharingEventCallback.Stub.Proxy(binder);
         }
      }

      public static ISharingEventCallback getDefaultImpl() {
         return ISharingEventCallback.Stub.Proxy.sDefaultImpl;
      }

      /**
       * Once a default is stored, any further call throws, even with a null argument; a null
       * argument before that returns false and stores nothing.
       */
      public static boolean setDefaultImpl(ISharingEventCallback impl) {
         if (ISharingEventCallback.Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            ISharingEventCallback.Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // Rejects parcels whose interface token differs from the one Proxy writes first, so
            // the read order here must mirror Proxy.onStatusChanged.
            data.enforceInterface("com.vivo.digitalkey.ccc.api.ISharingEventCallback");
            this.onStatusChanged(data.readString());
            reply.writeNoException();
            return true;
         case INTERFACE_TRANSACTION:
            reply.writeString("com.vivo.digitalkey.ccc.api.ISharingEventCallback");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements ISharingEventCallback {
         public static ISharingEventCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.vivo.digitalkey.ccc.api.ISharingEventCallback";
         }

         public void onStatusChanged(String status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.ISharingEventCallback");
               data.writeString(status);
               // Falls back to the default implementation only when transact reports false and a
               // default is set; otherwise any exception the remote side wrote into the reply is
               // rethrown by readException.
               if (this.mRemote.transact(Stub.TRANSACTION_onStatusChanged, data, reply, 0) || ISharingEventCallback.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               ISharingEventCallback.Stub.getDefaultImpl().onStatusChanged(status);
            } finally {
               // Parcels come from a pool and go back to it in finally, even when transact throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   public static class Default implements ISharingEventCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onStatusChanged(String status) throws RemoteException {
      }
   }
}

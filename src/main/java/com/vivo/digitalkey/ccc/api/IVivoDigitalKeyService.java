/*
 * Declares a Binder remote-call contract for a service that manages keys, key-sharing sessions,
 * pairing scans and per-key policies, together with both ends of its transport. A client turns an
 * IBinder into this interface through Stub.asInterface, getting the local object when the service
 * lives in the same process or a Proxy otherwise. Each Proxy method writes the interface token and
 * its arguments into a Parcel, sends them under a fixed transaction code, then reads an exception
 * header and the result. On the service side, Stub.onTransact matches the code, reads the
 * arguments back in the same order, calls the implementing subclass and writes the reply. Proxy
 * falls back to a process-wide default implementation, installable once, when the remote binder
 * reports a code as unhandled, and Default is a do-nothing implementation that returns null, false
 * or 0.
 */
package com.vivo.digitalkey.ccc.api;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method may throw RemoteException because a call can cross process boundaries.
 * Implementations extend Stub on the service side, and callers get a Proxy or the local Stub from
 * Stub.asInterface.
 */
public interface IVivoDigitalKeyService extends IInterface {
  /**
   * Only the session id string is sent, and no result comes back beyond any exception the service
   * reports.
   */
  void cancelDKShareSession(String sessionInstanceId) throws RemoteException;

  void cancelDigitalKeyCreation() throws RemoteException;

  boolean cleanStatus() throws RemoteException;

  void confirmDKShareSession(String sessionInstanceId) throws RemoteException;

  /**
   * On the wire, vehicleMac travels as a presence int followed by the BluetoothDevice body, and
   * callback as a strong binder, so the service can call back into the client over its own binder.
   * A null result is sent back as a single 0.
   */
  DigitalKeyData createDigitalKeyProprietary(String oemId, String vin, String keyVersion,
      BluetoothDevice vehicleMac, String deviceUid,
      IDigitalKeyPairingEventCallback callback) throws RemoteException;

  void deleteDigitalKey(String optionsJson) throws RemoteException;

  void enterPin(String optionsJson, String pin) throws RemoteException;

  /**
   * The list comes back through writeTypedList and createTypedArrayList, so a null list from the
   * service reaches the caller as null, not as an empty list.
   */
  List<DigitalKeyData> getAllDigitalKeys() throws RemoteException;

  DigitalKeySharingSession getDKShareSession(String sessionInstanceId) throws RemoteException;

  int getRkeUAPolicy(String digitalKeyReference) throws RemoteException;

  List<VehicleOEMInfo> getVehicleOEMList() throws RemoteException;

  boolean initDigitalKeyApplet() throws RemoteException;

  int isMigrateToBleAllowed(String digitalKeyReference) throws RemoteException;

  List<DigitalKeySharingSession> listDKShareSession() throws RemoteException;

  /**
   * isImmediately is sent as a plain int and reaches the service unchanged, so values other than 0
   * and 1 pass through as they are.
   */
  void migrateToBle(String digitalKeyReference, int isImmediately) throws RemoteException;

  /**
   * keyConfiguration may be null; it is then sent as a single 0 marker, and the service receives
   * null.
   */
  DigitalKeySharingSession newDKShareSession(String digitalKeyReference, KeyConfigurationData keyConfiguration) throws RemoteException;

  DigitalKeySharingSession redeemDKShareSession(String encryptedSessionContext) throws RemoteException;

  /**
   * The callback crosses as a binder; on the service side it is rebuilt with
   * ISharingEventCallback.Stub.asInterface, so a null callback arrives as null.
   */
  void registerSharingEventCallback(String sessionInstanceId, ISharingEventCallback iSharingEventCallback) throws RemoteException;

  void requestActiveDigitalKey(String optionsJson) throws RemoteException;

  void resumeDigitalKey(String digitalKeyReference, int authenticationMode) throws RemoteException;

  /**
   * encryptData is carried as the int 1 or 0, and the returned string is read straight from the
   * reply, so null is possible.
   */
  String sendDkacmd(String command, boolean encryptData) throws RemoteException;

  DigitalKeyNewAuthSessionData setAuthUnlockedForNewSession(String digitalKeyReference, String expiryInteval) throws RemoteException;

  boolean setAuthenticationResult(String optionsJson, boolean shouldUnlock) throws RemoteException;

  void setRkeUAPolicy(String digitalKeyReference, int count) throws RemoteException;

  void setUAPolicy(String digitalKeyReference, String jsonString) throws RemoteException;

  void startOwnerPairingScan(IDigitalKeyScanningEventCallback iDigitalKeyScanningEventCallback) throws RemoteException;

  void stopOwnerPairingScan() throws RemoteException;

  void suspendAllDigitalKeys(int suspensionReason) throws RemoteException;

  void unregisterSharingEventCallback(String sessionInstanceId) throws RemoteException;

  /**
   * Service-side base class: it is itself the Binder that remote callers reach, and it turns each
   * incoming transaction into a call on the abstract methods that a subclass implements.
   */
  abstract class Stub extends Binder implements IVivoDigitalKeyService {
    /**
     * Interface token; each proxy writes this same string before its arguments and each case of
     * onTransact checks it with enforceInterface, so a caller using a different token is rejected
     * before any argument is read.
     */
    private static final String DESCRIPTOR = "com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService";

    /**
     * Each method has a fixed transaction code, and the values 1 to 29 are each used exactly once.
     * A proxy and the onTransact switch must agree on every number, so renumbering one side makes
     * calls land on the wrong method.
     */
    static final int TRANSACTION_cancelDKShareSession = 17;

    static final int TRANSACTION_cancelDigitalKeyCreation = 2;

    static final int TRANSACTION_cleanStatus = 29;

    static final int TRANSACTION_confirmDKShareSession = 21;

    static final int TRANSACTION_createDigitalKeyProprietary = 1;

    static final int TRANSACTION_deleteDigitalKey = 6;

    static final int TRANSACTION_enterPin = 24;

    static final int TRANSACTION_getAllDigitalKeys = 3;

    static final int TRANSACTION_getDKShareSession = 18;

    static final int TRANSACTION_getRkeUAPolicy = 12;

    static final int TRANSACTION_getVehicleOEMList = 28;

    static final int TRANSACTION_initDigitalKeyApplet = 25;

    static final int TRANSACTION_isMigrateToBleAllowed = 10;

    static final int TRANSACTION_listDKShareSession = 19;

    static final int TRANSACTION_migrateToBle = 11;

    static final int TRANSACTION_newDKShareSession = 16;

    static final int TRANSACTION_redeemDKShareSession = 20;

    static final int TRANSACTION_registerSharingEventCallback = 22;

    static final int TRANSACTION_requestActiveDigitalKey = 26;

    static final int TRANSACTION_resumeDigitalKey = 4;

    static final int TRANSACTION_sendDkacmd = 27;

    static final int TRANSACTION_setAuthUnlockedForNewSession = 9;

    static final int TRANSACTION_setAuthenticationResult = 8;

    static final int TRANSACTION_setRkeUAPolicy = 13;

    static final int TRANSACTION_setUAPolicy = 7;

    static final int TRANSACTION_startOwnerPairingScan = 14;

    static final int TRANSACTION_stopOwnerPairingScan = 15;

    static final int TRANSACTION_suspendAllDigitalKeys = 5;

    static final int TRANSACTION_unregisterSharingEventCallback = 23;

    /**
     * attachInterface records this object under the descriptor, which lets queryLocalInterface in
     * asInterface hand back this instance directly to callers in the same process, with no
     * parceling.
     */
    public Stub() {
      attachInterface(this, "com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
    }

    /**
     * Null in gives null out. If the binder belongs to this process and carries a matching local
     * interface, that object is returned as is; any other binder is wrapped in a new Proxy, so two
     * calls with the same remote binder yield two distinct Proxy objects.
     */
    public static IVivoDigitalKeyService asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
      return (iInterface != null && iInterface instanceof IVivoDigitalKeyService) ? (IVivoDigitalKeyService)iInterface : new Proxy(binder);
    }

    /**
     * Returns whatever setDefaultImpl stored, or null if nothing has been installed yet.
     */
    public static IVivoDigitalKeyService getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    /**
     * One-shot setter for the fallback used by Proxy. Trace: the first call with a non-null impl
     * stores it and returns true; a call with null while nothing is stored returns false and
     * stores nothing; any call after an impl is stored throws IllegalStateException, even when the
     * argument is null.
     */
    public static boolean setDefaultImpl(IVivoDigitalKeyService impl) {
      if (Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Proxy.sDefaultImpl = impl;
          return true;
        }
        return false;
      }
      throw new IllegalStateException("setDefaultImpl() called twice");
    }

    /**
     * The Stub is the Binder itself, so the cast hands out this same object; Proxy instead returns
     * the remote binder it wraps.
     */
    public IBinder asBinder() {
      return (IBinder)this;
    }

    /**
     * Each handled case checks the token, reads arguments in exactly the order the matching proxy
     * wrote them, calls the implementation, writes the no-exception header and then the result,
     * and returns true. If the implementation throws, the exception leaves this method before
     * writeNoException is reached. Codes this interface does not know go to Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION is answered at the bottom by writing the
      // descriptor, without enforceInterface, so a caller can ask which interface this binder
      // implements.
      if (code != INTERFACE_TRANSACTION) {
        // These locals are declared once outside the switch because all case labels share one
        // scope, so each case reuses them rather than declaring its own.
        DigitalKeyData digitalKeyData;
        List<DigitalKeyData> keyList;
        DigitalKeySharingSession digitalKeySharingSession;
        List<DigitalKeySharingSession> sessionList;
        List<VehicleOEMInfo> oemList;
        String firstString;
        String secondString;
        DigitalKeyNewAuthSessionData digitalKeyNewAuthSessionData;
        BluetoothDevice bluetoothDevice;
        KeyConfigurationData keyConfigurationData;
        boolean flag, result;
        int value;
        switch (code) {
          default:
            // Binder.onTransact handles the codes common to every binder and returns false for
            // unknown ones, which the proxy side reads as an unhandled call.
            return super.onTransact(code, data, reply, flags);
          case TRANSACTION_cleanStatus:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            result = cleanStatus();
            reply.writeNoException();
            // Booleans cross as ints: 1 for true and 0 for false, and the proxy treats any nonzero
            // int as true.
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_getVehicleOEMList:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            oemList = getVehicleOEMList();
            reply.writeNoException();
            // writeTypedList writes the element count and then each element with its own presence
            // marker; a null list is written as a count of -1.
            reply.writeTypedList(oemList);
            return true;
          case TRANSACTION_sendDkacmd:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // Any nonzero int counts as true, so a caller that wrote 2 still gets flag set to
            // true; only 0 gives false.
            if (data.readInt() != 0) {
              flag = true;
            } else {
              flag = false;
            }
            secondString = sendDkacmd(firstString, flag);
            reply.writeNoException();
            reply.writeString(secondString);
            return true;
          case TRANSACTION_requestActiveDigitalKey:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The single string argument is read inline and handed straight to the implementation.
            requestActiveDigitalKey(data.readString());
            reply.writeNoException();
            return true;
          case TRANSACTION_initDigitalKeyApplet:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            result = initDigitalKeyApplet();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_enterPin:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The order is fixed: the first string is optionsJson and the second the pin, exactly
            // as enterPin on the proxy writes them.
            secondString = data.readString();
            enterPin(firstString, secondString);
            reply.writeNoException();
            return true;
          case TRANSACTION_unregisterSharingEventCallback:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            unregisterSharingEventCallback(data.readString());
            reply.writeNoException();
            return true;
          case TRANSACTION_registerSharingEventCallback:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The session id must be read before the binder because the proxy writes them in that
            // order. A null binder becomes a null callback, and a binder from this same process
            // comes back as its local object.
            registerSharingEventCallback(firstString, ISharingEventCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case TRANSACTION_confirmDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // No value is returned, so the reply carries only the no-exception header.
            confirmDKShareSession(data.readString());
            reply.writeNoException();
            return true;
          case TRANSACTION_redeemDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // A nullable parcelable result uses a marker: 1 followed by the object body, or just 0
            // when the implementation returned null.
            digitalKeySharingSession = redeemDKShareSession(data.readString());
            reply.writeNoException();
            if (digitalKeySharingSession != null) {
              reply.writeInt(1);
              // The flag marks this write as a method
              // result.
              digitalKeySharingSession.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case TRANSACTION_listDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The same list encoding as the key list is used, so the proxy rebuilds it with
            // DigitalKeySharingSession.CREATOR.
            sessionList = listDKShareSession();
            reply.writeNoException();
            reply.writeTypedList(sessionList);
            return true;
          case TRANSACTION_getDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The reply follows the same marker-then-body layout as redeemDKShareSession.
            digitalKeySharingSession = getDKShareSession(data.readString());
            reply.writeNoException();
            if (digitalKeySharingSession != null) {
              reply.writeInt(1);
              digitalKeySharingSession.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case TRANSACTION_cancelDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            cancelDKShareSession(data.readString());
            reply.writeNoException();
            return true;
          case TRANSACTION_newDKShareSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The presence int written by the proxy decides whether a KeyConfigurationData body
            // follows; with 0, nothing more is read for this argument and null is passed on.
            if (data.readInt() != 0) {
              keyConfigurationData = KeyConfigurationData.CREATOR.createFromParcel(data);
            } else {
              keyConfigurationData = null;
            } 
            digitalKeySharingSession = newDKShareSession(firstString, keyConfigurationData);
            reply.writeNoException();
            if (digitalKeySharingSession != null) {
              reply.writeInt(1);
              digitalKeySharingSession.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case TRANSACTION_stopOwnerPairingScan:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // A call with no arguments still has its token checked, and the reply holds only the
            // no-exception header.
            stopOwnerPairingScan();
            reply.writeNoException();
            return true;
          case TRANSACTION_startOwnerPairingScan:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The scanning callback arrives as a strong binder and is turned back into the
            // callback interface; null stays null.
            startOwnerPairingScan(IDigitalKeyScanningEventCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          case TRANSACTION_setRkeUAPolicy:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The int is read after the string, matching the proxy's write order; swapping the
            // reads would misread both values.
            value = data.readInt();
            setRkeUAPolicy(firstString, value);
            reply.writeNoException();
            return true;
          case TRANSACTION_getRkeUAPolicy:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The int result is written with no presence marker, so every int value, including 0,
            // is a real answer.
            value = getRkeUAPolicy(data.readString());
            reply.writeNoException();
            reply.writeInt(value);
            return true;
          case TRANSACTION_migrateToBle:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The int is passed through without range checks, so any value the client wrote
            // reaches migrateToBle.
            value = data.readInt();
            migrateToBle(firstString, value);
            reply.writeNoException();
            return true;
          case TRANSACTION_isMigrateToBleAllowed:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // As with getRkeUAPolicy, the raw int is returned directly.
            value = isMigrateToBleAllowed(data.readString());
            reply.writeNoException();
            reply.writeInt(value);
            return true;
          case TRANSACTION_setAuthUnlockedForNewSession:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            secondString = data.readString();
            // Both strings are read in the proxy's order, reference first and then the interval; a
            // null result is signalled by a single 0.
            digitalKeyNewAuthSessionData = setAuthUnlockedForNewSession(firstString, secondString);
            reply.writeNoException();
            if (digitalKeyNewAuthSessionData != null) {
              reply.writeInt(1);
              digitalKeyNewAuthSessionData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
              reply.writeInt(0);
            } 
            return true;
          case TRANSACTION_setAuthenticationResult:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            // The shouldUnlock flag is decoded from its int with the same nonzero-means-true rule
            // used elsewhere.
            if (data.readInt() != 0) {
              flag = true;
            } else {
              flag = false;
            } 
            result = setAuthenticationResult(firstString, flag);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_setUAPolicy:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            secondString = data.readString();
            // The second string is passed through as an opaque string; nothing here parses it as
            // JSON.
            setUAPolicy(firstString, secondString);
            reply.writeNoException();
            return true;
          case TRANSACTION_deleteDigitalKey:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // Only the options string crosses, and the service gets it exactly as sent.
            deleteDigitalKey(data.readString());
            reply.writeNoException();
            return true;
          case TRANSACTION_suspendAllDigitalKeys:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // The reason is a bare int with no mapping on this side; the implementation gives it
            // meaning.
            value = data.readInt();
            suspendAllDigitalKeys(value);
            reply.writeNoException();
            return true;
          case TRANSACTION_resumeDigitalKey:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            firstString = data.readString();
            value = data.readInt();
            // The reference string comes first and the mode int second, mirroring resumeDigitalKey
            // on the proxy.
            resumeDigitalKey(firstString, value);
            reply.writeNoException();
            return true;
          case TRANSACTION_getAllDigitalKeys:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // A null list from the implementation goes out with a count of -1, and the proxy's
            // createTypedArrayList turns that back into null.
            keyList = getAllDigitalKeys();
            reply.writeNoException();
            reply.writeTypedList(keyList);
            return true;
          case TRANSACTION_cancelDigitalKeyCreation:
            data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
            // Nothing is read beyond the token, and nothing is written beyond the header.
            cancelDigitalKeyCreation();
            reply.writeNoException();
            return true;
          // This case only leaves the switch; its work is done after the switch, which is reached
          // by no other code because every other case returns.
          case TRANSACTION_createDigitalKeyProprietary:
            break;
        } 
        // Arguments are read in the proxy's write order: three strings, the presence int and
        // optional BluetoothDevice body, the device uid string, then the callback binder. Any
        // change to this order must be made on both sides together.
        data.enforceInterface("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
        String oemId = data.readString();
        String vin = data.readString();
        String keyVersion = data.readString();
        // A 0 marker means the client passed a null device, and no device body follows in the
        // parcel.
        if (data.readInt() != 0) {
          bluetoothDevice = BluetoothDevice.CREATOR.createFromParcel(data);
        } else {
          bluetoothDevice = null;
        } 
        String deviceUid = data.readString();
        // The callback binder is converted with the pairing-callback Stub, so the implementation
        // gets a callable interface or null.
        IDigitalKeyPairingEventCallback pairingEventCallback = IDigitalKeyPairingEventCallback.Stub.asInterface(data.readStrongBinder());
        digitalKeyData = createDigitalKeyProprietary(oemId, vin, keyVersion, bluetoothDevice, deviceUid, pairingEventCallback);
        reply.writeNoException();
        // The result uses the marker layout: 1 plus the DigitalKeyData body, or just 0 for null.
        if (digitalKeyData != null) {
          reply.writeInt(1);
          digitalKeyData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        } 
        return true;
      } 
      reply.writeString("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
      return true;
    }

    /**
     * Client-side end. Each method obtains two Parcels, writes the token and arguments, calls
     * transact with flags 0 so it blocks until the reply arrives, reads the exception header and
     * result, and recycles both Parcels in a finally block.
     */
    private static class Proxy implements IVivoDigitalKeyService {
      /**
       * Process-wide fallback shared by all Proxy instances; it is written only through
       * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
       */
      public static IVivoDigitalKeyService sDefaultImpl;

      /**
       * The remote binder every call goes through; it is set once in the constructor and never
       * replaced.
       */
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      /**
       * Returns the wrapped remote binder, so passing this proxy across processes hands on the
       * original service binder.
       */
      public IBinder asBinder() {
        return this.mRemote;
      }

      /**
       * Sends the session id under its code. The remote side reads the token first, so
       * writeInterfaceToken must come before any argument.
       */
      public void cancelDKShareSession(String sessionInstanceId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(sessionInstanceId);
          // transact returns false when the remote side did not handle the code; only then, and
          // only if a default is installed, does the call go to the default implementation with
          // the same arguments. Otherwise execution goes on to readException.
          if (!this.mRemote.transact(Stub.TRANSACTION_cancelDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().cancelDKShareSession(sessionInstanceId);
            return;
          } 
          // readException reads the status header the service wrote; if the service recorded an
          // exception it is rethrown here in the caller, otherwise it returns and the call is
          // done.
          reply.readException();
          return;
        } finally {
          // The finally block runs on every path, including the early fallback return and thrown
          // exceptions, so both Parcels always go back to the pool; neither may be touched after
          // recycle.
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * No arguments follow the token; the call still waits for the reply so that a service-side
       * exception reaches the caller.
       */
      public void cancelDigitalKeyCreation() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_cancelDigitalKeyCreation, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().cancelDigitalKeyCreation();
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The boolean result is decoded from an int: 0 gives false and any other value true.
       */
      public boolean cleanStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          boolean bool;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          // On the fallback path the default implementation's answer is returned directly, and the
          // reply parcel is never read.
          if (!this.mRemote.transact(Stub.TRANSACTION_cleanStatus, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().cleanStatus(); 
          reply.readException();
          if (reply.readInt() != 0) {
            bool = true;
          } else {
            bool = false;
          } 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Like cancelDKShareSession, only the id crosses and only the exception header comes back.
       */
      public void confirmDKShareSession(String sessionInstanceId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(sessionInstanceId);
          if (!this.mRemote.transact(Stub.TRANSACTION_confirmDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().confirmDKShareSession(sessionInstanceId);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Builds the request in the exact order that onTransact reads it after its switch: oemId,
       * vin, keyVersion, device marker and body, deviceUid, callback binder.
       */
      public DigitalKeyData createDigitalKeyProprietary(String oemId, String vin, String keyVersion, BluetoothDevice vehicleMac, String deviceUid, IDigitalKeyPairingEventCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          DigitalKeyData digitalKeyData;
          IBinder iBinder;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(oemId);
          data.writeString(vin);
          data.writeString(keyVersion);
          // A null vehicleMac is written as a lone 0 so the service does not try to read a
          // BluetoothDevice body; otherwise 1 is written before the body.
          if (vehicleMac != null) {
            data.writeInt(1);
            vehicleMac.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          data.writeString(deviceUid);
          // Only the callback's binder crosses the process boundary; a null callback is sent as a
          // null binder.
          if (callback != null) {
            iBinder = callback.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          // On fallback the original arguments, not the parcel contents, go to the default
          // implementation.
          if (!this.mRemote.transact(Stub.TRANSACTION_createDigitalKeyProprietary, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().createDigitalKeyProprietary(oemId, vin, keyVersion, vehicleMac, deviceUid, callback); 
          reply.readException();
          // A 0 marker means the service returned null; otherwise the body is rebuilt through
          // DigitalKeyData.CREATOR.
          if (reply.readInt() != 0) {
            digitalKeyData = DigitalKeyData.CREATOR.createFromParcel(reply);
          } else {
            digitalKeyData = null;
          } 
          return digitalKeyData;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The options string is sent unchanged; this side does not parse or check it.
       */
      public void deleteDigitalKey(String optionsJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(optionsJson);
          if (!this.mRemote.transact(Stub.TRANSACTION_deleteDigitalKey, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().deleteDigitalKey(optionsJson);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Both strings are written in parameter order, which the service depends on to tell the
       * options apart from the pin.
       */
      public void enterPin(String optionsJson, String pin) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(optionsJson);
          data.writeString(pin);
          if (!this.mRemote.transact(Stub.TRANSACTION_enterPin, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().enterPin(optionsJson, pin);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * createTypedArrayList reads the count the service wrote, so a count of -1 yields null and 0
       * yields an empty list.
       */
      public List<DigitalKeyData> getAllDigitalKeys() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_getAllDigitalKeys, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().getAllDigitalKeys(); 
          reply.readException();
          return reply.createTypedArrayList(DigitalKeyData.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The reply is decoded with the same marker rule as the other nullable session results.
       */
      public DigitalKeySharingSession getDKShareSession(String sessionInstanceId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          DigitalKeySharingSession digitalKeySharingSession;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(sessionInstanceId);
          if (!this.mRemote.transact(Stub.TRANSACTION_getDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().getDKShareSession(sessionInstanceId); 
          reply.readException();
          if (reply.readInt() != 0) {
            digitalKeySharingSession = DigitalKeySharingSession.CREATOR.createFromParcel(reply);
          } else {
            digitalKeySharingSession = null;
          } 
          return digitalKeySharingSession;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Returns the same token string that every call writes first.
       */
      public String getInterfaceDescriptor() {
        return "com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService";
      }

      /**
       * The int result is returned with no decoding, so its meaning is entirely up to the service.
       */
      public int getRkeUAPolicy(String digitalKeyReference) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          if (!this.mRemote.transact(Stub.TRANSACTION_getRkeUAPolicy, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().getRkeUAPolicy(digitalKeyReference); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The list is rebuilt with VehicleOEMInfo.CREATOR; a null list from the service comes back
       * as null.
       */
      public List<VehicleOEMInfo> getVehicleOEMList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_getVehicleOEMList, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().getVehicleOEMList(); 
          reply.readException();
          return reply.createTypedArrayList(VehicleOEMInfo.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Same int-to-boolean decoding as cleanStatus: nonzero is true.
       */
      public boolean initDigitalKeyApplet() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          boolean bool;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_initDigitalKeyApplet, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().initDigitalKeyApplet(); 
          reply.readException();
          if (reply.readInt() != 0) {
            bool = true;
          } else {
            bool = false;
          } 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The raw int answer from the service is returned unchanged, not turned into a boolean.
       */
      public int isMigrateToBleAllowed(String digitalKeyReference) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          if (!this.mRemote.transact(Stub.TRANSACTION_isMigrateToBleAllowed, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().isMigrateToBleAllowed(digitalKeyReference); 
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Each element is rebuilt through DigitalKeySharingSession.CREATOR, in the order the service
       * wrote them.
       */
      public List<DigitalKeySharingSession> listDKShareSession() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_listDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().listDKShareSession(); 
          reply.readException();
          return reply.createTypedArrayList(DigitalKeySharingSession.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * isImmediately is written as given, with no conversion to 0 or 1.
       */
      public void migrateToBle(String digitalKeyReference, int isImmediately) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          data.writeInt(isImmediately);
          if (!this.mRemote.transact(Stub.TRANSACTION_migrateToBle, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().migrateToBle(digitalKeyReference, isImmediately);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * A null keyConfiguration is written as a lone 0, matching the presence check in onTransact;
       * otherwise 1 precedes its body.
       */
      public DigitalKeySharingSession newDKShareSession(String digitalKeyReference, KeyConfigurationData keyConfiguration) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          DigitalKeySharingSession digitalKeySharingSession;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          if (keyConfiguration != null) {
            data.writeInt(1);
            keyConfiguration.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          if (!this.mRemote.transact(Stub.TRANSACTION_newDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().newDKShareSession(digitalKeyReference, keyConfiguration); 
          reply.readException();
          if (reply.readInt() != 0) {
            digitalKeySharingSession = DigitalKeySharingSession.CREATOR.createFromParcel(reply);
          } else {
            digitalKeySharingSession = null;
          } 
          return digitalKeySharingSession;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Only the session-context string is sent; the result is decoded with the 1-or-0 marker.
       */
      public DigitalKeySharingSession redeemDKShareSession(String encryptedSessionContext) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          DigitalKeySharingSession digitalKeySharingSession;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(encryptedSessionContext);
          if (!this.mRemote.transact(Stub.TRANSACTION_redeemDKShareSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().redeemDKShareSession(encryptedSessionContext); 
          reply.readException();
          if (reply.readInt() != 0) {
            digitalKeySharingSession = DigitalKeySharingSession.CREATOR.createFromParcel(reply);
          } else {
            digitalKeySharingSession = null;
          } 
          return digitalKeySharingSession;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The session id is written before the callback binder, the order onTransact reads them in.
       */
      public void registerSharingEventCallback(String sessionInstanceId, ISharingEventCallback iSharingEventCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(sessionInstanceId);
          if (iSharingEventCallback != null) {
            iBinder = iSharingEventCallback.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          if (!this.mRemote.transact(Stub.TRANSACTION_registerSharingEventCallback, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().registerSharingEventCallback(sessionInstanceId, iSharingEventCallback);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The options string is forwarded as an opaque value; no reply data follows the exception
       * header.
       */
      public void requestActiveDigitalKey(String optionsJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(optionsJson);
          if (!this.mRemote.transact(Stub.TRANSACTION_requestActiveDigitalKey, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().requestActiveDigitalKey(optionsJson);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The authentication mode int is written after the reference string, matching the service's
       * read order.
       */
      public void resumeDigitalKey(String digitalKeyReference, int authenticationMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          data.writeInt(authenticationMode);
          if (!this.mRemote.transact(Stub.TRANSACTION_resumeDigitalKey, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().resumeDigitalKey(digitalKeyReference, authenticationMode);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * encryptData becomes 1 or 0 on the wire, and the returned string is read with readString,
       * so a null result from the service arrives as null.
       */
      public String sendDkacmd(String command, boolean encryptData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(command);
          data.writeInt(encryptData ? 1 : 0);
          if (!this.mRemote.transact(Stub.TRANSACTION_sendDkacmd, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().sendDkacmd(command, encryptData); 
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Both strings go out in parameter order; the result is null when the service wrote a 0
       * marker.
       */
      public DigitalKeyNewAuthSessionData setAuthUnlockedForNewSession(String digitalKeyReference, String expiryInteval) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          DigitalKeyNewAuthSessionData digitalKeyNewAuthSessionData;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          data.writeString(expiryInteval);
          if (!this.mRemote.transact(Stub.TRANSACTION_setAuthUnlockedForNewSession, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null)
            return IVivoDigitalKeyService.Stub.getDefaultImpl().setAuthUnlockedForNewSession(digitalKeyReference, expiryInteval); 
          reply.readException();
          if (reply.readInt() != 0) {
            digitalKeyNewAuthSessionData = DigitalKeyNewAuthSessionData.CREATOR.createFromParcel(reply);
          } else {
            digitalKeyNewAuthSessionData = null;
          } 
          return digitalKeyNewAuthSessionData;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * On the fallback path the default implementation's answer is returned in place of reading
       * the reply; otherwise the result int is decoded with the nonzero-is-true rule.
       */
      public boolean setAuthenticationResult(String optionsJson, boolean shouldUnlock) throws RemoteException {
        boolean bool;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(optionsJson);
          data.writeInt(shouldUnlock ? 1 : 0);
          if (!this.mRemote.transact(Stub.TRANSACTION_setAuthenticationResult, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            shouldUnlock = IVivoDigitalKeyService.Stub.getDefaultImpl().setAuthenticationResult(optionsJson, shouldUnlock);
            return shouldUnlock;
          } 
          reply.readException();
          if (reply.readInt() != 0) {
            bool = true;
          } else {
            bool = false;
          } 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The count is written as a plain int with no range check on this side.
       */
      public void setRkeUAPolicy(String digitalKeyReference, int count) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          data.writeInt(count);
          if (!this.mRemote.transact(Stub.TRANSACTION_setRkeUAPolicy, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().setRkeUAPolicy(digitalKeyReference, count);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Both strings are sent in order, reference then policy string, with no parsing here.
       */
      public void setUAPolicy(String digitalKeyReference, String jsonString) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(digitalKeyReference);
          data.writeString(jsonString);
          if (!this.mRemote.transact(Stub.TRANSACTION_setUAPolicy, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().setUAPolicy(digitalKeyReference, jsonString);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Only the callback binder follows the token, and a null callback is sent as a null binder.
       */
      public void startOwnerPairingScan(IDigitalKeyScanningEventCallback iDigitalKeyScanningEventCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (iDigitalKeyScanningEventCallback != null) {
            iBinder = iDigitalKeyScanningEventCallback.asBinder();
          } else {
            iBinder = null;
          } 
          data.writeStrongBinder(iBinder);
          if (!this.mRemote.transact(Stub.TRANSACTION_startOwnerPairingScan, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().startOwnerPairingScan(iDigitalKeyScanningEventCallback);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Sends only the token; the call blocks until the service replies so exceptions still come
       * back.
       */
      public void stopOwnerPairingScan() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          if (!this.mRemote.transact(Stub.TRANSACTION_stopOwnerPairingScan, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().stopOwnerPairingScan();
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * The reason int is the only argument and reaches the service unchanged.
       */
      public void suspendAllDigitalKeys(int suspensionReason) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeInt(suspensionReason);
          if (!this.mRemote.transact(Stub.TRANSACTION_suspendAllDigitalKeys, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().suspendAllDigitalKeys(suspensionReason);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      /**
       * Only the session id crosses; the service decides what happens to any callback stored under
       * it.
       */
      public void unregisterSharingEventCallback(String sessionInstanceId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.digitalkey.ccc.api.IVivoDigitalKeyService");
          data.writeString(sessionInstanceId);
          if (!this.mRemote.transact(Stub.TRANSACTION_unregisterSharingEventCallback, data, reply, 0) && IVivoDigitalKeyService.Stub.getDefaultImpl() != null) {
            IVivoDigitalKeyService.Stub.getDefaultImpl().unregisterSharingEventCallback(sessionInstanceId);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }

  /**
   * Do-nothing implementation: void methods return at once, and the others return null, false or
   * 0. Subclasses can override only the methods they need, and an instance can be installed
   * through Stub.setDefaultImpl.
   */
  class Default implements IVivoDigitalKeyService {
    public void cancelDKShareSession(String sessionInstanceId) throws RemoteException {}

    public void cancelDigitalKeyCreation() throws RemoteException {}

    public boolean cleanStatus() throws RemoteException {
      return false;
    }

    public void confirmDKShareSession(String sessionInstanceId) throws RemoteException {}

    public DigitalKeyData createDigitalKeyProprietary(String oemId, String vin, String keyVersion, BluetoothDevice vehicleMac, String deviceUid, IDigitalKeyPairingEventCallback callback) throws RemoteException {
      return null;
    }

    public void deleteDigitalKey(String optionsJson) throws RemoteException {}

    public void enterPin(String optionsJson, String pin) throws RemoteException {}

    public List<DigitalKeyData> getAllDigitalKeys() throws RemoteException {
      return null;
    }

    public DigitalKeySharingSession getDKShareSession(String sessionInstanceId) throws RemoteException {
      return null;
    }

    /**
     * Returns null because this object is not backed by any binder and cannot be sent to another
     * process.
     */
    public IBinder asBinder() {
      return null;
    }

    public int getRkeUAPolicy(String digitalKeyReference) throws RemoteException {
      return 0;
    }

    public List<VehicleOEMInfo> getVehicleOEMList() throws RemoteException {
      return null;
    }

    public boolean initDigitalKeyApplet() throws RemoteException {
      return false;
    }

    public int isMigrateToBleAllowed(String digitalKeyReference) throws RemoteException {
      return 0;
    }

    public List<DigitalKeySharingSession> listDKShareSession() throws RemoteException {
      return null;
    }

    public void migrateToBle(String digitalKeyReference, int isImmediately) throws RemoteException {}

    public DigitalKeySharingSession newDKShareSession(String digitalKeyReference, KeyConfigurationData keyConfiguration) throws RemoteException {
      return null;
    }

    public DigitalKeySharingSession redeemDKShareSession(String encryptedSessionContext) throws RemoteException {
      return null;
    }

    public void registerSharingEventCallback(String sessionInstanceId, ISharingEventCallback iSharingEventCallback) throws RemoteException {}

    public void requestActiveDigitalKey(String optionsJson) throws RemoteException {}

    public void resumeDigitalKey(String digitalKeyReference, int authenticationMode) throws RemoteException {}

    public String sendDkacmd(String command, boolean encryptData) throws RemoteException {
      return null;
    }

    public DigitalKeyNewAuthSessionData setAuthUnlockedForNewSession(String digitalKeyReference, String expiryInteval) throws RemoteException {
      return null;
    }

    public boolean setAuthenticationResult(String optionsJson, boolean shouldUnlock) throws RemoteException {
      return false;
    }

    public void setRkeUAPolicy(String digitalKeyReference, int count) throws RemoteException {}

    public void setUAPolicy(String digitalKeyReference, String jsonString) throws RemoteException {}

    public void startOwnerPairingScan(IDigitalKeyScanningEventCallback iDigitalKeyScanningEventCallback) throws RemoteException {}

    public void stopOwnerPairingScan() throws RemoteException {}

    public void suspendAllDigitalKeys(int suspensionReason) throws RemoteException {}

    public void unregisterSharingEventCallback(String sessionInstanceId) throws RemoteException {}
  }
}

package com.vivo.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor NFC interface that the system "nfc" service hands out as its "vivo" vendor interface
 * (an AIDL interface); VivoNfcAdapter2 wraps it. Only the members the app calls are declared.
 */
public interface VivoNfcAdapter extends IInterface {

    String loadValue(String json) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean acquireLock(String aid, long delay) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean enableFeature(boolean enable) throws RemoteException;

    int checkAccess(String aid) throws RemoteException;

    boolean verifySignature(byte[] parameter) throws RemoteException;

    byte[] getRawData() throws RemoteException;

    void setTimeout(long time) throws RemoteException;

    int readIntProperty(String key, int def) throws RemoteException;

    void setOption(int type, String pkg) throws RemoteException;

    int invokeCommand(String key, String value) throws RemoteException;

    int queryOption(int type, String aid) throws RemoteException;

    void resetState() throws RemoteException;

    int getStatusCode(String data) throws RemoteException;

    void storeValue(String value, String pkg) throws RemoteException;

    boolean applyFlag(boolean enable) throws RemoteException;

    void setPolling(boolean enable) throws RemoteException;

    /**
     * The service side: a Binder that is also the interface, found again through
     * {@link #asInterface(IBinder)} in the same process.
     */
    abstract class Stub extends Binder implements VivoNfcAdapter {
        /**
         * Must equal the descriptor the service's binder was created with, or queryLocalInterface
         * finds nothing.
         */
        public static final String DESCRIPTOR = "com.vivo.nfc.VivoNfcAdapter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the interface behind the binder, or null when it is not this interface. */
        public static VivoNfcAdapter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // There is no Proxy here. A binder living in another process, or one of another
            // interface, yields null, so callers must handle null even for a live binder.
            return local instanceof VivoNfcAdapter ? (VivoNfcAdapter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

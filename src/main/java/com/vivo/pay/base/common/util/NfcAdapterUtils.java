/*
 * Turns NFC on or off through the INfcAdapter binder interface, passing a fixed package string as
 * the caller. From SDK 35 the disable and enable methods are looked up by reflection on the
 * runtime class of the service object and cached in static fields; below that the interface
 * methods are called directly. Any lookup or invocation failure is rethrown as RemoteException, so
 * callers handle a single exception type on both paths.
 */
package com.vivo.pay.base.common.util;

import android.nfc.INfcAdapter;
import android.os.Build;
import android.os.RemoteException;

import java.lang.reflect.Method;

public class NfcAdapterUtils {

    /**
     * Stays null until the first successful lookup; a failed lookup leaves it null, so the next
     * call tries again.
     */
    private static Method enableMethod = null;;
    private static Method disableMethod = null;;

    public static boolean disableNfc(INfcAdapter nfcService,boolean saveState) throws RemoteException {
        if (Build.VERSION.SDK_INT >= 35) {
            if(disableMethod == null){
                try {
                    // getDeclaredMethod searches only the concrete class of nfcService, with the
                    // exact (boolean, String) signature.
                    disableMethod = nfcService.getClass().getDeclaredMethod("disable", boolean.class, String.class);
                } catch (Exception e) {
                    throw new RemoteException("No interface method disable() can be invoke in class android/nfc/INfcAdapter; or its super classes");
                }
            }

            try {
                // An exception thrown inside the service comes back wrapped by reflection and is
                // turned into a RemoteException carrying only its text; the returned Boolean is
                // unboxed to the result.
                return (boolean) disableMethod.invoke(nfcService, saveState, "com.vivo.nfcbaseapp");
            } catch (Exception e) {
                throw new RemoteException(e.toString());
            }
        }else {
            // Below SDK 35 the interface signature known at compile time is used, with no
            // reflection.
            return nfcService.disable(saveState, "com.vivo.nfcbaseapp");
        }
    }

    public static boolean enableNfc(INfcAdapter nfcService) throws RemoteException {
        if (Build.VERSION.SDK_INT >= 35) {
            if(enableMethod == null){
                try {
                    enableMethod = nfcService.getClass().getDeclaredMethod("enable", String.class);
                } catch (Exception e) {
                    throw new RemoteException("No interface method enable() can be invoke in class android/nfc/INfcAdapter; or its super classes");
                }
            }

            try {
                return (boolean) enableMethod.invoke(nfcService, "com.vivo.nfcbaseapp");
            } catch (Exception e) {
                throw new RemoteException(e.toString());
            }
        }else {
            return nfcService.enable("com.vivo.nfcbaseapp");
        }
    }
}

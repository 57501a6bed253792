/*
 * Singleton, created lazily through a holder class, that supplies the reader-name fragment "eSE",
 * which OmaChannel looks for in OMAPI reader names.
 */
package com.vivo.pay.base.secard.apdu;

public class SecureElementType {
    public static SecureElementType getInstance() {
        return SecureElementType.Holder.instance;
    }

    private static class Holder {
        private static SecureElementType instance = new SecureElementType();
    }

    private SecureElementType() {
    }

    public String getName() {
        return "eSE";
    }
}

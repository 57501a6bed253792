/*
 * Picks an Identifier implementation once, in the constructor, and forwards every call to it.
 * ExIdentifier is used when the JLibrary class can be loaded by name; otherwise InIdentifier is
 * used. The timeout is passed on only to ExIdentifier, where it is a wait in seconds.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.vivo.utils.VALog;

public class IdentifierGenerator implements Identifier {

    private static final String TAG = "IdentifierGenerator";
    private Identifier mDdentifier;

    public IdentifierGenerator(int timeout) {
        if (isExternal()) {
            VALog.i(TAG, "ExIdentifier create");
            mDdentifier = new ExIdentifier(timeout);
        } else {
            VALog.i(TAG, "InIdentifier create");
            mDdentifier = new InIdentifier();
        }
    }

    /**
     * 通过反射判断是否有外部依赖，如果有，使用 ExIdentifier，否则使用 InIdentifier
     */
    private static boolean isExternal() {
        try {
            // Class.forName either returns a class or throws, so the null check is true whenever
            // it is reached; a missing class ends up in the catch and returns false.
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            return null != jLibraryClass;
        } catch (Exception e) {
            VALog.e(TAG, "JLibrary class not found");
            return false;
        }
    }

    @Override
    public String getAAID() {
        return mDdentifier.getAAID();
    }

    @Override
    public String getOAID() {
        return mDdentifier.getOAID();
    }

    @Override
    public String getVAID() {
        return mDdentifier.getVAID();
    }

    @Override
    public void init(Context context) {
        mDdentifier.init(context);
    }

    @Override
    public boolean isSupported() {
        return mDdentifier.isSupported();
    }
}

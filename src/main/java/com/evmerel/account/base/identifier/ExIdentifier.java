/*
 * Reads the AAID, OAID and VAID device identifiers through the JLibrary-based implementation, but
 * only on API level 29 (Android 10) or higher. init records whether the platform is high enough,
 * starts JLibrary and then ExIdentifierImpl. Until init has run, or on older platforms, every
 * getter returns "" and isSupported is false.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.vivo.utils.VALog;

public class ExIdentifier implements Identifier {

    private static final String TAG = "ExIdentifier";
    private static int sMinSdkVersion = 29;
    private boolean mSupport;
    private ExIdentifierImpl mExIdentifierImpl;

    public ExIdentifier(int timeout) {
        mExIdentifierImpl = new ExIdentifierImpl(timeout);
    }

    @Override
    public String getAAID() {
        // mSupport is false until init, so calling this before init gives "" without waiting.
        return mSupport ? mExIdentifierImpl.getAAID() : "";
    }

    @Override
    public String getOAID() {
        return mSupport ? mExIdentifierImpl.getOAID() : "";
    }

    @Override
    public String getVAID() {
        return mSupport ? mExIdentifierImpl.getVAID() : "";
    }

    @Override
    public void init(Context context) {
        mSupport = Build.VERSION.SDK_INT >= sMinSdkVersion;
        if (mSupport) {

            try {
                // A failure here is only logged; ExIdentifierImpl.init still runs afterwards.
                JLibrary.InitEntry(context);
            } catch (Throwable throwable) {
                VALog.e(TAG, "", throwable);
            }
            mExIdentifierImpl.init(context);
        }
    }

    @Override
    public boolean isSupported() {
        return mSupport && mExIdentifierImpl.isSupported();
    }
}

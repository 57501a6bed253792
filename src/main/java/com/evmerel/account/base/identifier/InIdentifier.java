/*
 * Fetches the AAID, OAID, VAID and support flag through InIdentifierHelper, all at once in init,
 * and keeps them in fields. The getters only read those fields, so they return null and false
 * until init has run.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.vivo.utils.VALog;

public class InIdentifier implements Identifier {

    private static final String TAG = "InIdentifier";

    private boolean mIsSupported;
    private String mOaid;
    private String mVaid;
    private String mAaid;
    private String mUdid;

    @Override
    public String getAAID() {
        return mAaid;
    }

    @Override
    public String getOAID() {
        return mOaid;
    }

    @Override
    public String getVAID() {
        return mVaid;
    }

    @Override
    public void init(Context context) {
        // The helpers already catch their own errors and return "" or false. This outer catch
        // covers anything else, and a throw partway through leaves the later fields null.
        try {
            mIsSupported = InIdentifierHelper.isSupported(context);
            mOaid = InIdentifierHelper.getOAID(context);
            mVaid = InIdentifierHelper.getVAID(context);
            mAaid = InIdentifierHelper.getAAID(context);
        } catch (Throwable throwable) {
            VALog.i(TAG, "InIdentifier init call exception");
        }
        VALog.i(TAG, "InIdentifier init run complete");
    }

    @Override
    public boolean isSupported() {
        return mIsSupported;
    }
}

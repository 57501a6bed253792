/*
 * Reads OAID, VAID, AAID, UDID and GUID from IdentifierManager and caches each in a field, using
 * the context set by init. In gaid mode only GUID is fetched and isSupported always returns true;
 * otherwise the other four are fetched and GUID is not. Non-empty results are kept, so a lookup
 * repeats only while its field is empty, UDID excepted. Any Throwable from the SDK is logged and
 * the getter returns an empty string.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;
import com.vivo.identifier.IdentifierManager;

class VivoSdkIdentifiers implements DeviceIdProvider {
    private static final String TAG = "VivoIdentifier";

    private Context context;
    private boolean supported;
    private String oaid;
    private String vaid;
    private String aaid;
    private String udid;
    private String guid;

    /**
     * True when IdentifierSourceFactory ran in legacy mode.
     */
    private final boolean gaidMode;

    VivoSdkIdentifiers(boolean gaidMode) {
        this.gaidMode = gaidMode;
    }

    @Override
    public String getAAID() {
        if (!gaidMode && TextUtils.isEmpty(aaid)) {
            try {
                aaid = IdentifierManager.getAAID(context);
            } catch (Throwable type) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "InIdentifier getAAID call exception", type);
                }
            }
        }

        if (TextUtils.isEmpty(aaid)) {
            return "";
        }
        return aaid;
    }

    @Override
    public String getGUID() {
        if (gaidMode && TextUtils.isEmpty(guid)) {
            try {
                guid = IdentifierManager.getGUID(context);
            } catch (Throwable type) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "InIdentifier getUDID call exception", type);
                }
            }
        }

        if (TextUtils.isEmpty(guid)) {
            return "";
        }
        return guid;
    }

    @Override
    public String getOAID() {
        if (!gaidMode && TextUtils.isEmpty(oaid)) {
            try {
                oaid = IdentifierManager.getOAID(context);
            } catch (Throwable type) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "InIdentifier getOAID call exception", type);
                }
            }
        }

        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    @Override
    public String getUDID() {
        // Tested against null rather than emptiness; the empty-string assignment after a failed or
        // empty result stops any later attempt.
        if (!gaidMode && udid == null) {
            try {
                udid = IdentifierManager.getUDID(context);
            } catch (Throwable type) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "InIdentifier getUDID call exception", type);
                }
            }
        }
        if (TextUtils.isEmpty(udid)) {
            udid = "";
        }

        return udid;
    }

    @Override
    public String getVAID() {
        if (!gaidMode && TextUtils.isEmpty(vaid)) {
            try {
                vaid = IdentifierManager.getVAID(context);
            } catch (Throwable type) {
                if (DLog.fileLogEnabledAny) {
                    DLog.info(TAG, "InIdentifier getVAID call exception", type);
                }
            }
        }
        if (TextUtils.isEmpty(vaid)) {
            return "";
        }
        return vaid;
    }

    @Override
    public boolean init(Context context) {
        this.context = context;
        return true;
    }

    @Override
    public boolean isSupported() {
        if (gaidMode) {
            return true;
        }

        try {
            // Only a false result is queried again, so once supported becomes true the SDK is not
            // asked again.
            if (!supported) {
                supported = IdentifierManager.isSupported(context);
            }
        } catch (Throwable type) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "InIdentifier isSupported call exception", type);
            }
        }
        return supported;
    }


}

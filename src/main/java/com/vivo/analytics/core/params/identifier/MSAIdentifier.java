/*
 * Supplies OAID, AAID, VAID and UDID through the MSA library, gated by a minimum Android API
 * level. MSAIdentifier checks that level and initialises the library in init, then forwards each
 * getter to MsaIdSource, returning "" while unsupported. MsaIdSource starts the library's
 * asynchronous lookup. Its callback stores the IdSupplier and opens a latch, and each getter waits
 * on that latch for up to timeoutSeconds before reading from the supplier. Library failures are
 * logged and turned into "" or false.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.IdentifierCallbackAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@NoPorGuard
class MSAIdentifier implements DeviceIdProvider {

    private static final String TAG = "MSAIdentifier";

    /**
     * The API level below which init reports unsupported and all getters return "". The field is
     * public and mutable and is read on each init call.
     */
    public static int sMinSdkVersion = 23;

    private final DeviceIdProvider impl;

    /**
     * Stays false until init has run and the level check has passed, so getters called before init
     * return "" without touching impl.
     */
    private boolean supported;

    MSAIdentifier(int timeoutSeconds) {
        impl = new MsaIdSource(timeoutSeconds);
    }

    @Override
    public boolean init(Context context) {
        supported = Build.VERSION.SDK_INT >= sMinSdkVersion;
        if (!supported) {
            return false;
        }
        try {
            // A failure here is logged but not fatal; impl.init still runs and reports its own
            // result.
            JLibrary.InitEntry(context);
        } catch (Throwable t) {
            if (DLog.fileLogEnabledAny) {
                DLog.e(TAG, "com.bun.miitmdid.core.JLibrary.InitEntry", t);
            }
        }
        return impl.init(context);
    }

    @Override
    public String getOAID() {
        return supported ? impl.getOAID() : "";
    }

    @Override
    public String getAAID() {
        return supported ? impl.getAAID() : "";
    }

    @Override
    public String getVAID() {
        return supported ? impl.getVAID() : "";
    }

    @Override
    public String getUDID() {
        return supported ? impl.getUDID() : "";
    }

    @Override
    public String getGUID() {
        return supported ? impl.getGUID() : "";
    }

    @Override
    public boolean isSupported() {
        // Both the level check and the supplier's own answer must be true; the supplier's answer
        // may block in checkIsReady.
        return supported && impl.isSupported();
    }

    static class MsaIdSource implements DeviceIdProvider {

        private IdSupplier supplier;

        private final int timeoutSeconds;

        private final CountDownLatch readyLatch = new CountDownLatch(1);

        /**
         * Once true, getters skip the latch wait; it is set either by the callback or by a failed
         * init.
         */
        private boolean ready;

        MsaIdSource(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }

        @Override
        public boolean init(Context context) {
            int ret;
            try {
                if (DLog.fileLogEnabledAny) {
                    DLog.i(TAG, "init mas sdk");
                }
                ret = MdidSdkHelper.InitSdk(context, true, new IdentifierCallbackAdapter(new IdentifierCallback() {
                    @Override
                    public void onIdsAvailable(boolean bl, IdSupplier suply) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.v(TAG, "msa callback: " + bl);
                        }
                        // supplier is assigned before countDown, so a thread released from await
                        // sees it set.
                        supplier = suply;
                        readyLatch.countDown();
                        ready = true;
                    }
                }));
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.i(TAG, t.toString());
                }
                ret = -1;
            }
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "init mas code: " + ret);
            }
            // Codes 0 and 1008614 count as started, and the callback is still expected. Any other
            // code, including -1 from a thrown error, opens the latch at once so getters return ""
            // without waiting.
            if (ret != 0 && ret != 1008614) {
                ready = true;
                readyLatch.countDown();
                return false;
            } else {
                return true;
            }
        }

        @Override
        public String getOAID() {
            // While ready is false, every call waits again. For example, with timeoutSeconds 5 and
            // no callback, each getter call can block for about 5 seconds and then return ""
            // because supplier is still null.
            if (!ready) checkIsReady();
            try {
                return supplier != null ? supplier.getOAID() : "";
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "MSA getOAID", t);
                }
                return "";
            }
        }

        @Override
        public String getAAID() {
            if (!ready) checkIsReady();
            try {
                return supplier != null ? supplier.getAAID() : "";
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "MSA getAAID", t);
                }
                return "";
            }
        }

        @Override
        public String getVAID() {
            if (!ready) checkIsReady();
            try {
                return supplier != null ? supplier.getVAID() : "";
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "MSA getVAID", t);
                }
                return "";
            }
        }

        @Override
        public String getUDID() {
            if (!ready) checkIsReady();
            try {
                return supplier != null ? supplier.getUDID() : "";
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "MSA getUDID", t);
                }
                return "";
            }
        }

        @Override
        public String getGUID() {
            // The supplier is not asked for this id; the result is always empty.
            return "";
        }

        @Override
        public boolean isSupported() {
            if (!ready) checkIsReady();
            try {
                return supplier != null && supplier.isSupported();
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "MSA isSupported", t);
                }
                return false;
            }
        }

        private void checkIsReady() {
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "checkIsReady()");
            }
            try {
                // The await result is ignored: after a timeout the caller reads a supplier that
                // may still be null.
                readyLatch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.v(TAG, "await() timeout!", e);
                }
            }
        }
    }
}

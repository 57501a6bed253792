/*
 * Collects device and advertising identifiers for analytics, with each one behind a cache that
 * throttles fetches and caps retries, and keeps the vendor-supplied ones in an encrypted store
 * across restarts. Each identifier has a CachedIdentifier that wraps a fetcher, and the public
 * getters call getValue on the matching wrapper. Vendor IDs (OAID, AAID, VAID, UDID, GUID) come
 * from the IdentifierStore first and otherwise from a DeviceIdProvider, which is picked at
 * construction by probing for SDK classes. New vendor values are written back to the store. GAID
 * comes through GaidCache, which fetches only in legacy mode and copies its result into the store.
 * intercept2 and getIdentifierByMask combine the wrappers through their bit masks.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.Identifier;
import com.vivo.analytics.core.event2.ConfigBase;
import com.vivo.analytics.core.event2.ShortPairUtils;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.TimedCallable;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.AppVersionUtil;
import com.vivo.analytics.core.util.DeviceIdUtils;
import com.vivo.analytics.core.util.DeviceInfoUtil;
import com.vivo.analytics.core.util.DeviceUtil;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public final class DeviceIdentifierProvider implements Identifier, DeviceIdProvider {
    private static final String TAG = "Identifiers";

    private boolean initialized;
    private final Context context;
    /**
     * True for a persistent system app; then getGaid and isGaidLimited copy the latest GaidCache
     * result into the store on every read.
     */
    private final boolean refreshOnRead;
    /**
     * Used in seconds as the timeout of the GaidCache fetch, and handed to IdentifierSources as
     * the timeout for the vendor provider.
     */
    private final int cacheTtlSeconds;
    private final AppConfig appInfo;
    /**
     * Created in initSources before the sources; the fetchers read and write it whenever they run,
     * so it must exist before any getter is called.
     */
    private IdentifierStore store;
    private IdentifierSources sources;

    private final GaidCache gaidCache;

    /**
     * Keeps the last GAID fetch for an hour. Outside legacy mode it never fetches, so
     * getCachedGaid returns whatever an earlier fetch left, which starts as null.
     */
    private final class GaidCache {
        private final long cacheDurationMillis = TimeUnit.HOURS.toMillis(1);
        /**
         * Worked example with no GAID: the first call fetches and fails (failureCount 1), the next
         * call fetches again (failureCount 2), and later calls wait for the one-hour expiry.
         */
        private final int maxAttempts = 2;

        private GaidUtils.GaidInfo cached = null;
        private long lastRefreshTime = 0;
        private int failureCount = 0;

        GaidUtils.GaidInfo getCachedGaid() {
            if (ShortPairUtils.isLegacyMode()) {
                long current = SystemClock.elapsedRealtime();

                // Refetch after the cache expired, or retry a few times while nothing was fetched yet
                if (lastRefreshTime <= 0 || Math.abs(current - lastRefreshTime) > cacheDurationMillis
                || (cached == null && failureCount < maxAttempts)) {
                    // The timed result replaces the cache even when it is null, so a failed
                    // refresh drops a GAID that was cached before.
                    cached = (GaidUtils.GaidInfo) new TimedCallable("v-vivo-data-gaid") {
                        @Override
                        protected Object doWork() {
                            return fetchInfo();
                        }

                        @Override
                        protected long getTimeout() {
                            return TimeUnit.SECONDS.toMillis(cacheTtlSeconds);
                        }

                        protected GaidUtils.GaidInfo fetchInfo() {
                            return GaidUtils.fetchGaidInfo(context);
                        }
                    }.call();
                    // The time is recorded on failure too, so a failed fetch also starts a new
                    // one-hour window.
                    lastRefreshTime = current;
                    // Any success resets the count to 0. After two failures, an empty cache alone
                    // no longer triggers a fetch.
                    failureCount = cached != null ? 0 : failureCount + 1;
                }
            }
            return cached;
        }
    }

    /**
     * Builds the store and the sources at once, which also selects and initialises the vendor
     * provider; the Config argument is not read.
     */
    public DeviceIdentifierProvider(Context context, Config config, AppConfig appInfo, int cacheTtlSeconds) {
        this.context = context;
        this.refreshOnRead = AppVersionUtil.isPersistentSystemApp(context);
        this.cacheTtlSeconds = cacheTtlSeconds;
        this.gaidCache = new GaidCache();
        this.appInfo = appInfo;

        initSources(context, cacheTtlSeconds);
    }

    /**
     * Copies the cached GAID and its limit-ad-tracking flag into the store.
     *
     * @return true if GAID info was available, false otherwise
     */
    private boolean syncGaid() {
        GaidUtils.GaidInfo info = gaidCache.getCachedGaid();
        if (info != null) {
            // Only the store's in-memory fields change here; persisting is left to callers, as the
            // GAID fetcher does by calling apply when the value changes.
            store.setGaid(info.getId());
            store.setGaidLimited(info.getLimitAdTracking());
        }

        return info != null;
    }

    /**
     * Calls the fetcher directly rather than going through getValue. This skips the 5 s throttle
     * and the retry cap, and stores the result as the wrapper's cached value.
     */
    public boolean isAvailable() {
        // Uses the primary device ID wrapper (mask 1); its retryCount and lastFetchTime stay
        // untouched.
        CachedIdentifier source = sources.getDeviceIdPrimary();
        source.value = source.fetcher.fetchValue();
        return source.isValid();
    }

    /**
     * The store is refreshed first, but the result still comes from the GAID wrapper. Once its
     * fetcher holds a value, the wrapper returns its own cached value and does not read the store
     * again.
     */
    public String getGaid() {
        if (refreshOnRead) {
            syncGaid();
        }
        return sources.getGaidSource().getValue();
    }

    /**
     * Read straight from the store, so without refreshOnRead the flag comes from the last syncGaid
     * or from the value loaded at construction.
     */
    public boolean isGaidLimited() {
        if (refreshOnRead) {
            syncGaid();
        }
        return sources.isGaidLimited();
    }

    @Override
    public String getAAID() {
        return sources.getAaidSource().getValue();
    }

    @Override
    public String getGUID() {
        return sources.getGuidSource().getValue();
    }

    @Override
    public String getOAID() {
        return sources.getOaidSource().getValue();
    }

    @Override
    public String getUDID() {
        return sources.getUdidSource().getValue();
    }

    @Override
    public String getVAID() {
        return sources.getVaidSource().getValue();
    }

    @Override
    public boolean isSupported() {
        // Delegates to the vendor provider that IdentifierSourceFactory chose when the sources
        // were built.
        return sources.isVendorSupported();
    }

    /**
     * Setup already happened in the constructor, so this ignores its context and reports success.
     */
    @Override
    public boolean init(Context context) {
        return true;
    }

    /**
     * The store is built and loaded first, so fetchers that read it find persisted values; the
     * same seconds value serves as the vendor provider's timeout.
     */
    private void initSources(Context context, int cacheTtlSeconds) {
        this.store = new IdentifierStore(context, appInfo);
        this.sources = new IdentifierSources(context, cacheTtlSeconds);
    }

    /**
     * Secondary device ID wrapper: getImei(context, false) on phones, getFallbackImei(false) on
     * tablets.
     */
    public String getDeviceId() {
        return sources.getDeviceIdSecondary().getValue();
    }

    /**
     * Returns the value of the serial-number wrapper (mask 512).
     */
    public String getMeid() {
        return sources.getSerialNumber().getValue();
    }

    /**
     * Returns the value of the mask-2 wrapper, which is fetched through getUfsid.
     */
    public String getSerial() {
        return sources.getLegacyDeviceId().getValue();
    }

    /**
     * Primary device ID wrapper (mask 1): getImei(context, true) on phones, getFallbackImei(false)
     * on tablets.
     */
    public String getImei() {
        return sources.getDeviceIdPrimary().getValue();
    }

    /**
     * Non-tablets pass subId on to getFallbackImei; tablets always request getFallbackImei(false).
     */
    public String getDeviceIdFor(boolean subId) {
        if (!DeviceUtil.isTablet()) {
            return DeviceIdUtils.getFallbackImei(subId);
        } else if (subId) {
            return DeviceIdUtils.getFallbackImei(false);
        } else {
            return DeviceIdUtils.getFallbackImei(false);
        }
    }

    /**
     * Returns the mask of the first requested source that has a value, or 0 if none does.
     */
    public int getIdentifierByMask(int flag, boolean perferdGaid) {
        return sources.getIdentifierByMask(flag, perferdGaid);
    }

    /**
     * Returns true only when none of the requested identifiers has a value and at least one can
     * still be retried, so the caller should wait. Loading each wrapper may run a throttled fetch.
     * Example: flag 17 (bits 1 and 16) on a supported vendor, with no IMEI, an empty OAID and
     * retry counts under ten, gives available false and finished false, so true. If the vendor is
     * unsupported, vendor bits are skipped, and flag 16 alone returns false.
     */
    public boolean intercept2(int flag) {
        if (flag == 0) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "intercept() of identifiers is 0!!");
            }
            return false;
        }

        boolean available = false;
        // finished starts true, so a flag with no checked bits counts as done rather than pending.
        boolean finished = true;

        if (hasFlag(flag, 1)) {
            CachedIdentifier source = sources.getDeviceIdPrimary();
            // Because it is checked first, the primary ID sets both results directly; later blocks
            // combine with OR for available and AND for finished.
            available = source.load().isValid();
            finished = source.hasReachedRetryLimit();
        }

        if (isSupported()) {
            if (hasFlag(flag, 128)) {
                CachedIdentifier source = sources.getGaidSource();
                available = available || source.load().isValid();
                finished = finished && source.hasReachedRetryLimit();
            }

            if (hasFlag(flag, 256)) {
                CachedIdentifier source = sources.getGuidSource();
                available = available || source.load().isValid();
                finished = finished && source.hasReachedRetryLimit();
            }

            if (hasFlag(flag, 32)) {
                CachedIdentifier source = sources.getVaidSource();
                available = available || source.load().isValid();
                finished = finished && source.hasReachedRetryLimit();
            }

            if (hasFlag(flag, 16)) {
                CachedIdentifier source = sources.getOaidSource();
                available = available || source.load().isValid();
                finished = finished && source.hasReachedRetryLimit();
            }

            if (hasFlag(flag, 8)) {
                CachedIdentifier source = sources.getAaidSource();
                available = available || source.load().isValid();
                finished = finished && source.hasReachedRetryLimit();
            }
        }

        // Logs only the give-up case: nothing is available and every requested source is
        // exhausted.
        if (!available && finished) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "intercept() identifiers: " + flag + ", enable: " + available + ", finished: " + finished);
            }
        }
        return !available && !finished;
    }

    private boolean hasFlag(int flag, int needed) {
        return (flag & needed) != 0;
    }

    /**
     * fetchValue does the real lookup and keeps the result inside the fetcher; hasValue judges
     * that kept result, and CachedIdentifier relies on it to skip further fetches.
     */
    private interface IdentifierFetcher {
        String fetchValue();
        boolean hasValue();
    }

    /**
     * Wraps one fetcher with a bit mask for the flag checks, a minimum gap of 5 s between real
     * fetches and a retry counter.
     */
    private static final class CachedIdentifier {
        private final int mask;
        /**
         * Counts real fetches, including successful ones, and is never reset.
         */
        private volatile int retryCount;
        private final IdentifierFetcher fetcher;
        /**
         * Last fetch result; volatile so the unlocked fast path in getValue sees what was written
         * under the lock. Null until the first fetch.
         */
        private volatile String value;

        /**
         * Only read and written while holding lock.
         */
        private long lastFetchTime = 0;
        private static final long MIN_INTERVAL_MILLIS = 5_000L;

        private final Object lock = new Object();
        private static final int MAX_RETRY_COUNT = 10;

        public CachedIdentifier(int mask, IdentifierFetcher fetcher) {
            this.mask = mask;
            this.fetcher = fetcher;
        }

        public boolean hasReachedRetryLimit() {
            return retryCount >= MAX_RETRY_COUNT;
        }

        public String getValue() {
            // Fast path: once a fetch has produced a value, the wrapper neither locks nor fetches
            // again, and treats that value as final.
            if (fetcher.hasValue()) {
                return value;
            }

            synchronized (lock){
                long current = SystemClock.elapsedRealtime();

                // Throttle real calls to at most one per interval
                if (Math.abs(current - lastFetchTime) < MIN_INTERVAL_MILLIS) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "get identifier: 0x" +
                                Integer.toHexString(mask) + " is frequently, don't real call!!!");
                    }
                    // Example: a call 3 s after the last real fetch returns the old value, which
                    // may still be null, and leaves lastFetchTime unchanged.
                    return value;
                }
                // Set before the retry check, so even a call refused for retries restarts the 5 s
                // window.
                lastFetchTime = current;

                // The check comes before the increment, so real fetches run at counts 0 through
                // 10, eleven in all, before this refusal applies.
                if (retryCount > 10) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "get identifier: 0x" + Integer.toHexString(mask) + " retry count is finished(" + retryCount + "), " +
                                "don't real call!!!");
                    }
                    return value;
                }

                retryCount++;
                // The fetcher keeps its own copy, which hasValue checks; this field is what
                // callers receive.
                value = fetcher.fetchValue();
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "real call identifier: 0x" + Integer.toHexString(mask) + ", count: " + retryCount + ", result: " + fetcher.hasValue());
                }
            }

            return value;
        }

        public CachedIdentifier load() {
            // Called for its side effect so calls can chain, as in load().isValid().
            getValue();
            return this;
        }

        public boolean isValid() {
            // Asks the fetcher rather than the value field, so it reflects the latest fetch even
            // after getValue returned a throttled value.
            return fetcher.hasValue();
        }
    }

    /**
     * Holds one CachedIdentifier per identifier; the fetchers capture the outer store and context,
     * and the vendor-ID fetchers call vendorIdentifier.
     */
    private final class IdentifierSources {
        private final CachedIdentifier deviceIdPrimary;
        private final CachedIdentifier deviceIdSecondary;
        private final CachedIdentifier legacyDeviceId;
        private final CachedIdentifier serialNumber;
        private final CachedIdentifier oaidSource;
        private final CachedIdentifier aaidSource;
        private final CachedIdentifier vaidSource;
        private final CachedIdentifier udidSource;
        private final CachedIdentifier guidSource;
        private final CachedIdentifier gaidSource;

        private final DeviceIdProvider vendorIdentifier;

        public IdentifierSources(Context context, int timeout) {
            // On phones, the ID counts only when it is non-empty and differs from
            // getFallbackImei(true). On tablets, fromTablet accepts the fallback once it has been
            // fetched.
            deviceIdPrimary = new CachedIdentifier(1, new IdentifierFetcher() {
                private String value = "";
                private boolean fromTablet = false;

                @Override
                public String fetchValue() {
                    if (!DeviceUtil.isTablet()) {
                        value = DeviceIdUtils.getImei(context, true);
                    } else {
                        value = DeviceIdUtils.getFallbackImei(false);
                        fromTablet = true;
                    }
                    return value;
                }

                @Override
                public boolean hasValue() {
                    if (!DeviceUtil.isTablet()) {
                        return !TextUtils.isEmpty(value) && !value.equals(DeviceIdUtils.getFallbackImei(true));
                    } else {
                        return fromTablet;
                    }
                }
            });

            // Shares mask 1 with the primary wrapper, but uses getImei(context, false) and
            // compares against getFallbackImei(false).
            deviceIdSecondary = new CachedIdentifier(1, new IdentifierFetcher() {
                private String value = "";
                private boolean fromTablet = false;

                @Override
                public String fetchValue() {
                    if (!DeviceUtil.isTablet()) {
                        value = DeviceIdUtils.getImei(context, false);
                    } else {
                        value = DeviceIdUtils.getFallbackImei(false);
                        fromTablet = true;
                    }
                    return value;
                }

                @Override
                public boolean hasValue() {
                    if (!DeviceUtil.isTablet()) {
                        return !TextUtils.isEmpty(value) && !value.equals(DeviceIdUtils.getFallbackImei(false));
                    } else {
                        return fromTablet;
                    }
                }
            });

            serialNumber = new CachedIdentifier(512, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = DeviceInfoUtil.getSerialNumber();
                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            legacyDeviceId = new CachedIdentifier(2, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = DeviceIdUtils.getUfsid(context);
                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            // This and the AAID, VAID, UDID and GUID fetchers check the store first and ask the
            // vendor provider only when it is empty; a non-empty vendor result is saved with
            // apply, so later starts read it from the store.
            oaidSource = new CachedIdentifier(16, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = store.getOaid();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                    // vendorIdentifier is assigned only at the end of this constructor, so none of
                    // these fetchers may run before construction finishes.
                    value = vendorIdentifier.getOAID();
                    if (!TextUtils.isEmpty(value)) {
                        store.setOaid(value).apply();
                    }

                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            aaidSource = new CachedIdentifier(8, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = store.getAaid();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                    value = vendorIdentifier.getAAID();
                    if (!TextUtils.isEmpty(value)) {
                        store.setAaid(value).apply();
                    }

                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            vaidSource = new CachedIdentifier(32, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = store.getVaid();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                    value = vendorIdentifier.getVAID();
                    if (!TextUtils.isEmpty(value)) {
                        store.setVaid(value).apply();
                    }

                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            udidSource = new CachedIdentifier(64, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = store.getUdid();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                    value = vendorIdentifier.getUDID();
                    if (!TextUtils.isEmpty(value)) {
                        store.setUdid(value).apply();
                    }

                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            guidSource = new CachedIdentifier(256, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    value = store.getGuid();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                    value = vendorIdentifier.getGUID();
                    if (!TextUtils.isEmpty(value)) {
                        store.setGuid(value).apply();
                    }
                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            // Refreshes the store from GaidCache, then reads the store; outside legacy mode this
            // yields the GAID persisted earlier, if there is one.
            gaidSource = new CachedIdentifier(128, new IdentifierFetcher() {
                private String value = "";

                @Override
                public String fetchValue() {
                    String beforeValue = value;
                    syncGaid();

                    value = store.getGaid();
                    // Persist only when the GAID changed
                    if (!TextUtils.isEmpty(value) && !value.equals(beforeValue)) {
                        // apply is called on the whole store, so the limit-ad-tracking flag set by
                        // syncGaid is written together with the GAID.
                        store.apply();
                    }
                    return value;
                }

                @Override
                public boolean hasValue() {
                    return !TextUtils.isEmpty(value);
                }
            });

            // The provider gets its context through init before any fetcher can use it.
            this.vendorIdentifier = IdentifierSourceFactory.createSource(context, timeout);
            this.vendorIdentifier.init(context);
        }

        public CachedIdentifier getDeviceIdPrimary() {
            return deviceIdPrimary;
        }

        public CachedIdentifier getDeviceIdSecondary() {
            return deviceIdSecondary;
        }

        public CachedIdentifier getSerialNumber() {
            return serialNumber;
        }

        public CachedIdentifier getLegacyDeviceId() {
            return legacyDeviceId;
        }

        public CachedIdentifier getOaidSource() {
            return oaidSource;
        }

        public CachedIdentifier getAaidSource() {
            return aaidSource;
        }

        public CachedIdentifier getVaidSource() {
            return vaidSource;
        }

        public CachedIdentifier getUdidSource() {
            return udidSource;
        }

        public CachedIdentifier getGuidSource() {
            return guidSource;
        }

        public CachedIdentifier getGaidSource() {
            return gaidSource;
        }

        public boolean isGaidLimited() {
            return store.isGaidLimited();
        }

        public boolean isVendorSupported() {
            return vendorIdentifier.isSupported();
        }

        /**
         * With perferdGaid the order is GAID, serial, secondary device ID, GUID; otherwise it is
         * VAID, serial, secondary device ID, OAID, AAID, UDID. A source is loaded only when its
         * mask is in flag, because of the && order. Example: flag 0x2A0 (512|128|32) with
         * perferdGaid, an empty GAID and a serial returns 512.
         */
        public int getIdentifierByMask(int flag, boolean perferdGaid) {
            if (perferdGaid) {
                if ((gaidSource.mask & flag) != 0 && gaidSource.load().isValid()) {
                    return gaidSource.mask;
                }

                if ((serialNumber.mask & flag) != 0 && serialNumber.load().isValid()) {
                    return (serialNumber.mask);
                }

                // The tablet test runs before load, so on tablets the secondary device ID is never
                // fetched here.
                if ((deviceIdSecondary.mask & flag) != 0 && !DeviceUtil.isTablet() && deviceIdSecondary.load().isValid()) {
                    return deviceIdSecondary.mask;
                }

                if ((guidSource.mask & flag) != 0 && guidSource.load().isValid()) {
                    return guidSource.mask;
                }
            } else {
                if ((vaidSource.mask & flag) != 0 && vaidSource.load().isValid()) {
                    return vaidSource.mask;
                }
                if ((serialNumber.mask & flag) != 0 && serialNumber.load().isValid()) {
                    return (serialNumber.mask);
                }

                if ((deviceIdSecondary.mask & flag) != 0 && !DeviceUtil.isTablet() && deviceIdSecondary.load().isValid()) {
                    return deviceIdSecondary.mask;
                }

                if ((oaidSource.mask & flag) != 0 && oaidSource.load().isValid()) {
                    return oaidSource.mask;
                }

                if ((aaidSource.mask & flag) != 0 && aaidSource.load().isValid()) {
                    return aaidSource.mask;
                }

                if ((udidSource.mask & flag) != 0 && udidSource.load().isValid()) {
                    return udidSource.mask;
                }
            }

            return 0;
        }
    }

    private static class IdentifierSourceFactory {
        /**
         * Outside legacy mode it prefers the vendor SDK when present and supported, then an
         * identifier library found by class name, and otherwise an EmptyIdProvider. In legacy mode
         * only the vendor SDK class counts, and its provider is built in gaid mode.
         */
        private static DeviceIdProvider createSource(Context context, int timeout) {
            if (!ShortPairUtils.isLegacyMode()) {
                if (isVivoSdkPresent(context, false)) {
                    return new VivoSdkIdentifiers(false);
                } else if (isMsaSdkPresent()) {
                    return new MSAIdentifier(timeout);
                } else {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "identifier sdk is not found");
                    }
                    return new EmptyIdProvider();
                }
            } else {
                if (isVivoSdkPresent(context, true)){
                    return new VivoSdkIdentifiers(true);
                } else {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "identifier sdk is not found");
                    }
                    return new EmptyIdProvider();
                }
            }
        }

        /**
         * Presence is judged by loading a class by name; any Throwable, linkage errors included,
         * counts as absent.
         */
        private static boolean isMsaSdkPresent() {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "JLibrary class not found");
                }
            }
            return clazz != null;
        }

        /**
         * Legacy mode needs only the class. Otherwise its static isSupported(Context) is invoked
         * by reflection, and any exception there yields false.
         */
        private static boolean isVivoSdkPresent(Context context, boolean legacyMode) {
            try {
                Class<?> clazz = Class.forName("com.vivo.identifier.IdentifierManager");
                if (legacyMode) {
                    return clazz != null;
                } else {
                    if (clazz != null) {
                        Method method = clazz.getMethod("isSupported", Context.class);
                        return (Boolean) method.invoke(null, context);
                    }
                }
            } catch (Exception e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "IdentifierManager class not found");
                }
            }
            return false;
        }
    }

    @ConfigBase.ConfigSection(name = "identifier_ids")
    private static class IdentifierStore extends ConfigBase {
        @ConfigBase.ConfigField(key = "oaid", encrypted = true)
        private String oaid = "";

        @ConfigBase.ConfigField(key = "vaid", encrypted = true)
        private String vaid = "";

        @ConfigBase.ConfigField(key = "aaid", encrypted = true)
        private String aaid = "";

        @ConfigBase.ConfigField(key = "udid", encrypted = true)
        private String udid = "";

        @ConfigBase.ConfigField(key = "guid", encrypted = true)
        private String guid = "";

        @ConfigBase.ConfigField(key = "gaid", encrypted = true)
        private String gaid = "";

        @ConfigBase.ConfigField(key = "gaid_limited")
        private boolean gaidLimited = false;

        public IdentifierStore(Context context, AppConfig appInfo) {
            // No process suffix (the main process file) is used when no AppConfig is given.
            super(context, appInfo == null ? "" : appInfo.getProcessSuffix(), "", 1);
            // Loading in the constructor means the getters return persisted values from the first
            // call.
            load(true);
        }

        public IdentifierStore setOaid(String value) {
            oaid = value;
            return this;
        }

        public IdentifierStore setVaid(String value) {
            vaid = value;
            return this;
        }

        public IdentifierStore setAaid(String value) {
            aaid = value;
            return this;
        }

        public String getUdid() { return udid; }

        public String getGuid() {
            return guid;
        }

        public String getGaid() {
            return gaid;
        }

        public boolean isGaidLimited() {
            return gaidLimited;
        }

        public String getOaid() {
            return oaid;
        }

        public String getVaid() {
            return vaid;
        }

        public String getAaid() {
            return aaid;
        }

        public IdentifierStore setUdid(String value) {
            udid = value;
            return this;
        }

        public IdentifierStore setGuid(String value) {
            guid = value;
            return this;
        }

        public IdentifierStore setGaid(String value) {
            gaid = value;
            return this;
        }

        public IdentifierStore setGaidLimited(boolean value) {
            gaidLimited = value;
            return this;
        }
    }

}

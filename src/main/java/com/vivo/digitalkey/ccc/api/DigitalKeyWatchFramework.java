/*
 * A single shared client that binds to a remote digital key service in a fixed system package,
 * then asks that service for two named sub-services and caches each binder. The first call binds,
 * and it blocks the calling thread for up to five seconds until onServiceConnected stores the base
 * interface and wakes it through sLock. A disconnect clears all three cached interfaces, so the
 * next call binds again. Calls must come from a background thread. confirmDigitalKeySharing
 * reports its outcome through a callback, and requestDigitalKeySharing returns the remote string,
 * or null on any failure.
 */
package com.vivo.digitalkey.ccc.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.digitalkey.ccc.api.exception.FrameworkUnavailableException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Framework class providing access to the CCC DK framework.
 */
public class DigitalKeyWatchFramework {
    /**
     * Source retention only, and it has no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {
    }

    /**
     * Provides full access to the CCC Digital Key Framework API.
     */
    public static final String PERMISSION_DIGITAL_KEY_PRIVILEGED =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_PRIVILEGED";

    /**
     * Provides read access to the CCC Digital Key Framework API.
     */
    public static final String PERMISSION_DIGITAL_KEY_READ =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_READ";

    /**
     * Provides read/write access to the CCC Digital Key Framework API.
     */
    public static final String PERMISSION_DIGITAL_KEY_WRITE =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_WRITE";

    /**
     * Codes run from 0 to 28 with no gaps, so a new code should take 29 to stay distinct.
     */
    public static final int ERROR_ACCESS_CONTROL = 0;
    public static final int ERROR_BLE_OFF = 1;
    public static final int ERROR_FRAMEWORK_UNAVAILABLE = 2;
    public static final int ERROR_ILLEGAL_FRIENDLY_NAME = 3;
    public static final int ERROR_NFC_OFF = 4;
    public static final int ERROR_NO_DK_APPLET_VERSION_MATCH = 5;
    public static final int ERROR_NO_OWNER_PAIRING_IN_PROGRESS = 6;
    public static final int ERROR_NO_SCREEN_LOCK = 7;
    public static final int ERROR_NO_SPAKE_VERSION_MATCH = 8;
    public static final int ERROR_NOT_FOUND = 9;
    public static final int ERROR_OWNER_PAIRING_ABORT_REQUESTED = 10;
    public static final int ERROR_OWNER_PAIRING_ALREADY_IN_PROGRESS = 11;
    public static final int ERROR_OWNER_PAIRING_TRACK_KEY_NON_RETRYABLE = 12;
    public static final int ERROR_OWNER_PAIRING_UNCANCELLABLE = 13;
    public static final int ERROR_PAIRING_PRECONDITIONS_NOT_FULFILLED = 14;
    public static final int ERROR_PASSWORD_ERROR_RETRY_COUNTER_LIMIT_EXCEEDED = 15;
    public static final int ERROR_SECURE_NFC_SET = 16;
    public static final int ERROR_SERVER_UNREACHABLE = 17;
    public static final int ERROR_UNSPECIFIED = 18;
    public static final int ERROR_UNSPECIFIED_RETRYABLE = 19;
    public static final int ERROR_UNSUPPORTED_FRAMEWORK_OPERATION = 20;
    public static final int ERROR_USER_AUTH_INVALID_SESSION_ID = 21;
    public static final int ERROR_USER_AUTH_SE_ERROR_EXPIRED = 22;
    public static final int ERROR_USER_AUTH_SESSION_EXPIRED = 23;
    public static final int ERROR_UWB_OFF = 24;
    public static final int ERROR_VEHICLE_COMPATIBILITY = 25;
    public static final int ERROR_WRONG_PASSWORD = 26;
    public static final int ERROR_OWNER_PAIRING_TIMEOUT = 27;
    public static final int ERROR_INVALID_PARAMETER = 28;

    /**
     * The action is paired with an explicit package and class, so binding goes only to that one
     * component.
     */
    private static final String ACTION_DIGITALKEY_SERVICE =
            "org.carconnectivity.android.digitalkey.DigitalKeyService";
    private static final String SESERVICE_PACKAGE_NAME = "com.vivo.seservice";
    private static final String CCCDK_SERVICE_CLASS =
            "com.vivo.dkservice.CCCDkService";

    /**
     * Key of the intent extra that carries the caller's own package name to the bound service.
     */
    private static final String EXTRA_FROM_PACKAGE = "FROM_PACKAGE";
    /**
     * Monitor shared by the connection callbacks, which notify, and getDigitalKeyService, which
     * waits.
     */
    private static final Object sLock = new Object();
    private static final String TAG = "DigitalKeyFramework";
    /**
     * Built on the first getInstance call; the context passed then is kept for every later caller.
     */
    private static DigitalKeyWatchFramework INSTANCE;
    private Context mContext = null;
    private IDigitalKeyService mDigitalKeyService = null;
    private IDigitalKeyWatchService mWatchService = null;
    private IVivoDigitalKeyService mVivoDigitalKeyService = null;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before notify, so a waiter that wakes from a successful connection sees a
            // non-null interface.
            mDigitalKeyService = IDigitalKeyService.Stub.asInterface(service);
            synchronized (sLock) {
                sLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The sub-service binders were obtained through the lost connection, so they are
            // cleared too, and the next access fetches them again.
            mDigitalKeyService = null;
            mVivoDigitalKeyService = null;
            mWatchService = null;
            synchronized (sLock) {
                sLock.notify();
            }
        }
    };

    /**
     * Private constructor
     *
     * @param context the context
     */
    private DigitalKeyWatchFramework(Context context) {
        mContext = context;
    }

    /**
     * Returns the cached interface if there is one; otherwise it binds and blocks until the
     * connection arrives, the timeout ends or the wait is interrupted.
     */
    private IDigitalKeyService getDigitalKeyService() throws FrameworkUnavailableException {
        if (mDigitalKeyService != null) {
            return mDigitalKeyService;
        }

        // onServiceConnected is delivered on the main thread, so a wait there could never see it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new FrameworkUnavailableException("Cannot be accessed using the main thread");
        }
        /*
         * bind to the actual service
         */
        Log.i(TAG, "Bind CCC DK Service");
        Intent serviceIntent = new Intent(ACTION_DIGITALKEY_SERVICE);
        serviceIntent.setComponent(new ComponentName(SESERVICE_PACKAGE_NAME, CCCDK_SERVICE_CLASS));
        serviceIntent.putExtra(EXTRA_FROM_PACKAGE, mContext.getPackageName());

        // If bindService returns false there is nothing to wait for, and the null check below
        // throws "Cannot bind service".
        if (mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
            try {
                synchronized (sLock) {
                    // The value is in milliseconds, so the wait lasts at most 5 seconds. A
                    // disconnect callback also calls notify and ends the wait, but it leaves the
                    // field null, which leads to the same exception.
                    final long bindingTimeout = 5000;
                    sLock.wait(bindingTimeout);
                }
            } catch (InterruptedException e) {
                // An interrupt is only printed; the field is still null, so the check below
                // throws.
                e.printStackTrace();
            }
        }

        // One null check covers every failure path: a refused bind, a timeout, an interrupt or a
        // disconnect.
        if (mDigitalKeyService == null) {
            throw new FrameworkUnavailableException("Cannot bind service");
        }
        return mDigitalKeyService;
    }

    /**
     * Gets an instance of this API.
     *
     * @param context the context
     *
     * @return an instance of this framework API
     */
    public static DigitalKeyWatchFramework getInstance(Context context) {
        // Checked a second time inside the class lock, so two threads that both see null still
        // create only one instance.
        if (INSTANCE == null) {
            synchronized (DigitalKeyWatchFramework.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DigitalKeyWatchFramework(context);
                }
            }
        }
        return INSTANCE;

    }

    /**
     * Call to retrieve the Sevice Interface for the digital key functions
     *
     * @return the service interface
     * @throws FrameworkUnavailableException framework unavailable
     */
    private IVivoDigitalKeyService getVivoDigitalKeyService() throws FrameworkUnavailableException {

        // Cached after the first successful lookup, so later calls make no remote call until a
        // disconnect clears the field.
        if (mVivoDigitalKeyService != null) {
            return mVivoDigitalKeyService;
        }

        try {
            // This may bind first through getDigitalKeyService, so it inherits that method's
            // main-thread exception and its five-second wait.
            IBinder binder = getDigitalKeyService().getPropService("vivo");
            if (binder != null) {
                mVivoDigitalKeyService = IVivoDigitalKeyService.Stub.asInterface(binder);
            } else {
                throw new FrameworkUnavailableException("Cannot find vivo DKService");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // The remote failure is rethrown as FrameworkUnavailableException, so callers handle a
            // single exception type.
            throw new FrameworkUnavailableException(e.getMessage());
        }

        return mVivoDigitalKeyService;
    }

    /**
     * Call to retrieve the Sevice Interface for the watch digital key functions
     *
     * @return the service interface
     * @throws FrameworkUnavailableException framework unavailable
     */
    private IDigitalKeyWatchService getVivoWatchDigitalKeyService() throws FrameworkUnavailableException {

        // Same lazy caching as the other sub-service, but it is looked up under a different name
        // and stored in its own field.
        if (mWatchService != null) {
            return mWatchService;
        }

        try {
            IBinder binder = getDigitalKeyService().getPropService("watch");
            if (binder != null) {
                mWatchService = IDigitalKeyWatchService.Stub.asInterface(binder);
            } else {
                throw new FrameworkUnavailableException("Cannot find vivo watch DKService");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new FrameworkUnavailableException(e.getMessage());
        }

        return mWatchService;
    }

    /**
     * Confirm the digital key share session in digital key app
     *
     * @param sessionId share session id
     * @param callback  callback
     */
    public void confirmDigitalKeySharing(String sessionId, DigitalKeyCallback<Void> callback) {
        // The callback may be null. onResult runs only after the remote call returns without
        // throwing.
        try {
            getVivoDigitalKeyService().confirmDKShareSession(sessionId);
            if (callback != null) {
                callback.onResult(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Any exception is swallowed and null is returned, so a caller cannot tell a failure from a
     * null remote result.
     */
    public String requestDigitalKeySharing(String sessionId, String pin, KeyConfigurationData keyConfigurationData) {
        String result = null;
        try {
            result = getVivoWatchDigitalKeyService().inviteShare(sessionId, pin, keyConfigurationData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

/*
 * Stand-in for the system lock-settings service ("lock_settings", ILockSettings), which the screen-lock
 * credential dialog checks the user's PIN, password or pattern against: it keeps each user's
 * credential, answers its type, checks entered credentials, counts wrong attempts and, after five of
 * them in a row, refuses checks for 30 seconds (and again after each further wrong one), as the
 * gatekeeper does. No credential is set until one is given (setCredential).
 * Registered with Robolectric's service manager by host.BaseStandIns.
 */
package host;

import android.os.IInterface;
import android.os.SystemClock;

import com.android.internal.widget.ICheckCredentialProgressCallback;
import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternUtils;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;

import java.util.HashMap;
import java.util.Map;

public final class LockSettingsStandIn extends ILockSettings.Default {

    /** Wrong attempts in a row after which checks are throttled. */
    private static final int MAX_ATTEMPTS = 5;
    private static final int THROTTLE_MS = 30000;

    private static LockSettingsStandIn sInstance = new LockSettingsStandIn();

    private final Map<Integer, LockscreenCredential> credentials = new HashMap<>();
    private final Map<Integer, Integer> failures = new HashMap<>();
    /** The elapsed-realtime until which a user's checks are refused. */
    private final Map<Integer, Long> deadlines = new HashMap<>();

    public static LockSettingsStandIn get() {
        return sInstance;
    }

    /** Registers a fresh service (no credentials) as "lock_settings". */
    static void install() throws ReflectiveOperationException {
        sInstance = new LockSettingsStandIn();
        Class.forName("org.robolectric.shadows.ShadowServiceManager")
                .getMethod("addBinderService", String.class, Class.class, IInterface.class)
                .invoke(null, "lock_settings", ILockSettings.class, sInstance);
    }

    /** Sets the screen lock of a user, as the settings app does. */
    public synchronized void setCredential(int userId, LockscreenCredential credential) {
        credentials.put(userId, credential);
        failures.remove(userId);
        deadlines.remove(userId);
    }

    /** Wrong attempts in a row for a user. */
    public synchronized int failedAttempts(int userId) {
        return failures.getOrDefault(userId, 0);
    }

    @Override
    public synchronized int getCredentialType(int userId) {
        LockscreenCredential credential = credentials.get(userId);
        return credential == null ? LockPatternUtils.CREDENTIAL_TYPE_NONE : credential.getType();
    }

    @Override
    public synchronized VerifyCredentialResponse checkCredential(LockscreenCredential credential, int userId,
            ICheckCredentialProgressCallback progressCallback) {
        LockscreenCredential stored = credentials.get(userId);
        if (stored == null) {
            return VerifyCredentialResponse.ERROR;
        }
        long wait = deadlines.getOrDefault(userId, 0L) - SystemClock.elapsedRealtime();
        if (wait > 0) {
            return VerifyCredentialResponse.fromTimeout((int) wait);
        }
        if (stored.equals(credential)) {
            failures.remove(userId);
            return VerifyCredentialResponse.OK;
        }
        int failed = failures.getOrDefault(userId, 0) + 1;
        failures.put(userId, failed);
        if (failed < MAX_ATTEMPTS) {
            return VerifyCredentialResponse.ERROR;
        }
        deadlines.put(userId, SystemClock.elapsedRealtime() + THROTTLE_MS);
        return VerifyCredentialResponse.fromTimeout(THROTTLE_MS);
    }
}

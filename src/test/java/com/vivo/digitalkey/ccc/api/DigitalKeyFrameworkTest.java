/*
 * Robolectric tests of the DigitalKeyFramework client. Keys are added to SdkStandIns.DIGITAL_KEY,
 * and the call helper runs each request on a worker thread while the test thread pumps the main
 * looper; the result or error comes back through a CompletableFuture. The tests cover reading keys
 * and settling an auth session, the error when the service cannot be bound, and
 * DigitalKeyWatchFramework refusing a call made on the main thread.
 */
package com.vivo.digitalkey.ccc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.vivo.digitalkey.ccc.api.exception.FrameworkUnavailableException;
import com.vivo.digitalkey.ccc.api.exception.UnspecifiedErrorException;

import host.SdkStandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyFrameworkTest {

    private DigitalKeyFramework framework;

    @Before
    public void freshClient() {
        // Clears the singleton through reflection so each test gets a client built for its own
        // application instead of one cached by an earlier test.
        ReflectionHelpers.setStaticField(DigitalKeyFramework.class, "INSTANCE", null);
        framework = DigitalKeyFramework.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs a client call off the main thread (as the app does) while the main looper delivers the binding. */
    private static <T> T call(Consumer<DigitalKeyCallback<T>> request) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // The request runs on a new thread while this thread keeps idling the main looper.
        // Blocking here on the future would stop the binding callbacks queued on that looper from
        // running.
        new Thread(() -> request.accept(new DigitalKeyCallback<T>() {
            @Override
            public void onResult(T value) {
                result.complete(value);
            }

            @Override
            public void onError(Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        })).start();
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // get rethrows an onError throwable wrapped in an ExecutionException, which is why the
        // tests check getCause.
        return result.get();
    }

    @Test
    public void bindsTheServiceAndReadsKeysAndAuthSessions() throws Exception {
        DigitalKeyData key = new DigitalKeyData();
        key.setDigitalKeyId("key-1");
        key.setFriendlyName("Car");
        SdkStandIns.DIGITAL_KEY.addKey(key);

        assertTrue(DigitalKeyFrameworkTest.<Boolean>call(framework::isSupportedByDevice));
        List<DigitalKeyData> keys = call(framework::getAllDigitalKeys);
        assertEquals("key-1", keys.get(0).getDigitalKeyId());
        assertEquals("Car", keys.get(0).getFriendlyName());

        // Opens an auth session for key-1 with the vehicle-to-SE transaction reason; the session
        // returned names that key.
        DigitalKeyNewAuthSessionData session = call(cb -> framework.setAuthUnlockedForNewSession("key-1",
                DigitalKeyFramework.DK_VEHICLE_TO_SE_TRANSACTION_AUTH_REASON, cb));
        assertEquals("key-1", session.getDigitalKeyId());
        // The first result for the session is accepted. A second result for the same session must
        // fail with UnspecifiedErrorException; reaching the throw means it was accepted.
        DigitalKeyFrameworkTest.<Void>call(cb -> framework.setAuthenticationResult(session.getSessionId(), true, cb));
        try {
            DigitalKeyFrameworkTest.<Void>call(cb -> framework.setAuthenticationResult(session.getSessionId(), true, cb));
            throw new AssertionError("a settled session was accepted again");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof UnspecifiedErrorException);
        }
    }

    @Test
    public void withoutTheServiceTheFrameworkIsUnavailable() throws Exception {
        // Marks the service component as unbindable so that the bind fails; the call must then end
        // with FrameworkUnavailableException.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.vivo.seservice", "com.vivo.dkservice.CCCDkService"));
        try {
            call(framework::getAllDigitalKeys);
            throw new AssertionError("keys read without the service");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof FrameworkUnavailableException);
        }
    }

    @Test
    public void theWatchFrameworkRefusesTheMainThreadAtOnce() {
        ReflectionHelpers.setStaticField(DigitalKeyWatchFramework.class, "INSTANCE", null);
        // A one-slot array lets the anonymous callback store the error. The call runs on the test
        // thread, which is the main thread, and the error must arrive before it returns, without
        // any looper idling.
        Throwable[] error = new Throwable[1];
        DigitalKeyWatchFramework.getInstance(RuntimeEnvironment.getApplication()).confirmDigitalKeySharing("s-1",
                new DigitalKeyCallback<Void>() {
                    @Override
                    public void onResult(Void value) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        error[0] = throwable;
                    }
                });
        assertEquals("Cannot be accessed using the main thread", error[0].getMessage());
    }
}

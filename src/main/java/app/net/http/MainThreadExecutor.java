/*
 * Chooses an executor source once, when the class loads. On Android, createExecutor yields an
 * executor that posts to a main-looper Handler; elsewhere it returns a new cached thread pool.
 * execute2 calls createExecutor each time, so each call gets a fresh executor from the chosen
 * variant.
 */
package app.net.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Uses the Android main thread when running on Android, otherwise a cached thread pool.
 */
public class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = createInstance();

    private static MainThreadExecutor createInstance() {
        try {
            Class.forName("android.os.Build");
            // If Build loads but reports SDK_INT 0, the plain variant is used, as on a JVM without
            // Android.
            if (Build.VERSION.SDK_INT != 0) {
                return new AndroidMainExecutor();
            }
        } catch (ClassNotFoundException ignored) {
        }
        return new MainThreadExecutor();
    }

    public static MainThreadExecutor getInstance() {
        OkHttpLogger.log(INSTANCE.getClass().toString());
        return INSTANCE;
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute2(Runnable r) {
        createExecutor().execute(r);
    }

    static class AndroidMainExecutor extends MainThreadExecutor {
        static class HandlerExecutor2 implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        }

        @Override
        public Executor createExecutor() {
            return new HandlerExecutor2();
        }
    }
}

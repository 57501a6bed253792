/*
 * Hands out view ids: View.generateViewId from API 17 on, and a local counter before that.
 */
package app.device;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    private static int nextIdFallback() {
        int current, next;
        do {
            current = idCounter.get();
            next = current + 1;
            // The counter wraps after 0x00ffffff back to 1, so ids stay positive. The loop retries
            // when another thread changes the counter between get and compareAndSet.
            if (next > 0x00ffffff) next = 1;
        } while (!idCounter.compareAndSet(current, next));
        return current;
    }

    public static int generateViewId() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? nextIdFallback() : View.generateViewId();
    }
}

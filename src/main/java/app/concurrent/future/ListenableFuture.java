/*
 * A Future that also accepts a Runnable and an Executor through addListener.
 */
package app.concurrent.future;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    void addListener(Runnable runnable, Executor executor);
}

/*
 * Stand-in for the vendor OMAPI client library (se.omapi.client) used before Android P: a thin layer
 * over the platform's android.se.omapi service, which the host (or its stand-in) provides.
 */
package se.omapi.client;

import android.content.Context;

import java.util.concurrent.Executors;

public class SEService {

    /** Told when the service is connected. */
    public interface SeServiceListener {
        void onServiceConnected(SEService service);
    }

    private final android.se.omapi.SEService service;

    public SEService(Context context, SeServiceListener listener) {
        final SEService[] self = new SEService[1];
        self[0] = this;
        service = new android.se.omapi.SEService(context, Executors.newSingleThreadExecutor(),
                () -> listener.onServiceConnected(self[0]));
    }

    public boolean isConnected() {
        return service.isConnected();
    }

    public Reader[] getReaders() {
        android.se.omapi.Reader[] readers = service.getReaders();
        Reader[] out = new Reader[readers.length];
        for (int i = 0; i < readers.length; i++) {
            out[i] = new Reader(readers[i]);
        }
        return out;
    }

    public void shutdown() {
        service.shutdown();
    }
}

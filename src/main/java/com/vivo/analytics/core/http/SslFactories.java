/*
 * Builds an SSLSocketFactory whose sockets come from an SSLContext set up with the platform's
 * default trust managers, falling back to the system default factory when that setup fails. When
 * asked, the constructor also installs an on-disk SSL session cache into the context through
 * reflection. Every createSocket overload forwards to the delegate and then passes the socket
 * through applySessionTickets, which turns on TLS session tickets when the instance was built with
 * them enabled.
 */
package com.vivo.analytics.core.http;

import android.content.Context;
import android.net.SSLSessionCache;
import android.net.ssl.SSLSockets;
import android.os.Build;

import com.vivo.analytics.core.log.DLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

final class SslFactories extends SSLSocketFactory {
    private static final String TAG = "SSLSocketFactory";
    @Deprecated
    private static final String[] ENABLED_PROTOCOLS = new String[]{"TLSv1.2", "TLSv1.1"};
    private final SSLSocketFactory delegate;
    private final boolean debug;
    private final boolean useSessionTickets;

    public SslFactories(Context context, boolean useSessionTickets, boolean cacheSession, boolean debug) {
        this.useSessionTickets = useSessionTickets;
        // Debug logging needs both the caller's flag and DLog.fileLogEnabledAny.
        this.debug = debug && DLog.fileLogEnabledAny;
        SSLContext sslContext = null;
        try {
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, loadTrustManagers(), null);
            sslContext = instance;
        } catch (Throwable ignored) {
        }
        if (sslContext != null) {
            if (cacheSession && context != null) {
                SSLSessionCache cache = createSessionCache(context);
                if (!installSessionCache(cache, sslContext) && debug) {
                    DLog.error(TAG, "install() invoke failed!!!");
                }
            }
            SSLSessionContext sessionContext = sslContext.getClientSessionContext();
            if (sessionContext != null) {
                // Limits the in-memory client session cache of this context to one session.
                sessionContext.setSessionCacheSize(1);
            }
            delegate = sslContext.getSocketFactory();
        } else {
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    private TrustManager[] loadTrustManagers() {
        TrustManager[] manager = null;
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initialises the factory from the system's default trusted
            // certificates. On failure the method returns null, which SSLContext.init treats as a
            // request to use the default trust managers.
            tmf.init((KeyStore) null);
        } catch (Throwable ignored) {
            tmf = null;
        }
        if (tmf != null) {
            manager = tmf.getTrustManagers();
        }
        return manager;
    }

    public static SSLSocketFactory createSocketFactory(Context context, boolean debug) {
        // Session cache on and tickets off; the variant below enables both.
        return new SslFactories(context, false, true, debug);
    }

    public static SSLSocketFactory createSocketFactoryWithTickets(Context context, boolean debug) {
        return new SslFactories(context, true, true, debug);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException {
        return applySessionTickets(delegate.createSocket(host, port, localAddr, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applySessionTickets(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applySessionTickets(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applySessionTickets(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Layered variant: wraps an already connected socket s, and autoClose decides whether closing
     * the SSL socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applySessionTickets(delegate.createSocket(s, host, port, autoClose));
    }

    private Socket applySessionTickets(Socket socket) {
        // Non-SSL sockets, and all sockets from instances without tickets, are returned unchanged.
        // A failed enable is only logged, and the socket is still returned.
        if (useSessionTickets && socket instanceof SSLSocket) {
            if (!enableSessionTickets((SSLSocket) socket) && debug) {
                DLog.error(TAG, "setUseSessionTickets() invoke failed!!!");
            }
        }
        return socket;
    }

    private SSLSessionCache createSessionCache(Context context) {
        SSLSessionCache cache;
        try {
            // Cache files go into an sslCache directory under the app cache dir; if that
            // constructor throws IOException, the Context constructor picks its own location.
            cache = new SSLSessionCache(new File(context.getCacheDir(), "sslCache"));
        } catch (IOException e) {
            cache = new SSLSessionCache(context);
        }
        return cache;
    }

    private boolean installSessionCache(SSLSessionCache cache, SSLContext sslContext) {
        Class<?> cl = cache.getClass();
        Method m;
        try {
            // Looks up install(SSLSessionCache, SSLContext) and calls it with a null receiver, so
            // the call only succeeds for a static method; any failure returns false.
            m = cl.getMethod("install", SSLSessionCache.class, SSLContext.class);
            m.invoke(null, cache, sslContext);
            return true;
        } catch (Throwable ignored) {
            if (debug) {
                DLog.error(TAG, "install()", ignored);
            }
        }
        return false;
    }

    private boolean enableSessionTickets(SSLSocket socket) {
        if (Build.VERSION.SDK_INT < 29) {
            // Before API 29 the method is only reachable through reflection
            Class<?> cl = socket.getClass();
            Method m = null;
            try {
                m = cl.getMethod("setUseSessionTickets", boolean.class);
                m.invoke(socket, true);
            } catch (Throwable ignored) {
                if (debug) {
                    DLog.info(TAG, "setUseSessionTickets()", ignored);
                }
                return false;
            }
        } else {
            try {
                // From API 29 the public SSLSockets helper is used; any throwable, for example
                // from a socket it does not support, yields false.
                SSLSockets.setUseSessionTickets(socket, true);
            } catch (Throwable e) {
                if (debug) {
                    DLog.info(TAG, "setUseSessionTickets()", e);
                }
                return false;
            }
        }
        return true;
    }
}

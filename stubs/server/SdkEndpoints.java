/*
 * The SDKs' endpoints of the backend stand-in (server.BackendServer): the stats and config server
 * of the analytics SDK (com.vivo.analytics), which can't be had here.
 * - Uploads (/client/upload/...): the body is checked against the length the SDK states ("len"),
 *   decrypted when it is an encrypted entry of the security SDK (the key of its stand-in native
 *   library, com.vivo.security.jni.SecurityCryptor), unzipped when gzip, and read as the SDK's
 *   JSON (event lists beside a "common" block); the events are kept per path and the upload is
 *   accepted with "1", the answer the SDK counts as delivered. A body it can't read is refused
 *   with "0". A test can take the server down (setAvailable(false)): uploads then fail with an
 *   HTTP error (500).
 * - Config (/conf/query): answers an app's config from the data file sdk-analytics.json (apps by
 *   appId), with the report URLs of this server, as {"retcode":0,"data":{...}}; an appId it
 *   doesn't hold is refused ({"retcode":10001}).
 * The SDK builds the config and monitor URLs as https://HOST/..., so the same routes are also
 * served over TLS on a second port (a certificate made once per JVM for 127.0.0.1 with the JDK's
 * keytool, trusted through javax.net.ssl.trustStore). host.SdkStandIns points the SDK at both
 * (the app's analytics meta-data).
 */
package server;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntryFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SdkEndpoints implements BackendServer.Endpoints {

    /** Upload paths of single events (immediate, delayed), trace events (immediate, delayed) and monitor reports. */
    public static final String SINGLE_IMMEDIATE = "/client/upload/reportSingleImd";
    public static final String SINGLE_DELAY = "/client/upload/reportSingleDelay";
    public static final String TRACE_IMMEDIATE = "/client/upload/reportTraceImd";
    public static final String TRACE_DELAY = "/client/upload/reportTraceDelay";
    public static final String MONITOR = "/client/upload/reportMonitor";
    /** Config query path. */
    public static final String CONFIG = "/conf/query";

    /** The system property holding the TLS key store made for this JVM. */
    private static final String KEY_STORE_PROPERTY = "nfc.backend.keystore";
    private static final String STORE_PASSWORD = "stand-in";

    private static volatile SdkEndpoints sInstance;

    /** The uploads accepted, decoded, per path. */
    private final Map<String, List<JSONObject>> uploads = new ConcurrentHashMap<>();

    private volatile boolean available = true;

    /** App configs by appId. */
    private JSONObject configs;

    private BackendServer server;
    private HttpsServer tls;

    /** The stats server of the running backend stand-in. */
    public static SdkEndpoints get() {
        BackendServer.get();
        return sInstance;
    }

    @Override
    public void register(BackendServer server) {
        server.route(WarnConfigServer.PATH, new WarnConfigServer());
        for (String path : new String[]{SINGLE_IMMEDIATE, SINGLE_DELAY, TRACE_IMMEDIATE, TRACE_DELAY, MONITOR}) {
            uploads.put(path, new CopyOnWriteArrayList<>());
            server.route(path, request -> upload(path, request));
        }
        try {
            configs = new JSONObject(BackendServer.data("sdk-analytics.json")).getJSONObject("configs");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route(CONFIG, this::config);
        this.server = server;
        tls = startTls(server);
        sInstance = this;
    }

    /** host:port of the TLS port, which serves the same routes (the plain port if TLS could not start). */
    public String tlsHost() {
        return tls != null ? "127.0.0.1:" + tls.getAddress().getPort() : server.url().substring("http://".length());
    }

    /** Takes the server down (uploads fail with an HTTP error) or brings it back. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** The uploads accepted on a path, decoded, oldest first. */
    public List<JSONObject> uploads(String path) {
        return new ArrayList<>(uploads.get(path));
    }

    /** The events of the uploads accepted on a path (the entries of their event lists), oldest first. */
    public List<JSONObject> events(String path) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject upload : uploads.get(path)) {
            for (Iterator<String> keys = upload.keys(); keys.hasNext(); ) {
                JSONArray list = upload.optJSONArray(keys.next());
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject event = list.optJSONObject(i);
                    if (event != null) {
                        events.add(event);
                    }
                }
            }
        }
        return events;
    }

    /** Forgets the uploads received so far. */
    public void clear() {
        for (List<JSONObject> list : uploads.values()) {
            list.clear();
        }
    }

    private String upload(String path, BackendServer.Request request) throws Exception {
        if (!available) {
            throw new IllegalStateException("stats server unavailable");
        }
        byte[] body = request.bytes;
        String len = request.params.get("len");
        if (body.length == 0 || (len != null && Integer.parseInt(len) != body.length)) {
            return "0";
        }
        JSONObject upload;
        try {
            byte[] plain = isPlain(body) ? body : decrypt(body);
            if (plain.length > 1 && (plain[0] & 0xff) == 0x1f && (plain[1] & 0xff) == 0x8b) {
                plain = gunzip(plain);
            }
            upload = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "0";
        }
        uploads.get(path).add(upload);
        return "1";
    }

    /** The config of the asking app, with the report URLs of this server; an unknown app is refused. */
    private String config(BackendServer.Request request) throws Exception {
        String appId = request.params.get("appId");
        JSONObject config = appId == null ? null : configs.optJSONObject(appId);
        if (config == null) {
            return new JSONObject().put("retcode", 10001).put("msg", "appId not registered").toString();
        }
        config = new JSONObject(config.toString());
        String base = server.url();
        config.put("singleImdUrl", base + SINGLE_IMMEDIATE).put("singleDelayUrl", base + SINGLE_DELAY)
                .put("traceImdUrl", base + TRACE_IMMEDIATE).put("traceDelayUrl", base + TRACE_DELAY)
                .put("monitorUrl", base + MONITOR);
        return new JSONObject().put("retcode", 0).put("msg", "ok").put("data", config).toString();
    }

    /** Plain JSON or gzip; anything else is taken for an encrypted entry. */
    private static boolean isPlain(byte[] body) {
        return body[0] == '{' || (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b);
    }

    private static byte[] decrypt(byte[] body) throws Exception {
        return SecurityCryptor.nativeAesDecrypt(CryptoEntryFactory.getEntry(body, false).getBody(), 128);
    }

    /** Serves the backend's routes over TLS on a port of its own; null when that can't be set up. */
    private static HttpsServer startTls(BackendServer server) {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore())) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context;
            try {
                // Conscrypt, the TLS of the Android environment (the JDK's own TLS fails its
                // handshakes once Conscrypt is the first security provider).
                context = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.Conscrypt")
                        .getMethod("newProvider").invoke(null));
            } catch (ClassNotFoundException e) {
                context = SSLContext.getInstance("TLS", "SunJSSE");
            }
            context.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", server::dispatch);
            https.start();
            return https;
        } catch (Exception e) {
            // Without it the SDK's https requests fail as they would against an unreachable host.
            System.err.println("stats stand-in: no TLS port: " + e);
            return null;
        }
    }

    /**
     * The key store of the TLS port: made once per JVM with keytool (a key pair and a certificate
     * for 127.0.0.1), whose certificate becomes the JVM's trust store.
     */
    private static synchronized File keyStore() throws Exception {
        String made = System.getProperty(KEY_STORE_PROPERTY);
        if (made != null) {
            return new File(made);
        }
        File dir = Files.createTempDirectory("stats-stand-in").toFile();
        File keys = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stats", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stats", store.getCertificate("stats"));
        File trusted = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trusted)) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty(KEY_STORE_PROPERTY, keys.getPath());
        return keys;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

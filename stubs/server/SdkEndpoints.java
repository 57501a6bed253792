/*
 * Part sdk's endpoints of the backend stand-in (server.BackendServer): the stats server of the
 * analytics SDK (com.vivo.analytics), which can't be had here. It takes the SDK's uploads the way
 * that server does: the body is checked against the length the SDK states ("len"), decrypted when
 * it is an encrypted entry of the security SDK (the key of its stand-in native library,
 * com.vivo.security.jni.SecurityCryptor), unzipped when gzip, and read as the SDK's JSON (event
 * lists beside a "common" block); the events are kept per path and the upload is accepted with
 * "1", the answer the SDK counts as delivered. A body it can't read is refused with "0". A test
 * can take the server down (setAvailable(false)): uploads then fail with an HTTP error (500). The SDK is pointed here by host.SdkStandIns (the app's analytics meta-data).
 */
package server;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntryFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class SdkEndpoints implements BackendServer.Endpoints {

    /** Upload paths of single events (immediate, delayed), trace events (immediate, delayed) and monitor reports. */
    public static final String SINGLE_IMMEDIATE = "/client/upload/reportSingleImd";
    public static final String SINGLE_DELAY = "/client/upload/reportSingleDelay";
    public static final String TRACE_IMMEDIATE = "/client/upload/reportTraceImd";
    public static final String TRACE_DELAY = "/client/upload/reportTraceDelay";
    public static final String MONITOR = "/client/upload/reportMonitor";

    private static volatile SdkEndpoints sInstance;

    /** The uploads accepted, decoded, per path. */
    private final Map<String, List<JSONObject>> uploads = new ConcurrentHashMap<>();

    private volatile boolean available = true;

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
        sInstance = this;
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

    /** Plain JSON or gzip; anything else is taken for an encrypted entry. */
    private static boolean isPlain(byte[] body) {
        return body[0] == '{' || (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b);
    }

    private static byte[] decrypt(byte[] body) throws Exception {
        return SecurityCryptor.nativeAesDecrypt(CryptoEntryFactory.getEntry(body, false).getBody(), 128);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

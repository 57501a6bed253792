/*
 * Debug helpers for OkHttp requests. requestBodyToString renders a request body as text, and turns
 * form bodies into a JSON object through mapToJson. logLong splits long text into 2000-character
 * debug entries. mapToJson converts nested maps and lists of maps recursively, skips empty keys
 * and stringifies other values.
 */
package app.net.http;

import app.device.LogUtils;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDebugUtils {


    /**
     * 输出请求Request的内容
     *
     * @param request
     * @return
     */
    public static String requestBodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            if (copy.body() instanceof FormBody) {
                final FormBody formBody = (FormBody) copy.body();
                final Map<String, String> keyValue = new HashMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    // Names and values stay in their encoded form. A repeated name keeps only its
                    // last value, because the HashMap overwrites earlier ones.
                    keyValue.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
                return mapToJson(keyValue).toString();
            }
            // A request without a body has nothing to show.
            if (copy.body() == null) {
                return "";
            }
            // Any other body is written into an okio Buffer and read back as UTF-8. An IOException
            // returns the fixed error text instead.
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
        }
        return "something error when show requestBody.";
    }

    public static void logLong(String tag, String largeString) {
        // The loop runs length/2000 + 1 times. For example, 4500 characters log as tag0 [0,2000),
        // tag1 [2000,4000) and tag2 [4000,4500). Exactly 4000 characters hit start == end on the
        // third pass and stop after two entries.
        for (int n = 0; n <= largeString.length() / 2000; n++) {
            int start = n * 2000;
            int end = (n + 1) * 2000;
            end = end > largeString.length() ? largeString.length() : end;
            if (start == end) {
                break;
            }
            LogUtils.logDebug(tag + n, largeString.substring(start, end));
        }
    }


    /**
     * HashMap or ArrayList to JSON object
     *
     * @param data the map to change
     * @return the json object
     */
    public static JSONObject mapToJson(Map<String, ?> data) {
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Iterator<String> it = data.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = data.get(key);
            if (value instanceof Map) {
                JSONObject temp = mapToJson((Map<String, ?>) value);
                try {
                    json.put(key, temp);
                } catch (JSONException e) {
                }
            } else if (value instanceof List) {
                // Each list element is cast to a Map and converted recursively. A null element
                // becomes a null entry in the array.
                List<Map> arrays = (List<Map>) value;
                JSONArray tempJsonArray = new JSONArray();
                for (int i = 0; i < arrays.size(); i++) {
                    Map<String, ?> tempArray = arrays.get(i);
                    JSONObject tempJson = mapToJson(tempArray);
                    tempJsonArray.put(tempJson);
                    try {
                        json.put(key, tempJsonArray);
                    } catch (JSONException e) {
                    }
                }
            } else {
                try {
                    // A null value becomes an empty string, and every other leaf, numbers
                    // included, is stored as its toString text.
                    json.put(key, value == null ? "" : value.toString());
                } catch (JSONException e) {
                }
            }
        }
        return json;
    }

}

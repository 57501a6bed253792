/*
 * Parses, filters and rebuilds URL query strings as maps of name to value. parseQuery turns a full
 * URL into an ordered map, and filterParams drops empty values and the jvq_sign key. buildQuery
 * joins a map back into name=value pairs, optionally sorted and URL-encoded, and stripQuery
 * returns the part before '?'.
 */
package com.vivo.seckeysdk.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class UrlParams {

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return m;
        }
        String queryStr = null;
        if (query.contains("?")) {
            String[] parts = query.split("[?]");
            // Only a URL with exactly one '?' and text after it is parsed. "a?b?c" gives three
            // parts and "a?" gives one, because split drops trailing empty strings, and both
            // return an empty map.
            if (null != parts && 2 == parts.length) {
                queryStr = parts[1];
            }
        }
        if (TextUtils.isEmpty(queryStr)) {
            return m;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(queryStr);
            scanner.useDelimiter("&");
            while (scanner.hasNext()) {
                // The limit of 2 keeps later '=' signs in the value: "k=a=b" gives name "k" and
                // value "a=b", while a bare "k" gets "". Values are not URL-decoded.
                String[] nameValue = scanner.next().split("=", 2);
                if (nameValue.length > 2) {
                    throw new SecurityKeyException("bad parameter", 1000);
                }
                String name = nameValue[0];
                String value = nameValue.length == 1 ? "" : nameValue[1];
                // A repeated name aborts the whole parse. The exception is caught below and the
                // method returns null, unlike the empty map returned for a URL with no query.
                if (m.containsKey(name)) {
                    throw new SecurityKeyException("contain same key", 1000);
                }
                m.put(name, value);
            }
        } catch (Exception e) {
            Logger.warn("SecurityKey", "parseRequestParam" + e.getMessage());
            return null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return m;
    }

    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("?")) {
            return null;
        }
        String[] parts = url.split("[?]");
        return parts[0];
    }

    public static Map<String, String> filterParams(Map<String, String> param) {
        // The result is a HashMap, so input order is lost; buildQuery with isSort gives a fixed
        // order again.
        Map<String, String> newParams = new HashMap<>();
        if (param != null && param.size() > 0) {
            Iterator iterator = param.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = param.get(key);
                // The jvq_sign key is matched ignoring case, so "JVQ_SIGN" is also dropped.
                if (!(value == null || value.equals("") || key.equalsIgnoreCase("jvq_sign"))) {
                    newParams.put(key, value);
                }
            }
        }
        return newParams;
    }

    public static String buildQuery(Map<String, String> params, boolean isSort, boolean isEncode) throws UnsupportedEncodingException {

        List<String> names = new ArrayList<>(params.keySet());
        if (isSort) {
            // Natural String order compares UTF-16 code units, so "B" sorts before "a".
            Collections.sort(names);
        }

        StringBuilder query = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String value = params.get(name);
            if (!TextUtils.isEmpty(name)) {
                name = URLEncoder.encode(name, "utf-8");
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, "utf-8");
            }

            // No '&' follows the last pair, and an empty map gives "".
            if (i == names.size() - 1) {
                query.append(name).append("=").append(value);
            } else {
                query.append(name).append("=").append(value).append("&");
            }
        }
        String ret = query.toString();
        if (isEncode) {
            // The joined string is encoded once more, so "a=b&c=d" becomes "a%3Db%26c%3Dd", and
            // any '%' from the first encoding becomes "%25".
            ret = URLEncoder.encode(ret, "utf-8");
        }
        return ret;
    }
}

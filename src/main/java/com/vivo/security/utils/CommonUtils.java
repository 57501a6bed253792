/*
 * String helpers for URL queries: they join a map into key=value pairs separated by &, split a URL
 * at its first ?, parse a query back into a map, and build parameter strings that can be sorted
 * and URL-encoded. Pair order follows the map's iteration order unless sorting is requested.
 */
package com.vivo.security.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CommonUtils {

    public static String encodeParameters(String baseUri, Map<String, String> paramsMap) {
        final StringBuilder encodedParams = new StringBuilder();
        if (!TextUtils.isEmpty(baseUri) && baseUri.contains("?")) {
            String query = baseUri.split("[?]", -1)[1];
            encodedParams.append(query);
        }
        // With no parameters the result is just the uri's query, which may be empty.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return encodedParams.toString();
        }

        // separate the query taken from the uri from the appended parameters
        if (encodedParams.length() != 0) {
            encodedParams.append('&');
        }

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue());
            encodedParams.append('&');
        }
        // Drops the & left after the last pair.
        int n = encodedParams.length();
        if (n != 0) {
            encodedParams.deleteCharAt(n - 1);
        }

        return encodedParams.toString();
    }

    /**
     * paramsMap must be non-null; pairs are joined raw, so {a=1, b=2} gives a=1&b=2 in the map's
     * order.
     */
    public static String encodeParameters(Map<String, String> paramsMap) {
        final StringBuilder encodedParams = new StringBuilder();

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue());
            encodedParams.append('&');
        }

        int n = encodedParams.length();
        if (n != 0) {
            encodedParams.deleteCharAt(n - 1);
        }

        return encodedParams.toString();
    }

    public static String getBaseUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String baseUrl = url.split("[?]")[0];
            return baseUrl;
        }
        return url;
    }

    /**
     * Returns null for a null or empty query. Otherwise it splits on & and then on the first =, so
     * a=b=c maps a to b=c, and a later duplicate key overwrites an earlier one. Values are not
     * URL-decoded.
     */
    public static HashMap<String,String> parseRequestParams(String query){
        if(!TextUtils.isEmpty(query)){
            HashMap<String,String> paramsMap = new HashMap<String,String>();
            Scanner scanner = null;
            try{
                scanner = new Scanner(query);
                scanner.useDelimiter(Contants.QSTRING_SPLIT);
                while (scanner.hasNext()){
                    String[] parts=scanner.next().split(Contants.QSTRING_EQUAL, 2);
                    // A piece without = stops parsing; the exception is caught below and the pairs
                    // read so far are returned, so a=1&b gives {a=1}.
                    if (parts.length != 2) {
                        throw new IllegalArgumentException("bad parameter");
                    }
                    paramsMap.put(parts[0], parts[1]);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(scanner != null){
                    scanner.close();
                }
            }
            return paramsMap;
        }

        return null;
    }

    /**
     * Sorting uses natural String order; with encodeFlag, non-empty keys and values are UTF-8
     * URL-encoded before joining.
     */
    public static String joinMapString_old(Map<String, String> map, boolean ifNeedSort,boolean encodeFlag) throws UnsupportedEncodingException {
        // 对Map内所有的key和value做URL编码
        List<String> keys = new ArrayList<String>(map.keySet());
        if(ifNeedSort){
            Collections.sort(keys);    // 排序
        }

        StringBuilder str = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(keys.get(i));
            if(encodeFlag){
                if( !TextUtils.isEmpty(key)){
                    key = URLEncoder.encode(key, "utf-8");
                }
                if( !TextUtils.isEmpty(value)){
                    value = URLEncoder.encode(value, "utf-8");
                }
            }
            // An & goes after every pair except the last.
            if (i == keys.size() - 1) {
                str.append(key).append("=").append(value);
            } else {
                str.append(key).append("=").append(value).append("&");
            }
        }
        return str.toString();
    }

    public static String joinMapString_new(Map<String, String> map, boolean ifNeedSort,boolean encordFlag) throws UnsupportedEncodingException {
        // 对Map内所有对value做URL编码
        List<String> keys = new ArrayList<String>(map.keySet());
        if(ifNeedSort){
            Collections.sort(keys);    // 排序
        }

        StringBuilder str = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(keys.get(i));
            if( encordFlag ){
                if( !TextUtils.isEmpty(value)){
                    value = URLEncoder.encode(value,"utf-8");
                }
            }
            if (i == keys.size() - 1) {
                str.append(key).append("=").append(value);
            } else {
                str.append(key).append("=").append(value).append("&");
            }
        }
        // Values are encoded per pair, then the whole joined string is encoded again, so = and &
        // become %3D and %26; for example, {a=x y} gives a=x+y and then a%3Dx%2By.
        return URLEncoder.encode(str.toString(), "utf-8");
    }
    
    
}

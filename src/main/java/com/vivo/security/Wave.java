/*
 * Computes a signature for an HTTP request from its parameter values alone: cookie, query or POST
 * values are gathered into a list, sorted, joined with a ':' before each, stripped of four-byte
 * UTF-8 sequences, passed to SecurityCryptor.nativeWaveStringNet, prefixed with the version and
 * '|', then URL-encoded. The public getValueFor methods collect values through getPValue and
 * parseUrl and finish in getMValue and getSign. Keys never enter the signature, and sorting makes
 * it independent of map or query order. Errors are logged and give an empty string.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.Contants;
import com.vivo.security.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wave {
    private static final String TAG = Contants.PRE_AG + "Account.Wave";
    /**
     * Written in front of every signature as the "2|" prefix, so changing it changes every
     * signature produced.
     */
    private static final int VERSION = 2;

    private static ArrayList<String> checkList(ArrayList<String> urlValues,boolean urlDecode){
        ArrayList<String> resultList = new ArrayList<String>();
        for(int externalIndex = 0; externalIndex < urlValues.size(); ++externalIndex) {
            try {
                String string = urlValues.get(externalIndex);
                String item = "";
                if (TextUtils.isEmpty(string)) {
                    resultList.add(item);
                } else if (urlDecode) {
                    resultList.add(URLDecoder.decode(string, "UTF-8"));
                }else{
                    resultList.add(string);
                }
            } catch (UnsupportedEncodingException e) {
                VLog.e(TAG,"UnsupportedEncodingException while getM2");
            }
        }
        return resultList;
    }

    private static String getMValue(Context context,ArrayList<String> sortList) {
        String value = "";
        if (sortList != null && sortList.size() > 0) {
            // Sorts the caller's list in place; natural String order makes the result independent
            // of gathering order, e.g. values ["b","a"] are signed as ":a:b".
            Collections.sort(sortList);
            String[] params = new String[sortList.size()];
            for (int i = 0; i < sortList.size(); ++i) {
                params[i] = sortList.get(i);
            }
            // A String[] is an Object[], so it becomes the varargs array itself and each value is
            // a separate parameter.
            value = getSign(context,params);
        }
        return value;
    }

    private static ArrayList<String> getPValue(HashMap<String, String> paramsMap, boolean decode) {
        ArrayList<String> resultList = new ArrayList<String>();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            // Keys are dropped here; HashMap iteration order does not matter because getMValue
            // sorts the values.
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if(decode) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                resultList.add(value);
            }
        }
        return resultList;
    }

    private static String getSign(Context context, Object... params) {
        String sign = "";
        // Null elements are not rejected here; they become empty strings below and still add a ':'
        // separator.
        if (context == null || params == null) {
            VLog.e(TAG, "getSign  params contains null!");
            return sign;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (params != null) {
                for (Object string : params) {
                    if (string == null) {
                        string = "";
                    }
                    // Each value gets a leading ':' and there is no trailing one, e.g. ["1","x"]
                    // gives ":1:x".
                    stringBuffer.append(":").append(string.toString());
                }
            }
            sign = getUtf8StringOnly(stringBuffer.toString());
            sign = SecurityCryptor.nativeWaveStringNet(sign);
            // The text becomes "2|" plus the native result; URLEncoder then turns the '|' into %7C
            // along with any other reserved characters.
            sign = VERSION + "|" + sign;
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        return sign;
    }

    // Drops 4-byte UTF-8 sequences (characters outside the BMP) from the string.
    private static String getUtf8StringOnly(String valueMergeString) {
        try {
            List<Byte> byteArrayList = new ArrayList<Byte>();
            byte[] valueMergeBytes = valueMergeString.getBytes("utf-8");
            for (int i = 0; i < valueMergeBytes.length; i++) {
                byte currentValueMergeBytes = valueMergeBytes[i];
                // A lead byte of the form 11110xxx starts a four-byte sequence, so it and the next
                // three bytes are skipped; e.g. bytes 61 F0 9F 98 80 62 ("a", U+1F600, "b") reduce
                // to 61 62, "ab". A lead byte with fewer than three bytes after it is kept.
                if (((currentValueMergeBytes & 0xf8) == 0xf0) && ((valueMergeBytes.length - i) >= 4)) {
                    i += 3;
                } else {
                    byteArrayList.add(currentValueMergeBytes);
                }
            }
            byte[] newValueMergeBytes = new byte[byteArrayList.size()];
            for (int i = 0; i < newValueMergeBytes.length; i++) {
                newValueMergeBytes[i] = byteArrayList.get(i);
            }
            return new String(newValueMergeBytes,"utf-8");
        } catch(Exception e) {
            VLog.e(TAG, e.getMessage(), new Throwable());
            return  "";
        }
    }

    public static String getValueForCookies(Context context, HashMap<String, String> cookiesParams) {
        String cookiesValue = "";
        if (cookiesParams == null) {
            VLog.e(TAG, "cookiesParams is null", new Throwable());
        } else {
            // Cookie values are URL-decoded before signing, unlike POST body values; a null
            // context is caught later in getSign, which returns "".
            ArrayList<String> pValueList = getPValue(cookiesParams, true);
            cookiesValue = getMValue(context,pValueList);
            pValueList.clear();
        }
        return cookiesValue;
    }

    public static String getValueForGetRequest(Context context, String url) {
        String getValue = "";

        // An empty url or null context logs and returns "" without parsing.
        if (TextUtils.isEmpty(url) || context == null) {
            VLog.e(TAG, "url is empty ", new Throwable());
        } else {
            ArrayList<String> urlValueList = parseUrl(url);
            getValue = getMValue(context,urlValueList);
            urlValueList.clear();
        }
        return getValue;
    }

    public static String getValueForPostRequest(Context context,String url, HashMap<String, String> postParams) {
        String postValue = "";

        if (TextUtils.isEmpty(url) || context == null) {
            VLog.e(TAG, "url or context is empty ", new Throwable());
        } else {
            // A null body returns "" even when the url carries query parameters.
            if (postParams == null) {
                VLog.e(TAG, "postParams is null", new Throwable());
            } else {
                ArrayList<String> urlValueList = parseUrl(url);
                // Query values arrive decoded from parseUrl while body values stay raw; both are
                // merged and sorted together, so body {a=2} with url "?b=1" is signed as ":1:2".
                ArrayList<String> pValueList = getPValue(postParams, false);
                if(urlValueList != null && !urlValueList.isEmpty()) {
                    pValueList.addAll(urlValueList);
                }

                postValue = getMValue(context,pValueList);
                pValueList.clear();
            }
        }
        return postValue;
    }

    private static ArrayList<String> parseUrl(String url) {
        ArrayList<String> valueList = new ArrayList<String>();
        String keyUrl;
        // Only the text between the first and second '?' is read; a url ending in '?' splits into
        // one element, so the index fails and keyUrl becomes "". Without '?' the whole url is
        // treated as the query.
        if(url.contains("?")){
            try {
                keyUrl = url.split("\\?")[1];
            } catch (Exception e) {
                e.printStackTrace();
                keyUrl = "";
            }
        }else{
            keyUrl = url;
        }
        // Without any '=' no values are collected, and getMValue then returns "".
        if(!TextUtils.isEmpty(keyUrl) && keyUrl.contains("=")) {
            String[] items = keyUrl.split("&");
            HashMap<String, String> urlParams = new HashMap<String, String>();
            for (int i = 0; i < items.length; ++i) {
                // The value is the text between the first and second '=', so "k=a=b" gives "a";
                // "k" and "k=" both split into one element and contribute an empty value.
                String[] item = items[i].split("=");
                String params;
                if (item.length > 1) {
                    if (TextUtils.isEmpty(item[1])) {
                        item[1] = "";
                    }
                    params = item[1];
                    try {
                        params = URLDecoder.decode(params, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (urlParams.containsKey(item[0])) {
                        valueList.remove(urlParams.get(item[0]));
                    } else {
                        valueList.add(params);
                    }
                    urlParams.put(item[0], params);
                } else if (item.length == 1){
                    if (urlParams.containsKey(item[0])) {
                        valueList.remove(urlParams.get(item[0]));
                    } else {
                        valueList.add("");
                    }
                    urlParams.put(item[0], "");
                }
            }
            urlParams.clear();
        } else {
            VLog.e(TAG, "keyUrl is empty");
        }
        return valueList;
    }
}

/*
 * Performs one HTTPS request per connect call, synchronously on the calling thread, and reports
 * the outcome to an HttpResponed callback. connect stores the URL, parameters and headers in
 * fields and can add shared device and version fields, plus a signature for POSTs. It then
 * dispatches on the connect type to a GET, a multipart POST, or a form POST whose body is
 * transformed by SecurityWrap and whose reply is decrypted. Callbacks carry 300 with the body on
 * HTTP 200, 202 on another status or a request exception, and 201 when the request cannot be
 * prepared.
 */
package com.evmerel.account.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.md5.Wave;
import com.vivo.utils.GzipUtils;
import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnect {
    private static final String TAG = "HttpConnect";
    private static final String FROM = "SysAccountSDK";
    private static final String PREFFIX = "--";
    /**
     * Multipart framing pieces: each part opens with "--" + boundary + CRLF, and the body ends
     * with "--" + boundary + "--" + CRLF.
     */
    private static final String LINEND = "\r\n";

    /**
     * Reads the configuration once, for the locale field, and initialises SecurityWrap with the
     * application context so that connect can check its state.
     */
    public HttpConnect(Context context, String url, String operateType) {
        mContext = context;
        mConfig = context.getResources().getConfiguration();
        SecurityWrap.init(mContext.getApplicationContext());
    }

    /**
     * Must be called before connect to have any effect; when false, connect sends the caller's
     * parameters without the shared fields or the POST signature.
     */
    public void setappendGreneralInfomation(boolean on) {
        appendGreneralInfomation = on;
    }

    /**
     * Sets a flag that every respond call checks, so later results are dropped; the HTTPS request
     * itself keeps running until it completes or times out.
     */
    public void cancelConnect() {
        VALog.d(TAG, "Cancel Connect");
        canceled = true;
    }

    public void disconnect() {
    }

    /**
     * The whole request runs before this returns. It goes ahead when SecurityWrap is disabled or
     * its init succeeded; otherwise the callback gets 201 at once and mFinished stays false. A
     * null requestParams becomes an empty map, and a map passed in is modified in place by the
     * shared-field step.
     */
    public void connect(String urlAddress, HashMap<String, String> headerParams, HashMap<String, String> requestParams, int connectType, int port, Object connectionId, HttpResponed callback) {
        mResponedCallback = callback;
        if (!SecurityWrap.isEnable() || SecurityWrap.isInitSuccess()) {
            mConnectionId = connectionId;
            mUrlAddress = urlAddress;
            if (null == requestParams) {
                requestParams = new HashMap<String, String>();
            }
            mRequestParams = requestParams;
            mHeaderParams = headerParams;
            mConnectType = connectType;
            // Runs after mConnectType is set, because the POST signature step reads it.
            if (appendGreneralInfomation) {
                appendGreneralInfomation(requestParams);
            }
            switch (connectType) {
                case CONNECT_TYPE_HTTPCONNECTION_GET:
                    VALog.d(TAG, "connect get");
                    doHttpConnectionGet(mUrlAddress, connectType);
                    break;

                case CONNECT_TYPE_HTTPCONNECTION_FILE_POST:
                    VALog.d(TAG, "connect post multipart");
                    doHttpConnectionFilePost(mUrlAddress, connectType);
                    break;

                case CONNECT_TYPE_HTTPCONNECTION_PARAM_POST:
                    VALog.d(TAG, "connect post param");
                    doHttpConnectionParamPost(mUrlAddress);
                    break;

                // An unknown type is only logged: no callback fires, yet mFinished is still set
                // below.
                default:
                    VALog.e(TAG, "connect, unsupport connect type: " + connectType);
                    break;
            }
            // Set after any handled type, whether the request succeeded, failed or was cancelled.
            mFinished = true;
        } else {
            if (null != mResponedCallback && !canceled) {
                VALog.e(TAG, "SecurityWrap is not work");

                mResponedCallback.respond(this, mConnectionId, 201, (String) null);
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Adds shared fields through checkPut, so a key the caller already set is kept and empty
     * values are skipped. Device identifiers are added only when not overseas: OAID, VAID and AAID
     * when the identifier helper is supported; otherwise the IMEI if READ_PHONE_STATE is granted,
     * and DEFAULT_IMEI if it is not.
     */
    @SuppressWarnings("deprecation")
    private void appendGreneralInfomation(HashMap<String, String> requestParams) {
        if (requestParams == null) {
            return;
        }
        if (!AccountSystemProperties.getInstance().isOverseas()) {
            if (IdentifierManagerHelper.getInstance().isSupported()) {
                String oaid = IdentifierManagerHelper.getInstance().getOAID();
                String vaid = IdentifierManagerHelper.getInstance().getVAID();
                String aaid = IdentifierManagerHelper.getInstance().getAAID();
                checkPut(requestParams, "oaid", oaid);
                checkPut(requestParams, "vaid", vaid);
                checkPut(requestParams, "aaid", aaid);
            } else {
                if (checkImeiPermission(mContext)) {
                    String mImei = IdentifierManagerHelper.getInstance().getImei();
                    checkPut(requestParams, "imei", mImei);
                } else {
                    checkPut(requestParams, "imei", DEFAULT_IMEI);
                }
            }
        }
        checkPut(requestParams, "model", SystemUtils.getProductName());
        // For example, package com.example.app yields from=com.example.app_SysAccountSDK.
        checkPut(requestParams, "from", getPackageName() + "_" + FROM);

        // Uses the deprecated Configuration.locale field, hence the suppression on this method.
        checkPut(requestParams, "locale", mConfig.locale.toString());
        checkPut(requestParams, "verCode", "SysAccountSDK_2.0.5.0");
        checkPut(requestParams, "verCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(requestParams, "countryCode", AccountSystemProperties.getInstance().getCountryCode());
        checkPut(requestParams, "apkVerCode", Utils.getAccountVersionName());
        checkPut(requestParams, "apkVerCodeInt", String.valueOf(Utils.getAccountVersion()));
        checkPut(requestParams, "sdkVerCode", "2.0.5.0");
        checkPut(requestParams, "sdkVerCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(requestParams, "cs", String.valueOf(0));
        // Any exception while reading the region code is ignored, so the field is simply left out.
        try {
            if (!TextUtils.isEmpty(AccountBase.getInstance().getAccountRegionCode())) {
                checkPut(requestParams, "regionCode", AccountBase.getInstance().getAccountRegionCode());
            }
        } catch (Exception e) {
        }

        // POST requests carry a signature over the parameter values
        if (CONNECT_TYPE_HTTPCONNECTION_FILE_POST == mConnectType || CONNECT_TYPE_HTTPCONNECTION_PARAM_POST == mConnectType) {
            // Built from getParamsList, so values follow HashMap iteration order. It runs before s
            // is added, so it covers every field set by now, and the result is URL-decoded before
            // storing. A caller-supplied s is kept. Any failure is logged and the POST goes out
            // without s.
            try {
                String s = Wave.getM2ForPost(mContext, getParamsList(requestParams));
                s = URLDecoder.decode(s, "utf-8");
                checkPut(requestParams, "s", s);
            } catch (Throwable e) {
                VALog.e(TAG, "", e);
            }
        }
    }

    /**
     * Puts only when the map is non-null, the key is non-empty and absent, and the value is
     * non-empty; e.g. with {model:"X"}, a call for model "Y" leaves "X".
     */
    private static void checkPut(HashMap<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key) && !map.containsKey(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so no runtime check is needed; from
     * API 23 on, READ_PHONE_STATE must be granted at runtime.
     */
    public static boolean checkImeiPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED);
    }

    private String getPackageName() {
        String packageNames = mContext.getPackageName();
        VALog.d(TAG, "packageNames=" + packageNames);
        return packageNames;
    }

    /**
     * Keeps values only, in the map's iteration order, with null mapped to an empty string; e.g.
     * {a:"1", b:null} gives "1" and "" in whichever order the map iterates.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> requestParams) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            String s = entry.getValue();
            if (s == null) {
                s = "";
            }
            list.add(s);
        }
        return list;
    }

    /**
     * Builds the query string from mRequestParams, appends the Wave signature of the complete URL
     * as s, and sends a GET.
     */
    private void doHttpConnectionGet(String url, int type) {
        HttpsURLConnection connection = null;
        String param = "";
        try {
            // Any encoding failure aborts before a connection is opened and reports 201.
            for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                String pair = "&" + key + "=" + value;
                param += pair;
            }

        } catch (Exception e) {
            VALog.e(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 201, (String) null);
            }
            return;
        }
        // Turns the first & into ?, so a=1 and b=2 give "?a=1&b=2" after the URL; with no params
        // the URL is unchanged.
        if (!param.equals("")) {
            url += param.replaceFirst("&", "?");
        }
        // The signature covers the URL including its query, so s must be appended last: after &
        // when a query exists, otherwise after ?, as in url?s=value.
        String s = Wave.getM2(mContext, url);
        String param2 = (url.contains("?") ? "&" : "?") + "s" + "=" + s;
        url += param2;
        try {
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            // Asks for an unencoded response; the body is then read through GzipUtils.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection
                    .setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

            // This static setter changes the default for every HttpURLConnection created
            // afterwards in the process, not only this one.
            HttpsURLConnection.setFollowRedirects(true);
            int statusCode = connection.getResponseCode();
            // Only 200 counts as success; any other status, including other 2xx codes, is reported
            // as 202.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                String responseRes = GzipUtils.getJsonStringFromGZIPInputStream(is);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, responseRes);
                    // Cleared after delivery, so later respond checks in this instance find no
                    // callback.
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + statusCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            // Disconnect runs on every path, and its own failures are only logged.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                VALog.e(TAG, "", ex);
            }
        }
    }

    /**
     * Drops entries with an empty key or value and passes the rest through
     * SecurityWrap.toSecurityMap. It sends the result as a URL-encoded form body and decrypts the
     * reply before the callback sees it.
     */
    private void doHttpConnectionParamPost(String url) {
        HashMap<String, String> requestParams = mRequestParams == null ? new HashMap<String, String>() : mRequestParams;
        HashMap<String, String> realRequestData = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    realRequestData.put(key, value);
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    if (null != mResponedCallback && !canceled) {
                        mResponedCallback.respond(this, mConnectionId, 201, (String) null);
                    }
                    return;
                }
            }
        }

        Uri.Builder uriBuilder = new Uri.Builder();
        try {
            // Any failure in the security transform, a Throwable included, ends the call with 201
            // before a connection is opened.
            HashMap<String, String> encryptParams = SecurityWrap.toSecurityMap(realRequestData);
            for (Map.Entry<String, String> entry : encryptParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(key, value);
                }
            }
        } catch (Throwable e) {
            VALog.e(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                VALog.e(TAG, "SecurityWrap error");
                mResponedCallback.respond(this, mConnectionId, 201, (String) null);
            }
            return;
        }


        // Uri.Builder percent-encodes each key and value, so the encoded query serves directly as
        // the body; e.g. k with value "a b" gives k=a%20b.
        String data = uriBuilder.build().getEncodedQuery();
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            // doOutput is needed to write the body, and with it set HttpURLConnection switches the
            // default GET to POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection
                    .setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

            // Caller headers are applied after the defaults, so a header with the same name
            // replaces the default value.
            addHeaderProperty(connection, mHeaderParams);

            // The stream is flushed and closed before getResponseCode, which sends the request and
            // reads the status.
            OutputStream os = new DataOutputStream(connection.getOutputStream());
            // An empty form still opens and closes the output stream, so a POST with an empty body
            // is sent.
            if (!realRequestData.isEmpty() && Utils.isNotEmpty(data)) {
                os.write(data.getBytes(Charset.forName("UTF-8")));
            }
            os.flush();
            os.close();
            int statusCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                String result = GzipUtils.getJsonStringFromGZIPInputStream(is);
                // A failure while decrypting lands in the catch below and reports 202.
                result = SecurityWrap.decryptResponse(result);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, result);
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + statusCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Throwable e) {
            VALog.e(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                VALog.e(TAG, "", ex);
            }
        }
    }

    /**
     * Sends each non-empty parameter as a text/plain multipart part. Keys and values are
     * URL-encoded first, so "a b" arrives as "a+b", and CR and LF cannot appear inside a part
     * body.
     */
    private void doHttpConnectionFilePost(String url, int connectType) {
        HashMap<String, String> requestParams = mRequestParams == null ? new HashMap<String, String>() : mRequestParams;
        HashMap<String, String> data = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                    data.put(key, value);
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    if (null != mResponedCallback && !canceled) {
                        mResponedCallback.respond(this, mConnectionId, 201, (String) null);
                    }
                    return;
                }
            }
        }

        HttpsURLConnection connection = null;
        try {
            // A fresh random UUID per request is the boundary that separates parts.
            String boundary = UUID.randomUUID().toString();
            connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");
            String contentType = "multipart/form-data; boundary=" + boundary;
            connection.setRequestProperty("Content-Type", contentType);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            // The closing delimiter is written even when there are no parts.
            byte[] end_data = (PREFFIX + boundary + PREFFIX + LINEND).getBytes();
            if (!data.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFFIX);
                    sb.append(boundary);
                    sb.append(LINEND);

                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"");
                    sb.append(LINEND);
                    sb.append("Content-Type: text/plain; charset=" + "UTF-8").append(LINEND);
                    sb.append("Content-Transfer-Encoding: 8bit").append(LINEND);
                    sb.append(LINEND);
                    sb.append(entry.getValue()).append(LINEND);
                    // getBytes() uses the platform default charset; the URL-encoded keys and
                    // values, the boundary and the fixed header lines are all ASCII.
                    dos.write(sb.toString().getBytes());
                }

            }
            dos.write(end_data);
            dos.flush();
            dos.close();
            int statusCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                String respondRes = GzipUtils.getJsonStringFromGZIPInputStream(is);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, respondRes);
                    mResponedCallback = null;
                }
            } else {
                VALog.e(TAG, "doHttpClientConnect, status code error, status code is " + statusCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, (String) null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, (String) null);
            }
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ex) {
                VALog.e(TAG, "", ex);
            }
        }
    }

    /**
     * Applies only entries whose key and value are both non-empty; a null map adds nothing.
     */
    private void addHeaderProperty(HttpsURLConnection connection, HashMap<String, String> headerProperty) {
        if (null != headerProperty) {
            for (Map.Entry<String, String> entry : headerProperty.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    connection.setRequestProperty(key, value);
                }
            }
        }
    }

    /**
     * Values for connect's connectType argument, selecting GET, multipart POST or form POST.
     */
    public static final int CONNECT_TYPE_HTTPCONNECTION_GET = 2;

    public static final int CONNECT_TYPE_HTTPCONNECTION_FILE_POST = 3;

    public static final int CONNECT_TYPE_HTTPCONNECTION_PARAM_POST = 4;
    /**
     * 20 * 1000 = 20000 ms, i.e. 20 s, used for both the connect timeout and the read timeout.
     */
    private static int TIMEOUT_IN_MILLIONS = 20 * 1000;

    private Context mContext = null;
    private Object mConnectionId = null;
    /**
     * Set on each connect call and cleared after a 200 or non-200 reply is delivered; respond is
     * called only while it is non-null and canceled is false.
     */
    private HttpResponed mResponedCallback = null;
    private String mUrlAddress = null;
    private HashMap<String, String> mRequestParams = null;
    private HashMap<String, String> mHeaderParams;
    private int mConnectType = -1;
    /**
     * Set by cancelConnect and never reset, so a cancelled instance delivers no further results.
     */
    private boolean canceled = false;
    private Configuration mConfig = null;

    /**
     * Sent as imei when READ_PHONE_STATE is not granted on API 23 or later.
     */
    private static String DEFAULT_IMEI = "123456789012345";

    /**
     * Read by isFinished; stays false when connect rejects the call because SecurityWrap is not
     * ready.
     */
    private boolean mFinished;

    /**
     * Defaults to true, so shared fields and the POST signature are added unless this is turned
     * off before connect.
     */
    private boolean appendGreneralInfomation = true;
}

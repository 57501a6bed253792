/*
 * Sends HTTPS GET, form-encoded POST and multipart file-upload requests, and wraps the outcome in
 * HttpResponseData with a status code and either the response body or an exception. The public
 * entry points connect and uploadFile store the URL, retry count and parameter map in instance
 * fields and can merge in device, app and account parameters. They then start a retry loop that
 * calls an inner method once per attempt. Each inner method follows up to MAX_REDIRECTS redirects
 * by hand, and leaves its result in mRawData or mException for the loop to read. Every call
 * overwrites these shared fields, so concurrent calls on one instance would mix their state.
 */
package com.evmerel.account.base.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountAppInfo;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Utils;
import com.vivo.md5.Wave;
import com.vivo.utils.GzipUtils;
import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnect {

    /**
     * CRLF that ends each multipart header line and separates the parts of the upload body.
     */
    private static final String LINE_END = "\r\n";
    /**
     * Value sent as "imei" when no device identifier service is supported and READ_PHONE_STATE is
     * not granted.
     */
    private static String DEFAULT_IMEI = "123456789012345";

    /**
     * Placed before the boundary to open a part; "--" + boundary + "--" closes the whole body.
     */
    private static final String PREFIX = "--";
    public static final String FROM = "SysAccountSDK";
    public static final String UTF8 = "UTF-8";
    /**
     * Connect and read timeout in milliseconds for GET and form POST, so 20 seconds each.
     */
    protected static final int TIMEOUT = 20000;

    /**
     * Longer timeout in milliseconds (60 seconds) for multipart uploads, whose body can be large.
     */
    protected static final int FILE_UPLOAD_TIME_OUT = 60000;

    /**
     * Caps connections per attempt, counting the first. Example: three redirects in a row are
     * followed on connections 2, 3 and 4; a redirect on connection 4 ends the attempt as a
     * failure.
     */
    protected static final int MAX_REDIRECTS = 4;

    protected static final String TAG = "HttpConnect";

    /**
     * Request target; doHttpConnectionGet appends the query string to it, so each call must set it
     * afresh.
     */
    protected String mUrl = null;
    protected HashMap<String, String> mRequestParams = null;

    /**
     * Set by cancelConnect and read only between attempts and when building the response; nothing
     * here clears it, so a canceled instance stays canceled.
     */
    protected boolean mCanceled = false;
    /**
     * Body of the last 200 response; the outer loops read it after the inner method returns true.
     */
    protected String mRawData;
    protected Context mContext;
    /**
     * Total attempts allowed, not extra retries; 0 and 1 both mean a single attempt, because the
     * loops run at least once.
     */
    protected int mRetryTimes = 0;
    /**
     * Starts non-null, so a failure response carries an exception object even if no attempt
     * recorded one.
     */
    protected Exception mException = new Exception("Initial Exception");

    public HttpConnect(Context context) {
        // Holding the application context keeps a long-lived instance from retaining an activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * imei权限判断开关
     */
    public static boolean checkImeiPermission(Context context) {
        // Below Android 6.0 permissions are granted at install time, so the result stays true
        // there.
        boolean isGrantRead = true;
        //6.0以上主动判断读取手机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGrantRead = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }

        return isGrantRead;
    }

    /**
     * 验证mHashMap，key，value是否为空，为空则不执行添加动作
     */
    private static void checkPut(HashMap<String, String> mHashMap, String key, String value) {
        // Skipping null or empty values lets optional identifiers and settings simply be left out
        // of the request.
        if (mHashMap != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mHashMap.put(key, value);
        }
    }

    private HttpResponseData doHttpConnectionFilePost(File file) {
        VALog.d(TAG, "----------doHttpConnectionFilePost:");
        boolean result = false;
        int retry = 0;
        // Example with mRetryTimes = 3: attempts 1, 2 and 3 run unless one succeeds or
        // cancelConnect is called between them; a cancel cannot interrupt a running attempt.
        do {
            retry++;
            if (retry > 1)
                VALog.d(TAG, "request retry times:" + retry);
            result = doHttpPostFileInner(file);
            if (result)
                break;
        } while (retry < mRetryTimes && !mCanceled);

        // Cancel is checked before success, so an attempt that succeeded after cancelConnect still
        // reports -2.
        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionFilePost"));
        }

    }

    private HttpResponseData doHttpConnectionGet() {
        VALog.d(TAG, "doHttpConnectionGet");
        boolean result = false;
        int retry = 0;
        // connect has already replaced a null map with an empty one, so the iteration below does
        // not need a null check.
        HashMap<String, String> hashMap = mRequestParams;
        String params = "";
        try {
            Iterator<Map.Entry<String, String>> it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> paramPair = it.next();
                // Every pair gets a leading "&", e.g. {a=1, b=2} builds "&a=1&b=2" in HashMap
                // order, not insertion order.
                params += "&" + URLEncoder.encode(paramPair.getKey(), "UTF-8")
                        + "=" + URLEncoder.encode(paramPair.getValue(), "UTF-8");
            }
        } catch (Exception e) {
            // If encoding throws, the request is abandoned with code -2 and no connection is made.
            VALog.e(TAG, "", e);
            return new HttpResponseData(this, -2, e);
        }
        if (!TextUtils.isEmpty(params)) {
            // Turns the first "&" into "?", so "&a=1&b=2" becomes "?a=1&b=2"; with no parameters
            // the URL stays unchanged.
            params = params.replaceFirst("&", "?");
            // The query is written into mUrl once, before the loop, so each retry reuses the same
            // full URL.
            mUrl += params;
        }

        do {
            retry++;
            if (retry > 1)
                VALog.w(TAG, "request retry times:" + retry);
            result = doHttpGetInner();
            if (result)
                break;
        } while (retry < mRetryTimes && !mCanceled);

        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionGet"));
        }
    }

    private HttpResponseData doHttpConnectionPost() {
        VALog.d(TAG, "----------doHttpConnectionPost_PARAM:" + mUrl);

        boolean result = false;
        int retry = 0;
        HashMap<String, String> hashMap;
        if (mRequestParams == null) {
            hashMap = new HashMap<String, String>();
        } else {
            hashMap = mRequestParams;
        }

        // Uri.Builder percent-encodes keys and values, e.g. {q="a b"} gives the body "q=a%20b".
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        Uri uri = builder.build();
        String paramString = uri.getEncodedQuery();
        do {
            retry++;
            if (retry > 1)
                VALog.w(TAG, "request retry times:" + retry);
            // The same encoded body is sent on every attempt; only the connection is rebuilt.
            result = doHttpPostInner(paramString);
            if (result)
                break;
        } while (retry < mRetryTimes && !mCanceled);

        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionPost"));
        }
    }

    /**
     * 取出HashMap的值列表，null值以空串代替
     */
    private static ArrayList<String> getParamsList(HashMap<String, String> map) {
        // Values are collected in the map's iteration order, and null becomes "" so the list never
        // holds null.
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> mEntry : map.entrySet()) {
            String value = mEntry.getValue();
            if (value == null) {
                value = "";
            }

            list.add(value);
        }
        return list;
    }

    /**
     * 添加基础参数到Hasmap中
     */
    protected HashMap<String, String> appendGreneralInfomation(
            HashMap<String, String> params) {
        // A null map is swapped for a new one, so the general fields below always have somewhere
        // to go.
        HashMap<String, String> paramsToSend = params == null ? new HashMap<String, String>()
                : params;
        //海外不启用IMEI等参数
        if (!AccountSystemProperties.getInstance().isOverseas()) {
            // When the identifier service is supported, its three IDs are sent instead of imei;
            // otherwise imei depends on the phone-state permission.
            if (IdentifierManagerHelper.getInstance().isSupported()) {
                String oaid = IdentifierManagerHelper.getInstance().getOAID();
                String vaid = IdentifierManagerHelper.getInstance().getVAID();
                String aaid = IdentifierManagerHelper.getInstance().getAAID();
                checkPut(params, "oaid", oaid);
                checkPut(params, "vaid", vaid);
                checkPut(params, "aaid", aaid);
            } else if(checkImeiPermission(mContext)) {
                checkPut(
                        params,
                        "imei",
                        IdentifierManagerHelper.getInstance().getImei()
                );
            } else {
                checkPut(params, "imei", DEFAULT_IMEI);
            }
        }

        // Each of these fields is added only when it has a non-empty value, and an existing entry
        // with the same key is overwritten.
        checkPut(paramsToSend, "model",
                SystemUtils.getProductName());
        checkPut(paramsToSend, "from",
                AccountAppInfo.getInstance().getAppPackageName() + "_" + FROM);
        checkPut(paramsToSend, "locale", Locale
                .getDefault().toString());
        checkPut(paramsToSend, "countryCode",
                AccountSystemProperties.getInstance().getCountryCode());
        checkPut(paramsToSend, "apkVerCode",
                Utils.getAccountVersionName());
        checkPut(paramsToSend, "apkVerCodeInt",
                String.valueOf(Utils.getAccountVersion()));
        checkPut(paramsToSend, "sdkVerCode",
                "2.0.5.0");
        checkPut(paramsToSend, "sdkVerCodeInt",
                RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(paramsToSend, "appPkgName",
                AccountAppInfo.getInstance().getAppPackageName());
        checkPut(paramsToSend, "appVersionName",
                AccountAppInfo.getInstance().getAppVersionName());
        checkPut(paramsToSend, "appVersionCode",
                String.valueOf(AccountAppInfo.getInstance().getAppVersionCode()));

        // Account openid and token are added only when present, so requests made while signed out
        // leave them out.
        checkPut(paramsToSend, "openid", BBKAccountManager.getInstance().getOpenid());
        checkPut(paramsToSend, "vivotoken", BBKAccountManager.getInstance().getvivoToken());

        // A failure while reading the region code is swallowed, so the request still goes out
        // without regionCode.
        try {
            if (!TextUtils.isEmpty(AccountBase.getInstance().getAccountRegionCode())) {
                checkPut(params, "regionCode",
                        AccountBase.getInstance().getAccountRegionCode());
            }
        } catch (Exception exception) {
        }

        return paramsToSend;
    }

    public void cancelConnect() {
        VALog.d(TAG, "Cancel Connect");
        mCanceled = true;
    }

    public HttpResponseData connect(Method connectMethod, String url,
                                    HashMap<String, String> param, boolean addGenneralInfomation,
                                    int times) {
        // Fields are set before the switch because the inner methods read mUrl, mRetryTimes and
        // mRequestParams rather than taking them as arguments.
        mUrl = url;
        mRetryTimes = times;
        if (param == null)
            param = new HashMap<String, String>();
        mRequestParams = param;
        if (addGenneralInfomation) {
            mRequestParams = appendGreneralInfomation(param);
        }

        try {
            String tempMD5 = null;
            // Computed over the parameter values after the general fields are merged, so those
            // fields are covered; the "s" entry is added afterwards and is not part of its own
            // input.
            tempMD5 = Wave.getM2ForPost(mContext, getParamsList(mRequestParams));
            tempMD5 = URLDecoder.decode(tempMD5, "utf-8");
            // Any failure here is only logged; the request then proceeds without an "s" parameter.
            checkPut(mRequestParams, "s", tempMD5);
        } catch (Throwable e) {
            VALog.e(TAG, "", e);
        }

        switch (connectMethod) {
            case GET:
                return doHttpConnectionGet();
            case POST:
                return doHttpConnectionPost();
            default:
                VALog.e(TAG, "connect, unsupport connect type: " + connectMethod);
        }
        // Reached only for a method other than GET or POST; callers must handle a null result.
        return null;
    }

    protected boolean doHttpGetInner() {
        HttpsURLConnection connection = null;
        boolean result = false;
        // This static setter changes the default for every HttpURLConnection in the process, not
        // only this one.
        HttpsURLConnection.setFollowRedirects(true);
        try {
            URL url = new URL(mUrl);
            int redirect_count = 0;

            // Each pass opens a new connection to the current url; a redirect replaces url and the
            // loop continues.
            do {
                redirect_count++;
                connection = (HttpsURLConnection) url.openConnection();
                connection.setReadTimeout(TIMEOUT);
                connection.setConnectTimeout(TIMEOUT);
                connection.setRequestMethod("GET");
                connection.setUseCaches(false);

                connection.setRequestProperty("Charset", UTF8);
                connection.setRequestProperty("accept-charset", UTF8);
                connection.setRequestProperty("connection", "Keep-Alive");
                connection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                connection.setInstanceFollowRedirects(true);

                // Reading the response code sends the request and waits for headers, so timeouts
                // and network errors surface here as exceptions.
                int status_code = connection.getResponseCode();
                VALog.e(TAG, "status code is " + status_code);
                if (status_code == 200) {
                    InputStream input = connection.getInputStream();
                    // The body is decoded by GzipUtils and stored before the loop exits, so the
                    // outer loop sees it.
                    mRawData = GzipUtils.getJsonStringFromGZIPInputStream(input);
                    result = true;
                    break;
                } else if (status_code == HttpsURLConnection.HTTP_MOVED_TEMP
                        || status_code == HttpsURLConnection.HTTP_MOVED_PERM
                        || status_code == HttpsURLConnection.HTTP_SEE_OTHER
                        || status_code == 307) {
                    // get redirect url from "location" header field
                    String newUrl = connection.getHeaderField("Location");

                    // open the new connection again
                    url = new URL(url, newUrl);
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        VALog.e(TAG, "", e);
                    }
                    VALog.w(TAG, "location url:" + url);
                    // Only the last allowed pass records an error; earlier redirects just loop
                    // again.
                    if (redirect_count >= MAX_REDIRECTS) {
                        mException = new Exception("doHttpGetInner default exception");
                    }

                } else {
                    VALog.e(TAG, "doHttpGetInner, status code error, status"
                            + " code is " + status_code);
                    // Any other status, such as 404 or 500, ends this attempt without following
                    // anything; the outer loop may retry.
                    mException = new Exception("doHttpGetInner error https responseCode : " + status_code);
                    break;
                }
            } while (redirect_count < MAX_REDIRECTS);
        } catch (Exception e) {
            // Any exception, including an I/O or timeout error, ends the attempt, and its
            // exception becomes the one reported if no later attempt succeeds.
            VALog.e(TAG, "", e);
            mException = e;
        } finally {
            // The last connection opened is always released here, whether the attempt succeeded,
            // failed or threw.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                }
            }
        }
        return result;
    }

    protected boolean doHttpPostFileInner(File file) {
        HttpsURLConnection connection = null;
        boolean result = false;
        DataOutputStream os = null;
        InputStream is = null;
        // A fresh random boundary per attempt keeps it from matching any content in the parameters
        // or file.
        String boundary = UUID.randomUUID().toString();
        try {
            URL url = new URL(mUrl);

            int redirect_count = 0;
            do {
                redirect_count++;

                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(FILE_UPLOAD_TIME_OUT);
                connection.setReadTimeout(FILE_UPLOAD_TIME_OUT);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                // Enables a request body for the multipart payload and reading of the response.
                connection.setDoOutput(true);
                connection.setDoInput(true);

                connection.setRequestProperty("Charset", UTF8);
                connection.setRequestProperty("accept-charset", UTF8);
                connection.setRequestProperty("connection", "Keep-Alive");
                connection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                connection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);

                // 没有文件时不上传，直到次数用完
                if (file == null) {
                    // With no file, each pass sends nothing; after MAX_REDIRECTS passes the method
                    // returns false with this exception set.
                    if (redirect_count >= MAX_REDIRECTS) {
                        mException = new Exception("doHttpPostFileInner default exception");
                    }
                    continue;
                }

                // Getting the output stream opens the connection; headers set above cannot be
                // changed after this.
                os = new DataOutputStream(connection.getOutputStream());

                StringBuffer sb = new StringBuffer();
                // The body starts with a CRLF before the first boundary line.
                sb.append(LINE_END);
                if (mRequestParams != null) {
                    // Each parameter becomes a text/plain part: boundary line, headers, blank
                    // line, value, CRLF.
                    for (Map.Entry<String, String> entry : mRequestParams.entrySet()) {
                        sb.append(PREFIX);
                        sb.append(boundary);
                        sb.append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\""
                                + entry.getKey() + "\"" + LINE_END);
                        sb.append("Content-Type: text/plain; charset=" + UTF8
                                + LINE_END);
                        sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                        sb.append(LINE_END);
                        sb.append(entry.getValue());
                        sb.append(LINE_END);
                    }
                }

                // The file part comes last; its headers end with a blank line, and the raw file
                // bytes follow directly.
                sb.append(PREFIX).append(boundary).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                sb.append(
                        "Content-Type: application/octet-stream; charset="
                                + UTF8 + LINE_END).append(LINE_END);

                // Headers and parameter parts are sent in one write before streaming the file.
                os.write(sb.toString().getBytes());

                // The file is copied in 1 KB chunks, so memory use does not grow with its size.
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                VALog.i(TAG, "File total Size = " + file.length());
                while ((count = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                fis.close();
                // CRLF ends the file data; "--boundary--" then marks the end of the multipart
                // body.
                os.write(LINE_END.getBytes());
                os.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());
                os.flush();

                // The response code is read only after the whole body has been flushed.
                int status_code = connection.getResponseCode();
                VALog.e(TAG, "status code is " + status_code);
                if (status_code == 200) {
                    is = connection.getInputStream();
                    // On 200 the body is decoded and stored, and the loop stops with success.
                    mRawData = GzipUtils.getJsonStringFromGZIPInputStream(is);
                    result = true;
                    break;
                } else if (status_code == HttpsURLConnection.HTTP_MOVED_TEMP
                        || status_code == HttpsURLConnection.HTTP_MOVED_PERM
                        || status_code == HttpsURLConnection.HTTP_SEE_OTHER
                        || status_code == 307) {
                    // get redirect url from "location" header field
                    String newUrl = connection.getHeaderField("Location");

                    // open the new connection again
                    url = new URL(url, newUrl);
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        VALog.e(TAG, "", e);
                    }
                    VALog.w(TAG, "location url:" + url);
                    // Same redirect cap as GET: only the last pass records the failure message.
                    if (redirect_count >= MAX_REDIRECTS) {
                        mException = new Exception("doHttpPostFileInner default exception");
                    }

                } else {
                    VALog.e(TAG, "doHttpPostFileInner, status code error, status"
                            + " code is " + status_code);
                    // A non-redirect error status stops this attempt; the outer loop decides
                    // whether to retry.
                    mException = new Exception(
                            "doHttpPostFileInner error https responseCode : "
                                    + status_code);
                    break;
                }
            } while (redirect_count < MAX_REDIRECTS);

        } catch (Exception e) {
            VALog.e(TAG, "", e);
            mException = e;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                }
            }
        }
        return result;
    }

    /**
     * Sends postData as a form-encoded body and uses the same 200, redirect and error handling as
     * GET.
     */
    protected boolean doHttpPostInner(String postData) {
        HttpsURLConnection connection = null;
        boolean result = false;
        try {
            URL url = new URL(mUrl);

            int redirect_count = 0;
            do {
                redirect_count++;

                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                connection.setDoInput(true);

                connection.setRequestProperty("Charset", UTF8);
                connection.setRequestProperty("accept-charset", UTF8);
                connection.setRequestProperty("connection", "Keep-Alive");
                connection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                // The declared charset matches the UTF-8 encoding used when writing postData
                // below.
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=utf-8");

                DataOutputStream os = new DataOutputStream(connection
                        .getOutputStream());
                // The body is encoded explicitly as UTF-8 rather than with the platform default
                // charset.
                os.write(postData.getBytes(Charset.forName(UTF8)));
                os.flush();
                // The stream is closed before asking for the response, so the body has been fully
                // sent by then.
                os.close();

                // Each pass after a redirect posts the same body again to the new URL.
                int status_code = connection.getResponseCode();
                VALog.e(TAG, "status code is " + status_code);
                if (status_code == 200) {
                    InputStream is = connection.getInputStream();
                    mRawData = GzipUtils.getJsonStringFromGZIPInputStream(is);
                    result = true;
                    break;
                } else if (status_code == HttpsURLConnection.HTTP_MOVED_TEMP
                        || status_code == HttpsURLConnection.HTTP_MOVED_PERM
                        || status_code == HttpsURLConnection.HTTP_SEE_OTHER
                        || status_code == 307) {
                    // get redirect url from "location" header field
                    String newUrl = connection.getHeaderField("Location");

                    // open the new connection again
                    url = new URL(url, newUrl);
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        VALog.e(TAG, "", e);
                    }
                    VALog.w(TAG, "location url:" + url);
                    if (redirect_count >= MAX_REDIRECTS) {
                        mException = new Exception("doHttpPostInner default exception");
                    }

                } else {
                    VALog.e(TAG, "doHttpPostInner, status code error, status"
                            + " code is " + status_code);
                    // Error statuses keep the code in the exception message so callers can see it
                    // in the failure response.
                    mException = new Exception("doHttpPostInner error https responseCode : " + status_code);
                    break;
                }
            } while (redirect_count < MAX_REDIRECTS);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            mException = e;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                }
            }
        }
        return result;
    }

    /**
     * Lets callers check whether cancelConnect was called; the retry loops read the field
     * directly.
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Unlike connect, this adds no "s" parameter; the optional general fields are sent as
     * multipart text parts.
     */
    public HttpResponseData uploadFile(String url, File file,
                                       HashMap<String, String> param, boolean addGenneralInfomation,
                                       int times) {
        mUrl = url;
        mRetryTimes = times;
        if (param == null)
            param = new HashMap<String, String>();
        mRequestParams = param;
        if (addGenneralInfomation) {
            mRequestParams = appendGreneralInfomation(param);
        }

        // Uses mRetryTimes the same way as connect, so times 0 or 1 give a single attempt.
        return doHttpConnectionFilePost(file);
    }
}

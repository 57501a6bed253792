/*
 * Asks a system content provider for a unified configuration blob and extracts the config version
 * that applies to this app id, as a TimedCallable with a five-second timeout. doWork calls
 * requestVersion, which chains two steps. queryProvider picks a provider URI, runs the query and
 * reads a row's blob as text. parseVersion then scans the JSON "versions" array. Failures are
 * logged when file logging is on and then swallowed, so problems give 0 or a fallback version
 * instead of an exception. appId and sourceAppId are fixed at construction and compared as
 * normalized integer strings.
 */
package com.vivo.analytics.core.config;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.TimedCallable;

/**
 * 从统一配置服务查询配置版本
 */
public final class UnifyConfigLoader extends TimedCallable<Long> {
    private static final String TAG = "UnifyConfig";
    // 配置文件所属模块标识
    private static final String IDENTIFIER = "vivodata";
    private static final String TYPE_VALUE = "1";
    // 需要获取的配置文件版本
    private static final String VERSION_VALUE = "100";
    private static final String ID_VALUE = "id_vivodata";
    private static final String ID_KEY = "id";
    private static final String SOURCE_APP_ID_KEY = "s";
    private static final String VERSIONS_KEY = "versions";
    private static final String VERSION_KEY = "v";

    private String appId;
    private String sourceAppId;
    private Context context;

    public UnifyConfigLoader(Context context, String appId, String sourceAppId) {
        super("v-unify-config");
        this.context = context;
        this.appId = appId;
        this.sourceAppId = sourceAppId;
    }

    /**
     * An entry whose id and source id both match is returned at once. An entry with a matching id
     * and an empty source id is remembered as a fallback, but only when a distinct sourceAppId was
     * given. Empty input, an empty appId or a missing "versions" key gives 0.
     */
    private long parseVersion(String config) {
        if (TextUtils.isEmpty(config)) {
            return 0;
        }
        String appIdAfterConvertToIntStr = null;
        // sourceAppId不为空且与appId不一致时，才比较source appId
        String sourceAppIdAfterConvertToIntStr = "";
        long version = 0;
        try {
            if (TextUtils.isEmpty(appId)) {
                return 0;
            }

            // parseInt normalizes the id, e.g. "007" becomes "7", before comparing it with JSON
            // ids. A non-numeric appId throws NumberFormatException, which is caught below and
            // yields 0.
            appIdAfterConvertToIntStr = String.valueOf(Integer.parseInt(appId));
            // When sourceAppId is empty or equals appId, the converted source id stays "". Entries
            // with no "s" value, or an empty one, then match exactly.
            if (!TextUtils.isEmpty(sourceAppId) && !sourceAppId.equals(appId))  {
                sourceAppIdAfterConvertToIntStr = String.valueOf(Integer.parseInt(sourceAppId));
            }

            JSONObject jsonObject = new JSONObject(config);
            if (!jsonObject.has(VERSIONS_KEY)) {
                return 0;
            }

            JSONArray jsonArray = jsonObject.optJSONArray(VERSIONS_KEY);
            if (jsonArray == null) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "no have versions key of json!");
                }
                return 0;
            }
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws if an element is not an object. The catch below then
                // returns whatever fallback was found before it.
                JSONObject json = jsonArray.getJSONObject(i);
                // 获取每一条记录的id，用于比对
                String pkgName = "";
                String updatedSourceAppId = "";
                long updatedVersion = 0;

                // Missing keys leave "" and 0. trim drops surrounding spaces from the JSON strings
                // before they are compared.
                if (json.has(ID_KEY))
                    pkgName = json.optString(ID_KEY, "").trim();
                if (json.has(SOURCE_APP_ID_KEY))
                    updatedSourceAppId = json.optString(SOURCE_APP_ID_KEY, "").trim();
                if (json.has(VERSION_KEY))
                    updatedVersion = json.optLong(VERSION_KEY, 0);

                // Example with appId "100" and sourceAppId "200": entry {id:"100", s:"200", v:5}
                // returns 5 at once, while {id:"100", v:3} only sets the fallback to 3 and the
                // scan continues. With an empty sourceAppId, {id:"100", v:3} matches exactly and
                // returns 3.
                if (appIdAfterConvertToIntStr.equals(pkgName)) {
                    if (sourceAppIdAfterConvertToIntStr.equals(updatedSourceAppId)) {
                        return updatedVersion;
                    } else if (!TextUtils.isEmpty(sourceAppIdAfterConvertToIntStr)
                            && TextUtils.isEmpty(updatedSourceAppId)) {
                        // A later id-only entry overwrites an earlier one, so the last such entry
                        // wins.
                        version = updatedVersion;
                    }
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "find() exception!", e);
            }
        }
        // 0 when no entry matched at all.
        return version;
    }

    private static final String newUri = "content://com.vivo.abe.unifiedconfig.provider/configs";
    private static final String oldUri = "content://com.vivo.daemonservice.unifiedconfigprovider/configs";

    /**
     * 访问统一配置服务
     */
    private String queryProvider() {
        // 统一配置服务
        Cursor cursor = null;
        // Stays "" when there is no row or no blob, which parseVersion maps to 0.
        String value = "";
        Uri contentUri = null;
        try {
            String uri = getProviderUri();
            contentUri = Uri.parse(uri);
        } catch (Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "unify config Uri.parse() exception", e);
            }
        }
        ContentResolver resolver = null;
        ContentProviderClient client = null;
        try {
            if (contentUri != null) {
                // On API 16 and above an unstable client is acquired and must be closed in
                // finally. Older versions query through the ContentResolver directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    client = context.getContentResolver().acquireUnstableContentProviderClient(contentUri);
                } else {
                    resolver = context.getContentResolver();
                }
            }
        } catch (Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "unify config acquireUnstableContentProviderClient() exception", e);
            }
        }

        // These four strings go in the selectionArgs position of query, with null projection,
        // selection and sort order.
        String[] projection = new String[]{IDENTIFIER, TYPE_VALUE, VERSION_VALUE, ID_VALUE};
        try {
            if (client != null) {
                cursor = client.query(contentUri, null, null, projection, null);
            } else {
                if (resolver != null) {
                    cursor = resolver.query(contentUri, null, null,
                            projection, null);
                } else {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "getContentResolver() failed!!");
                    }
                }
            }

            // Every row overwrites value, so the last row with a non-null blob decides the result.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Column 3 carries the content; columns 0 to 2 are only logged.
                    byte[] blob = cursor.getBlob(3);
                    if (blob != null) {
                        // Decoded with the platform default charset.
                        value = new String(blob);
                    }
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "id: " + cursor.getInt(0)
                                + ", targetIdentifier: " + cursor.getString(1)
                                + ", fileVersion: " + cursor.getString(2));
                        DLog.debug(TAG, "file content: " + value);
                    }
                } while (cursor.moveToNext());
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "unify config no data!!");
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "unify config request exception", e);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception exception) {
                }
            }
            if (client != null) {
                try {
                    // ContentProviderClient.close exists from API 24; earlier versions release the
                    // client with release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                } catch (Throwable throwable) {
                }
            }
        }
        return value;
    }

    /**
     * Chooses between the two fixed provider URIs; any failure here leaves contentUri null and the
     * query is skipped.
     */
    private String getProviderUri() {
        if (isNewProviderAvailable()) {
            return newUri;
        } else {
            return oldUri;
        }
    }

    /**
     * 系统版本高于8.1且abe版本号不低于40700时使用新的provider
     */
    private boolean isNewProviderAvailable() {
        // The new provider is used only above API 27 (O_MR1) and only when the version code read
        // by getAbeVersionCode is at least 40700.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            int abeVersionCode = getAbeVersionCode();
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "sdkVersion = " + Build.VERSION.SDK_INT + ", abeCode = " + abeVersionCode);
            }
            if (abeVersionCode >= 40700) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the package is missing or the lookup throws, which makes
     * isNewProviderAvailable false.
     */
    private int getAbeVersionCode() {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.vivo.abe", 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable t) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "packageCode exception", t);
            }
        }
        return versionCode;
    }

    @Override
    protected Long doWork() {
        return requestVersion();
    }

    @Override
    protected long getTimeout() {
        // 5 seconds, i.e. 5000 ms.
        return TimeUnit.SECONDS.toMillis(5L);
    }

    /**
     * The result is never null, because parseVersion returns a primitive long that is boxed here.
     */
    protected Long requestVersion() {
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "request unify config appId: " + appId
                    + ", sourceAppId: " + sourceAppId);
        }
        String config = queryProvider();
        return parseVersion(config);
    }
}

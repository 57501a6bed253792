package com.evmerel.account.base.net;

import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;

/**
 * http请求，使用AsyncTask
 */
public class RequestConnectManager {

    /**
     * Volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RequestConnectManager INSTANCE;

    private RequestConnectManager() {
    }

    public static RequestConnectManager getInstance() {
        // The first check skips the lock once created; the second inside the lock stops two
        // threads both creating one.
        if (INSTANCE == null) {
            synchronized (RequestConnectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RequestConnectManager();
                }
            }

        }

        return INSTANCE;
    }

    /**
     * 提供外部调用的方法，进行请求任务
     *
     * @param method              get or post
     * @param url
     * @param params
     * @param appendCommonParams  是否追加通用参数
     * @param requestCallBack     获取请求结果回调
     * @return RequestAsyncTask   返回请求任务
     */
    public RequestAsyncTask request(Method method, String url, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack requestCallBack) {
        RequestAsyncTask requestAsyncTask = new RequestAsyncTask(method, url, params, appendCommonParams, requestCallBack);
        // The thread pool executor lets requests run in parallel instead of queuing behind the
        // serial default executor.
        requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task is returned so callers can cancel it.
        return requestAsyncTask;
    }

    /**
     * 提供外部调用的请求上传文件的方法
     * @param url
     * @param file
     * @param params
     * @param appendCommonParams
     * @param requestCallBack
     * @return RequestAsyncTask   返回请求任务
     */
    public RequestAsyncTask uploadFile(String url, File file, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack requestCallBack) {
        RequestAsyncTask requestAsyncTask = new RequestAsyncTask(url, file, params, appendCommonParams, requestCallBack);
        // Same parallel executor as plain requests, so uploads do not block other requests.
        requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return requestAsyncTask;
    }
}

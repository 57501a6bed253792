/*
 * Runs one HttpConnect request off the main thread and reports back on the main thread through
 * RequestCallBack. doInBackground uploads when a file was given and does a plain connect
 * otherwise, both with one retry. onPostExecute then routes the result by response code.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import com.evmerel.account.base.utils.AccountBaseLib;

import java.io.File;
import java.util.HashMap;

/**
 * 封装好 AsyncTask
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, HttpResponseData> {

    private RequestCallBack mRequestCallBack;
    private boolean mAppendCommonParams;//是否追加通用信息
    private File mFile;//上传文件
    /**
     * Only the first constructor overwrites this; the upload path never reads it.
     */
    private Method mMethod = Method.POST;//默认 post 方式
    private HashMap<String, String> mParams;//请求参数
    private String mUrl;//地址
    private static final String TAG = "RequestAsyncTask";
    /**
     * Retry count passed to both HttpConnect calls.
     */
    private static final int DEFAULT_RETRY_TIMES = 1;

    public RequestAsyncTask(Method method, String url, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack requestCallBack) {
        mRequestCallBack = requestCallBack;
        mMethod = method;
        mParams = params;
        mAppendCommonParams = appendCommonParams;
        mUrl = url;
    }

    public RequestAsyncTask(String url, File file, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack requestCallBack) {
        mRequestCallBack = requestCallBack;
        mFile = file;
        mParams = params;
        mAppendCommonParams = appendCommonParams;
        mUrl = url;
    }

    @Override
    protected HttpResponseData doInBackground(Void... voids) {//方法耗时操作
        HttpConnect connect = new HttpConnect(AccountBaseLib.getContext());
        // A non-null file decides the request kind, so a task built with the second constructor
        // always uploads.
        if (mFile != null) {
            return connect.uploadFile(mUrl, mFile, mParams, mAppendCommonParams, DEFAULT_RETRY_TIMES);
        } else {
            return connect.connect(mMethod, mUrl, mParams, mAppendCommonParams, DEFAULT_RETRY_TIMES);
        }
    }

    @Override
    protected void onPostExecute(HttpResponseData httpResponseData) {
        super.onPostExecute(httpResponseData);

        // Only code 200 counts as success. Any other code, redirects such as 301 or 302 included,
        // goes to onFailure with whatever exception the response holds, which is null if the
        // response was built with a body.
        if (httpResponseData.getHttpResponseCode() == 200) {
            // Without a callback the result is simply dropped.
            if (mRequestCallBack != null) {
                mRequestCallBack.onResponse(httpResponseData.getHttpResponseCode(), httpResponseData.getHttpResponse());
            }
        } else {
            if (mRequestCallBack != null) {
                mRequestCallBack.onFailure(httpResponseData.getHttpResponseCode(), httpResponseData.getException());
            }
        }
    }
}

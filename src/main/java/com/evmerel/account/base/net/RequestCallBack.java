package com.evmerel.account.base.net;

/**
 * Both methods run on the main thread, since RequestAsyncTask calls them from onPostExecute.
 */
public interface RequestCallBack {
    /**
     * 请求成功
     *
     * @param responseCode 返回码
     * @param response     结果
     */
    public void onResponse(int responseCode, String response);

    /**
     * 请求失败
     *
     * @param responseCode 返回码
     * @param e            异常
     */
    public void onFailure(int responseCode, Exception e);
}

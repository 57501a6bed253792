package com.vivo.pointsdk.listener;

/**
 * 回调接口
 */
public interface ResultCallback {
    /**
     * 完成时的回调
     */
    void onComplete();
}

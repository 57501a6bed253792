/*
 * Callback reporting whether a nickname has been set, with the openId.
 */
package com.evmerel.account.base.listener;

/**
 * 是否设置昵称回调接口
 */
public interface OnNicknameConfigListener {

    void onNicknameConfigResult(boolean isSetNickname, String openId);

}

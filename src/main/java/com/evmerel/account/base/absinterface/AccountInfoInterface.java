/*
 * Declares account operations: login and removal, a login check, reading and writing account
 * values by key, and getters for user fields.
 */
package com.evmerel.account.base.absinterface;

import android.app.Activity;

/**
 * The account's state and user data.
 */
public interface AccountInfoInterface {

    void login(String loginpkgName, String fromDetail, String loginJumpPage, Activity fromContext);

    void removeAccount();

    boolean isLogin();

    /**
     * Generic read by key; updateAccountInfo writes the value for the same kind of key.
     */
    String getAccountInfo(String key);

    void updateAccountInfo(String key, String value);

    String getUserName();

    /**
     * Several getters have a second overload that takes an isEncrypt flag next to the plain form.
     */
    String getUserName(boolean isEncrypt);

    String getOpenid();

    String getPhonenum();

    String getPhonenum(boolean isEncrypt);

    String getEmail();

    String getEmail(boolean isEncrypt);

    String getAccountNameType();

    String getAccountRegionCode();

    String getSignKey();

    String getUuid();

    String getSk();

    String getvivoToken();
}

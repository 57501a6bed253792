package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnUserInfoReceiveistener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the user's profile; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsGetUserInfoPresenter implements UnRegisterble {

    protected static final String TAG = "AbsGetUserInfoPresenter";

    public abstract void getUserInfo(String openid, OnUserInfoReceiveistener listener);
}

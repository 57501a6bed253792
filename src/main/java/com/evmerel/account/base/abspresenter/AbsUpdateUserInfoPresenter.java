package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.listener.UnRegisterble;

import java.util.HashMap;

/**
 * Base of the presenters that request an update of the user's profile; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsUpdateUserInfoPresenter implements UnRegisterble {

    protected static final String TAG = "AbsUpdateUserInfoPresenter";

    public abstract void updateUserInfo(String openid, HashMap<String, String> userInfo, OnUserInfoUpdateListener listener);
}

package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request a password verification; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsVerifyPasswordPresenter implements UnRegisterble {

    protected static final String TAG = "AbsVerifyPasswordPresenter";

    public abstract void verifyPassword(String openid, String password, boolean isRemoveAccount, OnPasswordInfoVerifyListener listener);
}

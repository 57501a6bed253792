package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the account information, checked by the account app; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsAccountInfoResultPresenter implements UnRegisterble {

    protected static final String TAG = "AbsAccountInfoResultPresenter";

    public abstract void getAccountInfoForResult(boolean showDialog, Activity activity, OnAccountInfoResultListener listener);

    public abstract void getAccountInfoForResult(boolean showDialog, Activity activity, boolean shouldValidateToken, OnAccountInfoResultListener listener);
}

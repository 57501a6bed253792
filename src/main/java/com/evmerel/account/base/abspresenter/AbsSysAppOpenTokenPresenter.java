package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the open token of a system app; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsSysAppOpenTokenPresenter implements UnRegisterble {

    protected static final String TAG = "AbsSysAppOpenTokenPresenter";

    public abstract void getOpenToken(boolean showDialog, Activity activity, String openOrUserName, OnOpentokenResultListener listener);
}

package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the last signed-in account; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsRetrievedInfoPresenter implements UnRegisterble {

    protected static final String TAG = "AbsRetrievedInfoPresenter";

    public abstract void retrievedAccount(OnRetrievedInfoListener listener);
}

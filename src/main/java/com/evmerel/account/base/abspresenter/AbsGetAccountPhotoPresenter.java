package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the account's avatar; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsGetAccountPhotoPresenter implements UnRegisterble {

    protected static final String TAG = "AbsGetAccountPhotoPresenter";

    public abstract void getAccountPhoto(OnAccountPhotoDataListener listener);
}

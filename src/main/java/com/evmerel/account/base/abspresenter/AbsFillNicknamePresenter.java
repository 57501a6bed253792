package com.evmerel.account.base.abspresenter;

import android.app.Activity;

import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * Base of the presenters that request the nickname configuration and the nickname screen; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsFillNicknamePresenter implements UnRegisterble {

    protected static final String TAG = "AbsFillNicknamePresenter";

    public abstract void getNicknameConfig(String bizIdentification, String bizClientId, OnNicknameConfigListener listener);

    public abstract boolean startNicknameActivity(Activity activity, String originFrom, String nicknameConfig, int requestCode);
}

package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.listener.UnRegisterble;

import java.io.File;

/**
 * Base of the presenters that request an avatar upload; the request can be detached with
 * {@link #unregisterListener()}.
 */
public abstract class AbsUploadUserAvatarPresenter implements UnRegisterble {

    protected static final String TAG = "AbsUploadUserAvatarPresenter";

    public abstract void uploadUserAvatar(String openid, File avatarFile, OnUserAvatarUploadListener listener);
}

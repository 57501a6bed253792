/*
 * Creates presenters for account requests, returning each as its abstract type so callers never
 * depend on the concrete class. Each call builds a new instance, so no presenter state is shared
 * between requests. The only choice made at runtime is in getSysAppOpenTokenPresenter, which asks
 * AccountSystemProperties whether the device is overseas. Every other method always returns the
 * same domestic class.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsGetUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenter.GetUserInfoPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.UpdateUserInfoPresenter;
import com.evmerel.account.base.presenter.UploadUserAvatarPresenter;
import com.evmerel.account.base.presenter.VerifyPasswordPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;

/**
 * Makes a new presenter for each request, the overseas one where the device is an overseas device
 * and one exists.
 */
public final class PresenterFactory {

    /**
     * Private; the factory only offers static methods.
     */
    private PresenterFactory() {
    }

    public static AbsVerifyPasswordPresenter getVerifyPasswordPresenter() {
        return new VerifyPasswordPresenter();
    }

    public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter() {
        // Overseas devices get a separate open-token presenter; only this request type has an
        // overseas variant here.
        if (AccountSystemProperties.getInstance().isOverseas()) {
            return new OverseaSysAppOpenTokenPresenter();
        }
        return new SysAppOpenTokenPresenter();
    }

    /**
     * Like the others below, it returns a new domestic presenter whatever the region.
     */
    public static AbsGetUserInfoPresenter getUserInfoPresenter() {
        return new GetUserInfoPresenter();
    }

    public static AbsUpdateUserInfoPresenter getUpdateUserInfoPresenter() {
        return new UpdateUserInfoPresenter();
    }

    public static AbsUploadUserAvatarPresenter getUploadUserAvatarPresenter() {
        return new UploadUserAvatarPresenter();
    }

    public static AbsAccountInfoResultPresenter getAccountInfoPresenter() {
        return new AccountInfoResultPresenter();
    }

    public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter() {
        return new RetrievedInfoPresenter();
    }

    public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter() {
        return new GetAccountPhotoPresenter();
    }
}

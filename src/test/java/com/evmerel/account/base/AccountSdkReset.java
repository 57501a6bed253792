package com.evmerel.account.base;

import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: the account SDK keeps process-wide singletons bound to the Application they were
 * first made with, while each Robolectric test gets a new Application in the same class loader.
 * Dropping them makes the SDK start again on the current Application, as it does at a real start.
 */
public final class AccountSdkReset {

    private AccountSdkReset() {
    }

    public static void fresh() {
        ReflectionHelpers.setStaticField(BBKAccountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountBase.class, "mAccountBase", null);
        ReflectionHelpers.setStaticField(AccountManagerProxy.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AccountLoginProxy.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AccountManagerLoginPresenter.class, "mInstance", null);
    }
}

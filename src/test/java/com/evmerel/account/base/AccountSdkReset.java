package com.evmerel.account.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.presenter.AccountManagerLoginPresenter;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: the account SDK keeps process-wide singletons bound to the Application they were
 * first made with, while each Robolectric test gets a new Application in the same class loader.
 * Dropping them makes the SDK (and the router) start again on the current Application, as they do
 * at a real start.
 */
public final class AccountSdkReset {

    private AccountSdkReset() {
    }

    public static void fresh() {
        // Field names are resolved by reflection, so renaming any of them breaks this at run time,
        // not at compile time.
        ReflectionHelpers.setStaticField(BBKAccountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountBase.class, "mAccountBase", null);
        ReflectionHelpers.setStaticField(AccountManagerProxy.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AccountLoginProxy.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AccountManagerLoginPresenter.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AIDLManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AccountChangeAidlManager.class, "mInstance", null);
    }

    /** Starts the router on the current Application, as AppApplication does. */
    public static void router(Application app) {
        // Both the public and the inner init flags are reset, so init does not treat the router as
        // already started.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        try {
            Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            ReflectionHelpers.setStaticField(inner, "hasInit", false);
            // Clearing the Warehouse drops what was registered on the earlier Application before
            // init loads it again.
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
            // The interceptors load again on the router's pool; until they are in, a navigation
            // must wait for them rather than pass with none.
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl"),
                    "interceptorHasInit", false);
        } catch (ClassNotFoundException e) {
            // Without these classes the reset cannot be done, so setup fails instead of running on
            // a router bound to an earlier Application.
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
    }
}

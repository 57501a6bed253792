package com.vivo.pay.base.common.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ARouter as the application initialises it: the route tables that arouter-compiler generated for
 * the app reach the router, so a provider is found by its path and by its interface.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void providerIsFoundByPathAndByInterface() {
        Application app = RuntimeEnvironment.getApplication();
        // Init loads the generated route tables; without it neither lookup below finds the
        // provider.
        ARouter.init(app);

        Object byPath = ARouter.getInstance().build("/service/test").navigation();
        assertTrue(byPath instanceof TestServiceImpl);
        // Providers are cached by the router, so the path and the interface must give the same
        // instance.
        assertSame(byPath, ARouter.getInstance().navigation(TestService.class));
    }
}

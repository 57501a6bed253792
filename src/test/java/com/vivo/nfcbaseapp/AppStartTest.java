package com.vivo.nfcbaseapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.pay.base.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStartsAndRunsItsCallbacks() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NfcBaseApplication);
        assertSame(app, BaseApplication.getInstance());
    }
}

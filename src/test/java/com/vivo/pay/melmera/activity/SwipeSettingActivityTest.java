package com.vivo.pay.melmera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.resource.CommonTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The swipe settings page opened by its route: each row starts its target screen. */
@RunWith(RobolectricTestRunner.class)
public class SwipeSettingActivityTest {

    @After
    public void restore() {
        // A null override clears the property for later tests.
        ShadowSystemProperties.override("persist.vivo.nfc.autoswitch", null);
    }

    private static Intent clickRow(SwipeSettingActivity activity, int row) {
        // Opening the settings is skipped for taps less than 800 ms apart (by the wall clock, shared
        // with the other pages' tap guard).
        try {
            // 1100 ms clears this page's 800 ms and, because the clock is shared, the other pages'
            // one-second guard too.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the row started nothing, so the caller's getAction() then fails the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theRouteOpensThePageAndEachRowStartsItsSetting() {
        ShadowSystemProperties.override("persist.vivo.nfc.autoswitch", "1");
        // The route names the page (the router's login check in front of it is not this page's).
        Postcard route = ARouter.getInstance().build("/melmera/SwipeSettingActivity");
        // Resolves the path against the route table. Until then the postcard carries no
        // destination.
        LogisticsCenter.completion(route);
        assertEquals(SwipeSettingActivity.class, route.getDestination());
        // The page is built from the resolved class, so no router interceptor runs.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), route.getDestination());
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class, started).setup().get();
        // The expected title is the default English string.
        assertEquals("Swipe settings", ((CommonTitleView) activity.findViewById(R.id.titleView)).getMiddleViewText());

        assertEquals("vivo.intent.action.NFC_BASEAPP_SIWPE_MODE_SETTING", clickRow(activity, R.id.swipeModeLayout).getAction());
        assertEquals("vivo.intent.action.NFC_BASEAPP_AUTO_SWITCH", clickRow(activity, R.id.smartSwitchLayout).getAction());
        Intent verify = clickRow(activity, R.id.swipeVerifyLayout);
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_VERIFY_ACTIVITY", verify.getAction());
        assertEquals("com.vivo.nfcbaseapp", verify.getPackage());
        assertEquals("android.settings.SETTINGS", clickRow(activity, R.id.moreSettingLayout).getAction());
    }
}

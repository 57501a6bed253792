package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.res.ids2.ResourceIds;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.AccountSdkReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The add-card type chooser shows the bank entry only on a device with an eSE when the caller
 * did not ask to leave it out; the door-card entry builds its route and closes the chooser; the
 * target belongs to another module and is not in this program (a lost route, which the router names
 * only in its debug mode). The transparent delegate closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTypeActivityTest {

    @Test
    public void bankEntryFollowsTheEseAndTheCallerAndDoorEntryCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountSdkReset.router(app);
        // This value marks a device with an eSE, the condition under which the bank entry is
        // shown.
        ShadowSystemProperties.override("ro.product.cuptsm", "VIVO|ESE|01");

        SelectTypeActivity shown = Robolectric.buildActivity(SelectTypeActivity.class,
                new Intent(app, SelectTypeActivity.class)).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(ResourceIds.bank_card_layout).getVisibility());

        // jumptype "1" asks to leave the bank entry out, even on an eSE device.
        SelectTypeActivity left = Robolectric.buildActivity(SelectTypeActivity.class,
                new Intent(app, SelectTypeActivity.class).putExtra("jumptype", "1")).setup().get();
        assertEquals(View.GONE, left.findViewById(ResourceIds.bank_card_layout).getVisibility());

        // In debug mode the router toasts a lost path instead of dropping it silently. The static
        // flag is reset in finally because the router is shared by later tests.
        ARouter.openDebug();
        try {
            left.findViewById(ResourceIds.mifare_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "debuggable", false);
        }
        String lost = ShadowToast.getTextOfLatestToast();
        assertTrue(lost, lost.contains("Path = [/mifare/MifareGuidanceActivity]"));
        // Nothing starts, yet the chooser still closes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(left.isFinishing());
    }

    @Test
    public void transparentDelegateFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(DelegateTransparentActivity.class).create().get().isFinishing());
    }
}

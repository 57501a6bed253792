/*
 * Checks that the start call for the quick-swipe screen sends one intent to the base app's
 * package. The intent must carry the caller, the card's AID and the swipe type as string extras,
 * and it must start from an application context.
 */
package com.vivo.pay.swipe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Opening the quick-swipe screen by its start call, as the notification work does.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeUtilsTest {

    @Test
    public void startSwipePageActivitySendsTheSwipeIntentWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();

        // The screen is started from the Application rather than an Activity, so the intent must
        // carry FLAG_ACTIVITY_NEW_TASK, as the later assertion checks. The three arguments map in
        // order to the lb_from, extra.aid and swing_type extras.
        SwipeUtils.startSwipePageActivity("16", "A000000632010105", "2", app);

        // Robolectric records the started intent instead of launching anything. A null here would
        // mean the call never reached startActivity.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY", started.getAction());
        assertEquals("com.vivo.nfcbaseapp", started.getPackage());
        assertEquals("16", started.getStringExtra("lb_from"));
        assertEquals("A000000632010105", started.getStringExtra("extra.aid"));
        assertEquals("2", started.getStringExtra("swing_type"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only an Activity in a free-form window asks the wallet to finish.
        assertFalse(started.hasExtra("need_finish_wallet"));
    }
}

/*
 * Drives the jump activity through its Robolectric lifecycle to check a two-step flow. With no
 * account signed in, the activity stays open, subscribes itself to the default EventBus and starts
 * the account login screen. A posted AccountLoginEvent then makes it launch the card bag list by
 * deep link and finish. Each main-looper idle lets posted work and event delivery run before the
 * next assertion.
 */
package com.vivo.pay.melmera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.event.AccountLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpMelmeRaActivityTest {

    @Test
    public void aLoggedOutUserIsAskedToLogInAndThenTheCardBagOpens() {
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        JumpMelmeRaActivity jump = Robolectric.buildActivity(JumpMelmeRaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(jump.isFinishing());
        assertTrue(EventBus.getDefault().isRegistered(jump));
        // getNextStartedActivity pops the oldest recorded start. This consumes the login intent,
        // so the later call sees only what the login event triggered.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", login.getAction());

        EventBus.getDefault().post(new AccountLoginEvent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri uri = list.getData();
        assertEquals("nfcbaseapp", uri.getScheme());
        assertEquals("com.vivo.nfcbaseapp", uri.getAuthority());
        assertEquals("/melmera/MelmeRaListActivity", uri.getPath());
        assertTrue(jump.isFinishing());
    }
}

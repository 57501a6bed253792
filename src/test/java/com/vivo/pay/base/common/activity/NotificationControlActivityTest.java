/*
 * Tests the notification trampoline. tap() builds its intent with a notification id, an on-top
 * flag passed as a String, the target class name and a message extra, sets the activity up,
 * asserts it finishes during setup, and returns the activity it started. When the flag is "false"
 * the started intent is expected to carry only FLAG_ACTIVITY_NEW_TASK plus the extras. When it is
 * "true" the intent is a MAIN/LAUNCHER intent for the same class.
 */
package com.vivo.pay.base.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.wallet.base.account.UnLogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification trampoline starts the screen named in its extras, with the extras, and
 * finishes; a screen that is not on top gets a new task, one on top is brought back as the
 * launcher would.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationControlActivityTest {

    @Test
    public void startsTheNamedScreenWithItsExtrasAndFinishes() {
        Intent started = tap("false");
        assertEquals(UnLogonActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals on the whole flag set, so no flag besides NEW_TASK may be added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("Card ready", started.getStringExtra("msg_content"));

        Intent onTop = tap("true");
        assertEquals(UnLogonActivity.class.getName(), onTop.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, onTop.getAction());
        assertTrue(onTop.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * The flag is passed as the strings "true" or "false", not as a boolean extra.
     */
    private static Intent tap(String isTop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationControlActivity.class)
                .putExtra("key_notification_id", "n-7")
                .putExtra("key_notification_top", isTop)
                .putExtra("key_notification_class", UnLogonActivity.class.getName())
                .putExtra("msg_content", "Card ready");
        NotificationControlActivity activity = Robolectric.buildActivity(NotificationControlActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // Each call sets up a new activity, so the queue read here holds only that tap's start.
        return shadowOf(activity).getNextStartedActivity();
    }
}

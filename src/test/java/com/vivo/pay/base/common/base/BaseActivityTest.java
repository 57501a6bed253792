/*
 * Tests BaseActivity through BaseCardListActivity. The first test sets the system fillet with
 * SdkStandIns.THEME_ICON.setFilletForSystem(level, radius) before setup and checks cornerRadius,
 * then changes the fillet and checks that the screen picks up the new value on resume. It next
 * shows the privacy dialog, registers itself on EventBus to catch the CardBase event that agreeing
 * posts, checks the stored choice and that the dialog is not shown again, and then posts
 * CardHolder to close the screen. The second test checks the outlines that applyListContentStyle
 * gives the first and last rows. restore() resets the process-wide state after each test.
 */
package com.vivo.pay.base.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Outline;
import android.graphics.Rect;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.evmerel.account.base.AccountSdkReset;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.WG2CornerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.card.bridge.model.CardBase;
import app.card.bridge.model.CardHolder;
import host.SdkStandIns;

/**
 * A screen built on BaseActivity opens from the program's start, takes its corner radius from
 * the theme service, asks for the privacy consent once and stores the choice, and closes on the
 * child-account event; its list rows get the theme's rounded top and bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Collects the CardBase events posted on the default bus while this test is registered.
     */
    private final List<CardBase> consents = new ArrayList<>();

    @Subscribe
    public void onConsent(CardBase event) {
        consents.add(event);
    }

    /** The theme stand-in, the account SDK (which the screen's onDestroy reaches) and the prefs helper are process-wide. */
    @After
    public void restore() {
        // Puts the fillet back to level 2 and radius 12 so that every test starts from the same
        // theme values.
        SdkStandIns.THEME_ICON.setFilletForSystem(2, 12);
        AccountSdkReset.fresh();
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).remove("isfirstshow");
    }

    @Test
    public void screenFollowsTheCornerLevelAndStoresTheConsentOnce() {
        // The second argument is the radius the screen should read, as the 24f assert shows.
        SdkStandIns.THEME_ICON.setFilletForSystem(3, 24);
        ActivityController<BaseCardListActivity> controller = Robolectric.buildActivity(BaseCardListActivity.class).setup();
        BaseCardListActivity activity = controller.get();
        // Registration during setup is what lets the later CardHolder post reach the screen.
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertEquals(24f, activity.cornerRadius, 0f);

        // A later change of the system fillet level reaches the screen on its next resume.
        SdkStandIns.THEME_ICON.setFilletForSystem(0, 4);
        // A pause and resume is enough for the screen to read the fillet again; no recreation is
        // needed.
        controller.pause().resume();
        assertEquals(4f, activity.cornerRadius, 0f);

        EventBus.getDefault().register(this);
        try {
            activity.showPrivacyDialog(activity);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VDialog);
            assertTrue(dialog.isShowing());
            // The button is found by its text, since which slot holds "Agree" is not fixed here.
            buttonWithText((VDialog) dialog, "Agree").performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, consents.size());
        // The default of true means a missing key fails the assert; after agreeing, the value must
        // be false.
        assertFalse((Boolean) SharedPrefsHelper.getInstance(activity).getValue("isfirstshow", true));

        // Once agreed, the dialog is not shown again.
        activity.showPrivacyDialog(activity);
        // getShownDialogs counts every dialog shown in this test, so a count still at 1 means the
        // second call showed nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A child account closes the screen.
        EventBus.getDefault().post(new CardHolder());
        // Asserted right after post, so the screen's handler must run within the post call itself.
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The screen must unregister itself in onDestroy, or the bus would keep a destroyed
        // activity.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void listRowsGetTheThemesRoundedTopAndBottom() {
        BaseCardListActivity activity = Robolectric.buildActivity(BaseCardListActivity.class).setup().get();
        // A null AttributeSet builds the rows with their defaults only.
        VListContent first = new VListContent(activity, null);
        VListContent last = new VListContent(activity, null);
        activity.applyListContentStyle(first, last);

        int radius = (int) WG2CornerUtil.getRadiusSDefault();
        // A positive radius is what makes the two expected rects differ from the view's own
        // bounds.
        assertTrue(radius > 0);
        // The first row is clipped with its bottom corners pushed out of view, the last with its top ones.
        assertEquals(new Rect(0, 0, 200, 60 + radius), outlineRect(first));
        assertEquals(new Rect(0, -radius, 200, 60), outlineRect(last));
    }

    private static Rect outlineRect(View view) {
        assertTrue(view.getClipToOutline());
        // Lays the view out at a known 200×60 so the outline provider has a size to work from.
        view.layout(0, 0, 200, 60);
        Outline outline = new Outline();
        view.getOutlineProvider().getOutline(view, outline);
        Rect rect = new Rect();
        // getRect succeeds only for a rect or rounded-rect outline, so a path outline fails here.
        assertTrue(outline.getRect(rect));
        return rect;
    }

    private static VButton buttonWithText(VDialog dialog, String text) {
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            VButton button = dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                return button;
            }
        }
        // assertNotNull with null always fails, so the return below is never reached.
        assertNotNull("no button " + text, null);
        return null;
    }
}

/*
 * Builds the data gate activity with Robolectric in three states (no network, signed out, signed
 * in) and checks what it shows, starts or closes. Every test starts the gate from gate(), so the
 * extras checked on the swipe screen are known. The no-network test searches the latest dialog's
 * view tree with shows(). The signed-in test polls the main looper, sleeping between rounds, until
 * the gate's start appears.
 */
package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.AccountSdkReset;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The data gate in front of the swipe screen: without a network it only shows its message; a
 * signed-out user is sent to the account app's login; a signed-in user gets the swipe screen with
 * the extras the gate was started with.
 */
@RunWith(RobolectricTestRunner.class)
public class SwingDataActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The account SDK, the cached account version and the router are reset here, in this
        // order, before each test, so each test's account state comes only from its own steps.
        app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        AccountSdkReset.fresh();
        PayAccountUtils.resetAccountVersion();
        AccountSdkReset.router(app);
    }

    /**
     * The values "16" and 3 are the ones the signed-in test expects to find unchanged on the swipe
     * screen's intent.
     */
    private Intent gate() {
        return new Intent(app, SwingDataActivity.class).putExtra("lb_from", "16").putExtra("swing_type", 3);
    }

    /**
     * Depth-first search of the view tree that stops at the first match. isShown requires the view
     * and all its ancestors to be visible, so a hidden TextView with the text does not count.
     * contentEquals compares the characters, so a styled CharSequence with the same text still
     * matches. A view that is neither a TextView nor a ViewGroup gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withoutNetworkOnlyTheMessageIsShown() {
        // Clearing the active network info makes the gate see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwingDataActivity activity = Robolectric.buildActivity(SwingDataActivity.class, gate()).setup().get();
        // This is the last dialog shown; if the gate showed none, the next line fails with a
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getString(com.vivo.nfcbaseapp.R.string.network_dialog_message)));
        // The gate neither starts another screen nor closes, so the user is left on the message.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        // This test adds no account, so the user is signed out.
        SwingDataActivity activity = Robolectric.buildActivity(SwingDataActivity.class, gate()).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", login.getAction());
        // The gate stays open under the login screen instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInUserGetsTheSwipeScreenWithTheExtras() throws Exception {
        Bundle data = new Bundle();
        data.putString("openid", "open-5");
        // An account of type BBKOnLineService with an openid in its user data is what makes the
        // user count as signed in here.
        AccountManager.get(app).addAccountExplicitly(new Account("erin", "BBKOnLineService"), null, data);

        // The user-info service is another module's and not in this program: the lookup finds
        // nothing, and the gate goes on to the swipe screen as it does when the service is missing.
        assertNull(ARouter.getInstance().build("/personcenter/userinformation_service").navigation());
        SwingDataActivity activity = Robolectric.buildActivity(SwingDataActivity.class, gate()).setup().get();
        Intent swipe = null;
        for (int i = 0; i < 200 && swipe == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            swipe = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(NewSwipeActivity.class.getName(), swipe.getComponent().getClassName());
        assertEquals("16", swipe.getStringExtra("lb_from"));
        assertEquals(3, swipe.getIntExtra("swing_type", 0));
        // The gate adds extra.fromdata on top of the two extras it passes through, and it closes
        // itself after the start.
        assertTrue(swipe.getBooleanExtra("extra.fromdata", false));
        assertTrue(activity.isFinishing());
    }
}

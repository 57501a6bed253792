/*
 * Tests the card-read permission notice activity. On setup it shows a VDialog with the summary
 * text and records a walletDialogShow request with dialogName 2 on VendorNfcService. Pressing a
 * button records walletDialogClick (clickType 1 for positive, 2 for negative) and
 * walletDialogDismiss, closes the notice, finishes the activity, and sends the choice and
 * notice-closed broadcasts. Because the service and the application keep their records across
 * calls, answer() snapshots their counts before opening the notice and reads only the entries
 * added after that point. The configuration test checks that a rotation rebuilds the notice
 * without a dismissal and that the new notice still takes the choice.
 */
package com.vivo.nfc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.torviria.widget.dialog.DialogViewIds;
import com.torviria.widget.dialog.VDialog;

import host.VendorNfcService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import nfc.res.ui.dialog.ids.StringRes;

/**
 * VendorNfcService.get() and the application's broadcast list are shared by every notice opened in
 * the process, which is why the helpers index from snapshots instead of from zero.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogNfcCardReadPermissionNoticeTest {

    /** Opens the notice, presses the given button and returns the broadcasts it sent. */
    private static List<Intent> answer(int button, int clickType) throws Exception {
        // Counts taken before the notice opens: if three clicks are already recorded, this press's
        // click is found at index 3.
        VendorNfcService service = VendorNfcService.get();
        Application app = RuntimeEnvironment.getApplication();
        int clicks = service.requests("walletDialogClick").size();
        int dismissals = service.requests("walletDialogDismiss").size();
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        ActivityController<DialogNfcCardReadPermissionNotice> controller =
                Robolectric.buildActivity(DialogNfcCardReadPermissionNotice.class).setup();

        // The latest dialog is the notice just shown by setup, so the cast to VDialog is expected
        // to hold.
        VDialog notice = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(StringRes.card_read_notice_summary),
                ((TextView) notice.findViewById(DialogViewIds.dialogView26)).getText().toString());
        // anyMatch is used instead of the last entry, since shows from earlier notices in this
        // process are recorded too.
        assertTrue(service.requests("walletDialogShow").stream().anyMatch(r -> r.optInt("dialogName") == 2));

        notice.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // get(clicks) is the first click recorded after the snapshot, that is, the one from this
        // press.
        JSONObject click = service.requests("walletDialogClick").get(clicks);
        assertEquals(2, click.getInt("dialogName"));
        assertEquals(clickType, click.getInt("clickType"));
        assertEquals(2, service.requests("walletDialogDismiss").get(dismissals).getInt("dialogName"));
        assertFalse(notice.isShowing());
        assertTrue(controller.get().isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The sublist starts at the earlier broadcast count, so only this answer's broadcasts are
        // returned. It is a view backed by the shadow's list.
        return sent.subList(broadcasts, sent.size());
    }

    @Test
    public void allowAndDenyBroadcastTheChoiceAndTheClosedNotice() throws Exception {
        // Allow runs first and deny second in the same process; the second call only works because
        // answer() ignores the records left by the first.
        for (boolean allow : new boolean[] {true, false}) {
            List<Intent> sent = allow ? answer(DialogInterface.BUTTON_POSITIVE, 1)
                    : answer(DialogInterface.BUTTON_NEGATIVE, 2);
            assertEquals("com.android.nfc.read_crad.selected.permission", sent.get(0).getAction());
            // The default is the opposite of the expected value, so a missing extra fails the
            // assert either way.
            assertEquals(allow, sent.get(0).getBooleanExtra("SelectedPermission", !allow));
            // The choice must be the first broadcast and the closed notice the last; any
            // broadcasts in between are not checked.
            Intent closed = sent.get(sent.size() - 1);
            assertEquals("com.android.nfc.read_crad_is_notice_showing", closed.getAction());
            // The default of true makes a missing extra fail, so the notice has to report itself
            // as no longer showing.
            assertFalse(closed.getBooleanExtra("sIsNoticeShowing", true));
        }
    }

    @Test
    public void aConfigurationChangeShowsTheNoticeAgainAndItStillTakesTheChoice() throws Exception {
        VendorNfcService service = VendorNfcService.get();
        ActivityController<DialogNfcCardReadPermissionNotice> controller =
                Robolectric.buildActivity(DialogNfcCardReadPermissionNotice.class).setup();
        DialogNfcCardReadPermissionNotice activity = controller.get();
        VDialog first = (VDialog) ShadowDialog.getLatestDialog();
        // Snapshot used to prove that the rotation records no walletDialogDismiss.
        int dismissals = service.requests("walletDialogDismiss").size();

        // the phone turns: the screen declares the change, so it stays and lays its notice out again
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // Landscape, with width and height swapped, mimics a real turn; for example 411×891 dp
        // becomes 891×411.
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = activity.getResources().getConfiguration().screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        // The same activity instance handles the change, so assertNotSame on the dialog shows the
        // notice was rebuilt, while isFinishing stays false.
        controller.configurationChange(turned);
        ShadowLooper.idleMainLooper();
        VDialog notice = (VDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, notice);
        assertTrue(notice.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(dismissals, service.requests("walletDialogDismiss").size());

        int clicks = service.requests("walletDialogClick").size();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The rebuilt notice still reports clickType 1 for the positive button and still finishes
        // the activity.
        assertEquals(1, service.requests("walletDialogClick").get(clicks).getInt("clickType"));
        assertTrue(activity.isFinishing());
    }
}

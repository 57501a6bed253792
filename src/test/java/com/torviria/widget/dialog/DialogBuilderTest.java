/*
 * Builds dialogs through DialogBuilder, VDialog.Builder and VAlertDialogBuilder in a bare
 * activity, shows them, runs the main looper and reads back the title, message and buttons. The
 * tests show how the setters map onto views and slots, and that three buttons stack vertically.
 * Each click is followed by idling the looper before the listener's record and the dismissal are
 * checked.
 */
package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's dialog builder makes a VDialog that shows its texts and buttons and calls back. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void builtDialogShowsTitleMessageButtonsAndClickReachesListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // The calls the app's network dialog makes (SwingDataActivity).
        DialogBuilder builder = new DialogBuilder(activity, -2);
        builder.setMessage("No network");
        builder.setTitle("Network");
        builder.setNeutralButton("Settings", (dialog, which) -> clicks.add(which));
        builder.setPositiveButton("OK", (dialog, which) -> clicks.add(which));
        Dialog dialog = builder.create();
        dialog.show();
        // Idling runs the posted show and layout work, so the widths compared below are real.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog instanceof VDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Network", ((TextView) dialog.findViewById(DialogViewIds.dialogView02)).getText().toString());
        assertEquals("No network", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        VDialog vDialog = (VDialog) dialog;
        // The neutral button set above lands in the negative slot, and its listener receives
        // BUTTON_NEGATIVE as which.
        VButton settings = vDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Settings", settings.getText().toString());
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals("OK", vDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Side by side, the two buttons share the row equally.
        assertEquals(settings.getWidth(), vDialog.getButton(DialogInterface.BUTTON_POSITIVE).getWidth());
        // The neutral slot is left hidden, as nothing is mapped into it.
        assertEquals(View.GONE, vDialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        // The click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resourceTitleAndTextLandInTitleAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The calls the app's NFC settings dialog makes (NfcPaymentSettingHelper).
        DialogBuilder builder = new DialogBuilder(activity, -2);
        // A string id passed to setLayoutRes ends up as the message text.
        builder.setLayoutRes(android.R.string.cancel);
        builder.setTitleRes(android.R.string.ok);
        Dialog dialog = builder.create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(android.R.string.ok), ((TextView) dialog.findViewById(DialogViewIds.dialogView02)).getText().toString());
        assertEquals(activity.getString(android.R.string.cancel), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void threeButtonsStackVertically() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDialog dialog = new VDialog.Builder(activity, DialogStyleIds.dialogStyle17)
                .setTitle("Card")
                .setPositiveButton("Open", null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Later", null)
                .create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The footer is the button panel; with three buttons it takes vertical orientation.
        VDialogButtonPanel panel = (VDialogButtonPanel) dialog.getFooterView();
        assertEquals(android.widget.LinearLayout.VERTICAL, panel.getOrientation());
        // Stacked, each button spans the panel.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // Each button's width is compared with the panel's, which only makes sense after the
            // looper idle has laid them out.
            assertEquals(panel.getWidth(), dialog.getButton(which).getWidth());
        }
    }

    @Test
    public void alertBuilderShowsTitleMessageAndConfirmIsThePositiveButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        // The older-system builder DialogBuilder picks; its negative slot is the confirm button.
        BaseDialogBuilder builder = new VAlertDialogBuilder(activity, -2);
        builder.setTitleText("Network");
        builder.setMessageText("No network");
        // Although it is set as negative, the button shows as BUTTON_POSITIVE, and its listener
        // receives that value.
        builder.setNegativeButton("Settings", (d, which) -> clicks.add(which));
        android.app.AlertDialog dialog = (android.app.AlertDialog) builder.create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The framework AlertDialog's shadow exposes the title and message as they were set.
        assertEquals("Network", shadowOf(dialog).getTitle().toString());
        assertEquals("No network", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
    }
}

/*
 * Shows the privacy dialog twice in one activity, answering it once with the positive button and
 * once with the negative, and records every listener callback in one shared list. The show helper
 * builds each dialog through its Builder and idles the looper, so onShow has run before the caller
 * inspects the dialog. The button helper finds a dialog button by its label. The final assertion
 * checks the order of callbacks across both dialogs at once.
 */
package com.torviria.widget.privacycompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The first-run privacy dialog shows its text and reports agree and disagree to its listener. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyComplianceDialogTest {
    /**
     * Collects the callbacks of both dialogs in arrival order. It is an instance field, so each
     * test run starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void agreeAndDisagreeReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PrivacyComplianceDialog first = show(activity);
        VDialog dialog = (VDialog) first.getDialog();
        assertTrue(dialog.isShowing());
        // The title is looked up by dialogView02 and the message by the vpc_message id. Each must
        // carry the string the Builder received.
        assertEquals("Privacy", ((TextView) dialog.findViewById(com.torviria.widget.dialog.DialogViewIds.dialogView02)).getText().toString());
        assertEquals("We use your data to switch cards.", ((TextView) dialog.findViewById(com.vivo.nfcbaseapp.R.id.vpc_message)).getText().toString());
        button(dialog, "Agree").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second dialog is built and answered with the negative button. Its callbacks land after
        // the first dialog's in the same list.
        button((VDialog) show(activity).getDialog(), "Disagree").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each dialog must report show, then its choice, then dismiss. A click that skips the
        // listener or leaves the dialog open breaks this sequence.
        assertEquals(List.of("show", "agree", "dismiss", "show", "disagree", "dismiss"), events);
    }

    /** Builds and shows the dialog the way the app's first-run check does (BaseActivity). */
    private PrivacyComplianceDialog show(Activity activity) {
        PrivacyComplianceDialog.Builder builder = new PrivacyComplianceDialog.Builder(activity);
        builder.setTitle("Privacy");
        builder.setPositiveButton("Agree");
        builder.setNegativeButton("Disagree");
        builder.setListener(new PrivacyComplianceListener() {
            @Override
            public void onPositiveClick() {
                events.add("agree");
            }

            @Override
            public void onNegativeClick() {
                events.add("disagree");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        builder.setMessage2("We use your data to switch cards.");
        PrivacyComplianceDialog privacy = builder.create();
        privacy.show();
        // Cancelability is changed on the underlying dialog only after show() has created it.
        privacy.getDialog().setCancelable(false);
        shadowOf(Looper.getMainLooper()).idle();
        return privacy;
    }

    private static VButton button(VDialog dialog, String text) {
        // Tries the positive, negative and neutral slots in that order and returns the first whose
        // text equals the label, compared as a CharSequence with contentEquals.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            VButton button = dialog.getButton(which);
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        // Fails the test when no slot carries the label, instead of returning null.
        throw new AssertionError("no button " + text);
    }
}

/*
 * Builds a CommonDialog from string resources, shows it on an activity, then finds its title,
 * message and button views by id and clicks the buttons. The positive click only runs its listener
 * and leaves the dialog open. The negative listener dismisses it.
 */
package com.vivo.wallet.base.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.resources.widgets.Ids;

import com.vivo.wallet.base.account.AccountStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** Built the way the card activation screen builds its permission dialog. */
    @Test
    public void showsItsTextsAndButtonsAndRunsTheChosenAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleResId(AccountStrings.dialogTitle);
        dialog.setMessageResId(AccountStrings.messageText);
        dialog.setPositiveButtonRes(AccountStrings.loginButton, v -> clicked.add("positive"));
        dialog.setNegativeButtonRes(AccountStrings.cancelButton, v -> dialog.dismiss());
        // Called after every setter and before show.
        dialog.refreshViews();
        dialog.show();

        TextView title = dialog.findViewById(Ids.titleView);
        TextView message = dialog.findViewById(Ids.messageView);
        TextView positive = dialog.findViewById(Ids.positiveButton);
        TextView negative = dialog.findViewById(Ids.negativeButton);
        assertEquals(activity.getString(AccountStrings.dialogTitle), title.getText().toString());
        assertEquals(activity.getString(AccountStrings.messageText), message.getText().toString());
        assertEquals(activity.getString(AccountStrings.loginButton), positive.getText().toString());
        // No sub-message was set, so that view stays GONE.
        assertEquals(View.GONE, dialog.findViewById(Ids.subMessageView).getVisibility());

        positive.performClick();
        assertEquals(List.of("positive"), clicked);
        // A positive click does not dismiss the dialog on its own. Closing is left to a listener,
        // as the negative one does.
        assertTrue(dialog.isShowing());
        negative.performClick();
        assertFalse(dialog.isShowing());
    }
}

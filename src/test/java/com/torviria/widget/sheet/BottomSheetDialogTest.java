/*
 * Shows a VBottomSheetDialog with a title and a plain TextView as its content. It then checks, in
 * the dialog's view tree, that the content sits inside the sheet container and that the title text
 * reached its view.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom-sheet dialog shows its title and content inside the sheet. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetDialogTest {

    @Test
    public void shownSheetHoldsTitleAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("card list");
        // The calls the swipe screen's card switch makes (SwipeViewDealer.showSwitchSheet).
        VBottomSheetDialog dialog = new VBottomSheetDialog(activity);
        dialog.setSheetTitle("Other cards");
        dialog.setContentView(content);
        dialog.setBlurEnabled(true);
        dialog.setDefaultContentView();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        View sheet = dialog.findViewById(SheetResIds.sheetFooterId);
        View parent = content;
        // Walks up from the content through each View parent. The walk stops either at the sheet,
        // which the assertion requires, or at null once a parent is no longer a View.
        while (parent != null && parent != sheet) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        assertSame(sheet, parent);
        // The title is read from the view with sheetNegativeId and must show the string passed to
        // setSheetTitle.
        TextView title = dialog.findViewById(SheetResIds.sheetNegativeId);
        assertEquals("Other cards", title.getText().toString());
    }
}

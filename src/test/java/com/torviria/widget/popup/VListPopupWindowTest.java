/*
 * Builds a real activity with a 200 by 100 button as the anchor, shows a VListPopupWindow with two
 * rows beneath it, and then checks the list the popup exposes and what a row click does. The
 * listener is attached only after show(), so the test also shows that a late listener still
 * receives clicks. The main looper is idled after each stage so that posted show and dismiss work
 * has run before the assertions.
 */
package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list popup shows its rows under the anchor and reports the row the user picks. */
@RunWith(RobolectricTestRunner.class)
public class VListPopupWindowTest {

    @Test
    public void showsItemsAndReportsThePickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, 200, 100);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        VListPopupWindow popup = new VListPopupWindow(activity);
        popup.setItemInfo(Arrays.asList(new DropDownListItem("Transit card"), new DropDownListItem("Door key")));
        popup.setAnchorView(anchor);
        popup.show();
        // The card bag sets its listener after show().
        List<Integer> picked = new ArrayList<>();
        popup.setOnItemClickListener((parent, view, position, id) -> {
            picked.add(position);
            popup.dismiss();
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 1. The label is read
        // from the view found by viewSlot6, which must hold the item's text.
        TextView second = list.getAdapter().getView(1, null, list).findViewById(PopupViewIds.viewSlot6);
        assertEquals("Door key", second.getText().toString());

        // Position 1 and id 1 reach the listener, which records the position and dismisses the
        // popup. After idling, the list must hold exactly [1] and the popup must be closed.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), picked);
        assertFalse(popup.isShowing());
    }
}

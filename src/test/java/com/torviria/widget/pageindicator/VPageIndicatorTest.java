/*
 * Inflates nfc_chooser_pager and drives its VPageIndicator as the pager does: make it visible, set
 * a page count, set a selection. Checks the count, the selected index, the inner dot row's width
 * and its accessibility text. It then shrinks the count to see the selection clamped and the row
 * narrowed.
 */
package com.torviria.widget.pageindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.nfcbaseapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The dots under the NFC chooser's pages (CustomViewPager sets their count and selection). */
@RunWith(RobolectricTestRunner.class)
public class VPageIndicatorTest {

    @Test
    public void dotsFollowTheChooserPagesAndClampTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.nfc_chooser_pager);
        VPageIndicator indicator = activity.findViewById(R.id.cards_view_03);

        // As CustomViewPager.updatePages / onPageSelected do.
        indicator.setVisibility(View.VISIBLE);
        indicator.setCount(3);
        // The selection is zero-based, so 2 of 3 is the last dot and reads as "Page 3 of 3".
        indicator.setSelection(2);
        ShadowLooper.idleMainLooper();

        assertEquals(3, indicator.getCount());
        assertEquals(2, indicator.getSelectedPosition());
        // indicator.indicator is the inner dot view; its width is kept to compare after the count
        // drops.
        int threeDotsWidth = indicator.indicator.getMeasuredWidth();
        assertTrue(threeDotsWidth > 0);
        AccessibilityNodeInfo info = indicator.indicator.createAccessibilityNodeInfo();
        assertEquals("Page 3 of 3", info.getContentDescription().toString());

        // Fewer pages pull the selection back onto the last dot and narrow the row.
        indicator.setCount(2);
        ShadowLooper.idleMainLooper();
        // A count of 2 leaves only indices 0 and 1, so selection 2 is pulled back to 1.
        assertEquals(1, indicator.getSelectedPosition());
        assertTrue(indicator.indicator.getMeasuredWidth() < threeDotsWidth);
    }
}

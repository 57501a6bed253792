/*
 * Builds VListContent rows either from attributes, as a layout would, or in code. Checks their
 * texts, which single widget shows, how the switch reports, the layout order, and how enabling the
 * row passes down to its widget, including a widget attached while the row is disabled.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.selection.VRadioButton;
import com.vivo.nfcbaseapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A settings row as the settings screens declare it: title, summary, switch widget that reports its change. */
@RunWith(RobolectricTestRunner.class)
public class VListContentTest {

    @Test
    public void switchRowShowsTextsAndReportsToggle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Widget type 3 gives the switch, as the second test also shows; type 2 gives the arrow.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vlist_title, "Transit card")
                .addAttribute(R.attr.vlist_summary, "Verify before paying")
                .addAttribute(R.attr.vlist_widget_type, "3")
                .build();
        VListContent item = new VListContent(activity, attrs);

        assertEquals("Transit card", item.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, item.getTitleView().getVisibility());
        assertEquals("Verify before paying", item.getSummaryView().getText().toString());
        VLoadingMoveBoolButton switchView = (VLoadingMoveBoolButton) item.getSwitchView();
        assertEquals(View.VISIBLE, switchView.getVisibility());

        List<Boolean> changes = new ArrayList<>();
        switchView.setOnBBKCheckedChangeListener((view, checked) -> changes.add(checked));
        // Starting unchecked, two taps report true and then false.
        switchView.performClick();
        switchView.performClick();
        assertEquals(List.of(true, false), changes);

        // The row lays its title out at the start and the switch at the end.
        item.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, 1080, item.getMeasuredHeight());
        assertTrue(item.getMeasuredHeight() > 0);
        // The title ends before the switch begins, and the switch stays within the 1080-pixel
        // width.
        assertTrue(item.getTitleView().getRight() <= switchView.getLeft());
        assertTrue(switchView.getRight() <= 1080);
    }

    /** One widget at a time: the arrow row turned into a switch row hides its arrow; disabling the row reaches the switch. */
    @Test
    public void widgetTypeShowsOneWidgetAndDisablingReachesTheSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListContent item = new VListContent(activity, null);
        item.setTitle("Default card");
        item.setWidgetType(2);
        assertEquals(View.VISIBLE, item.getArrowView().getVisibility());

        item.setWidgetType(3);
        View switchView = item.getSwitchView();
        assertEquals(View.VISIBLE, switchView.getVisibility());
        assertEquals(View.GONE, item.getArrowView().getVisibility());

        // Disabling the row disables the switch and dims the title below full alpha.
        item.setEnabled(false);
        assertFalse(switchView.isEnabled());
        assertTrue(item.getTitleView().getAlpha() < 1f);
    }

    /** A radio put on a row while the row is off comes back with the row (as the mode pickers attach theirs). */
    @Test
    public void aRadioAttachedToADisabledRowIsEnabledAgainWithTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListContent item = new VListContent(activity, null);
        item.setTitle("Choose a card each time");
        item.setEnabled(false);
        VRadioButton radio = new VRadioButton(activity);
        // The row is already disabled, so the radio is disabled as it is attached.
        item.setCustomWidgetView(radio);
        assertFalse(radio.isEnabled());

        item.setEnabled(true);
        assertTrue(radio.isEnabled());
        // Re-enabling the row enables the radio and restores full alpha, not just the enabled
        // flag.
        assertEquals(1f, radio.getAlpha(), 0f);
    }
}

/*
 * Exercises VRadioButton and VCheckBox in two ways: click and setChecked behaviour as seen by the
 * change listener, and whether each control's measured height grows when its text wraps. The
 * growth tests share one helper. It places the control full width in a FrameLayout, sets that as
 * the activity content, and measures through the parent before and after switching to a long text.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Radio button and check box as the card-choice and notice screens use them. */
@RunWith(RobolectricTestRunner.class)
public class SelectionControlsTest {

    @Test
    public void radioButtonChecksOnceAndReportsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRadioButton radio = new VRadioButton(activity);
        List<Boolean> changes = new ArrayList<>();
        radio.setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        radio.performClick();
        // A second click on a checked radio button leaves it checked and reports nothing. That is
        // why only one true comes before the false from setChecked.
        radio.performClick();
        assertTrue(radio.isChecked());
        radio.setChecked(false);

        assertFalse(radio.isChecked());
        // setChecked(false) also reaches the listener, so programmatic changes are reported the
        // same way clicks are.
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void checkBoxTogglesAndReportsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox checkBox = new VCheckBox(activity);
        List<Boolean> changes = new ArrayList<>();
        checkBox.setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        checkBox.performClick();
        assertTrue(checkBox.isChecked());
        checkBox.performClick();

        assertFalse(checkBox.isChecked());
        // Unlike the radio button, the check box is unchecked by a second click, and each toggle
        // is reported once.
        assertEquals(List.of(true, false), changes);
    }

    /** A check box whose text changes to several lines grows to fit it (as on the notice screen). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkBoxGrowsWhenItsTextGetsLonger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertGrowsWithLongerText(activity, new VCheckBox(activity));
    }

    /** The same for the radio button of the card-choice screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void radioButtonGrowsWhenItsTextGetsLonger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertGrowsWithLongerText(activity, new VRadioButton(activity));
    }

    /**
     * Both control types are handled through CompoundButton, so one helper covers them. The button
     * is added to a new parent on every call, so each call needs a button that has no parent yet.
     */
    private static void assertGrowsWithLongerText(Activity activity, CompoundButton button) {
        button.setText("Agree");
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        // The first measurement uses the short label and sets the one-line baseline.
        int oneLine = measure(button);

        button.setText("I agree that the wallet keeps my cards and their settings on this phone and reads them when I pay");
        int severalLines = measure(button);

        // The new height must exceed twice the baseline; for example, a baseline of 48 requires
        // more than 96. On failure the message prints both heights as "old -> new".
        assertTrue(oneLine + " -> " + severalLines, severalLines > oneLine * 2);
    }

    /** Measures the way the screen does, through the parent. */
    private static int measure(View view) {
        ((View) view.getParent()).measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The parent gets an exact width of 300 and an unbounded height, so the button's height is
        // whatever its wrapped text needs. The button's own measured height is returned, not the
        // parent's.
        return view.getMeasuredHeight();
    }
}

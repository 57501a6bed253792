package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J3: radio button and check box as the card-choice and notice screens use them. */
@RunWith(RobolectricTestRunner.class)
public class SelectionControlsTest {

    @Test
    public void radioButtonChecksOnceAndReportsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRadioButton radio = new VRadioButton(activity);
        List<Boolean> changes = new ArrayList<>();
        radio.setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        // A second click on a checked radio button leaves it checked, so the clicks record only
        // one true.
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
        // Unchecking in code also reaches the listener, which adds the false.
        radio.setChecked(false);

        assertFalse(radio.isChecked());
        assertEquals(List.of(true, false), changes);
    }

    @Test
    public void checkBoxTogglesAndReportsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox checkBox = new VCheckBox(activity);
        List<Boolean> changes = new ArrayList<>();
        checkBox.setOnCheckedChangeListener((button, checked) -> changes.add(checked));

        // Each click on the check box flips it and reports once, giving true then false.
        checkBox.performClick();
        assertTrue(checkBox.isChecked());
        checkBox.performClick();

        assertFalse(checkBox.isChecked());
        assertEquals(List.of(true, false), changes);
    }
}

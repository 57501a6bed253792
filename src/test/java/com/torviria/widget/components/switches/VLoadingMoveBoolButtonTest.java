/*
 * Checks that VLoadingMoveBoolButton reports taps to its listener, stays silent on setChecked from
 * code, and ignores taps while loading.
 */
package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The settings switches: a tap toggles and reports, setChecked from code is silent. */
@RunWith(RobolectricTestRunner.class)
public class VLoadingMoveBoolButtonTest {

    @Test
    public void tapTogglesAndReportsAndLoadingBlocksTaps() {
        Context context = RuntimeEnvironment.getApplication();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(context);
        List<Boolean> changes = new ArrayList<>();
        button.setOnBBKCheckedChangeListener((view, checked) -> changes.add(checked));

        button.performClick();
        assertTrue(button.isChecked());
        // Silent, so the next two taps report true then false, giving three reports in all.
        button.setChecked(false);
        assertFalse(button.isChecked());
        button.performClick();
        button.performClick();
        assertEquals(List.of(true, true, false), changes);

        button.setLoading(true);
        // While loading, the tap neither toggles nor reports, so the count stays at three.
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(3, changes.size());
    }
}

/*
 * Constructs a VDivider from a built attribute set and checks that its grid attributes become a
 * GridRule during construction. A divider built without those attributes must report no rule at
 * all.
 */
package com.torviria.widget.responsive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.vivo.nfcbaseapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A grid host's layout attributes become its grid rule (adapter and reference); without them it gets none. */
@RunWith(RobolectricTestRunner.class)
public class GridRuleAttributesTest {

    @Test
    public void gridAttributesBindARuleOnlyWhenGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute values are given as strings. Per the assertions below, these two resolve to
        // the named adapter and reference, and the rule then holds five grid ops.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.grid_adapter, "2")
                .addAttribute(R.attr.grid_ops_name, "1")
                .build();
        VDivider divider = new VDivider(activity, attrs);

        GridRule rule = divider.getGridRule();
        assertEquals("indent", rule.getAdapter());
        assertEquals("component", rule.getReference());
        assertEquals(5, rule.getGridOps().size());

        // An empty attribute set must leave the rule null rather than giving a default rule.
        assertNull(new VDivider(activity, Robolectric.buildAttributeSet().build()).getGridRule());
    }
}

/*
 * Builds a VToolbar inside a FrameLayout content root and checks the setup the screens perform:
 * title, back navigation, title click, a two-item menu, height reporting, and the blur alpha that
 * fades the background. Several results appear only after the whole view tree is measured and laid
 * out and the main looper has run. The first test therefore configures everything, lays out,
 * idles, and only then clicks and asserts.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The toolbar as the settings and card screens set it up. */
@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    /**
     * Wraps the toolbar in a FrameLayout at full width and content height and makes that the
     * activity content, so the toolbar has a window and a root to measure from.
     */
    private static VToolbar attach(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        VToolbar toolbar = new VToolbar(activity);
        root.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        return toolbar;
    }

    /**
     * Measures at an exact width of 1080 and a height of at most 2000, then lays the view out at
     * its measured size from the origin.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void screenSetupGivesTitleBackNavigationMenuAndHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        VToolbar toolbar = attach(activity);
        // One-element arrays act as counters that the lambdas can increment, since captured locals
        // must be effectively final.
        int[] navClicks = new int[1];
        int[] titleClicks = new int[1];
        List<Integer> clickedItems = new ArrayList<>();
        List<int[]> heights = new ArrayList<>();

        toolbar.setTitle("Settings");
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setNavigationOnClickListener(v -> navClicks[0]++);
        toolbar.setOnTitleClickListener(v -> titleClicks[0]++);
        toolbar.setTitleAndToolbarMode(2, true);
        toolbar.clearMenu();
        // addMenuItem returns the id that is later used to set the item's title, find its view and
        // match the click.
        int settingId = toolbar.addMenuItem(3874);
        int moreId = toolbar.addMenuItem(3861);
        toolbar.setMenuItemTitle(settingId, "Setting");
        toolbar.setMenuItemTitle(moreId, "More");
        // refreshMenu follows the title changes. The later assertions expect the item views to
        // exist with these titles.
        toolbar.refreshMenu();
        toolbar.setMenuItemClickListener(item -> clickedItems.add(item.getItemId()));
        toolbar.addHeightChangeListener(new VToolbarListener() {
            @Override
            public void onHeightChanged(int top, int height) {
                heights.add(new int[] {top, height});
            }
        });
        // The root view is laid out rather than the toolbar alone, so the toolbar is measured as a
        // child under its WRAP_CONTENT height.
        layout(toolbar.getRootView());
        ShadowLooper.idleMainLooper();

        assertEquals("Settings", toolbar.getTitle().toString());
        toolbar.getNavButtonView().performClick();
        assertEquals(1, navClicks[0]);
        toolbar.getTitleTextView().performClick();
        assertEquals(1, titleClicks[0]);
        assertNotSame(settingId, moreId);
        View moreView = toolbar.getMenuItemView(moreId);
        assertNotSame(toolbar, moreView);
        moreView.performClick();
        assertEquals(List.of(moreId), clickedItems);
        assertEquals("More", toolbar.getVToolbarInternal().getMenu().findItem(moreId).getTitle().toString());
        // At least one height change must have been reported. The latest one must have a top of 0
        // and the toolbar's own measured height.
        assertTrue(heights.size() >= 1);
        assertEquals(0, heights.get(heights.size() - 1)[0]);
        assertEquals(toolbar.getVToolbarMeasureHeight(), heights.get(heights.size() - 1)[1]);
        assertTrue(toolbar.getVToolbarMeasureHeight() > 0);
    }

    @Test
    public void blurAlphaFadesBackgroundAndDividerAndIsClamped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        VToolbar toolbar = attach(activity);
        toolbar.setTitleDividerVisibility(true);

        // Alpha is mapped to the 0 to 255 range on the background. For example, 0.5 gives 127.5,
        // which must come out as 128.
        toolbar.setVToolbarBlureAlpha(0.0f);
        assertEquals(0, toolbar.getBackground().getAlpha());
        toolbar.setVToolbarBlureAlpha(0.5f);
        assertEquals(128, toolbar.getBackground().getAlpha());
        // An input above 1 is clamped: 3 gives the full 255, and the stored value reads back as
        // exactly 1.
        toolbar.setVToolbarBlureAlpha(3f);
        assertEquals(255, toolbar.getBackground().getAlpha());
        assertEquals(1f, toolbar.getVToolbarBlureAlpha(), 0f);
        // Changing the blur alpha must leave the title divider enabled above still visible.
        assertTrue(toolbar.isTitleDividerVisible());
        assertNotNull(toolbar.getVToolbarInternal());
    }
}

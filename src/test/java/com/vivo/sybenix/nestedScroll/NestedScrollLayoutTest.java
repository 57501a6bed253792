/*
 * Builds a NestedScrollLayout by hand, calls its nested-scroll methods directly with the child as
 * target, and records every onOverScroll distance through the NestedScrollCallback. Two over-pulls
 * of 300 px check the damped follow. Then onStopNestedScroll and repeated computeScroll under an
 * advancing clock check the spring back to rest.
 */
package com.vivo.sybenix.nestedScroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The nested-scroll container pulled past its top by its list, then springing back. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {

    @Test
    public void overScrollPullsThenSpringsBackToRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollLayout layout = new NestedScrollLayout(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        View list = new View(activity);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2000));
        activity.setContentView(layout);
        // The layout is measured and laid out explicitly at 1080 × 2000, so it has a size without
        // a real frame pass. The child fills that height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 2000);
        List<Float> distances = new ArrayList<>();
        int[] stops = new int[1];
        layout.setNestedListener(new NestedScrollCallback() {
            @Override
            public void onFling() {
            }

            @Override
            public void onOverScroll(float moveDistance) {
                distances.add(moveDistance);
            }

            @Override
            public void onScrolled(View target, int dx, int dy, int dxUnconsumed, int dyUnconsumed) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                stops[0]++;
            }
        });

        assertTrue(layout.onStartNestedScroll(list, list, View.SCROLL_AXIS_VERTICAL));
        layout.onNestedScrollAccepted(list, list, View.SCROLL_AXIS_VERTICAL);
        // A dyUnconsumed of −300 is 300 px the child could not scroll toward its top, which the
        // layout takes as over-pull.
        layout.onNestedScroll(list, 0, 0, 0, -300);
        float first = distances.get(distances.size() - 1);
        layout.onNestedScroll(list, 0, 0, 0, -300);
        float second = distances.get(distances.size() - 1);
        // The pull follows the finger, less and less the further it is pulled.
        assertEquals(300f, first, 0.5f);
        assertTrue(second > first);
        // Damping example: if the first pull gives 300, the second must land strictly between 300
        // and 600.
        assertTrue(second - first < first);

        layout.onStopNestedScroll(list);
        // 400 steps of 16 ms advance the clock by 6.4 s. computeScroll runs after each step, and
        // the last reported distance must end within 1 px of 0.
        for (int i = 0; i < 400; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            layout.computeScroll();
        }

        assertEquals(0f, distances.get(distances.size() - 1), 1f);
    }
}

/*
 * Drives AnimationManager groups, with idleMainLooper advancing the clock by a given time so
 * frames fire and step each animation. Listeners record progress values and end calls. The tests
 * check that a pass reaches 1.0 and ends once, that repeats add passes, that cancelAll stops an
 * endless repeat without an end call, and that starting one group stops another.
 */
package ui.animation.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** Groups of animations stepped by Choreographer frames on the main looper, as effects use them. */
@RunWith(RobolectricTestRunner.class)
public class AnimationManagerTest {

    @Test
    public void startedGroupStepsItsAnimationsUntilTheyEnd() {
        AnimationManager manager = new AnimationManager();
        List<Float> progress = new ArrayList<>();
        int[] ends = new int[1];
        manager.addAnimation(1, new AnimationParams(0, 100, new LinearInterpolator(),
                (AnimationParams.OnUpdateListener) progress::add, () -> ends[0]++));
        manager.startGroup(1);

        // 300 ms is three times the 100 ms pass, enough for it to finish and report its end.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertEquals(1, ends[0]);
        assertTrue(progress.size() > 2);
        assertEquals(1f, progress.get(progress.size() - 1), 0.001f);
        // With a linear interpolator and no repeat, progress must never drop between updates.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test
    public void repeatCountAddsPassesAfterTheFirst() {
        AnimationManager manager = new AnimationManager();
        List<Float> once = new ArrayList<>();
        int[] ends = new int[2];
        // One repeat: two passes of 100 ms, the last update at the end of the second pass.
        AnimationParams repeatedOnce = new AnimationParams(0, 100, new LinearInterpolator(),
                (AnimationParams.OnUpdateListener) once::add, () -> ends[0]++);
        repeatedOnce.setRepeat(ValueAnimator.RESTART, 1);
        manager.addAnimation(1, repeatedOnce);
        // Integer.MAX_VALUE repeats, as the smear and ambient effects loop until stopped; stopped
        // here once it has started its fourth pass.
        float[] last = new float[1];
        int[] restarts = new int[1];
        AnimationParams endless = new AnimationParams(0, 100, new LinearInterpolator(), p -> {
            // A value below the previous one marks a restart. The third restart, which starts the
            // fourth pass, cancels everything.
            if (p < last[0] && ++restarts[0] == 3) {
                manager.cancelAll();
            }
            last[0] = p;
        }, () -> ends[1]++);
        endless.setRepeat(ValueAnimator.RESTART, Integer.MAX_VALUE);
        manager.addAnimation(1, endless);
        manager.startGroup(1);

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertEquals(1, ends[0]);
        // The first index whose value drops is the start of the second pass. It must come before
        // the last element, so the second pass got more than one update, and it ends at 1.0.
        int secondPass = 1;
        while (once.get(secondPass) >= once.get(secondPass - 1)) {
            secondPass++;
        }
        assertTrue(secondPass < once.size() - 1);
        assertEquals(1f, once.get(once.size() - 1), 0.001f);
        assertEquals(3, restarts[0]);
        // The cancelled endless animation never calls its end listener.
        assertEquals(0, ends[1]);
    }

    @Test
    public void startingAnotherGroupStopsTheRunningOne() {
        AnimationManager manager = new AnimationManager();
        int[] ends = new int[2];
        boolean[] switched = new boolean[1];
        // Group 2 lasts 50 ms and group 1 lasts 1000 ms. When group 1 passes 0.1 (about 100 ms
        // in), group 2 starts, so group 1 never ends and group 2 ends once within the 3000 ms.
        manager.addAnimation(2, new AnimationParams(0, 50, new LinearInterpolator(), p -> { }, () -> ends[1]++));
        manager.addAnimation(1, new AnimationParams(0, 1000, new LinearInterpolator(), p -> {
            if (p > 0.1f && !switched[0]) {
                switched[0] = true;
                manager.startGroup(2);
            }
        }, () -> ends[0]++));
        manager.startGroup(1);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        assertTrue(switched[0]);
        assertEquals(0, ends[0]);
        assertEquals(1, ends[1]);
    }
}

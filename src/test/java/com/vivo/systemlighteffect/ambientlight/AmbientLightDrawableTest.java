/*
 * Renders the ambient light drawable to a bitmap to check that it makes and draws its effect only
 * when the realtime_blur_state setting is 1. The Lit subclass supplies the view the drawable reads
 * and hands back its effect. The render helper draws the drawable on a SIZE by SIZE hardware
 * canvas and returns the pixels.
 */
package com.vivo.systemlighteffect.ambientlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import app.animation.drawable.AmbientLightDrawable;
import app.effect.light.view.HardwareFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.time.Duration;

/**
 * The ambient light drawable: made only when realtime blur is on, it draws its AmbientLightEffect
 * on a hardware canvas (a RenderNode, rendered here to read its pixels).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmbientLightDrawableTest {

    private static final int SIZE = 200;

    /** Gives the test the drawable's effect, which the drawable only holds in a protected field. */
    private static final class Lit extends AmbientLightDrawable {
        Lit(View view) {
            // The view is set through the protected field, since this subclass has no other way to
            // pass it in.
            viewRef = new WeakReference<>(view);
        }

        AmbientLightEffect light() {
            // Null both when enable made no effect and when the weak reference has been cleared.
            return effectRef == null ? null : effectRef.get();
        }
    }

    private static Bitmap render(Drawable drawable) {
        return HardwareFrames.render(drawable::draw, SIZE);
    }

    @Test
    public void withRealtimeBlurTheDrawableDrawsItsAmbientLight() {
        Application app = RuntimeEnvironment.getApplication();
        // Written before enable, since enable is where the effect is made or not.
        Settings.System.putInt(app.getContentResolver(), "realtime_blur_state", 1);
        Lit drawable = new Lit(new View(app));
        drawable.enable();
        AmbientLightEffect light = drawable.light();
        assertNotNull(light);
        // A circle of radius 60 centred at (100, 100) under id 7, the id the colour, light and
        // render-mode calls below also use.
        light.addCircleAmbientEffect(7, 60f, SIZE / 2f, SIZE / 2f);

        drawable.setBounds(0, 0, SIZE, SIZE);
        drawable.setColorStops(7, new int[]{Color.BLUE, Color.BLUE}, new float[]{0f, 1f}, new float[]{1f, 1f});
        drawable.setLightColor(7, 1f, 0f, 0f);
        drawable.setRenderMode(7);
        // Half a second of main-looper time lets posted updates run before the frame is rendered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bitmap frame = render(drawable);
        int centre = frame.getPixel(SIZE / 2, SIZE / 2);
        assertTrue(Color.alpha(centre) > 0);
        // The light colour is red (1, 0, 0) while the stops are blue, so the centre must lean red.
        // The corner at (2, 2) lies outside the 60-pixel circle and must be less opaque than the
        // centre.
        assertTrue(Color.red(centre) > Color.blue(centre));
        assertTrue(Color.alpha(frame.getPixel(2, 2)) < Color.alpha(centre));
    }

    @Test
    public void withoutRealtimeBlurNoEffectIsMadeAndNothingIsDrawn() {
        Application app = RuntimeEnvironment.getApplication();
        Lit drawable = new Lit(new View(app));
        // No setting is written here, so realtime blur is off. setLightColor, chained on enable,
        // must return without an effect existing.
        drawable.enable().setLightColor(7, 1f, 0f, 0f);
        assertNull(drawable.light());
        assertEquals(0, Color.alpha(render(drawable).getPixel(SIZE / 2, SIZE / 2)));
    }
}

/*
 * Builds a floating action button in a real activity under Robolectric's native graphics, lets
 * layout and posted work run, and checks which effect drawables it installed. The first test also
 * checks what a rendered frame shows. The realtime_blur_state setting chooses between the
 * light-effect path and the drawn-shadow path, so each test sets it before the button is
 * constructed.
 */
package app.effect.light.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.BorderDrawable;
import com.torviria.widget.button.fab.VFabButton;
import com.torviria.widget.button.fab.VFabShadowView;
import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The toolkit's floating action button, created as a layout inflates it, installs its light
 * effects through FabMaterialHelper and ViewEffectBuilder once it has a size, and draws them into a
 * RenderNode, as a hardware-accelerated window does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VFabButtonEffectTest {

    /**
     * The side of the root view and of the rendered frame, in pixels.
     */
    private static final int SIZE = 200;

    @Test
    public void fabInstallsItsLightEffectsAndDrawsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), "realtime_blur_state", 1);
        VFabButton fab = new VFabButton(activity, Robolectric.buildAttributeSet().build());
        FrameLayout root = new FrameLayout(activity);
        // WRAP_CONTENT with centre gravity leaves space around the button inside the root, which
        // is where the pixel below it is sampled.
        root.addView(fab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.setContentView(root, new ViewGroup.LayoutParams(SIZE, SIZE));
        // Idling the main looper for 500 ms runs the layout pass and the work posted once the
        // button has a size, so the effects exist before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNotNull(fab.getAbsFabButtonHelper());
        // The ripple light replaces the button's background; background and border views carry
        // the border highlights.
        assertTrue(fab.getBackground() instanceof EffectDrawable);
        assertTrue(fab.getChildAt(0).getForeground() instanceof EffectDrawable);
        assertTrue(fab.getChildAt(1).getForeground() instanceof EffectDrawable);

        Bitmap frame = draw(root);
        // Below the button, where no view draws, the ripple glows in the button's colour.
        int below = frame.getPixel(SIZE / 2, fab.getBottom() + 4);
        assertTrue(Color.alpha(below) > 0);
        assertTrue(Color.blue(below) > Color.green(below) && Color.green(below) > Color.red(below));
    }

    /** Without realtime blur the button has no material helper: it draws its own shadow view. */
    @Test
    public void fabWithoutRealtimeBlurFallsBackToItsDrawnShadow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), "realtime_blur_state", 0);
        VFabButton fab = new VFabButton(activity, Robolectric.buildAttributeSet().build());
        // Here the button is the content view itself; only its children and background are
        // checked, and no frame is drawn.
        activity.setContentView(fab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNull(fab.getAbsFabButtonHelper());
        assertTrue(fab.getChildAt(0) instanceof VFabShadowView);
        assertFalse(fab.getBackground() instanceof EffectDrawable);
        assertTrue(fab.getChildAt(1).getBackground() instanceof BorderDrawable);
    }

    private static Bitmap draw(View view) {
        // Renders the view's own draw method through HardwareFrames into a bitmap of SIZE by SIZE.
        return HardwareFrames.render(view::draw, SIZE);
    }
}

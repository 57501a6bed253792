/*
 * Drives ViewEffectBuilder directly on a bare 200-pixel View with no window. It checks which
 * drawable each call installs and what a frame rendered through HardwareFrames shows at the top
 * edge and at the centre. Each test sets the settings and system properties the builder reads
 * before the builder call that must see them. pressRipple is the shared setup for the ripple
 * tests.
 */
package app.effect.light.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.View;

import com.vivo.fastrenderengine.canvaseffect.EffectDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The floating action button's light effects, built with the same builder calls as the toolkit's
 * FabMaterialHelper and drawn into a RenderNode, as a hardware-accelerated window does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewEffectBuilderTest {

    private static final int SIZE = 200;
    private Application app;
    private View fab;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        fab = new View(app);
        // The id keys the ripple's params, value, arrays and mode calls in pressRipple, so every
        // one of those calls must pass the same getId().
        fab.setId(0x7f0a7001);
        // A direct layout gives the view its 200 by 200 bounds without attaching it to a window.
        fab.layout(0, 0, SIZE, SIZE);
    }

    private Bitmap drawIntoRenderNode() {
        return HardwareFrames.render(fab::draw, SIZE);
    }

    /** setupBlurMaterial: a circle border highlight with an inner stroke and a sweep-lit edge. */
    @Test
    public void borderHighLightIsInstalledAsForegroundAndDrawsItsStrokes() {
        BlurMaskFilter blur = new BlurMaskFilter(3f, BlurMaskFilter.Blur.NORMAL);
        ViewEffectBuilder builder = ViewEffectBuilder.create(fab);
        builder.addBorderHighLight();
        builder.setEffectRect(1, 1, 1, 0);
        builder.setEffectIntValue(0xFF336699, 0xFF336699);
        builder.setEffectType(200);
        builder.setEffectCount(0xFF00FF00);
        builder.setMaskFilter(blur);
        builder.setEffectScale(1f);
        builder.setEffectFlag(true);
        builder.setBorderHighLightAnim(false, 3);

        // The border highlight is checked as the foreground, unlike the ripple, which takes the
        // background.
        assertTrue(fab.getForeground() instanceof EffectDrawable);
        Bitmap frame = drawIntoRenderNode();
        // A ring in the inner stroke's colour at the circle's edge; nothing inside it.
        int top = frame.getPixel(SIZE / 2, 1);
        assertTrue(Color.alpha(top) > 0);
        assertTrue(Color.green(top) > Color.red(top) && Color.green(top) > Color.blue(top));
        assertEquals(0, Color.alpha(frame.getPixel(SIZE / 2, SIZE / 2)));
    }

    /** setupRippleMaterial: with realtime blur on, an ambient circle light replaces the background. */
    private ViewEffectBuilder pressRipple() {
        // Set before addAmbientLight, the call that this setting gates; effectsStayOff leaves it
        // unset and gets no ambient light.
        Settings.System.putInt(app.getContentResolver(), "realtime_blur_state", 1);
        ViewEffectBuilder ripple = ViewEffectBuilder.create(fab);
        ripple.setEffectDrawOrder(4, 0);
        ripple.addAmbientLight();
        ripple.setEffectParams(fab.getId(), 60f, SIZE / 2f, SIZE / 2f);
        ripple.setEffectValue(fab.getId(), 300f);
        ripple.setEffectArrays(fab.getId(), new int[]{0xFF2080FF, 0xFF2080FF},
                new float[]{1.0f, 1.0f}, new float[]{0.0f, 1.0f});
        ripple.setAmbientLightMode(fab.getId());
        // 500 ms of main-looper time lets the posted work and the light's start run before callers
        // draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ripple;
    }

    @Test
    public void rippleAmbientLightAppearsAsBackgroundCircle() {
        pressRipple();

        assertTrue(fab.getBackground() instanceof EffectDrawable);
        Bitmap frame = drawIntoRenderNode();
        // The blurred light in the ripple colour (blue over red) covers the button's centre.
        int centre = frame.getPixel(SIZE / 2, SIZE / 2);
        assertTrue(Color.alpha(centre) > 0);
        assertTrue(Color.blue(centre) > Color.green(centre) && Color.green(centre) > Color.red(centre));
    }

    /** New params for a light that is on screen update it in place; it stays lit. */
    @Test
    public void rippleStaysLitWhenItsParamsChange() {
        ViewEffectBuilder ripple = pressRipple();
        // Only the first float changes, from 60 to 80, and the centre stays the same.
        ripple.setEffectParams(fab.getId(), 80f, SIZE / 2f, SIZE / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Any alpha above zero at the centre passes; the exact shape after the change is not
        // checked.
        assertTrue(Color.alpha(drawIntoRenderNode().getPixel(SIZE / 2, SIZE / 2)) > 0);
    }

    /** setRippleState(false): the light fades out and its node leaves the effect. */
    @Test
    public void rippleFadesOutWhenReleased() {
        ViewEffectBuilder ripple = pressRipple();
        // After this call and 1000 ms of looper time, the centre pixel must be fully transparent.
        ripple.startAmbientLightAnimation(fab.getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(0, Color.alpha(drawIntoRenderNode().getPixel(SIZE / 2, SIZE / 2)));
    }

    /** setBlurPressed: the border highlight is hidden and shown again. */
    @Test
    public void borderHighLightFollowsThePressedState() {
        ViewEffectBuilder builder = ViewEffectBuilder.create(fab);
        builder.addBorderHighLight();
        builder.setEffectRect(1, 1, 1, 0);
        // Only the rect and count are set here, fewer calls than the first test makes, yet the
        // top-edge pixel still draws.
        builder.setEffectCount(0xFF00FF00);

        // disableAmbientLight and enableAmbientLight switch the border highlight off and on, as
        // the top-edge pixel shows.
        builder.disableAmbientLight();
        assertEquals(0, Color.alpha(drawIntoRenderNode().getPixel(SIZE / 2, 1)));
        builder.enableAmbientLight();
        assertTrue(Color.alpha(drawIntoRenderNode().getPixel(SIZE / 2, 1)) > 0);
    }

    /** Without realtime blur no ambient light is made, and below the required ROM nothing is. */
    @Test
    public void effectsStayOffWithoutRealtimeBlurOrOnAnOlderRom() {
        ColorDrawable plain = new ColorDrawable(0xFF000000);
        fab.setBackground(plain);
        ViewEffectBuilder.create(fab).setEffectDrawOrder(4, 0).addAmbientLight();
        // assertSame requires the very same ColorDrawable instance, so a replaced or copied
        // background fails.
        assertSame(plain, fab.getBackground());

        // Set after the first check, so that part runs on the default ROM value; ROM 15.0 then
        // stops even the border highlight, which needed no blur setting in the other tests.
        SystemProperties.set("ro.vivo.rom.version", "15.0");
        ViewEffectBuilder.create(fab).addBorderHighLight();
        assertNull(fab.getForeground());
    }

    /** Overseas products need ROM 7 instead of 16; the debug switch turns the effects off. */
    @Test
    public void requiredRomFollowsTheOverseasFlagAndTheDebugSwitch() {
        SystemProperties.set("ro.vivo.rom.version", "7.0");
        SystemProperties.set("ro.vivo.product.overseas", "yes");
        ViewEffectBuilder.create(fab).addBorderHighLight();
        assertTrue(fab.getForeground() instanceof EffectDrawable);

        // A fresh view is used because fab already carries the foreground from the check above.
        View other = new View(app);
        // The ROM and overseas properties set above are still in place, so this switch alone is
        // what keeps the effect off.
        SystemProperties.set("persist.debug.systemeffect.switch", "false");
        ViewEffectBuilder.create(other).addBorderHighLight();
        assertNull(other.getForeground());
    }
}

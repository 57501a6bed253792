/*
 * Checks several standalone widgets and drawables: the pixels of a drawn border drawable, the list
 * selector's state handling, when the move-bool button notifies its listener, the fallback
 * drawable applied to symbol views, and the progress bar's minimum size. The whole class runs with
 * native graphics, so drawing into a Bitmap produces real pixels that can be read back.
 */
package com.torviria.widget.vclickdrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.BorderDrawable;
import com.torviria.vbaseres.token.SymbolType;
import com.vivo.frameworksupport.widget.CompatProgressBar;
import com.vivo.nfcbaseapp.R;
import com.vivo.pay.base.common.util.SymbolsUtils;
import com.vivo.vivowidget.BbkMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The small widgets and drawables the settings and card screens build. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallWidgetsTest {

    @Test
    public void borderDrawableFillsInsideItsRoundedCornersOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BorderDrawable drawable = new BorderDrawable(activity, 40f, Color.RED, Color.TRANSPARENT, 0);
        drawable.setBounds(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));

        // The centre (100, 50) lies well inside the shape and must be red. The point (1, 1) lies
        // in the top-left corner; with a 40 radius, its distance from the corner centre (40, 40)
        // is about 55, so it stays fully transparent.
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        assertEquals(0, bitmap.getPixel(1, 1));
    }

    @Test
    public void listSelectorIsAStatefulLayerForListRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListSelectorDrawable drawable = new ListSelectorDrawable(activity);
        drawable.setBounds(0, 0, 300, 100);
        // The enabled and hovered states are applied before idling, so any state-driven work has
        // run. The test checks only that the drawable is stateful and keeps its bounds.
        drawable.setState(new int[] {android.R.attr.state_enabled, android.R.attr.state_hovered});
        ShadowLooper.idleMainLooper();

        assertTrue(drawable.isStateful());
        assertEquals(300, drawable.getBounds().width());
    }

    @Test
    public void moveBoolButtonTapReportsAfterItsAnimationAndSetCheckedStaysSilent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BbkMoveBoolButton button = new BbkMoveBoolButton(activity, null);
        List<Boolean> changes = new ArrayList<>();
        button.setOnBBKCheckedChangeListener((view, checked) -> changes.add(checked));
        // Idling before the first check runs any work posted while the button was created.
        ShadowLooper.idleMainLooper();

        button.setChecked(false);
        assertFalse(button.isChecked());

        // A click flips the checked state at once, but the listener is only called after the
        // animation. The main looper is therefore advanced by one second before the list is
        // checked.
        button.performClick();
        assertTrue(button.isChecked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(true), changes);

        // A programmatic uncheck changes the state without calling the listener, so the list still
        // holds only the click's true.
        button.setChecked(false);
        assertFalse(button.isChecked());
        assertEquals(List.of(true), changes);
    }

    @Test
    public void symbolIconsFallBackToTheErrorHolderWithoutTheGlyphEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        View plain = new View(activity);

        // As the service entries and list headings draw their symbols (SymbolsUtils).
        SymbolsUtils.applySymbolTypeToViews(SymbolType.VLISTHEADING_ICON, icon, plain);

        // Robolectric's shadow records which resource a drawable was created from. The ImageView
        // receives the error holder as its drawable and the plain View receives it as its
        // background.
        assertEquals(R.drawable.symbol_error_holder, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.symbol_error_holder, shadowOf(plain.getBackground()).getCreatedFromResId());
    }

    @Test
    public void refreshSpinnerKeepsItsMinimumSizeAndSpins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompatProgressBar progressBar = new CompatProgressBar(activity, null);
        // The expected minimum is 20 dp converted to pixels and rounded; for example, a density of
        // 2.75 gives 55.
        int minimum = Math.round(20 * activity.getResources().getDisplayMetrics().density);

        assertEquals(minimum, progressBar.getMinimumHeight());
        assertEquals(minimum, progressBar.getMinimumWidth());
        progressBar.setIndeterminate(true);
        assertTrue(progressBar.isIndeterminate());
    }
}

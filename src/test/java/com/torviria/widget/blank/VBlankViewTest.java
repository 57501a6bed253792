/*
 * Inflates choose_no_card in a bare activity and drives its VBlankView the way the card screens
 * do. A Builder sets defaults, icon, texts and buttons, show starts a fade-in, and the main looper
 * is advanced one second so the animation can run to its end. The tests then check the final
 * state, including a hide that lands during the fade-in and a centre button whose click reaches
 * its listener.
 */
package com.torviria.widget.blank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.vivo.nfcbaseapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The empty-state page the card pickers show when there is nothing to list. */
@RunWith(RobolectricTestRunner.class)
public class VBlankViewTest {

    private VBlankView inflateNoCardPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.choose_no_card);
        // Runs pending main-looper work so the view is found after inflation settles.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.default_no_card_blank_view);
    }

    @Test
    public void noCardPageFadesInWithIconAndTexts() {
        VBlankView blankView = inflateNoCardPage();
        // The page is inflated hidden; only show makes it visible.
        assertEquals(View.GONE, blankView.getVisibility());

        // As the fingerprint card picker builds it (ChooseFragment.showNoCardLayout).
        new VBlankView.Builder(blankView)
                .applyDefaults()
                .setIconResource(R.drawable.image_bus_no_card_day)
                .setBlankText2(blankView.getResources().getString(R.string.da_guide_aid_switch_log))
                .setAssistText(blankView.getResources().getString(R.string.da_flutter_launch))
                .build();
        blankView.show();
        // One second of looper time covers the fade-in, as the text alpha of 1 below confirms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, blankView.getVisibility());
        assertEquals("No cards yet", blankView.getBlankTextView().getText().toString());
        assertEquals(View.VISIBLE, blankView.getBlankAssistTextView().getVisibility());
        assertEquals("Add a card to choose a default", blankView.getBlankAssistTextView().getText().toString());
        assertEquals(1f, blankView.getBlankTextView().getAlpha(), 0f);
        assertNotNull(((ImageView) blankView.getIconView()).getDrawable());
        // No centre buttons were set, so their layout stays gone and there is no first button.
        assertEquals(View.GONE, blankView.getCenterButtonLayout().getVisibility());
        assertNull(blankView.getFirstCenterButtonView());
    }

    @Test
    public void hidingThePageWhileItFadesInKeepsItHidden() {
        VBlankView blankView = inflateNoCardPage();
        new VBlankView.Builder(blankView).applyDefaults().setBlankText2("Loading failed").build();
        blankView.show();

        // The card list arrived before the fade-in ended (MelmeRaFragment hides the page).
        blankView.setVisibility(View.GONE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The end of the fade-in must not make a hidden page visible again.
        assertEquals(View.GONE, blankView.getVisibility());
    }

    @Test
    public void retryButtonCallsBackAndAnEmptyAssistTextStaysHidden() {
        VBlankView blankView = inflateNoCardPage();
        List<String> clicks = new ArrayList<>();

        // As the card bag's error page builds it: a text and one centre "retry" button.
        new VBlankView.Builder(blankView)
                .applyDefaults()
                .setBlankText2("Loading failed")
                .setCenterButtons("Retry", "", v -> clicks.add("retry"), v -> clicks.add("second"))
                .build();
        blankView.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // No assist text was set, so its view stays gone rather than showing empty.
        assertEquals(View.GONE, blankView.getBlankAssistTextView().getVisibility());
        assertEquals(View.VISIBLE, blankView.getCenterButtonLayout().getVisibility());
        assertNull(blankView.getSecondCenterButtonView());
        View retry = blankView.getFirstCenterButtonView();
        assertNotNull(retry);
        retry.performClick();
        assertEquals(List.of("retry"), clicks);
    }
}

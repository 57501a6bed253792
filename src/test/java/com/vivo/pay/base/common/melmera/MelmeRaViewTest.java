/*
 * Hosts a MelmeRaView in a bare activity and feeds it a three-card adapter whose cards are 200 px
 * tall. It measures and lays the view out at a fixed 1080x2000 so the card positions can be
 * compared. It then clicks the middle card twice and records every expand callback as a
 * "position:expanded" string. Between clicks it advances the main looper, so the view's state is
 * read only after work the click posted has run.
 */
package com.vivo.pay.base.common.melmera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The card bag: a click on a stacked card expands it and tells the listener; a click on the
 * expanded card stacks the cards again.
 */
@RunWith(RobolectricTestRunner.class)
public class MelmeRaViewTest {

    @Test
    public void clickExpandsTheCardAndASecondClickStacksThemAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelmeRaView bag = new MelmeRaView(activity);
        List<String> events = new ArrayList<>();
        // Only the last recorded event is asserted after each click, so any earlier callbacks in
        // the list do not affect the result.
        bag.setItemCardExpendListener((position, expanded) -> events.add(position + ":" + expanded));
        MelmeRaAdapter<String> adapter = new MelmeRaAdapter<String>(activity) {
            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            protected MelmeRaView.MelmeRaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView card = new TextView(parent.getContext());
                // The fixed 200 px height gives the overlap check something to measure. A stacked
                // card whose top lies above its predecessor's bottom is nearer than one card
                // height.
                card.setLayoutParams(new MelmeRaView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new MelmeRaView.MelmeRaViewHolder(card);
            }

            @Override
            public void onBindViewHolder(MelmeRaView.MelmeRaViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("card " + position);
            }
        };
        bag.setMelmeRaAdapter(adapter);
        activity.setContentView(bag, new ViewGroup.LayoutParams(1080, 2000));
        // Measuring and laying out by hand sets the children's positions at once, without waiting
        // for a frame from the activity's window.
        bag.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        bag.layout(0, 0, 1080, 2000);
        assertEquals(3, bag.getChildCount());
        // Card 0 spans its top plus 200 px. Card 1 overlaps it when card 1 starts before that
        // bottom edge.
        assertTrue("stacked cards overlap", bag.getChildAt(1).getTop() < bag.getChildAt(0).getBottom());

        MelmeRaView.MelmeRaViewHolder second = bag.getViewHolder(1);
        bag.performItemClick(second);
        // Advances the main looper's clock by one second, so runnables the click posted with a
        // delay of up to a second run before the selection is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, bag.getSelectPosition());
        assertTrue(bag.isCardOpened());
        assertEquals("1:true", events.get(events.size() - 1));

        bag.performItemClick(second);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // -1 is the selected position once no card is expanded.
        assertEquals(-1, bag.getSelectPosition());
        assertFalse(bag.isCardOpened());
        assertEquals("1:false", events.get(events.size() - 1));
    }
}

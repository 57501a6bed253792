/*
 * Tests WalletRecyclerView with a LinearLayoutManager and the adapter newList() gives it: each row
 * is a 100 px high TextView showing "row N". The first test measures and lays out the list by hand
 * at 1080×1920, then checks the rows, the indent flag, and that the fast scroller is created and
 * removed. The second test smooth-scrolls a 50-row list to row 30 while stepping the clock in 16
 * ms frames, and checks that row 30 ends flush with the bottom.
 */
package com.vivo.pay.base.common.responsive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's indented list (WalletRecyclerView on VRecyclerView) lays out its rows and runs the fast scroller. */
@RunWith(RobolectricTestRunner.class)
public class WalletRecyclerViewTest {

    @Test
    public void indentedListLaysOutRowsAndTogglesFastScroller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WalletRecyclerView list = newList(activity, 3);
        list.setViewIndent(true);
        activity.setContentView(list);
        // Measuring and laying out by hand gives the list its size right away, without waiting for
        // a looper pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Three rows of 100 px fill only 300 of the 1920 px, so all of them are laid out as
        // children.
        assertEquals(3, list.getChildCount());
        assertEquals("row 2", ((TextView) list.getChildAt(2)).getText().toString());
        // The rows are contiguous: row 0 spans 0 to 100, so row 1 starts at 100.
        assertEquals(list.getChildAt(0).getBottom(), list.getChildAt(1).getTop());
        assertTrue(list.isGridIndent());

        list.setVFastScrollerEnable(true);
        // Enabling the fast scroller creates it, and disabling it sets the getter back to null.
        assertNotNull(list.getVFastScroller());
        list.setVFastScrollerEnable(false);
        assertNull(list.getVFastScroller());
    }

    /** The interpolated smooth scroll moves a vertical list until the target row ends flush at its bottom. */
    @Test
    public void smoothScrollBringsTargetRowToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WalletRecyclerView list = newList(activity, 50);
        activity.setContentView(list);
        // Runs the first layout, so the list has its height before the scroll starts.
        ShadowLooper.idleMainLooper();

        list.smoothScrollToPositionWithOffset(30, 0);
        // 300 frames of 16 ms make about 4.8 s of simulated time, enough for the scroll to settle.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }

        View target = list.getLayoutManager().findViewByPosition(30);
        assertNotNull(target);
        // With a list height H, row 30 must span H - 100 to H, so the scroll stops as soon as the
        // target is fully in view.
        assertEquals(list.getHeight(), target.getBottom());
    }

    private static WalletRecyclerView newList(Activity activity, int rows) {
        WalletRecyclerView list = new WalletRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // The fixed 100 px height is what the layout and scroll asserts rely on.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // The row count is taken from the newList argument.
                return rows;
            }
        });
        return list;
    }
}

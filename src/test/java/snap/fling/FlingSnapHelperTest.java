/*
 * Tests FlingSnapHelper in two ways. First, calculateScrollDistance must return an x distance with
 * the sign of the x velocity, and zero for y when the y velocity is zero. Second, a fling on a
 * horizontal RecyclerView must be accepted, and within 200 simulated 16 ms frames the helper must
 * report a nonzero rebound distance. The list has 30 items, each 200 px wide, in a 500 px wide
 * activity.
 */
package snap.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlingSnapHelperTest {

    @Test
    public void estimatesTheFlingDistanceInTheVelocitysDirection() {
        // A leftward velocity of -8000 with no vertical component.
        int[] distance = new FlingSnapHelper().calculateScrollDistance(-8000, 0);
        assertTrue(distance[0] < 0);
        assertEquals(0, distance[1]);
    }

    @Test
    public void aFlingSnapsToItsTargetAndStartsTheRebound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Items 200 px wide in a 500 px list show two and a half at a time, and 30 of them
                // make 6000 px of content to fling through.
                item.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(500, 100));
        // Runs layout before the fling, so the helper has laid-out children to snap to.
        ShadowLooper.idleMainLooper();
        FlingSnapHelper helper = new FlingSnapHelper();
        // The helper reads the list through this field, which must be set before onFling.
        helper.recyclerView = list;

        // True means the helper took the fling.
        assertTrue(helper.onFling(8000, 0));
        float rebound = 0f;
        // Advances the clock 16 ms per frame, for at most 200 frames (3.2 s), and stops at the
        // first nonzero rebound.
        for (int frame = 0; frame < 200 && rebound == 0f; frame++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            rebound = helper.getReboundDistance();
        }
        assertNotEquals(0f, rebound);
    }
}

/*
 * Records the fling velocity along the list's scroll axis before handing the fling to
 * PagerSnapHelper, keeping it until the next fling.
 */
package androidx.recyclerview.widget;

/**
 * The toolkit's page snap helper: a {@link PagerSnapHelper} that remembers the velocity of the
 * last fling it handled, which the nested-scroll container reads ({@link #getLastVelocity()}) to spring
 * back a pager with the same speed.
 */
public class VivoSnapHelper extends PagerSnapHelper {
    private float lastVelocity;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        // With no list, no layout manager, or a vertical one, velocityY is kept; a horizontal
        // pager flung at (-3000, 40) stores -3000.
        lastVelocity = layoutManager != null && layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // Stored before super runs, so the value is kept even when the fling is not handled.
        return super.onFling(velocityX, velocityY);
    }

    /** The velocity (px/s) of the last fling. */
    public float getLastVelocity() {
        return lastVelocity;
    }
}

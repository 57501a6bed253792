/*
 * Adds only a public attach method that hands the list, or null, to attachToRecyclerView.
 */
package androidx.recyclerview.widget;

/** The page snap helper the app attaches to a ViewPager2's list ({@link #attach(RecyclerView)}). */
public class VivoPagerSnapHelper extends VivoSnapHelper {

    /** Attaches the helper to the list (null detaches it). */
    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}

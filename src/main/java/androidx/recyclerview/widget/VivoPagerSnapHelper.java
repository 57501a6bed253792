package androidx.recyclerview.widget;

/** The page snap helper the app attaches to a ViewPager2's list ({@link #OooO0OO(RecyclerView)}). */
public class o00Oo0 extends OooOO0 {

    /** Attaches the helper to the list (null detaches it). */
    public void OooO0OO(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}

/*
 * Extends the AppCompat Toolbar with one setter that adapts a listener of its own small interface
 * to the Toolbar's standard menu item click listener through a method reference.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * The toolkit's inner toolbar: the AppCompat {@link Toolbar} that holds the navigation button,
 * the title and the action menu of a {@link com.torviria.widget.toolbar.VToolbar}.
 */
public class VToolbarInternal extends Toolbar {

    /** Called when an action menu item of the toolbar is clicked. */
    public interface MenuItemClickListener {
        /** Returns true when the click was handled. */
        boolean onMenuItemClick(MenuItem item);
    }

    public VToolbarInternal(Context context) {
        // Delegates with a null attribute set, so the toolbar takes its default attributes.
        this(context, null);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Forwards menu item clicks to the given listener (null removes it). */
    public void setMenuItemClickListener(final MenuItemClickListener listener) {
        // A null listener is passed on as null rather than wrapped, so clearing removes the
        // handler instead of installing one that forwards to nothing.
        setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }
}

package app.wallet.resources.widgets.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the pay and settings fragments. Subclasses name themselves for logs and reports through
 * one of the hooks below (the fragments of the different screens use different ones).
 */
public class BasePayFragment extends Fragment {

    /**
     * The tag the fragment logs under.
     */
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * The page name the fragment reports.
     */
    protected String getPageName() {
        // Defaults to the log tag, so overriding only getLogTag also renames the page and the
        // container tag.
        return getLogTag();
    }

    /**
     * The tag the fragment is known by in its container.
     */
    protected String getTagName() {
        return getLogTag();
    }
}

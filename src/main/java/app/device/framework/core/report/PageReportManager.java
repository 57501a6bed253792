package app.device.framework.core.report;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The pages (screens) currently open for page reporting; a screen leaves it when it is destroyed.
 */
public final class PageReportManager {

    private static final PageReportManager INSTANCE = new PageReportManager();

    /**
     * Copy-on-write: a removal on any thread never disturbs an iteration in progress, and each
     * write copies the set.
     */
    private final Set<String> mPages = new CopyOnWriteArraySet<String>();

    private PageReportManager() {
    }

    public static PageReportManager getInstance() {
        return INSTANCE;
    }

    public void removePage(String pageName) {
        // Removing a page that is not in the set does nothing.
        mPages.remove(pageName);
    }
}

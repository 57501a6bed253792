/*
 * Gives the whole process one lazily created PopupResourceResolver, using double-checked locking.
 */
package com.torviria.widget.popup;

/**
 * Process-wide shared instance of {@link PopupResourceResolver}.
 */
public class SharedPopupResourceResolver extends PopupResourceResolver {

    /**
     * Being volatile ensures that a thread which sees a non-null instance also sees it fully
     * constructed.
     */
    private static volatile SharedPopupResourceResolver instance;

    private SharedPopupResourceResolver() {
    }

    public static SharedPopupResourceResolver getInstance() {
        if (instance == null) {
            synchronized (SharedPopupResourceResolver.class) {
                if (instance == null) {
                    instance = new SharedPopupResourceResolver();
                }
            }
        }
        return instance;
    }

}

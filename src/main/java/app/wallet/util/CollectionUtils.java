/*
 * Null-safe check that a collection holds at least one element.
 */
package app.wallet.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * Returns false for null, so callers need no separate null check.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && collection.isEmpty() == false;
    }

}

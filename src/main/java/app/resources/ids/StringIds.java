/*
 * Two string resource IDs as compile-time int literals.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class StringIds {

    public static final int stringIdA  = 2131231595;

    public static final int stringIdB  = 2131231776;
}

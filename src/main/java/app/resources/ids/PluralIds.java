/*
 * Three plural resource IDs as int literals that callers inline at compile time.
 */
package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class PluralIds {

    public static final int pluralIdA  = 2131820805;

    public static final int pluralIdB  = 2131820806;

    public static final int pluralIdC  = 2131821059;
}

package app.res.ids2;

/**
 * Holds a single constant that follows the same naming rule, value written into the name.
 */
public final class SmallResourceIds {
        public static final int res2130903040 = 2130903040;
}

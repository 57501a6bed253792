package app.resources.ids;

/**
 * Resource ID constants.
 */

public final class AnimIds {

    /**
     * The value must match the generated resource table.
     */
    public static final int animIdA  = 2131427330;
}

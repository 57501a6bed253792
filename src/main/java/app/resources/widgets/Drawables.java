package app.resources.widgets;

/**
 * Drawable resource ids used by widgets; each value must match the generated id for the same
 * packaged resource.
 */
public final class Drawables {
    
    public static final int drawable1 = 2131231440;
    public static final int drawable2 = 2131231485;
    public static final int drawable3 = 2131231519;
    public static final int drawable4 = 2131231520;
    public static final int drawable5 = 2131231522;
    public static final int drawable6 = 2131231521;
    public static final int drawable7 = 2131231525;
    public static final int drawable8 = 2131231541;
}

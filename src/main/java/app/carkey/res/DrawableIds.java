/*
 * Fixed int constants for drawables, each name spelling its value in hexadecimal, such as
 * 2131231692 for drawable_7f0803cc.
 */
package app.carkey.res;

/**
 * All values share the 0x7f08 high half, and no two are equal, since names are unique and each
 * name encodes its value; as compile-time constants they can serve as switch case labels.
 */
public final class DrawableIds {
    public static final int drawable_7f0803cc = 2131231692;
    public static final int drawable_7f0802cf = 2131231439;
    public static final int drawable_7f080375 = 2131231605;
    public static final int drawable_7f0803a3 = 2131231651;
    public static final int drawable_7f0803c1 = 2131231681;
    public static final int drawable_7f0803c9 = 2131231689;
    public static final int drawable_7f0803c7 = 2131231687;
    public static final int drawable_7f0803ca = 2131231690;
    public static final int drawable_7f0803cb = 2131231691;
    public static final int drawable_7f0803cd = 2131231693;
    public static final int drawable_7f0803ce = 2131231694;
    public static final int drawable_7f0803cf = 2131231695;
    public static final int drawable_7f0803d1 = 2131231697;
    public static final int drawable_7f0803d0 = 2131231696;
    public static final int drawable_7f0803d2 = 2131231698;
    public static final int drawable_7f0803d3 = 2131231699;
    public static final int drawable_7f0803d5 = 2131231701;
    public static final int drawable_7f0803d4 = 2131231700;
    public static final int drawable_7f0803d6 = 2131231702;
    /**
     * Declaration order skips around here, with 0x7f080413 listed between 0x7f0803d6 and
     * 0x7f0803d8, so the order carries no meaning.
     */
    public static final int drawable_7f080413 = 2131231763;
    public static final int drawable_7f0803d8 = 2131231704;
    public static final int drawable_7f0803d7 = 2131231703;
    public static final int drawable_7f080411 = 2131231761;
    public static final int drawable_7f080412 = 2131231762;
    public static final int drawable_7f080421 = 2131231777;
    public static final int drawable_7f080414 = 2131231764;
}

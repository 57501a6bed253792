/*
 * Fixed int constants for views, each name ending in its value written in hexadecimal, so
 * 2131362189 appears as id_7f0a018d.
 */
package app.carkey.res;

/**
 * Every value shares the 0x7f0a high half, which keeps all of them between 2131361792 and
 * 2131427327; since Java forbids two fields with one name and each name spells its value, no two
 * constants here collide.
 */
public final class ViewIds {
    /**
     * The first field is out of numeric order, with 0x7f0a018d ahead of 0x7f0a00aa, and the list
     * as a whole is unsorted, so lookups must go by name rather than position.
     */
    public static final int id_7f0a018d = 2131362189;
    public static final int id_7f0a00aa = 2131361962;
    public static final int id_7f0a00b4 = 2131361972;
    public static final int id_7f0a00d2 = 2131362002;
    public static final int id_7f0a00d4 = 2131362004;
    public static final int id_7f0a00d6 = 2131362006;
    public static final int id_7f0a00d5 = 2131362005;
    public static final int id_7f0a00e2 = 2131362018;
    public static final int id_7f0a00f1 = 2131362033;
    public static final int id_7f0a01c5 = 2131362245;
    public static final int id_7f0a01d2 = 2131362258;
    public static final int id_7f0a01d3 = 2131362259;
    public static final int id_7f0a01ee = 2131362286;
    public static final int id_7f0a01ed = 2131362285;
    public static final int id_7f0a023f = 2131362367;
    public static final int id_7f0a0261 = 2131362401;
    public static final int id_7f0a0266 = 2131362406;
    public static final int id_7f0a0264 = 2131362404;
    public static final int id_7f0a026f = 2131362415;
    public static final int id_7f0a027d = 2131362429;
    public static final int id_7f0a027a = 2131362426;
    public static final int id_7f0a0276 = 2131362422;
    public static final int id_7f0a027b = 2131362427;
    public static final int id_7f0a027c = 2131362428;
    public static final int id_7f0a02a3 = 2131362467;
    public static final int id_7f0a0280 = 2131362432;
    public static final int id_7f0a02b5 = 2131362485;
    public static final int id_7f0a02b7 = 2131362487;
    public static final int id_7f0a02b6 = 2131362486;
    public static final int id_7f0a02c0 = 2131362496;
    public static final int id_7f0a02c1 = 2131362497;
    /**
     * The order breaks here: 0x7f0a0351 sits between 0x7f0a02c1 and 0x7f0a02dc.
     */
    public static final int id_7f0a0351 = 2131362641;
    public static final int id_7f0a02dc = 2131362524;
    public static final int id_7f0a02c2 = 2131362498;
    public static final int id_7f0a02d4 = 2131362516;
    public static final int id_7f0a02d5 = 2131362517;
    public static final int id_7f0a030c = 2131362572;
    public static final int id_7f0a030d = 2131362573;
    public static final int id_7f0a031a = 2131362586;
    public static final int id_7f0a0311 = 2131362577;
    /**
     * As compile-time constants, these values are copied into each class that reads them, so
     * editing a number here takes effect elsewhere only after those classes are recompiled.
     */
    public static final int id_7f0a0327 = 2131362599;
    public static final int id_7f0a0329 = 2131362601;
    public static final int id_7f0a03d6 = 2131362774;
    public static final int id_7f0a03a0 = 2131362720;
    public static final int id_7f0a039d = 2131362717;
    public static final int id_7f0a03bf = 2131362751;
    public static final int id_7f0a03e6 = 2131362790;
    public static final int id_7f0a040a = 2131362826;
    public static final int id_7f0a0420 = 2131362848;
    public static final int id_7f0a046b = 2131362923;
    public static final int id_7f0a04c5 = 2131363013;
    public static final int id_7f0a0503 = 2131363075;
    public static final int id_7f0a0518 = 2131363096;
    public static final int id_7f0a0519 = 2131363097;
    public static final int id_7f0a051c = 2131363100;
    public static final int id_7f0a0521 = 2131363105;
    public static final int id_7f0a0522 = 2131363106;
    public static final int id_7f0a0527 = 2131363111;
    public static final int id_7f0a0523 = 2131363107;
    public static final int id_7f0a053d = 2131363133;
    public static final int id_7f0a0540 = 2131363136;
    /**
     * 0x7f0a03ea, 2131362794, is declared among the 0x7f0a05xx values rather than beside
     * 0x7f0a03e6.
     */
    public static final int id_7f0a03ea = 2131362794;
    /**
     * Values 0x7f0a0574 through 0x7f0a0579 are consecutive, 2131363188 to 2131363193, but
     * 0x7f0a0578 and 0x7f0a0579 are split by 0x7f0a0548, and 0x7f0a0549 comes last.
     */
    public static final int id_7f0a0574 = 2131363188;
    public static final int id_7f0a0575 = 2131363189;
    public static final int id_7f0a0576 = 2131363190;
    public static final int id_7f0a0577 = 2131363191;
    public static final int id_7f0a0578 = 2131363192;
    public static final int id_7f0a0548 = 2131363144;
    public static final int id_7f0a0579 = 2131363193;
    public static final int id_7f0a0549 = 2131363145;
}

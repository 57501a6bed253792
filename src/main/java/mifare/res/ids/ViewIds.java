package mifare.res.ids;

/**
 * View ids, type byte 0x0a, used for lookups such as findViewById. A lookup with an id that is
 * absent from the inflated layout returns null rather than throwing, so a stale value fails only
 * later, when the view is used.
 */
public final class ViewIds {
    public static final int viewId01;
    public static final int viewId02;
    public static final int viewId03;
    public static final int viewId04;
    public static final int viewId05;
    public static final int viewId06;
    public static final int viewId07;
    public static final int viewId08;
    public static final int viewId09;
    public static final int viewId10;
    public static final int viewId11;
    public static final int viewId12;
    public static final int viewId13;
    public static final int viewId14;
    public static final int viewId15;
    public static final int viewId16;
    public static final int viewId17;
    public static final int viewId18;
    public static final int viewId19;
    public static final int viewId20;
    public static final int viewId21;
    public static final int viewId22;
    public static final int viewId23;
    public static final int viewId24;
    public static final int viewId25;
    public static final int viewId26;
    public static final int viewId27;
    public static final int viewId28;
    public static final int viewId29;
    public static final int viewId30;
    public static final int viewId31;
    public static final int viewId32;
    public static final int viewId33;
    public static final int viewId34;
    public static final int viewId35;
    public static final int viewId36;
    public static final int viewId37;
    public static final int viewId38;
    public static final int viewId39;
    public static final int viewId40;
    public static final int viewId41;
    public static final int viewId42;
    public static final int viewId43;
    public static final int viewId44;
    public static final int viewId45;
    public static final int viewId46;
    public static final int viewId47;
    public static final int viewId48;
    public static final int viewId49;
    public static final int viewId50;
    public static final int viewId51;
    public static final int viewId52;
    public static final int viewId53;
    public static final int viewId54;
    public static final int viewId55;
    public static final int viewId56;
    public static final int viewId57;
    public static final int viewId58;

    static {
        // The assignment order does not follow the numeric order. viewId32 jumps to 0x...0543 and
        // viewId58 comes back down to 0x...056f, and several neighbours are swapped. Each name is
        // bound to its exact value, so reordering the values silently retargets the views.
        viewId01 = 0x7f0a01f4;
        viewId02 = 0x7f0a0146;
        viewId03 = 0x7f0a0189;
        viewId04 = 0x7f0a018c;
        viewId05 = 0x7f0a01ef;
        viewId06 = 0x7f0a01f1;
        viewId07 = 0x7f0a01f0;
        viewId08 = 0x7f0a01f2;
        viewId09 = 0x7f0a01f3;
        viewId10 = 0x7f0a01fb;
        viewId11 = 0x7f0a0229;
        viewId12 = 0x7f0a0251;
        viewId13 = 0x7f0a026b;
        viewId14 = 0x7f0a0256;
        viewId15 = 0x7f0a026c;
        viewId16 = 0x7f0a026d;
        viewId17 = 0x7f0a02bc;
        viewId18 = 0x7f0a026e;
        viewId19 = 0x7f0a02cb;
        viewId20 = 0x7f0a031f;
        viewId21 = 0x7f0a02e1;
        viewId22 = 0x7f0a02e0;
        viewId23 = 0x7f0a0305;
        viewId24 = 0x7f0a0306;
        viewId25 = 0x7f0a0322;
        viewId26 = 0x7f0a0320;
        viewId27 = 0x7f0a0323;
        viewId28 = 0x7f0a0328;
        viewId29 = 0x7f0a0325;
        viewId30 = 0x7f0a032c;
        viewId31 = 0x7f0a0340;
        viewId32 = 0x7f0a0543;
        viewId33 = 0x7f0a0412;
        viewId34 = 0x7f0a0392;
        viewId35 = 0x7f0a03b4;
        viewId36 = 0x7f0a03e6;
        viewId37 = 0x7f0a0413;
        viewId38 = 0x7f0a0417;
        viewId39 = 0x7f0a0503;
        viewId40 = 0x7f0a04ff;
        viewId41 = 0x7f0a0531;
        viewId42 = 0x7f0a053f;
        viewId43 = 0x7f0a0563;
        viewId44 = 0x7f0a054e;
        viewId45 = 0x7f0a054c;
        viewId46 = 0x7f0a0559;
        viewId47 = 0x7f0a0564;
        viewId48 = 0x7f0a0570;
        viewId49 = 0x7f0a0571;
        viewId50 = 0x7f0a0597;
        viewId51 = 0x7f0a059c;
        viewId52 = 0x7f0a05b0;
        viewId53 = 0x7f0a05b1;
        viewId54 = 0x7f0a05b3;
        viewId55 = 0x7f0a05b4;
        viewId56 = 0x7f0a05b5;
        viewId57 = 0x7f0a05b6;
        viewId58 = 0x7f0a056f;
    }
}

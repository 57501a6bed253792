/*
 * String ids: stringId01 to stringId68 are literal integers set in a static block, and two named
 * fields at the end copy constants from another package, one of them a style rather than a string.
 * Assigning in a static initializer instead of at declaration keeps the literals from being
 * compile-time constants, so code that reads them gets the value held when this class is loaded
 * rather than a copy fixed when that code was compiled.
 */
package mifare.res.ids;

public final class StringIds {
    /**
     * The sixty-eight numbered fields carry no meaning in their numbers; what each one names is
     * not stated here, only its value.
     */
    public static final int stringId01;
    public static final int stringId02;
    public static final int stringId03;
    public static final int stringId04;
    public static final int stringId05;
    public static final int stringId06;
    public static final int stringId07;
    public static final int stringId08;
    public static final int stringId09;
    public static final int stringId10;
    public static final int stringId11;
    public static final int stringId12;
    public static final int stringId13;
    public static final int stringId14;
    public static final int stringId15;
    public static final int stringId16;
    public static final int stringId17;
    public static final int stringId18;
    public static final int stringId19;
    public static final int stringId20;
    public static final int stringId21;
    public static final int stringId22;
    public static final int stringId23;
    public static final int stringId24;
    public static final int stringId25;
    public static final int stringId26;
    public static final int stringId27;
    public static final int stringId28;
    public static final int stringId29;
    public static final int stringId30;
    public static final int stringId31;
    public static final int stringId32;
    public static final int stringId33;
    public static final int stringId34;
    public static final int stringId35;
    public static final int stringId36;
    public static final int stringId37;
    public static final int stringId38;
    public static final int stringId39;
    public static final int stringId40;
    public static final int stringId41;
    public static final int stringId42;
    public static final int stringId43;
    public static final int stringId44;
    public static final int stringId45;
    public static final int stringId46;
    public static final int stringId47;
    public static final int stringId48;
    public static final int stringId49;
    public static final int stringId50;
    public static final int stringId51;
    public static final int stringId52;
    public static final int stringId53;
    public static final int stringId54;
    public static final int stringId55;
    public static final int stringId56;
    public static final int stringId57;
    public static final int stringId58;
    public static final int stringId59;
    public static final int stringId60;
    public static final int stringId61;
    public static final int stringId62;
    public static final int stringId63;
    public static final int stringId64;
    public static final int stringId65;
    public static final int stringId66;
    public static final int stringId67;
    public static final int stringId68;

    static {
        stringId01 = 0x7f1101ec;
        stringId02 = 0x7f110025;
        stringId03 = 0x7f110026;
        stringId04 = 0x7f110085;
        stringId05 = 0x7f11018d;
        stringId06 = 0x7f1101be;
        stringId07 = 0x7f1101a0;
        stringId08 = 0x7f1101c3;
        stringId09 = 0x7f1101c6;
        stringId10 = 0x7f11020b;
        stringId11 = 0x7f11020c;
        stringId12 = 0x7f11020d;
        stringId13 = 0x7f11020f;
        stringId14 = 0x7f11020e;
        stringId15 = 0x7f110211;
        stringId16 = 0x7f110216;
        stringId17 = 0x7f110218;
        stringId18 = 0x7f110217;
        stringId19 = 0x7f11021c;
        stringId20 = 0x7f110257;
        stringId21 = 0x7f110222;
        stringId22 = 0x7f11021e;
        stringId23 = 0x7f110223;
        stringId24 = 0x7f110253;
        stringId25 = 0x7f11025d;
        stringId26 = 0x7f110258;
        stringId27 = 0x7f11027d;
        stringId28 = 0x7f11028f;
        stringId29 = 0x7f11027e;
        stringId30 = 0x7f110290;
        stringId31 = 0x7f110294;
        stringId32 = 0x7f1102bb;
        stringId33 = 0x7f11029f;
        stringId34 = 0x7f110296;
        stringId35 = 0x7f110297;
        stringId36 = 0x7f11029b;
        stringId37 = 0x7f1102a7;
        stringId38 = 0x7f1102a8;
        stringId39 = 0x7f1102aa;
        stringId40 = 0x7f1102a9;
        stringId41 = 0x7f1102b2;
        stringId42 = 0x7f1102ba;
        stringId43 = 0x7f1102e1;
        stringId44 = 0x7f1102c9;
        stringId45 = 0x7f1102bc;
        stringId46 = 0x7f1102dc;
        stringId47 = 0x7f1102e3;
        stringId48 = 0x7f11031a;
        stringId49 = 0x7f110335;
        stringId50 = 0x7f110336;
        stringId51 = 0x7f110344;
        stringId52 = 0x7f110361;
        stringId53 = 0x7f11039d;
        stringId54 = 0x7f1103a9;
        stringId55 = 0x7f1103ae;
        stringId56 = 0x7f1103af;
        stringId57 = 0x7f1104ee;
        stringId58 = 0x7f1104fd;
        stringId59 = 0x7f1104fb;
        stringId60 = 0x7f110515;
        stringId61 = 0x7f110516;
        stringId62 = 0x7f110316;
        stringId63 = 0x7f110519;
        stringId64 = 0x7f110540;
        stringId65 = 0x7f110542;
        stringId66 = 0x7f110551;
        // stringId67 and stringId68 fall numerically between stringId61 and stringId63, continuing
        // the run that stringId62 interrupts in field order.
        stringId67 = 0x7f110517;
        stringId68 = 0x7f110518;
    }

    /**
     * Despite the class name, this copied field comes from the other package's style group, while
     * a_navi_bar_icon_get comes from its string group; both keep their source names unchanged.
     */
    public static final int Theme_ToolKit_NFC_Base_NoActionBar_Translucent = com.vivo.nfcbaseapp.R.style.Theme_ToolKit_NFC_Base_NoActionBar_Translucent;
    public static final int a_navi_bar_icon_get = com.vivo.nfcbaseapp.R.string.a_navi_bar_icon_get;
}

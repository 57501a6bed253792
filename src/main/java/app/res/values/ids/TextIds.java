/*
 * Forty numbered int constants plus one named field. The numbered ones are literals compiled into
 * callers; their values climb with gaps but not in name order, so a constant's place in the list
 * says nothing about its value. indicatorColor instead takes its value from the color entries of
 * the generated R class.
 */
package app.res.values.ids;

public final class TextIds {
    /**
     * textId1 is out of sequence: its value exceeds textId2 through textId9.
     */
    public static final int textId1 = 2131100296;
    public static final int textId2 = 2131100219;
    public static final int textId3 = 2131100223;
    public static final int textId4 = 2131100225;
    public static final int textId5 = 2131100229;
    public static final int textId6 = 2131100233;
    public static final int textId7 = 2131100230;
    public static final int textId8 = 2131100237;
    public static final int textId9 = 2131100294;
    public static final int textId10 = 2131100299;
    public static final int textId11 = 2131100301;
    public static final int textId12 = 2131100302;
    public static final int textId13 = 2131100305;
    public static final int textId14 = 2131100303;
    public static final int textId15 = 2131100307;
    public static final int textId16 = 2131100311;
    public static final int textId17 = 2131100319;
    public static final int textId18 = 2131100315;
    public static final int textId19 = 2131100321;
    public static final int textId20 = 2131100330;
    public static final int textId21 = 2131100325;
    public static final int textId22 = 2131100323;
    public static final int textId23 = 2131100326;
    public static final int textId24 = 2131100328;
    public static final int textId25 = 2131100334;
    public static final int textId26 = 2131100332;
    public static final int textId27 = 2131100335;
    public static final int textId28 = 2131100337;
    public static final int textId29 = 2131100336;
    public static final int textId30 = 2131100338;
    public static final int textId31 = 2131100339;
    /**
     * textId32 holds a larger value than textId33 to textId35, which run consecutively after it.
     */
    public static final int textId32 = 2131100384;
    public static final int textId33 = 2131100381;
    public static final int textId34 = 2131100382;
    public static final int textId35 = 2131100383;
    public static final int textId36 = 2131100385;
    public static final int textId37 = 2131100386;
    public static final int textId38 = 2131100388;
    public static final int textId39 = 2131100387;
    /**
     * textId40 has the largest numbered value here. The named field below is resolved through R,
     * so it can change without edits to this file.
     */
    public static final int textId40 = 2131100393;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int indicatorColor = com.vivo.nfcbaseapp.R.color.indicatorColor;
}

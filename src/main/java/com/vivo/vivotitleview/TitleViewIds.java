/*
 * Holds view identifiers for the title and tab views, plus one dimension identifier.
 */
package com.vivo.vivotitleview;

/**
 * 资源ID常量类
 */
public final class TitleViewIds {
    public static final int idTitleBack = 2131167347;
    public static final int idTitleText = 2131167299;
    public static final int idTitleRight = 2131167335;
    public static final int idTabOne = 2131167336;
    public static final int idTabTwo = 2131167338;
    public static final int idTabThree = 2131167342;
    public static final int idTabFour = 2131167339;
    public static final int idTabFive = 2131167345;
    public static final int idTabSix = 2131167346;
    public static final int idTabSeven = 2131167348;
    public static final int idTabEight = 2131167349;
    public static final int idTabNine = 2131167350;
    public static final int idTabTen = 2131167352;
    public static final int idTabEleven = 2131167351;
    public static final int idTabTwelve = 2131167353;
    public static final int idTabThirteen = 2131167356;
    public static final int idTabFourteen = 2131167358;
    public static final int idTabFifteen = 2131167357;
    public static final int idTabSixteen = 2131167359;
    /**
     * TabSelector reads this one with getDimensionPixelOffset and uses the result as each tab's
     * left and right padding, so it must name a dimension resource.
     */
    public static final int dimenTabOffset = 2131167377;
    public static final int idTabEighteen = 2131167361;
    public static final int idTabNineteen = 2131167360;
    public static final int idTabTwenty = 2131167362;
    public static final int idTabTwentyOne = 2131167363;
}

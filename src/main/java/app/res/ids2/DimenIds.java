package app.res.ids2;

/**
 * These constants follow the same rules: javac inlines them into callers, each name must keep
 * matching its value, and no two may share a value, since duplicates could not both appear as case
 * labels in one switch. Their order is unsorted and has no meaning.
 */
public final class DimenIds {
        public static final int res2131165475 = 2131165475;
        public static final int res2131165416 = 2131165416;
        public static final int res2131165423 = 2131165423;
        public static final int res2131165431 = 2131165431;
        public static final int res2131165440 = 2131165440;
        public static final int res2131165455 = 2131165455;
        public static final int res2131165446 = 2131165446;
        public static final int res2131165460 = 2131165460;
        public static final int res2131165469 = 2131165469;
        public static final int res2131165477 = 2131165477;
        public static final int res2131165883 = 2131165883;
        public static final int res2131165884 = 2131165884;
        public static final int res2131166929 = 2131166929;
        public static final int res2131166928 = 2131166928;
        public static final int res2131166933 = 2131166933;
        public static final int res2131166941 = 2131166941;
        public static final int res2131167003 = 2131167003;
        public static final int res2131166957 = 2131166957;
        public static final int res2131167004 = 2131167004;
        public static final int res2131167071 = 2131167071;
        public static final int res2131167044 = 2131167044;
        public static final int res2131167025 = 2131167025;
        public static final int res2131167064 = 2131167064;
        public static final int res2131167065 = 2131167065;
        public static final int res2131167102 = 2131167102;
        public static final int res2131167073 = 2131167073;
        public static final int res2131167106 = 2131167106;
        public static final int res2131167120 = 2131167120;
        public static final int res2131167107 = 2131167107;
        public static final int res2131167133 = 2131167133;
        public static final int res2131167138 = 2131167138;
        public static final int res2131167228 = 2131167228;
        public static final int res2131167178 = 2131167178;
        public static final int res2131167145 = 2131167145;
        public static final int res2131167153 = 2131167153;
        public static final int res2131167155 = 2131167155;
        public static final int res2131167212 = 2131167212;
        public static final int res2131167215 = 2131167215;
        public static final int res2131167220 = 2131167220;
        public static final int res2131167216 = 2131167216;
        public static final int res2131167221 = 2131167221;
        public static final int res2131167227 = 2131167227;
        public static final int res2131167232 = 2131167232;
        public static final int res2131167230 = 2131167230;
        public static final int res2131167229 = 2131167229;
        public static final int res2131167231 = 2131167231;
        public static final int res2131167233 = 2131167233;
        public static final int res2131167242 = 2131167242;
        public static final int res2131167247 = 2131167247;
        public static final int res2131167271 = 2131167271;
        public static final int res2131167276 = 2131167276;
        public static final int res2131167277 = 2131167277;
        public static final int res2131167234 = 2131167234;
}

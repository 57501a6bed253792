/*
 * Holds 223 int constants and 29 int arrays, all public, static and final, with no methods, so the
 * only code that runs is the array initializers during class initialization. The int fields are
 * compile-time constants: javac copies their values into every class that reads them, so a changed
 * value reaches those classes only after they are recompiled. The arrays are built once, when the
 * class is first initialized, and every reader shares those same instances. Many int constants
 * repeat the same small values, so a value alone does not tell which constant it came from.
 */
package app.resources;

/**
 * No constructor is written, so Java supplies a public no-argument one, but an instance carries no
 * state of its own because every member is static.
 */
public final class StyleableIndices {

    /**
     * The first eighteen constants, attrIndex001 through attrIndex018, take eighteen different
     * values between 0 and 28; values only begin to repeat from attrIndex019 on. Used as an array
     * position, 28 needs an array of at least 29 elements, which is exactly the length of
     * styleableArray001.
     */
    public final static int attrIndex001 = 12;

    public final static int attrIndex002 = 0;

    public final static int attrIndex003 = 1;

    public final static int attrIndex004 = 2;

    public final static int attrIndex005 = 7;

    public final static int attrIndex006 = 3;

    public final static int attrIndex007 = 9;

    public final static int attrIndex008 = 10;

    public final static int attrIndex009 = 13;

    public final static int attrIndex010 = 14;

    public final static int attrIndex011 = 15;

    public final static int attrIndex012 = 20;

    public final static int attrIndex013 = 17;

    public final static int attrIndex014 = 22;

    public final static int attrIndex015 = 25;

    public final static int attrIndex016 = 27;

    public final static int attrIndex017 = 26;

    public final static int attrIndex018 = 28;

    /**
     * attrIndex019 and attrIndex020 both equal 0, as does attrIndex022. Because these are
     * compile-time constants they may serve as switch case labels, but two constants of the same
     * value in one switch are a compile error, and an equality test between them is always true.
     */
    public final static int attrIndex019 = 0;

    public final static int attrIndex020 = 0;

    public final static int attrIndex021 = 2;

    public final static int attrIndex022 = 0;

    public final static int attrIndex023 = 3;

    public final static int attrIndex024 = 5;

    public final static int attrIndex025 = 4;

    public final static int attrIndex026 = 0;

    public final static int attrIndex027 = 1;

    public final static int attrIndex028 = 1;

    public final static int attrIndex029 = 0;

    public final static int attrIndex030 = 2;

    public final static int attrIndex031 = 3;

    public final static int attrIndex032 = 5;

    public final static int attrIndex033 = 4;

    public final static int attrIndex034 = 6;

    public final static int attrIndex035 = 7;

    public final static int attrIndex036 = 2;

    public final static int attrIndex037 = 1;

    public final static int attrIndex038 = 3;

    public final static int attrIndex039 = 0;

    public final static int attrIndex040 = 2;

    public final static int attrIndex041 = 3;

    /**
     * attrIndex042 through attrIndex048 run from 0 to 6 in steps of one. Each field is initialized
     * on its own, so reordering these declarations changes no value.
     */
    public final static int attrIndex042 = 0;

    public final static int attrIndex043 = 1;

    public final static int attrIndex044 = 2;

    public final static int attrIndex045 = 3;

    public final static int attrIndex046 = 4;

    public final static int attrIndex047 = 5;

    public final static int attrIndex048 = 6;

    public final static int attrIndex049 = 1;

    public final static int attrIndex050 = 2;

    public final static int attrIndex051 = 3;

    public final static int attrIndex052 = 1;

    public final static int attrIndex053 = 3;

    public final static int attrIndex054 = 0;

    /**
     * attrIndex055 through attrIndex063 hold the nine largest values, 116 to 124, in shuffled
     * order. As positions they fit only styleableArray011, whose 125 elements make 124 its last
     * valid index; indexing any other array here with them throws ArrayIndexOutOfBoundsException,
     * since the next longest array has 30 elements.
     */
    public final static int attrIndex055 = 119;

    public final static int attrIndex056 = 116;

    public final static int attrIndex057 = 117;

    public final static int attrIndex058 = 118;

    public final static int attrIndex059 = 121;

    public final static int attrIndex060 = 120;

    public final static int attrIndex061 = 122;

    public final static int attrIndex062 = 123;

    public final static int attrIndex063 = 124;

    public final static int attrIndex064 = 0;

    public final static int attrIndex065 = 2;

    public final static int attrIndex066 = 1;

    public final static int attrIndex067 = 0;

    public final static int attrIndex068 = 4;

    public final static int attrIndex069 = 3;

    public final static int attrIndex070 = 5;

    public final static int attrIndex071 = 6;

    public final static int attrIndex072 = 8;

    public final static int attrIndex073 = 7;

    public final static int attrIndex074 = 0;

    public final static int attrIndex075 = 0;

    public final static int attrIndex076 = 3;

    public final static int attrIndex077 = 3;

    public final static int attrIndex078 = 1;

    public final static int attrIndex079 = 0;

    public final static int attrIndex080 = 2;

    public final static int attrIndex081 = 1;

    public final static int attrIndex082 = 2;

    /**
     * attrIndex083 is 12 while its neighbours are 2 and 5, so adjacent names carry unrelated
     * values and each literal has to be checked on its own.
     */
    public final static int attrIndex083 = 12;

    public final static int attrIndex084 = 5;

    public final static int attrIndex085 = 3;

    public final static int attrIndex086 = 4;

    public final static int attrIndex087 = 4;

    public final static int attrIndex088 = 1;

    public final static int attrIndex089 = 8;

    public final static int attrIndex090 = 6;

    public final static int attrIndex091 = 9;

    public final static int attrIndex092 = 10;

    public final static int attrIndex093 = 11;

    public final static int attrIndex094 = 1;

    public final static int attrIndex095 = 13;

    public final static int attrIndex096 = 7;

    public final static int attrIndex097 = 15;

    public final static int attrIndex098 = 16;

    /**
     * Apart from the nine values 116 to 124, only three constants exceed 29: attrIndex099 at 115,
     * attrIndex204 at 114 and attrIndex220 at 84. As positions, all three fall only within
     * styleableArray011.
     */
    public final static int attrIndex099 = 115;

    public final static int attrIndex100 = 17;

    public final static int attrIndex101 = 18;

    public final static int attrIndex102 = 22;

    public final static int attrIndex103 = 2;

    public final static int attrIndex104 = 19;

    public final static int attrIndex105 = 20;

    public final static int attrIndex106 = 21;

    public final static int attrIndex107 = 5;

    public final static int attrIndex108 = 1;

    public final static int attrIndex109 = 0;

    public final static int attrIndex110 = 5;

    public final static int attrIndex111 = 7;

    public final static int attrIndex112 = 8;

    public final static int attrIndex113 = 0;

    public final static int attrIndex114 = 2;

    public final static int attrIndex115 = 1;

    public final static int attrIndex116 = 0;

    public final static int attrIndex117 = 1;

    public final static int attrIndex118 = 3;

    public final static int attrIndex119 = 2;

    public final static int attrIndex120 = 4;

    public final static int attrIndex121 = 5;

    public final static int attrIndex122 = 1;

    public final static int attrIndex123 = 6;

    public final static int attrIndex124 = 11;

    public final static int attrIndex125 = 8;

    public final static int attrIndex126 = 7;

    public final static int attrIndex127 = 9;

    public final static int attrIndex128 = 10;

    public final static int attrIndex129 = 13;

    public final static int attrIndex130 = 12;

    public final static int attrIndex131 = 14;

    public final static int attrIndex132 = 16;

    public final static int attrIndex133 = 15;

    /**
     * Values drop back to 0 here after attrIndex133 at 15. Such drops recur throughout, so a value
     * cannot be inferred from its neighbours.
     */
    public final static int attrIndex134 = 0;

    public final static int attrIndex135 = 6;

    public final static int attrIndex136 = 10;

    public final static int attrIndex137 = 1;

    public final static int attrIndex138 = 2;

    public final static int attrIndex139 = 0;

    public final static int attrIndex140 = 2;

    public final static int attrIndex141 = 4;

    public final static int attrIndex142 = 5;

    public final static int attrIndex143 = 7;

    public final static int attrIndex144 = 6;

    public final static int attrIndex145 = 8;

    public final static int attrIndex146 = 6;

    public final static int attrIndex147 = 12;

    public final static int attrIndex148 = 11;

    public final static int attrIndex149 = 13;

    public final static int attrIndex150 = 2;

    public final static int attrIndex151 = 0;

    public final static int attrIndex152 = 3;

    public final static int attrIndex153 = 4;

    public final static int attrIndex154 = 7;

    public final static int attrIndex155 = 5;

    public final static int attrIndex156 = 8;

    public final static int attrIndex157 = 9;

    public final static int attrIndex158 = 15;

    public final static int attrIndex159 = 12;

    public final static int attrIndex160 = 10;

    public final static int attrIndex161 = 13;

    public final static int attrIndex162 = 14;

    public final static int attrIndex163 = 0;

    public final static int attrIndex164 = 2;

    public final static int attrIndex165 = 4;

    public final static int attrIndex166 = 3;

    public final static int attrIndex167 = 5;

    public final static int attrIndex168 = 19;

    public final static int attrIndex169 = 10;

    public final static int attrIndex170 = 7;

    public final static int attrIndex171 = 8;

    public final static int attrIndex172 = 9;

    public final static int attrIndex173 = 12;

    public final static int attrIndex174 = 11;

    public final static int attrIndex175 = 13;

    public final static int attrIndex176 = 15;

    public final static int attrIndex177 = 14;

    public final static int attrIndex178 = 16;

    public final static int attrIndex179 = 17;

    public final static int attrIndex180 = 24;

    public final static int attrIndex181 = 21;

    public final static int attrIndex182 = 20;

    public final static int attrIndex183 = 22;

    public final static int attrIndex184 = 26;

    public final static int attrIndex185 = 25;

    public final static int attrIndex186 = 27;

    /**
     * 29 is one past the last position of styleableArray001 but a valid position in
     * styleableArray026, which has 30 elements.
     */
    public final static int attrIndex187 = 29;

    public final static int attrIndex188 = 0;

    public final static int attrIndex189 = 4;

    public final static int attrIndex190 = 0;

    public final static int attrIndex191 = 7;

    public final static int attrIndex192 = 2;

    public final static int attrIndex193 = 0;

    public final static int attrIndex194 = 2;

    public final static int attrIndex195 = 1;

    public final static int attrIndex196 = 1;

    public final static int attrIndex197 = 8;

    public final static int attrIndex198 = 9;

    public final static int attrIndex199 = 13;

    public final static int attrIndex200 = 12;

    public final static int attrIndex201 = 11;

    public final static int attrIndex202 = 4;

    public final static int attrIndex203 = 10;

    /**
     * Like attrIndex099 at 115, the value 114 is a valid position only in styleableArray011.
     */
    public final static int attrIndex204 = 114;

    public final static int attrIndex205 = 3;

    public final static int attrIndex206 = 1;

    public final static int attrIndex207 = 0;

    public final static int attrIndex208 = 14;

    public final static int attrIndex209 = 4;

    public final static int attrIndex210 = 23;

    public final static int attrIndex211 = 14;

    public final static int attrIndex212 = 17;

    public final static int attrIndex213 = 18;

    public final static int attrIndex214 = 3;

    public final static int attrIndex215 = 28;

    public final static int attrIndex216 = 11;

    public final static int attrIndex217 = 9;

    public final static int attrIndex218 = 18;

    public final static int attrIndex219 = 1;

    /**
     * 84 is valid only as a position in styleableArray011; the next largest array,
     * styleableArray026, ends at position 29.
     */
    public final static int attrIndex220 = 84;

    public final static int attrIndex221 = 6;

    public final static int attrIndex222 = 5;

    /**
     * This is the last int constant. Its value 0 is shared with many others, among them
     * attrIndex002 and attrIndex207, which the language allows everywhere except inside a single
     * switch that lists both.
     */
    public final static int attrIndex223 = 0;

    /**
     * Unlike the int fields, array fields are not compile-time constants: readers load the field
     * at run time, and all of them share one array object. The final modifier fixes only the
     * reference, so any code that writes an element changes it for every reader. This array has 29
     * elements in ascending order; every array in the class is sorted ascending with no repeated
     * element.
     */
    public final static int[] styleableArray001 = new int[]{2130968673, 2130968674, 2130968675, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968922, 2130969037, 2130969038, 2130969071, 2130969163, 2130969168, 2130969175, 2130969176, 2130969179, 2130969210, 2130969270, 2130969389, 2130969462, 2130969512, 2130969516, 2130969517, 2130969680, 2130969683, 2130969789, 2130969806};

    /**
     * This array has a single element. Its value is also the first element of styleableArray015,
     * but the two are separate objects, so writing into one leaves the other unchanged.
     */
    public final static int[] styleableArray002 = new int[]{16842931};

    public final static int[] styleableArray003 = new int[]{16843071};

    /**
     * Five of these six values, 2130968673, 2130968674, 2130969163, 2130969683 and 2130969806,
     * also appear in styleableArray001; each array holds its own elements.
     */
    public final static int[] styleableArray004 = new int[]{2130968673, 2130968674, 2130968841, 2130969163, 2130969683, 2130969806};

    public final static int[] styleableArray005 = new int[]{2130969077, 2130969233};

    /**
     * Eight elements; the first value, 16842994, is also the second element of styleableArray029.
     */
    public final static int[] styleableArray006 = new int[]{16842994, 2130968733, 2130968734, 2130969378, 2130969379, 2130969456, 2130969620, 2130969621};

    public final static int[] styleableArray007 = new int[]{16843033, 2130969651, 2130969787, 2130969788};

    public final static int[] styleableArray008 = new int[]{16843074, 2130969782, 2130969783, 2130969784};

    public final static int[] styleableArray009 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * 21 elements, beginning with 16842804, the same first value as styleableArray009; its last
     * four values match the last four of styleableArray025.
     */
    public final static int[] styleableArray010 = new int[]{16842804, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130969053, 2130969054, 2130969055, 2130969056, 2130969058, 2130969059, 2130969060, 2130969061, 2130969105, 2130969134, 2130969143, 2130969285, 2130969372, 2130969725, 2130969760};

    /**
     * The longest array, with 125 elements, so its valid positions run from 0 to 124, which covers
     * every attrIndex value in the class. Its first two values are the only ones below 2130968000,
     * and the rest follow in ascending order.
     */
    public final static int[] styleableArray011 = new int[]{16842839, 16842926, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968666, 2130968708, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968735, 2130968736, 2130968792, 2130968802, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968857, 2130968904, 2130968960, 2130969017, 2130969021, 2130969044, 2130969046, 2130969063, 2130969064, 2130969068, 2130969069, 2130969070, 2130969175, 2130969200, 2130969374, 2130969375, 2130969376, 2130969377, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969487, 2130969488, 2130969489, 2130969511, 2130969513, 2130969523, 2130969529, 2130969530, 2130969531, 2130969582, 2130969584, 2130969586, 2130969587, 2130969643, 2130969644, 2130969688, 2130969736, 2130969737, 2130969738, 2130969739, 2130969741, 2130969742, 2130969743, 2130969744, 2130969753, 2130969755, 2130969811, 2130969812, 2130969813, 2130969814, 2130969976, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970036};

    public final static int[] styleableArray012 = new int[]{2130968652};

    public final static int[] styleableArray013 = new int[]{16843015, 2130968731, 2130968737, 2130968738};

    /**
     * Nine elements; 2130969038 also appears in styleableArray001.
     */
    public final static int[] styleableArray014 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969038, 2130969045, 2130969426, 2130969612};

    public final static int[] styleableArray015 = new int[]{16842931, 16842996, 16842997, 16843137};

    public final static int[] styleableArray016 = new int[]{16843436, 16843437};

    public final static int[] styleableArray017 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * 23 elements: thirteen values at or below 16843375 are followed by ten at or above
     * 2130968625, a split that follows from the ascending order.
     */
    public final static int[] styleableArray018 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968625, 2130968643, 2130968644, 2130968655, 2130968889, 2130969191, 2130969192, 2130969467, 2130969607, 2130969815};

    public final static int[] styleableArray019 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969514, 2130969677};

    public final static int[] styleableArray020 = new int[]{16843126, 16843465, 2130969477};

    public final static int[] styleableArray021 = new int[]{2130969479, 2130969482};

    /**
     * 17 elements; its first value, 16842970, is also the second element of styleableArray027.
     */
    public final static int[] styleableArray022 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968834, 2130968859, 2130968930, 2130969155, 2130969196, 2130969286, 2130969521, 2130969522, 2130969580, 2130969581, 2130969679, 2130969684, 2130970003};

    /**
     * Five elements; 16843126 also opens styleableArray020, and 2130969512 appears in both
     * styleableArray001 and styleableArray026.
     */
    public final static int[] styleableArray023 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969512};

    /**
     * 14 elements; its third value, 16843074, is also the first element of styleableArray008.
     */
    public final static int[] styleableArray024 = new int[]{16843044, 16843045, 16843074, 2130969619, 2130969645, 2130969686, 2130969687, 2130969689, 2130969779, 2130969780, 2130969781, 2130969821, 2130969822, 2130969823};

    /**
     * 16 elements: the first twelve are at or below 16844165, and the last four are identical to
     * the last four of styleableArray010.
     */
    public final static int[] styleableArray025 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969134, 2130969143, 2130969725, 2130969760};

    /**
     * With 30 elements this is the second longest array; its six consecutive values 2130968890
     * through 2130968895 also appear, in the same order, inside styleableArray001.
     */
    public final static int[] styleableArray026 = new int[]{16842927, 16843072, 2130968732, 2130968842, 2130968843, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130969389, 2130969390, 2130969420, 2130969427, 2130969459, 2130969460, 2130969512, 2130969680, 2130969681, 2130969682, 2130969789, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805};

    public final static int[] styleableArray027 = new int[]{16842752, 16842970, 2130969480, 2130969481, 2130969775};

    /**
     * Three elements, so only positions 0 through 2 are valid.
     */
    public final static int[] styleableArray028 = new int[]{16842964, 2130968676, 2130968677};

    /**
     * This is the last array. It has three elements, so position 2, the value of attrIndex004, is
     * its highest valid index, and any larger position throws ArrayIndexOutOfBoundsException on
     * access.
     */
    public final static int[] styleableArray029 = new int[]{16842960, 16842994, 16842995};
}

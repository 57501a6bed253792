/*
 * Three attribute-id arrays and thirty-three position constants, all assigned in one static block.
 * By value, attrIndex01 to attrIndex12 cover positions 0 to 11 once each, attrIndex13 to
 * attrIndex23 cover 0 to 10, and attrIndex24 to attrIndex33 cover 0 to 9, matching the lengths 12,
 * 11 and 10 of attrSetOne, attrSetTwo and attrSetThree.
 */
package mifare.res.ids;

public final class StyleableArrays {
    public static final int attrIndex01;
    public static final int[] attrSetOne;
    /**
     * Declaration order does not show the grouping: attrIndex12 is declared after attrSetTwo, yet
     * its value 11 fits only attrSetOne, the one array with twelve entries.
     */
    public static final int attrIndex02;
    public static final int attrIndex03;
    public static final int attrIndex04;
    public static final int attrIndex05;
    public static final int attrIndex06;
    public static final int attrIndex07;
    public static final int attrIndex08;
    public static final int attrIndex09;
    public static final int attrIndex10;
    public static final int attrIndex11;
    public static final int[] attrSetTwo;
    public static final int attrIndex12;
    public static final int attrIndex13;
    public static final int attrIndex14;
    public static final int attrIndex15;
    public static final int attrIndex16;
    public static final int attrIndex17;
    public static final int attrIndex18;
    public static final int attrIndex19;
    public static final int attrIndex20;
    public static final int attrIndex21;
    public static final int attrIndex22;
    public static final int[] attrSetThree;
    public static final int attrIndex23;
    public static final int attrIndex24;
    public static final int attrIndex25;
    public static final int attrIndex26;
    public static final int attrIndex27;
    public static final int attrIndex28;
    public static final int attrIndex29;
    public static final int attrIndex30;
    public static final int attrIndex31;
    public static final int attrIndex32;
    public static final int attrIndex33;

    static {
        attrIndex01 = 7;
        attrIndex02 = 0;
        attrIndex03 = 1;
        attrIndex04 = 2;
        attrIndex05 = 4;
        attrIndex06 = 3;
        attrIndex07 = 5;
        attrIndex08 = 6;
        attrIndex09 = 8;
        attrIndex10 = 9;
        attrIndex11 = 10;
        attrIndex12 = 11;
        attrIndex13 = 0;
        attrIndex14 = 1;
        attrIndex15 = 3;
        attrIndex16 = 2;
        attrIndex17 = 4;
        attrIndex18 = 9;
        attrIndex19 = 6;
        attrIndex20 = 5;
        attrIndex21 = 7;
        attrIndex22 = 8;
        attrIndex23 = 10;
        attrIndex24 = 0;
        attrIndex25 = 2;
        attrIndex26 = 1;
        attrIndex27 = 3;
        attrIndex28 = 4;
        attrIndex29 = 8;
        attrIndex30 = 5;
        attrIndex31 = 6;
        attrIndex32 = 7;
        attrIndex33 = 9;
        // Each array lists its values in ascending order. The index constants are positions, so
        // inserting or removing an entry shifts every later position and those constants must move
        // with it; attrIndex23 = 10 points at the last of attrSetTwo's eleven entries, and used on
        // attrSetThree it would run past the end.
        attrSetOne = new int[]{0x7f04004a, 0x7f04004b, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f040213, 0x7f040214, 0x7f0402c0, 0x7f04034f, 0x7f040409, 0x7f04040a, 0x7f04040b};
        attrSetTwo = new int[]{0x7f04011a, 0x7f040277, 0x7f040278, 0x7f040279, 0x7f04038c, 0x7f04038d, 0x7f04038e, 0x7f0403e4, 0x7f0404a9, 0x7f0404aa, 0x7f040574};
        attrSetThree = new int[]{0x7f0402ca, 0x7f040301, 0x7f040302, 0x7f040303, 0x7f04030e, 0x7f04030f, 0x7f040310, 0x7f040311, 0x7f040313, 0x7f040317};
    }
}

/*
 * Holds only constants: int positions and int arrays of ids, with no methods and nothing that
 * changes after class initialization. A reader takes an array and a position from here and reads
 * array[position]. The same id can sit at different positions in different arrays, so a position
 * means something only against the array it was numbered for. Every array lists its values in
 * ascending order. Each scalar is a static final int set from a literal, so javac copies its value
 * into any class that uses it, and a change here takes effect there only after that class is
 * recompiled.
 */
package androidx.constraintlayout.widget;

// Attribute indices into the styleable arrays below, followed by the attribute id arrays themselves.
public final class OooO {
  /**
   * Fields are ordered by name, not by value, so a run of positions appears shuffled: this stretch
   * holds 0 to 9, with 7 first and 4 listed before 3. To find which name owns a position, search
   * by value rather than reading down the lines.
   */
  public static final int OooO = 7;
  /**
   * Many names share a value; OooO0O0 and OooOOO0 are both 0, for instance. That does not make
   * them aliases of one id, because a position counts from the start of whichever array it
   * indexes, and equal positions pick different ids in different arrays.
   */
  public static final int OooO0O0 = 0;
  public static final int OooO0OO = 1;
  public static final int OooO0Oo = 2;
  public static final int OooO0o = 4;
  public static final int OooO0o0 = 3;
  public static final int OooO0oO = 5;
  public static final int OooO0oo = 6;
  public static final int OooOO0 = 8;
  /**
   * Worked example: applying 9 to the ten-entry OooO00o reads its last element, 2130968785. Any
   * value of 10 or more on that array throws ArrayIndexOutOfBoundsException, since a position is
   * checked against an array's length only when the read happens.
   */
  public static final int OooOO0O = 9;
  public static final int OooOOO = 1;
  /**
   * Values restart at 0 here after reaching 9 two lines up. From this line through Oooo0oo no
   * value repeats; the climb runs through 22 here and on into the Oooo names, reaching 35.
   */
  public static final int OooOOO0 = 0;
  public static final int OooOOOO = 2;
  public static final int OooOOOo = 3;
  public static final int OooOOo = 5;
  public static final int OooOOo0 = 4;
  public static final int OooOOoo = 6;
  public static final int OooOo = 15;
  public static final int OooOo0 = 8;
  public static final int OooOo00 = 7;
  /**
   * The climb skips from 8 to 13 here, so positions 9 to 12 have no name in this stretch; the
   * later jumps from 26 to 28 and from 33 to 35 leave 27 and 34 unnamed as well. A skipped value
   * means only that no constant here points at that element; the element still exists in any array
   * long enough to hold it.
   */
  public static final int OooOo0O = 13;
  public static final int OooOo0o = 14;
  public static final int OooOoO = 17;
  public static final int OooOoO0 = 16;
  public static final int OooOoOO = 18;
  public static final int OooOoo = 20;
  public static final int OooOoo0 = 19;
  public static final int OooOooO = 21;
  public static final int OooOooo = 22;
  public static final int Oooo = 35;
  public static final int Oooo0 = 26;
  public static final int Oooo000 = 23;
  public static final int Oooo00O = 24;
  public static final int Oooo00o = 25;
  public static final int Oooo0O0 = 28;
  public static final int Oooo0OO = 29;
  public static final int Oooo0o = 31;
  public static final int Oooo0o0 = 30;
  public static final int Oooo0oO = 32;
  public static final int Oooo0oo = 33;
  /**
   * Another stretch starts here and covers 54 to 73 except 59, again out of numeric order; OoooO0
   * holds 55 and OoooO00 holds 54, so the shorter name is not the smaller value.
   */
  public static final int OoooO = 57;
  public static final int OoooO0 = 55;
  public static final int OoooO00 = 54;
  public static final int OoooO0O = 56;
  public static final int OoooOO0 = 58;
  public static final int OoooOOO = 60;
  public static final int OoooOOo = 61;
  public static final int OoooOo0 = 62;
  public static final int OoooOoO = 63;
  public static final int OoooOoo = 64;
  public static final int Ooooo00 = 65;
  public static final int Ooooo0o = 66;
  public static final int OooooO0 = 67;
  public static final int OooooOO = 68;
  public static final int OooooOo = 69;
  public static final int Oooooo = 71;
  public static final int Oooooo0 = 70;
  public static final int OoooooO = 72;
  public static final int Ooooooo = 73;
  public static final int o0 = 18;
  public static final int o00 = 77;
  public static final int o000 = 14;
  /**
   * Alongside a small 0 to 6 run, the o0000 names reach the highest positions in the class, up to
   * 123. Only OooOO0o, with 124 entries, can take 122 and 123 (held by o0000OoO and o0000o0). Used
   * on any other array here, the next longest of which has 122 entries, either throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int o0000 = 106;
  public static final int o00000 = 96;
  public static final int o000000 = 93;
  public static final int o000000O = 94;
  public static final int o000000o = 95;
  public static final int o00000O = 98;
  public static final int o00000O0 = 97;
  public static final int o00000OO = 99;
  public static final int o00000Oo = 100;
  public static final int o00000o0 = 101;
  public static final int o00000oO = 104;
  public static final int o00000oo = 105;
  public static final int o0000O = 114;
  public static final int o0000O0 = 111;
  public static final int o0000O00 = 107;
  public static final int o0000O0O = 112;
  public static final int o0000OO = 117;
  public static final int o0000OO0 = 116;
  public static final int o0000OOO = 118;
  public static final int o0000OOo = 119;
  public static final int o0000Oo = 121;
  public static final int o0000Oo0 = 120;
  public static final int o0000OoO = 122;
  public static final int o0000Ooo = 102;
  /**
   * The small 0 to 6 run is interleaved with the large positions around it: o0000o0o is 0, o0000o
   * is 1, o0000oO0 is 2, and so on up to o0000ooO at 6. Neighbouring names here can therefore
   * differ by more than a hundred.
   */
  public static final int o0000o = 1;
  public static final int o0000o0 = 123;
  public static final int o0000o0o = 0;
  public static final int o0000oO = 109;
  public static final int o0000oO0 = 2;
  public static final int o0000oOO = 3;
  public static final int o0000oOo = 4;
  public static final int o0000oo = 108;
  public static final int o0000oo0 = 5;
  public static final int o0000ooO = 6;
  /**
   * The o000 names hold positions from 15 to 76, except o000OOo at 92 and o000OO at 113, which sit
   * well above the rest of this stretch. A few values, such as 28, 37 and 55, get no o000 name.
   */
  public static final int o000O = 35;
  public static final int o000O0 = 27;
  public static final int o000O00 = 25;
  public static final int o000O000 = 15;
  public static final int o000O00O = 26;
  public static final int o000O0O = 19;
  public static final int o000O0O0 = 31;
  public static final int o000O0Oo = 29;
  public static final int o000O0o = 17;
  public static final int o000O0o0 = 32;
  public static final int o000O0oO = 33;
  public static final int o000O0oo = 34;
  public static final int o000OO = 113;
  public static final int o000OO00 = 36;
  public static final int o000OO0O = 30;
  public static final int o000OO0o = 38;
  public static final int o000OOO = 39;
  public static final int o000OOo = 92;
  public static final int o000OOo0 = 40;
  public static final int o000OOoO = 41;
  public static final int o000Oo = 45;
  public static final int o000Oo0 = 22;
  public static final int o000Oo00 = 42;
  public static final int o000Oo0O = 43;
  public static final int o000Oo0o = 44;
  public static final int o000OoO = 16;
  public static final int o000OoOO = 46;
  public static final int o000OoOo = 47;
  public static final int o000Ooo = 18;
  public static final int o000Ooo0 = 48;
  public static final int o000OooO = 49;
  public static final int o000Oooo = 50;
  public static final int o000o00 = 52;
  public static final int o000o000 = 51;
  public static final int o000o00O = 53;
  public static final int o000o00o = 54;
  public static final int o000o0O = 57;
  public static final int o000o0O0 = 56;
  public static final int o000o0OO = 58;
  public static final int o000o0Oo = 59;
  public static final int o000o0o = 61;
  public static final int o000o0o0 = 60;
  public static final int o000o0oO = 62;
  public static final int o000o0oo = 63;
  /**
   * o000oOoO repeats the value 59 already held by o000o0Oo. Two names with one value read the same
   * element of any array they are applied to, so renumbering one of them without the other splits
   * them apart.
   */
  public static final int o000oOoO = 59;
  public static final int o000oOoo = 64;
  public static final int o000oo = 69;
  public static final int o000oo0 = 66;
  public static final int o000oo00 = 65;
  public static final int o000oo0O = 67;
  public static final int o000oo0o = 68;
  public static final int o000ooO = 71;
  public static final int o000ooO0 = 70;
  public static final int o000ooOO = 72;
  public static final int o000ooo = 74;
  public static final int o000ooo0 = 73;
  public static final int o000oooO = 75;
  public static final int o000oooo = 76;
  public static final int o00O = 3;
  public static final int o00O0 = 92;
  public static final int o00O00 = 83;
  public static final int o00O000 = 81;
  /**
   * This stretch runs from 76 to 114 and then ends with a short 0 to 2 run (o00O0oo0, o00O0oo,
   * o00O0ooo). 114 is the last valid position of the 115-entry o0000o0O; OooOO0o and o00o0OOO are
   * long enough for it too, while the 108-entry o00OO0 is not.
   */
  public static final int o00O0000 = 78;
  public static final int o00O000o = 82;
  public static final int o00O00O = 84;
  public static final int o00O00OO = 86;
  public static final int o00O00Oo = 87;
  public static final int o00O00o = 89;
  public static final int o00O00o0 = 88;
  public static final int o00O00oO = 90;
  public static final int o00O0O = 76;
  public static final int o00O0O0 = 94;
  public static final int o00O0O00 = 93;
  public static final int o00O0O0O = 95;
  public static final int o00O0O0o = 96;
  public static final int o00O0OO = 99;
  public static final int o00O0OO0 = 97;
  public static final int o00O0OOO = 100;
  public static final int o00O0OOo = 101;
  public static final int o00O0Oo = 104;
  public static final int o00O0Oo0 = 102;
  public static final int o00O0OoO = 105;
  public static final int o00O0Ooo = 106;
  public static final int o00O0o = 112;
  public static final int o00O0o0 = 109;
  public static final int o00O0o00 = 107;
  public static final int o00O0o0O = 110;
  public static final int o00O0o0o = 111;
  public static final int o00O0oO = 113;
  public static final int o00O0oOO = 114;
  public static final int o00O0oo = 1;
  public static final int o00O0oo0 = 0;
  public static final int o00O0ooo = 2;
  public static final int o00OO = 8;
  /**
   * o00OO00O and o00OO0O0 are both 0 and sit a few lines apart, each at the start of its own short
   * run. The values then jump to 13 and climb to 28 with a few values skipped.
   */
  public static final int o00OO00O = 0;
  public static final int o00OO00o = 1;
  public static final int o00OO0O = 1;
  public static final int o00OO0O0 = 0;
  public static final int o00OO0OO = 2;
  public static final int o00OO0o = 4;
  public static final int o00OO0o0 = 3;
  public static final int o00OO0oO = 5;
  public static final int o00OO0oo = 6;
  public static final int o00OOO = 17;
  public static final int o00OOO0 = 14;
  public static final int o00OOO00 = 13;
  public static final int o00OOO0O = 15;
  public static final int o00OOOO = 19;
  public static final int o00OOOO0 = 18;
  public static final int o00OOOOo = 20;
  public static final int o00OOOo = 23;
  public static final int o00OOOo0 = 22;
  public static final int o00OOOoO = 24;
  public static final int o00OOoo = 25;
  public static final int o00OOooO = 26;
  public static final int o00OOooo = 28;
  public static final int o00Oo = 60;
  public static final int o00Oo0 = 77;
  public static final int o00Oo00 = 31;
  public static final int o00Oo000 = 30;
  public static final int o00Oo00o = 32;
  public static final int o00Oo0O = 34;
  public static final int o00Oo0O0 = 33;
  public static final int o00Oo0Oo = 54;
  public static final int o00Oo0o = 56;
  public static final int o00Oo0o0 = 55;
  public static final int o00Oo0oO = 57;
  public static final int o00Oo0oo = 58;
  public static final int o00OoO = 67;
  public static final int o00OoO0 = 65;
  public static final int o00OoO00 = 64;
  public static final int o00OoO0o = 66;
  public static final int o00OoOO = 69;
  public static final int o00OoOO0 = 68;
  public static final int o00OoOOO = 70;
  public static final int o00OoOOo = 71;
  public static final int o00OoOo = 73;
  public static final int o00OoOo0 = 72;
  public static final int o00OoOoO = 29;
  public static final int o00OoOoo = 74;
  /**
   * o00Ooo and o00Ooo0o both hold 78, and o00Oo0 and o00Ooo0O both hold 77. Reading an array
   * through either name of a pair yields the same element.
   */
  public static final int o00Ooo = 78;
  public static final int o00Ooo0 = 76;
  public static final int o00Ooo00 = 75;
  public static final int o00Ooo0O = 77;
  public static final int o00Ooo0o = 78;
  public static final int o00OooO = 80;
  public static final int o00OooO0 = 79;
  public static final int o00OooOO = 81;
  public static final int o00OooOo = 82;
  public static final int o00OoooO = 85;
  public static final int o00Ooooo = 87;
  public static final int o00o = 3;
  public static final int o00o0 = 102;
  public static final int o00o00 = 94;
  public static final int o00o000 = 89;
  public static final int o00o0000 = 88;
  public static final int o00o000O = 90;
  public static final int o00o000o = 91;
  public static final int o00o00O0 = 95;
  public static final int o00o00Oo = 96;
  public static final int o00o00o = 98;
  public static final int o00o00o0 = 97;
  public static final int o00o00oO = 100;
  public static final int o00o00oo = 101;
  public static final int o00o0O = 79;
  public static final int o00o0O0 = 104;
  public static final int o00o0O00 = 103;
  public static final int o00o0O0O = 105;
  public static final int o00o0OO = 107;
  public static final int o00o0OO0 = 106;
  public static final int o00o0OOo = 15;
  public static final int o00o0Oo = 17;
  public static final int o00o0Oo0 = 16;
  public static final int o00o0OoO = 18;
  public static final int o00o0Ooo = 19;
  public static final int o00o0o = 23;
  public static final int o00o0o00 = 20;
  public static final int o00o0o0O = 21;
  public static final int o00o0o0o = 22;
  public static final int o00o0oO = 27;
  public static final int o00o0oO0 = 24;
  public static final int o00o0oOO = 28;
  public static final int o00o0oo = 1;
  public static final int o00o0oo0 = 0;
  public static final int o00o0ooo = 2;
  public static final int o00oO0 = 9;
  public static final int o00oO000 = 5;
  public static final int o00oO00O = 6;
  public static final int o00oO00o = 7;
  public static final int o00oO0O = 83;
  public static final int o00oO0O0 = 10;
  public static final int o00oO0o = 82;
  public static final int o00oOO = 2;
  public static final int o00oOOO0 = 3;
  public static final int o00oOOOO = 4;
  public static final int o00oOOOo = 5;
  public static final int o00oOOo = 108;
  public static final int o00oOOo0 = 6;
  public static final int o00oOOoO = 7;
  public static final int o00oOo = 8;
  /**
   * o00oOo and o00oOo00 are both 8, and o00oo0 and o00oo000 further down are both 4.
   */
  public static final int o00oOo00 = 8;
  public static final int o00oOo0O = 10;
  public static final int o00oOo0o = 11;
  public static final int o00oOoO = 13;
  public static final int o00oOoO0 = 12;
  public static final int o00oOoOo = 0;
  /**
   * o00oOoo at 80 stands apart from the 0 to 13 values around it; o00ooo does the same further
   * down. Nothing in this class ties a value to the range of its neighbours, so each one has to be
   * checked against the length of the array it indexes.
   */
  public static final int o00oOoo = 80;
  public static final int o00oOoo0 = 1;
  public static final int o00oOooO = 9;
  public static final int o00oOooo = 2;
  public static final int o00oo = 13;
  public static final int o00oo0 = 4;
  public static final int o00oo000 = 4;
  public static final int o00oo00O = 3;
  public static final int o00oo0O = 7;
  public static final int o00oo0O0 = 6;
  public static final int o00oo0OO = 5;
  public static final int o00oo0Oo = 8;
  public static final int o00oo0o = 10;
  public static final int o00oo0o0 = 9;
  public static final int o00oo0oO = 11;
  public static final int o00ooO0 = 15;
  public static final int o00ooO00 = 14;
  public static final int o00ooO0O = 17;
  public static final int o00ooO0o = 18;
  public static final int o00ooOO = 1;
  public static final int o00ooOO0 = 0;
  public static final int o00ooOOo = 2;
  public static final int o00ooOo = 4;
  public static final int o00ooOo0 = 3;
  public static final int o00ooOoO = 5;
  public static final int o00ooOoo = 6;
  public static final int o00ooo = 80;
  public static final int o00ooo0 = 8;
  public static final int o00ooo00 = 7;
  public static final int o00ooo0O = 9;
  public static final int o00ooo0o = 10;
  public static final int o00oooO = 11;
  public static final int o00oooOO = 12;
  public static final int o00oooOo = 13;
  public static final int o00oooo = 15;
  public static final int o00oooo0 = 14;
  public static final int o00ooooO = 16;
  public static final int o00ooooo = 17;
  public static final int o0O = 51;
  public static final int o0O00 = 9;
  public static final int o0O000 = 0;
  public static final int o0O00000 = 19;
  public static final int o0O0000O = 20;
  public static final int o0O000O = 1;
  public static final int o0O000Oo = 3;
  public static final int o0O000o = 6;
  public static final int o0O000o0 = 5;
  public static final int o0O000oo = 8;
  public static final int o0O00O = 0;
  public static final int o0O00O0 = 10;
  public static final int o0O00OO = 1;
  public static final int o0O00OOO = 2;
  public static final int o0O00Oo = 3;
  public static final int o0O00OoO = 5;
  public static final int o0O00Ooo = 6;
  public static final int o0O00o = 10;
  public static final int o0O00o0 = 83;
  public static final int o0O00o00 = 7;
  public static final int o0O00o0O = 8;
  public static final int o0O00o0o = 9;
  public static final int o0O00oO0 = 11;
  public static final int o0O0O00 = 91;
  public static final int o0O0O0O = 12;
  public static final int o0O0O0Oo = 15;
  public static final int o0O0O0o = 18;
  public static final int o0O0O0o0 = 17;
  public static final int o0O0O0oO = 20;
  public static final int o0O0OO = 3;
  public static final int o0O0OO0 = 1;
  public static final int o0O0OO0O = 2;
  public static final int o0O0OOO = 5;
  public static final int o0O0OOO0 = 4;
  public static final int o0O0OOOo = 6;
  public static final int o0O0OOo = 7;
  public static final int o0O0OOoO = 8;
  public static final int o0O0OOoo = 9;
  public static final int o0O0Oo = 0;
  public static final int o0O0Oo0 = 11;
  public static final int o0O0Oo0O = 12;
  public static final int o0O0OoO = 4;
  public static final int o0O0OoO0 = 2;
  public static final int o0O0OoOo = 5;
  public static final int o0O0Ooo = 7;
  public static final int o0O0Ooo0 = 6;
  public static final int o0O0OooO = 8;
  public static final int o0O0Oooo = 1;
  public static final int o0O0o = 12;
  public static final int o0O0o0 = 13;
  public static final int o0O0o00 = 10;
  public static final int o0O0o000 = 9;
  public static final int o0O0o00O = 11;
  public static final int o0O0o00o = 12;
  public static final int o0O0o0O = 15;
  public static final int o0O0o0OO = 16;
  public static final int o0O0o0Oo = 17;
  public static final int o0O0o0o = 19;
  public static final int o0O0o0o0 = 18;
  public static final int o0O0o0oO = 23;
  public static final int o0O0o0oo = 24;
  public static final int o0O0oO = 30;
  public static final int o0O0oO0 = 27;
  public static final int o0O0oO0O = 28;
  public static final int o0O0oO0o = 29;
  public static final int o0O0oOO = 32;
  public static final int o0O0oOO0 = 31;
  public static final int o0O0oOOO = 34;
  public static final int o0O0oOo = 40;
  public static final int o0O0oOo0 = 38;
  public static final int o0O0oOoO = 41;
  public static final int o0O0oOoo = 42;
  public static final int o0O0oo = 44;
  public static final int o0O0oo0 = 43;
  public static final int o0O0oo00 = 33;
  public static final int o0O0oo0O = 25;
  public static final int o0O0oo0o = 14;
  public static final int o0O0ooO = 79;
  public static final int o0O0ooO0 = 45;
  public static final int o0O0ooOO = 46;
  public static final int o0O0ooo = 48;
  public static final int o0O0ooo0 = 47;
  public static final int o0O0oooO = 49;
  public static final int o0O0oooo = 50;
  public static final int o0OO = 6;
  public static final int o0OO0 = 66;
  public static final int o0OO000 = 52;
  public static final int o0OO000o = 53;
  public static final int o0OO00O = 89;
  public static final int o0OO00OO = 56;
  public static final int o0OO00Oo = 61;
  public static final int o0OO00o = 65;
  public static final int o0OO00o0 = 62;
  public static final int o0OO00oo = 60;
  public static final int o0OO0O0 = 67;
  public static final int o0OO0O0O = 68;
  public static final int o0OO0OoO = 69;
  public static final int o0OO0o = 4;
  public static final int o0OO0o0 = 1;
  public static final int o0OO0o00 = 0;
  public static final int o0OO0o0O = 2;
  public static final int o0OO0o0o = 3;
  public static final int o0OO0oO0 = 5;
  /**
   * A new 0-based run begins here right after the previous one ended at 5. It has no value 1, so
   * in this run the element at position 1 has no name.
   */
  public static final int o0OO0oOO = 0;
  public static final int o0OO0oOo = 2;
  public static final int o0OO0oo0 = 3;
  public static final int o0OO0ooO = 4;
  public static final int o0OO0ooo = 5;
  public static final int o0OOO0 = 9;
  public static final int o0OOO00 = 7;
  public static final int o0OOO00o = 8;
  public static final int o0OOO0O = 0;
  public static final int o0OOO0OO = 1;
  public static final int o0OOO0Oo = 2;
  public static final int o0OOO0o = 87;
  public static final int o0OOO0o0 = 3;
  public static final int o0OOO0oO = 4;
  public static final int o0OOO0oo = 5;
  public static final int o0OOOO = 1;
  public static final int o0OOOO00 = 7;
  public static final int o0OOOO0o = 0;
  public static final int o0OOOOO = 0;
  public static final int o0OOOOOO = 1;
  public static final int o0OOOOOo = 2;
  public static final int o0OOOOo = 3;
  public static final int o0OOOOoO = 6;
  public static final int o0OOOOoo = 4;
  public static final int o0OOOo = 10;
  public static final int o0OOOo0 = 7;
  public static final int o0OOOo00 = 5;
  public static final int o0OOOo0O = 8;
  public static final int o0OOOo0o = 9;
  public static final int o0OOOoO = 12;
  public static final int o0OOOoO0 = 11;
  public static final int o0OOOoOo = 13;
  public static final int o0OOOoo = 15;
  public static final int o0OOOoo0 = 14;
  public static final int o0OOOooO = 16;
  public static final int o0OOOooo = 17;
  public static final int o0OOo00 = 19;
  public static final int o0OOo000 = 18;
  public static final int o0OOo00O = 20;
  public static final int o0OOo00o = 22;
  public static final int o0OOo0O0 = 23;
  public static final int o0OOo0OO = 0;
  public static final int o0OOo0Oo = 1;
  public static final int o0OOo0o = 3;
  public static final int o0OOo0o0 = 2;
  public static final int o0OOo0oO = 4;
  public static final int o0OOo0oo = 5;
  /**
   * The next lines hold runs that restart at 0 or 1 in quick succession, so several names share 0,
   * 1 and 2. o0OOooO0 at 71 stands apart from them.
   */
  public static final int o0OOoO = 0;
  public static final int o0OOoO0 = 0;
  public static final int o0OOoO0O = 1;
  public static final int o0OOoOO = 1;
  public static final int o0OOoOOO = 2;
  public static final int o0OOoOo = 0;
  public static final int o0OOoo = 1;
  public static final int o0OOoo0 = 1;
  public static final int o0OOoo0o = 0;
  public static final int o0OOooO = 2;
  public static final int o0OOooO0 = 71;
  public static final int o0OOooOO = 3;
  public static final int o0OOooOo = 4;
  public static final int o0OOooo = 6;
  public static final int o0OOooo0 = 5;
  public static final int o0OOoooO = 1;
  public static final int o0Oo = 9;
  public static final int o0Oo0 = 11;
  public static final int o0Oo00o = 8;
  public static final int o0Oo00o0 = 7;
  public static final int o0Oo00oO = 9;
  public static final int o0Oo00oo = 10;
  public static final int o0Oo0O = 16;
  public static final int o0Oo0O0 = 14;
  public static final int o0Oo0O00 = 13;
  public static final int o0Oo0O0O = 15;
  public static final int o0Oo0OO = 18;
  public static final int o0Oo0OO0 = 17;
  public static final int o0Oo0OOO = 3;
  public static final int o0Oo0OOo = 0;
  public static final int o0Oo0Oo0 = 1;
  public static final int o0Oo0OoO = 0;
  public static final int o0Oo0Ooo = 0;
  public static final int o0Oo0o00 = 1;
  public static final int o0Oo0o0O = 2;
  public static final int o0Oo0o0o = 3;
  public static final int o0Oo0oO = 5;
  public static final int o0Oo0oO0 = 4;
  public static final int o0Oo0oo = 88;
  public static final int o0Oo0oo0 = 6;
  public static final int o0Oo0ooO = 7;
  public static final int o0Oo0ooo = 8;
  public static final int o0OoO = 7;
  public static final int o0OoO000 = 11;
  public static final int o0OoO00O = 11;
  public static final int o0OoO0OO = 1;
  public static final int o0OoO0Oo = 3;
  public static final int o0OoO0o = 37;
  public static final int o0OoO0o0 = 4;
  public static final int o0OoO0oO = 5;
  public static final int o0OoO0oo = 6;
  public static final int o0OoOO = 10;
  public static final int o0OoOO00 = 8;
  public static final int o0OoOO0o = 9;
  public static final int o0OoOOO = 1;
  public static final int o0OoOOO0 = 0;
  public static final int o0OoOOOO = 2;
  public static final int o0OoOOOo = 3;
  public static final int o0OoOOo0 = 4;
  public static final int o0OoOo = 4;
  public static final int o0OoOo0 = 74;
  public static final int o0OoOo00 = 0;
  public static final int o0OoOo0O = 1;
  public static final int o0OoOo0o = 3;
  public static final int o0OoOoO = 64;
  public static final int o0OoOoO0 = 5;
  public static final int o0OoOoOO = 4;
  public static final int o0OoOoOo = 2;
  public static final int o0OoOoo = 7;
  public static final int o0OoOoo0 = 6;
  public static final int o0OoOooO = 8;
  public static final int o0Ooo00 = 10;
  public static final int o0Ooo000 = 9;
  public static final int o0Ooo00O = 11;
  public static final int o0Ooo00o = 14;
  public static final int o0Ooo0O0 = 0;
  public static final int o0OooO0 = 10;
  public static final int o0OooOo = 24;
  public static final int o0OooOoo = 10;
  public static final int o0o0Oo = 16;
  public static final int o0oO0O00 = 0;
  public static final int o0oO0O0o = 13;
  public static final int o0oO0Ooo = 4;
  public static final int o0oOO = 59;
  public static final int o0oOO0Oo = 12;
  public static final int o0oOo000 = 1;
  public static final int o0oOo0O0 = 22;
  public static final int o0oOo0o0 = 4;
  public static final int o0oOoOoo = 13;
  public static final int o0ooO = 0;
  public static final int o0ooO0O0 = 12;
  public static final int o0ooOO = 0;
  public static final int o0ooOO0 = 84;
  public static final int o0ooOOO0 = 2;
  public static final int o0ooOOOO = 0;
  public static final int o0ooOOo = 85;
  public static final int o0ooOOoo = 2;
  public static final int o0ooOoO = 86;
  public static final int o0ooOoOO = 7;
  public static final int oOO00O = 85;
  public static final int oOooo0o = 21;
  public static final int oo000o = 81;
  public static final int oo00o = 91;
  public static final int oo00oO = 92;
  public static final int oo0O = 7;
  public static final int oo0OOoo = 3;
  public static final int oo0o0O0 = 98;
  public static final int oo0o0Oo = 90;
  public static final int oo0oO0 = 54;
  public static final int oo0oOO0 = 103;
  public static final int oo0oOOo = 39;
  public static final int oo0ooO = 55;
  public static final int ooOO = 75;
  /**
   * oooOO0 is the last scalar. Every scalar in the class lies between 0 and 123 and none is
   * negative, so any of them is a legal position in an array with more entries than its value.
   */
  public static final int oooOO0 = 26;
  public static final int oooo00o = 55;
  /**
   * Ten consecutive values, 2130968776 to 2130968785, so the element at position i is 2130968776 +
   * i; position 4, for example, gives 2130968780. Adding a value anywhere but the end shifts every
   * later element by one place.
   */
  public static final int[] OooO00o = new int[]{2130968776, 2130968777, 2130968778, 2130968779, 2130968780,
      2130968781, 2130968782, 2130968783, 2130968784, 2130968785};
  /**
   * 124 entries, positions 0 to 123. The first 27 entries hold the smaller values, from 16842948
   * to 16843840, and the larger ones start at position 27 with 2130968658. 2130969051 sits at
   * position 35 here, but at 34 in o00OO0.
   */
  public static final int[] OooOO0o = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
      16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
      16843840, 2130968658, 2130968659, 2130968679, 2130968680, 2130968681, 2130968790, 2130968885, 2130968886,
      2130969051, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
      2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125,
      2130969126, 2130969127, 2130969128, 2130969156, 2130969296, 2130969297, 2130969298, 2130969299,
      2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
      2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
      2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
      2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
      2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
      2130969340, 2130969341, 2130969343, 2130969344, 2130969348, 2130969349, 2130969350, 2130969351,
      2130969352, 2130969353, 2130969354, 2130969357, 2130969368, 2130969450, 2130969451, 2130969496,
      2130969503, 2130969505, 2130969518, 2130969519, 2130969520, 2130969824, 2130969826, 2130969828,
      2130969997};
  /**
   * 115 entries, positions 0 to 114. It starts with the same 16842948 as OooOO0o but differs from
   * position 1 on, where it holds 16842965 and OooOO0o holds 16842960. The smaller values fill
   * positions 0 to 24, and 2130968679 opens the larger ones at 25.
   */
  public static final int[] o0000o0O = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
      16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
      16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968679,
      2130968680, 2130968681, 2130968790, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829,
      2130968882, 2130968885, 2130968886, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
      2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
      2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969156, 2130969287, 2130969296,
      2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
      2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
      2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
      2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
      2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
      2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969343, 2130969344, 2130969348,
      2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969362,
      2130969368};
  /**
   * Four consecutive values, 2130969533 to 2130969536, at positions 0 to 3.
   */
  public static final int[] o00O0oOo = new int[]{2130969533, 2130969534, 2130969535, 2130969536};
  /**
   * Two entries: 2130968888 at position 0 and 2130969504 at position 1. Any other position throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] o00OO000 = new int[]{2130968888, 2130969504};
  /**
   * 108 entries, positions 0 to 107. Positions 0 to 33 match OooOO0o exactly. This array has no
   * 2130968886, so from 2130969051 onward shared values sit one place or more earlier than in
   * OooOO0o. It also holds 2130969452 at position 97, a value OooOO0o does not contain.
   */
  public static final int[] o00OO0 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
      16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
      16843840, 2130968658, 2130968659, 2130968679, 2130968680, 2130968681, 2130968790, 2130968885, 2130969051,
      2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
      2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126,
      2130969127, 2130969128, 2130969156, 2130969296, 2130969297, 2130969298, 2130969302, 2130969306,
      2130969307, 2130969308, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
      2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969325, 2130969330,
      2130969331, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
      2130969341, 2130969343, 2130969344, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
      2130969353, 2130969354, 2130969357, 2130969368, 2130969450, 2130969451, 2130969452, 2130969496,
      2130969503, 2130969505, 2130969518, 2130969519, 2130969520, 2130969824, 2130969826, 2130969828,
      2130969997};
  /**
   * 122 entries, positions 0 to 121. 16843189 and 16843190 at positions 13 and 14 push later
   * shared values two places past their spots in OooOO0o; for example, 16843551 is at 13 there and
   * at 15 here. It ends at 2130969828, not 2130969997.
   */
  public static final int[] o00o0OOO = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
      16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
      16843702, 16843770, 16843840, 2130968658, 2130968659, 2130968679, 2130968680, 2130968681, 2130968790,
      2130968881, 2130968885, 2130968886, 2130968934, 2130969051, 2130969110, 2130969111, 2130969112,
      2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
      2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969156,
      2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
      2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
      2130969312, 2130969313, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
      2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
      2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
      2130969338, 2130969339, 2130969340, 2130969341, 2130969343, 2130969344, 2130969348, 2130969349,
      2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969368, 2130969450,
      2130969451, 2130969496, 2130969503, 2130969505, 2130969520, 2130969826, 2130969828};
  /**
   * 11 entries: 2130968664 at 0, the consecutive 2130968915 to 2130968920 at 1 to 6, then
   * 2130968923, 2130968924 and 2130968926 at 7 to 9, and 2130969428 at 10.
   */
  public static final int[] o00o0oOo = new int[]{2130968664, 2130968915, 2130968916, 2130968917, 2130968918,
      2130968919, 2130968920, 2130968923, 2130968924, 2130968926, 2130969428};
  /**
   * 14 entries, positions 0 to 13. The consecutive values 2130969203 to 2130969206 sit at
   * positions 5 to 8, and 2130970018 is last at 13.
   */
  public static final int[] o0oOOo = new int[]{2130968656, 2130968690, 2130968725, 2130968903, 2130968912,
      2130969203, 2130969204, 2130969205, 2130969206, 2130969478, 2130969564, 2130969565, 2130969573,
      2130970018};
  /**
   * 19 entries. Positions 0 to 9 hold the consecutive 16843551 to 16843560, followed by 16843770
   * at 10 and 16843840 at 11; the larger values start at 12 with 2130968914.
   */
  public static final int[] o00oOoOO = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968914, 2130969152, 2130969450,
      2130969452, 2130969824, 2130969826, 2130969828};
  /**
   * 21 entries. Unlike o00oOoOO, it skips 16843552 and 16843553, so 16843554 is at position 1 here
   * but at 3 there. The last five, 2130970021 to 2130970025, are consecutive at positions 16 to
   * 20.
   */
  public static final int[] o00ooO = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968914, 2130969152, 2130969450, 2130969452, 2130969826,
      2130969828, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025};
  /**
   * 12 entries; the consecutive values 2130969498 to 2130969501 occupy positions 6 to 9.
   */
  public static final int[] o0O0000o = new int[]{2130968914, 2130969051, 2130969152, 2130969281, 2130969452,
      2130969496, 2130969498, 2130969499, 2130969500, 2130969501, 2130969624, 2130969826};
  /**
   * 21 entries, identical to o00ooO at positions 0 to 15. They differ only in the tail, which
   * holds 2130970020 to 2130970024 here, so position 16 reads 2130970020 here and 2130970021
   * there.
   */
  public static final int[] o0O00O0o = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
      16843559, 16843560, 16843770, 16843840, 2130968914, 2130969152, 2130969450, 2130969452, 2130969826,
      2130969828, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024};
  /**
   * 13 entries in three consecutive runs after the first: 2130969452 to 2130969454 at 1 to 3,
   * 2130969829 to 2130969831 at 7 to 9, and 2130969978 to 2130969980 at 10 to 12.
   */
  public static final int[] o0O0O0oo = new int[]{2130969152, 2130969452, 2130969453, 2130969454, 2130969468,
      2130969470, 2130969471, 2130969829, 2130969830, 2130969831, 2130969978, 2130969979, 2130969980};
  /**
   * 76 entries, positions 0 to 75, with only nine smaller values at 0 to 8. A run of 34
   * consecutive values, 2130969296 to 2130969329, fills positions 16 to 49. The next value skips
   * 2130969330, so 2130969331 is at 50.
   */
  public static final int[] o0O0Oo0o = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
      16843002, 16843701, 16843702, 2130968679, 2130968680, 2130968681, 2130968790, 2130968885, 2130968886,
      2130969156, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
      2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
      2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
      2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
      2130969327, 2130969328, 2130969329, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
      2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969343, 2130969344,
      2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357,
      2130969368, 2130969421, 2130969425, 2130969429, 2130969430};
  /**
   * Six consecutive values, 2130969431 to 2130969436, so position i reads 2130969431 + i.
   */
  public static final int[] o0OO0Ooo = new int[]{2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
      2130969436};
  /**
   * 10 entries, all from the larger range, with 2130969518 to 2130969520 consecutive at positions
   * 6 to 8.
   */
  public static final int[] o0OO0oO = new int[]{2130968658, 2130968659, 2130969051, 2130969449, 2130969451,
      2130969496, 2130969518, 2130969519, 2130969520, 2130969826};
  /**
   * Eight consecutive values, 2130969440 to 2130969447, so position i reads 2130969440 + i for i
   * from 0 to 7.
   */
  public static final int[] o0OOO0O0 = new int[]{2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
      2130969445, 2130969446, 2130969447};
  /**
   * Two entries, 2130969469 at 0 and 2130969472 at 1.
   */
  public static final int[] o0OOOO0 = new int[]{2130969469, 2130969472};
  /**
   * 25 entries. The first nine, 16842901 to 16844085, hold the smaller values, and 2130968705
   * opens the larger ones at position 9.
   */
  public static final int[] o0OOOOO0 = new int[]{16842901, 16842902, 16842903, 16842904, 16842927, 16843087,
      16843108, 16843692, 16844085, 2130968705, 2130968706, 2130969574, 2130969747, 2130969748, 2130969749,
      2130969750, 2130969751, 2130969761, 2130969762, 2130969765, 2130969766, 2130969771, 2130969772,
      2130969773, 2130969774};
  /**
   * Six entries, positions 0 to 5, from 2130968660 to 2130969618.
   */
  public static final int[] o0OOo0O = new int[]{2130968660, 2130968913, 2130969287, 2130969439, 2130969450,
      2130969618};
  /**
   * Two entries, 2130968929 and 2130969288.
   */
  public static final int[] o0OOoO00 = new int[]{2130968929, 2130969288};
  /**
   * Three consecutive values, 2130969722 to 2130969724.
   */
  public static final int[] o0OOoO0o = new int[]{2130969722, 2130969723, 2130969724};
  /**
   * Two entries, 2130968831 at 0 and 2130969721 at 1.
   */
  public static final int[] o0OOoOo0 = new int[]{2130968831, 2130969721};
  /**
   * 19 entries. Consecutive runs sit at 1 to 3 (2130969047 to 2130969049) and 11 to 15 (2130969646
   * to 2130969650).
   */
  public static final int[] o0OOoo0O = new int[]{2130968665, 2130969047, 2130969048, 2130969049, 2130969371,
      2130969418, 2130969424, 2130969455, 2130969464, 2130969474, 2130969563, 2130969646, 2130969647,
      2130969648, 2130969649, 2130969650, 2130969816, 2130969817, 2130969819};
  /**
   * Five entries that mix ranges: two smaller values at 0 and 1, then three larger ones at 2 to 4.
   */
  public static final int[] o0oOooO0 = new int[]{16842972, 16843551, 2130969330, 2130969450, 2130969997};
  /**
   * Two entries: 16842960 at 0 and 2130968887 at 1. 2130968887 is also the first entry of
   * o0OoOOoO, so one id sits at position 1 here and at 0 there.
   */
  public static final int[] o0oOoo00 = new int[]{16842960, 2130968887};
  /**
   * A single entry, so 0 is the only valid position.
   */
  public static final int[] o0Oo0Oo = new int[]{2130968931};
  /**
   * 12 entries. It starts at 16843552, so 16843552 to 16843560 sit at positions 0 to 8, one place
   * earlier than in o00oOoOO. 2130969824 is last at 11.
   */
  public static final int[] o0Oo0oOo = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
      16843558, 16843559, 16843560, 16843770, 16843840, 2130969824};
  /**
   * 11 entries, with 16842960 at position 0 followed by ten larger values.
   */
  public static final int[] o0OoO0 = new int[]{16842960, 2130968672, 2130968883, 2130968884, 2130969065,
      2130969288, 2130969448, 2130969496, 2130969653, 2130969825, 2130969827};
  /**
   * Five entries: 2130968887 at 0 and the consecutive 2130969541 to 2130969544 at 1 to 4.
   */
  public static final int[] o0OoOOoO = new int[]{2130968887, 2130969541, 2130969542, 2130969543, 2130969544};
  /**
   * 15 entries, positions 0 to 14. Like o0oOoo00 and o0OoO0, it opens with 16842960 at position 0.
   */
  public static final int[] o0OoOOo = new int[]{16842960, 2130968593, 2130968594, 2130968830, 2130969065,
      2130969198, 2130969199, 2130969448, 2130969452, 2130969473, 2130969496, 2130969588, 2130969825,
      2130969834, 2130969977};
  /**
   * A single entry, 2130968882, which also appears at position 34 of o0000o0O.
   */
  public static final int[] o0Ooo0 = new int[]{2130968882};
}

/*
 * Sets up two groups of constants when the class is initialized: 211 int fields with small values
 * from 0 to 33, and 24 int arrays of large values. Nothing inside the class reads these fields.
 * Other code reads them directly, and the first such read runs the static block, which assigns
 * every field once.
 */
package app.resources.ids;

/**
Class containing resource numbers of the application.
*/

public final class ResourceIds
{
	// attribute indices into the styleable sets below
	public static final int attrId01, attrId02, attrId03, attrId04, attrId05, attrId06, attrId07, attrId08, attrId09, attrId10, attrId11, attrId12, attrId13, attrId14, attrId15,
			attrId16, attrId17, attrId18, attrId19, attrId20, attrId21, attrId22, attrId23, attrId24, attrId25, attrId26, attrId27, attrId28, attrId29, attrId30,
			attrId31, attrId32, attrId33, attrId34, attrId35, attrId36, attrId37, attrId38, attrId39, attrId40, attrId41, attrId42, attrId43, attrId44, attrId45,
			attrId46, attrId47, attrId48, attrId49, attrId50, attrId51, attrId52, attrId53, attrId54, attrId55, attrId56, attrId57, attrId58, attrId59, attrId60,
			attrId61, attrId62, attrId63, attrId64, attrId65, attrId66, attrId67, attrId68, attrId69, attrId70, attrId71, attrId72, attrId73, attrId74, attrId75,
			attrId76, attrId77, attrId78, attrId79, attrId80, attrId81, attrId82, attrId83, attrId84, attrId85, attrId86, attrId87, attrId88, attrId89, attrId90,
			attrId91, attrId92, attrId93, attrId94, attrId95, attrId96, attrId97, attrId98, attrId99, attrId100, attrId101, attrId102, attrId103, attrId104, attrId105,
			attrId106, attrId107, attrId108, attrId109, attrId110, attrId111, attrId112, attrId113, attrId114, attrId115, attrId116, attrId117, attrId118, attrId119, attrId120,
			attrId121, attrId122, attrId123, attrId124, attrId125, attrId126, attrId127, attrId128, attrId129, attrId130, attrId131, attrId132, attrId133, attrId134, attrId135,
			attrId136, attrId137, attrId138, attrId139, attrId140, attrId141, attrId142, attrId143, attrId144, attrId145, attrId146, attrId147, attrId148, attrId149, attrId150,
			attrId151, attrId152, attrId153, attrId154, attrId155, attrId156, attrId157, attrId158, attrId159, attrId160, attrId161, attrId162, attrId163, attrId164, attrId165,
			attrId166, attrId167, attrId168, attrId169, attrId170, attrId171, attrId172, attrId173, attrId174, attrId175, attrId176, attrId177, attrId178, attrId179, attrId180,
			attrId181, attrId182, attrId183, attrId184, attrId185, attrId186, attrId187, attrId188, attrId189, attrId190, attrId191, attrId192, attrId193, attrId194, attrId195,
			attrId196, attrId197, attrId198, attrId199, attrId200, attrId201, attrId202, attrId203, attrId204, attrId205, attrId206, attrId207, attrId208, attrId209, attrId210,
			attrId211;
		
	// sets of attribute resource ids
	public static final int[] styleableSet01, styleableSet02, styleableSet03, styleableSet04, styleableSet05, styleableSet06, styleableSet07, styleableSet08, styleableSet09, styleableSet10,
				styleableSet11, styleableSet12, styleableSet13, styleableSet14, styleableSet15, styleableSet16, styleableSet17, styleableSet18, styleableSet19, styleableSet20,
				styleableSet21, styleableSet22, styleableSet23, styleableSet24;
	
	/**
	 * Every field is a blank final, so Java requires this block to assign each one exactly once;
	 * dropping or duplicating an assignment fails compilation. The values are not compile-time
	 * constants, so they are not inlined into callers, and any read of a field first runs this
	 * block. Final fixes only the array references, so the elements stored below can still be
	 * changed through them.
	 */
	static
	{
		// Values repeat freely (0 alone goes to many fields) and do not follow field order, e.g.
		// attrId05 = 4 but attrId06 = 3, so a value cannot be mapped back to a single field.
		attrId01 = 0;	attrId02 = 0;	attrId03 = 1;	attrId04 = 2;	attrId05 = 4;	attrId06 = 3;	attrId07 = 5;	attrId08 = 1;	attrId09 = 0;	attrId10 = 2;
		attrId11 = 1;	attrId12 = 3;	attrId13 = 4;	attrId14 = 5;	attrId15 = 0;	attrId16 = 5;	attrId17 = 2;	attrId18 = 1;	attrId19 = 3;	attrId20 = 4;
		attrId21 = 7;	attrId22 = 6;	attrId23 = 8;	attrId24 = 9;	attrId25 = 0;	attrId26 = 1;	attrId27 = 7;	attrId28 = 0;	attrId29 = 2;	attrId30 = 3;
		attrId31 = 1;	attrId32 = 2;	attrId33 = 4;	attrId34 = 3;	attrId35 = 5;	attrId36 = 6;	attrId37 = 11;	attrId38 = 9;	attrId39 = 8;	attrId40 = 10;
		attrId41 = 12;	attrId42 = 14;	attrId43 = 15;	attrId44 = 16;	attrId45 = 17;	attrId46 = 18;	attrId47 = 19;	attrId48 = 20;	attrId49 = 21;	attrId50 = 22;
		attrId51 = 23;	attrId52 = 25;	attrId53 = 24;	attrId54 = 26;	attrId55 = 27;	attrId56 = 11;	attrId57 = 2;	attrId58 = 0;	attrId59 = 8;	attrId60 = 5;
		attrId61 = 6;	attrId62 = 7;	attrId63 = 10;	attrId64 = 9;	attrId65 = 11;	attrId66 = 12;	attrId67 = 13;	attrId68 = 15;	attrId69 = 4;	attrId70 = 1;
		attrId71 = 1;	attrId72 = 2;	attrId73 = 6;	attrId74 = 5;	attrId75 = 7;	attrId76 = 8;	attrId77 = 10;	attrId78 = 9;	attrId79 = 11;	attrId80 = 14;
		attrId81 = 12;	attrId82 = 0;	attrId83 = 0;	attrId84 = 0;	attrId85 = 1;	attrId86 = 0;	attrId87 = 1;	attrId88 = 14;	attrId89 = 7;	attrId90 = 5;
		attrId91 = 6;	attrId92 = 3;	attrId93 = 10;	attrId94 = 8;	attrId95 = 1;	attrId96 = 11;	attrId97 = 12;	attrId98 = 13;	attrId99 = 3;	attrId100 = 15;
		attrId101 = 9;	attrId102 = 0;	attrId103 = 1;	attrId104 = 4;	attrId105 = 0;	attrId106 = 4;	attrId107 = 4;	attrId108 = 1;	attrId109 = 2;	attrId110 = 3;
		attrId111 = 0;	attrId112 = 5;	attrId113 = 6;	attrId114 = 2;	attrId115 = 7;	attrId116 = 8;	attrId117 = 9;	attrId118 = 11;	attrId119 = 10;	attrId120 = 0;
		attrId121 = 0;	attrId122 = 0;	attrId123 = 1;	attrId124 = 2;	attrId125 = 0;	attrId126 = 1;	attrId127 = 13;	attrId128 = 2;	attrId129 = 3;	attrId130 = 0;
		attrId131 = 1;	attrId132 = 2;	attrId133 = 5;	attrId134 = 4;	attrId135 = 6;	attrId136 = 8;	attrId137 = 7;	attrId138 = 9;	attrId139 = 10;	attrId140 = 14;
		attrId141 = 0;	attrId142 = 17;	attrId143 = 15;	attrId144 = 12;	attrId145 = 16;	attrId146 = 18;	attrId147 = 20;	attrId148 = 21;	attrId149 = 23;	attrId150 = 22;
		attrId151 = 24;	attrId152 = 30;	attrId153 = 2;	attrId154 = 1;	attrId155 = 3;	attrId156 = 4;	attrId157 = 7;	attrId158 = 5;	attrId159 = 8;	attrId160 = 9;
		attrId161 = 14;	attrId162 = 10;	attrId163 = 0;	attrId164 = 6;	attrId165 = 3;	attrId166 = 1;	attrId167 = 4;	attrId168 = 5;	attrId169 = 7;	attrId170 = 8;
		attrId171 = 9;	attrId172 = 12;	attrId173 = 11;	attrId174 = 13;	attrId175 = 27;	attrId176 = 18;	attrId177 = 15;	attrId178 = 16;	attrId179 = 17;	attrId180 = 20;
		// The largest value, 33 for attrId191, is a valid index only into an array of at least 34
		// entries. styleableSet06 is the only array here that long; the next longest,
		// styleableSet23, has 28 entries (indices 0 to 27).
		attrId181 = 19;	attrId182 = 21;	attrId183 = 23;	attrId184 = 22;	attrId185 = 24;	attrId186 = 25;	attrId187 = 0;	attrId188 = 1;	attrId189 = 31;	attrId190 = 32;
		attrId191 = 33;	attrId192 = 2;	attrId193 = 1;	attrId194 = 2;	attrId195 = 14;	attrId196 = 3;	attrId197 = 13;	attrId198 = 1;	attrId199 = 0;	attrId200 = 28;
		attrId201 = 2;	attrId202 = 3;	attrId203 = 4;	attrId204 = 5;	attrId205 = 19;	attrId206 = 0;	attrId207 = 26;	attrId208 = 6;	attrId209 = 2;	attrId210 = 12;
		attrId211 = 29;
			
		// Each array lists its values in strictly ascending order, with any values near 16.8
		// million before those above 2.13 billion. Inserting a value mid-array shifts every later
		// entry's position by one.
		styleableSet01 = new int[] { 16842964, 16843919, 16844096, 2130969071, 2130969078, 2130969370 };
		
		styleableSet02 = new int[] { 2130969365, 2130969366 };
		
		styleableSet03 = new int[] { 2130968676, 2130969086, 2130969087, 2130969088, 2130969089, 2130969169 };
		
		// 2130969071 also appears in styleableSet01, 10, 16 and 19, so one value can sit at
		// different positions in different arrays: index 0 here, index 3 in sets 01, 10 and 16,
		// and index 1 in set 19.
		styleableSet04 = new int[] { 2130969071, 2130969261, 2130969263, 2130969265, 2130969266, 2130969275, 2130969276,
			2130969277, 2130969283, 2130969427 };
		
		styleableSet05 = new int[] { 2130968683, 2130968684, 2130968686, 2130968687 };
		
		// At 34 entries this is the longest array, so its valid indices run from 0 through 33.
		styleableSet06 = new int[] { 16842804, 16842923, 16843039, 16843087, 16843237, 2130968799, 2130968800, 2130968801,
			2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814,
			2130968815, 2130968820, 2130968821, 2130968822, 2130968834, 2130968835, 2130968836, 2130968837,
			2130968838, 2130968839, 2130968840, 2130969167, 2130969180, 2130969190, 2130969549, 2130969617,
			2130969757, 2130969767 };
		
		styleableSet07 = new int[] { 2130968798, 2130968816, 2130968817, 2130968818, 2130969622, 2130969623 };
		
		styleableSet08 = new int[] { 2130968844, 2130968845, 2130968901, 2130969079, 2130969080, 2130969081, 2130969082,
			2130969083, 2130969084, 2130969085, 2130969577, 2130969579, 2130969668, 2130969789, 2130969797,
			2130969810 };
		
		styleableSet09 = new int[] { 2130969294, 2130969295 };
		
		styleableSet10 = new int[] { 2130968676, 2130968677, 2130968707, 2130969071, 2130969090, 2130969091, 2130969167,
			2130969178, 2130969422, 2130969515, 2130969549, 2130969617, 2130969843 };
		
		// Single-entry arrays like this one, styleableSet17 and styleableSet18 accept only index
		// 0; any other index throws ArrayIndexOutOfBoundsException.
		styleableSet11 = new int[] { 2130968682 };
		
		styleableSet12 = new int[] { 2130969272, 2130969373 };
		
		styleableSet13 = new int[] { 16843017, 16843264, 2130969149 };
		
		styleableSet14 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130968676, 2130968677, 2130968907, 2130969179,
			2130969181, 2130969187, 2130969189, 2130969191, 2130969192, 2130969549, 2130969670, 2130969674 };
		
		// These two values are also the last two of styleableSet14, where they sit at indices 14
		// and 15 rather than 0 and 1.
		styleableSet15 = new int[] { 2130969670, 2130969674 };
		
		styleableSet16 = new int[] { 16842964, 16842973, 16843039, 2130969071, 2130969162, 2130969261, 2130969262, 2130969264,
			2130969266, 2130969274, 2130969277, 2130969427 };
		
		styleableSet17 = new int[] { 2130969234 };
		
		styleableSet18 = new int[] { 2130968685 };
		
		styleableSet19 = new int[] { 16843039, 2130969071, 2130969419 };
		
		// Every value here is in the lower range, and the last one, 16843087, also sits at index 3
		// of styleableSet06.
		styleableSet20 = new int[] { 16842754, 16842994, 16843087 };
		
		styleableSet21 = new int[] { 2130969690, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697,
				2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969705, 2130969706, 2130969707,
				2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969714, 2130969715, 2130969718,
				2130969719, 2130969720 };
		
		// Twelve of these 16 entries are in the lower range, more than in any other array. The
		// remaining four, from 2130969134 up, follow them in ascending order.
		styleableSet22 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
				16843108, 16843692, 16844165, 2130969134, 2130969143, 2130969725, 2130969760 };
		
		// The run from 2130968716 to 2130968724 is nine consecutive values at indices 2 through
		// 10. Removing any one of them moves every later entry down by one position.
		styleableSet23 = new int[] { 16842906, 16843088, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721,
				2130968722, 2130968723, 2130968724, 2130968908, 2130968909, 2130968910, 2130968911, 2130969075,
				2130969076, 2130969164, 2130969165, 2130969166, 2130969170, 2130969171, 2130969174, 2130969490,
				2130969491, 2130969492, 2130969493, 2130969494 };
		
		// The first value, 16842804, is also at index 0 of styleableSet06, so in this case the two
		// arrays share both value and position.
		styleableSet24 = new int[] { 16842804, 2130969073, 2130969074 };
		
	} // static
	
}  // class

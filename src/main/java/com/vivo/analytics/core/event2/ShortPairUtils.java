/*
 * Packs a pt type and a pt index into one int as two 16-bit halves and unpacks them again, with
 * named constants for the types and indexes.
 */
package com.vivo.analytics.core.event2;

@SuppressWarnings("WeakerAccess")
public final class ShortPairUtils {

    public static final int PT_TYPE_1 = 0x0001;
    public static final int PT_TYPE_2 = 0x0002;
    public static final int PT_TYPE_3 = 0x0003;
    public static final int PT_INDEX_NONE = 0x0000;
    public static final int PT_INDEX_1 = 0x0001;
    public static final int PT_INDEX_2 = 0x0002;
    public static final int PT_INDEX_DEFAULT = PT_INDEX_1;

    /**
     * Both mode checks return a constant false.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isCompatMode() {
        return false;
    }

    public static int emptyPrimary() {
        return pack(PT_TYPE_1, PT_INDEX_NONE);
    }

    public static int emptySecondary() {
        return pack(PT_TYPE_2, PT_INDEX_NONE);
    }

    public static int packPrimary(int pt) {
        return pack(PT_TYPE_1, pt);
    }

    public static int packSecondary(int pt) {
        return pack(PT_TYPE_2, pt);
    }

    // Type goes into the high 16 bits, index into the low 16 bits.
    public static int pack(int ptType, int ptIndex) {
        // pack(PT_TYPE_2, PT_INDEX_1) gives 0x00020001. The masks drop any bits above 16, so an
        // index of 0x10001 packs as 1.
        return (ptType & 0xFFFF) << 16 | (ptIndex & 0xFFFF);
    }

    public static int unpackHigh(int value) {
        // Shifting and then masking gives the type even when the packed value is negative.
        return (value >> 16) & 0xFFFF;
    }

    public static int unpackLow(int value) {
        return value & 0xFFFF;
    }
}

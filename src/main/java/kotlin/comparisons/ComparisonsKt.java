package kotlin.o00oO0o;

public final class OooO00o extends OooO0o_2 {
    /**
     * Returns whatever OooO0O0.OooO00o gives for a and b, so its sign and null handling are
     * decided there.
     */
    public static <T extends Comparable<?>> int OooO00o(T a, T b) {
        return OooO0O0.OooO00o(a, b);
    }
}

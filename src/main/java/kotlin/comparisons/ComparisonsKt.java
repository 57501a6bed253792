/*
 * Exposes one static comparison alias that hands both values to ComparisonsKt__ComparisonsKt and
 * does no work of its own.
 */
package kotlin.comparisons;

public final class ComparisonsKt extends ComparisonsKt___ComparisonsKt {
    /**
     * Returns whatever ComparisonsKt__ComparisonsKt.compareValues gives for a and b, so its sign and null handling are
     * decided there.
     */
    public static <T extends Comparable<?>> int OooO00o(T a, T b) {
        return ComparisonsKt__ComparisonsKt.compareValues(a, b);
    }
}

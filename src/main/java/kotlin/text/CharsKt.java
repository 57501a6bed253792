/*
 * Extends CharsKt__CharKt, so its inherited statics are reached through this class too, and adds
 * one pass-through that validates a radix.
 */
package kotlin.text;

public final class CharsKt extends CharsKt__CharKt {
    /**
     * The value goes through CharsKt__CharJVMKt.checkRadix first and is then returned as is, so any failure
     * there stops the return.
     */
    public static int OooO00o(int value) {
        CharsKt__CharJVMKt.checkRadix(value);
        return value;
    }
}

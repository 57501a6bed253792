package kotlin.text;

public final class OooO00o extends OooO0OO_2 {
    /**
     * The value goes through OooO0O0.OooO00o first and is then returned as is, so any failure
     * there stops the return.
     */
    public static int OooO00o(int value) {
        OooO0O0.OooO00o(value);
        return value;
    }
}

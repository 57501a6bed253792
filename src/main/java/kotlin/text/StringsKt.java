/*
 * Each method is a single static call with no state or checks of its own, so results and
 * exceptions come from the target. Because this class extends StringsKt___StringsKt, that class's
 * public statics can also be called through this name.
 */
package kotlin.text;

import java.io.IOException;

/**
 * Static text helpers that forward every argument unchanged to StringsKt__StringsJVMKt, StringsKt__AppendableKt,
 * StringsKt__IndentKt or StringsKt__StringsKt.
 */
public final class StringsKt extends StringsKt___StringsKt {
    /**
     * As in the other five-argument forms here, mask and marker pass through untouched, and the
     * callee uses them to pick which arguments keep their defaults.
     */
    public static boolean OooO(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.OooO(text, other, ignoreCase, mask, marker);
    }

    /**
     * Passes the element to transform, which must return a CharSequence, and appends the result to
     * appendable, so it can throw IOException.
     */
    public static <T> void OooO00o(Appendable appendable, T element,
            kotlin.jvm.functions.Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement(appendable, element, transform);
    }

    /**
     * The whole char array goes to StringsKt__StringsJVMKt.OooO0o; OooO0oO is the form that takes
     * an offset and a length.
     */
    public static String OooO0o(char[] chars) {
        return StringsKt__StringsJVMKt.OooO0o(chars);
    }

    /**
     * The only method here that uses StringsKt__IndentKt; the text goes there unchanged.
     */
    public static String OooO0o0(String text) {
        return StringsKt__IndentKt.OooO0o0(text);
    }

    /**
     * offset and length pick a sub-range of chars, and the range checks are left to StringsKt__StringsJVMKt.
     */
    public static String OooO0oO(char[] chars, int offset, int length) {
        return StringsKt__StringsJVMKt.OooO0oO(chars, offset, length);
    }

    /**
     * Same comparison as OooO, but ignoreCase is always given and no mask is passed.
     */
    public static boolean OooO0oo(String text, String other, boolean ignoreCase) {
        return StringsKt__StringsJVMKt.OooO0oo(text, other, ignoreCase);
    }

    /**
     * text and length go unchanged to StringsKt__StringsJVMKt.OooOO0o, which decides what length
     * means.
     */
    public static String OooOO0o(CharSequence text, int length) {
        return StringsKt__StringsJVMKt.OooOO0o(text, length);
    }

    /**
     * Char form: oldChar and newChar are single characters. OooOOOo is the String form, with the
     * same flag, mask and marker.
     */
    public static String OooOOOO(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.OooOOOO(text, oldChar, newChar, ignoreCase, mask, marker);
    }

    public static String OooOOOo(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.OooOOOo(text, oldValue, newValue, ignoreCase, mask, marker);
    }

    public static boolean OooOOo(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.OooOOo(text, prefix, ignoreCase, mask, marker);
    }

    /**
     * Takes a single char, while OooOo0o takes a CharSequence; both go to StringsKt__StringsKt.
     */
    public static boolean OooOo0O(CharSequence text, char ch, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.OooOo0O(text, ch, ignoreCase, mask, marker);
    }

    public static boolean OooOo0o(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.OooOo0o(text, other, ignoreCase, mask, marker);
    }

    /**
     * Oooo0OO has the same parameters but calls a different target, so the two cannot be swapped.
     */
    public static int OooOooo(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.OooOooo(text, ch, startIndex, ignoreCase, mask, marker);
    }

    public static int Oooo0OO(CharSequence text, char ch, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.Oooo0OO(text, ch, startIndex, ignoreCase, mask, marker);
    }

    /**
     * String-search form with a start index, unlike the char forms OooOooo and Oooo0OO.
     */
    public static int Oooo0o0(CharSequence text, String str, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsKt.Oooo0o0(text, str, startIndex, ignoreCase, mask, marker);
    }

    /**
     * text and suffix go unchanged to StringsKt__StringsKt.OoooO0O, which returns the String.
     */
    public static String OoooO0O(String text, CharSequence suffix) {
        return StringsKt__StringsKt.OoooO0O(text, suffix);
    }

    /**
     * The char and String delimiter forms go to different targets, and so do Ooooo00 and OooooOO
     * even though they share a signature.
     */
    public static String Ooooo00(String text, char delimiter, String missingValue, int mask, Object marker) {
        return StringsKt__StringsKt.Ooooo00(text, delimiter, missingValue, mask, marker);
    }

    public static String Ooooo0o(String text, String delimiter, String missingValue, int mask, Object marker) {
        return StringsKt__StringsKt.Ooooo0o(text, delimiter, missingValue, mask, marker);
    }

    public static String OooooOO(String text, char delimiter, String missingValue, int mask, Object marker) {
        return StringsKt__StringsKt.OooooOO(text, delimiter, missingValue, mask, marker);
    }

    /**
     * Takes and returns a CharSequence, so the result need not be a String.
     */
    public static CharSequence OooooOo(CharSequence text) {
        return StringsKt__StringsKt.OooooOo(text);
    }
}

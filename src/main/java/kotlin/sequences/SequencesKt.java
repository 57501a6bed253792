package kotlin.sequences;

import java.util.List;

import kotlin.jvm.OooO0O0.o0OoOo0;
import kotlin.o00Ooo;

/**
 * Static entry points that each forward unchanged to SequencesKt___SequencesKt,
 * SequencesKt__SequencesKt or OooOo00, so callers can use one class name.
 */
public final class SequencesKt extends SequencesKt___SequencesKt {
    public static <T> int OooO(OooOO0O<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooO(sequence);
    }

    /**
     * Builds a sequence from a block that takes a OooOOO receiver and a continuation, and forwards
     * to OooOo00.
     */
    public static <T> OooOO0O<T> OooO0O0(o0OoOo0<? super OooOOO<? super T>, ? super kotlin.coroutines.OooO00o<? super o00Ooo>, ? extends Object> block) {
        return OooOo00.OooO0O0(block);
    }

    /**
     * Flattens a sequence of sequences into one sequence.
     */
    public static <T> OooOO0O<T> OooO0Oo(OooOO0O<? extends OooOO0O<? extends T>> sequence) {
        return SequencesKt__SequencesKt.OooO0Oo(sequence);
    }

    /**
     * Starts from initial and uses next to derive each element after it.
     */
    public static <T> OooOO0O<T> OooO0o(T initial, kotlin.jvm.OooO0O0.OooOo<? super T, ? extends T> next) {
        return SequencesKt__SequencesKt.OooO0o(initial, next);
    }

    /**
     * Every element comes from calling next.
     */
    public static <T> OooOO0O<T> OooO0oO(kotlin.jvm.OooO0O0.OooO00o<? extends T> next) {
        return SequencesKt__SequencesKt.OooO0oO(next);
    }

    /**
     * The first element comes from initial and each later one comes from next.
     */
    public static <T> OooOO0O<T> OooO0oo(kotlin.jvm.OooO0O0.OooO00o<? extends T> initial,
            kotlin.jvm.OooO0O0.OooOo<? super T, ? extends T> next) {
        return SequencesKt__SequencesKt.OooO0oo(initial, next);
    }

    public static <T> OooOO0O<T> OooOO0(OooOO0O<? extends T> sequence, kotlin.jvm.OooO0O0.OooOo<? super T, Boolean> predicate) {
        return SequencesKt___SequencesKt.OooOO0(sequence, predicate);
    }

    /**
     * The predicate receives the element's index as well as the element.
     */
    public static <T> OooOO0O<T> OooOO0O(OooOO0O<? extends T> sequence, o0OoOo0<? super Integer, ? super T, Boolean> predicate) {
        return SequencesKt___SequencesKt.OooOO0O(sequence, predicate);
    }

    /**
     * The trailing mask and marker are passed on untouched, so the callee decides which of the
     * other arguments count as supplied and which take their defaults.
     */
    public static String OooOOO(OooOO0O sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, kotlin.jvm.OooO0O0.OooOo transform, int mask, Object marker) {
        return SequencesKt___SequencesKt.OooOOO(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static <T> T OooOOOO(OooOO0O<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOOO(sequence);
    }

    public static <T, R> OooOO0O<R> OooOOOo(OooOO0O<? extends T> sequence, kotlin.jvm.OooO0O0.OooOo<? super T, ? extends R> transform) {
        return SequencesKt___SequencesKt.OooOOOo(sequence, transform);
    }

    /**
     * OooOOo and OooOOoo have the same signature and both return a List, but they call different
     * targets and are not interchangeable.
     */
    public static <T> List<T> OooOOo(OooOO0O<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOo(sequence);
    }

    public static <T> List<T> OooOOoo(OooOO0O<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOoo(sequence);
    }
}

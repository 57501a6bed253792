/*
 * No method keeps state or checks its arguments, so laziness, exceptions and null handling all
 * belong to the target. Because this class extends SequencesKt___SequencesKt, that class's public
 * statics can also be called through this name.
 */
package kotlin.sequences;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Static entry points that each forward unchanged to SequencesKt___SequencesKt,
 * SequencesKt__SequencesKt or SequencesKt__SequenceBuilderKt, so callers can use one class name.
 */
public final class SequencesKt extends SequencesKt___SequencesKt {
    /**
     * The int result comes straight from SequencesKt___SequencesKt.OooO for the given sequence.
     */
    public static <T> int OooO(Sequence<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooO(sequence);
    }

    /**
     * Builds a sequence from a block that takes a SequenceScope receiver and a continuation, and forwards
     * to SequencesKt__SequenceBuilderKt.
     */
    public static <T> Sequence<T> OooO0O0(Function2<? super SequenceScope<? super T>, ? super kotlin.coroutines.Continuation<? super Unit>, ? extends Object> block) {
        return SequencesKt__SequenceBuilderKt.sequence(block);
    }

    /**
     * Flattens a sequence of sequences into one sequence.
     */
    public static <T> Sequence<T> OooO0Oo(Sequence<? extends Sequence<? extends T>> sequence) {
        return SequencesKt__SequencesKt.OooO0Oo(sequence);
    }

    /**
     * Starts from initial and uses next to derive each element after it.
     */
    public static <T> Sequence<T> OooO0o(T initial, kotlin.jvm.functions.Function1<? super T, ? extends T> next) {
        // initial is passed as a plain value here, while OooO0oo takes a Function0 that supplies
        // it.
        return SequencesKt__SequencesKt.OooO0o(initial, next);
    }

    /**
     * Every element comes from calling next.
     */
    public static <T> Sequence<T> OooO0oO(kotlin.jvm.functions.Function0<? extends T> next) {
        return SequencesKt__SequencesKt.OooO0oO(next);
    }

    /**
     * The first element comes from initial and each later one comes from next.
     */
    public static <T> Sequence<T> OooO0oo(kotlin.jvm.functions.Function0<? extends T> initial,
            kotlin.jvm.functions.Function1<? super T, ? extends T> next) {
        return SequencesKt__SequencesKt.OooO0oo(initial, next);
    }

    /**
     * Uses the same target class as OooOO0O, but the predicate here sees only the element and not
     * its index.
     */
    public static <T> Sequence<T> OooOO0(Sequence<? extends T> sequence, kotlin.jvm.functions.Function1<? super T, Boolean> predicate) {
        return SequencesKt___SequencesKt.OooOO0(sequence, predicate);
    }

    /**
     * The predicate receives the element's index as well as the element.
     */
    public static <T> Sequence<T> OooOO0O(Sequence<? extends T> sequence, Function2<? super Integer, ? super T, Boolean> predicate) {
        return SequencesKt___SequencesKt.OooOO0O(sequence, predicate);
    }

    /**
     * The trailing mask and marker are passed on untouched, so the callee decides which of the
     * other arguments count as supplied and which take their defaults.
     */
    public static String OooOOO(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, kotlin.jvm.functions.Function1 transform, int mask, Object marker) {
        return SequencesKt___SequencesKt.OooOOO(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * Returns one T, chosen entirely by SequencesKt___SequencesKt.OooOOOO.
     */
    public static <T> T OooOOOO(Sequence<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOOO(sequence);
    }

    /**
     * transform maps each T to an R, and the resulting Sequence of R is built by the target.
     */
    public static <T, R> Sequence<R> OooOOOo(Sequence<? extends T> sequence, kotlin.jvm.functions.Function1<? super T, ? extends R> transform) {
        return SequencesKt___SequencesKt.OooOOOo(sequence, transform);
    }

    /**
     * OooOOo and OooOOoo have the same signature and both return a List, but they call different
     * targets and are not interchangeable.
     */
    public static <T> List<T> OooOOo(Sequence<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOo(sequence);
    }

    public static <T> List<T> OooOOoo(Sequence<? extends T> sequence) {
        return SequencesKt___SequencesKt.OooOOoo(sequence);
    }
}

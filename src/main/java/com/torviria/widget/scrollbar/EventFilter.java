/*
 * Single-method predicate; RecyclerViewScrollInfo feeds it touch events.
 */
package com.torviria.widget.scrollbar;

@FunctionalInterface
public interface EventFilter<T> {
    boolean test(T event);
}

/*
 * Declares an empty marker annotation that carries no elements.
 */
package com.vivo.analytics;

public @interface NoPorGuard {
}

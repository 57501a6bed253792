/*
 * An abstract base whose only constructor takes an EnumKey and keeps nothing from it.
 */
package com.torviria.vbaseres.token;

public abstract class TokenBase {
    protected TokenBase(EnumKey<?> enumKey) {
    }
}

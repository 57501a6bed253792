/*
 * A generic marker interface that ties a type to an enum type parameter and declares no methods.
 */
package com.torviria.vbaseres.token;

public interface EnumKey<T extends Enum<T>> {
}

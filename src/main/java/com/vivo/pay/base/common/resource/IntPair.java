package com.vivo.pay.base.common.resource;

/**
 * Mutable pair of ints, with both fields public and defaulting to 0.
 */
public class IntPair {
    // First member of the pair.
    public int first;

    // Second member of the pair.
    public int second;
}

/*
 * Declares itself an EnumKey over SymbolType and adds no fields or methods of its own.
 */
package com.torviria.vbaseres.token;

import java.util.concurrent.ConcurrentHashMap;

public class SymbolRegistry implements EnumKey<SymbolType> {
    static {
        new ConcurrentHashMap<>();
    }
}

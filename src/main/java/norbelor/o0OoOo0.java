/*
 * Two tables map the four u.b constants ARRAY_ENTRY, STATIC_FIELD, INSTANCE_FIELD and LOCAL from
 * their ordinals to case numbers 1 through 4, in the same order in both; a switch reads
 * table[value.ordinal()] and branches on the result.
 */
package norbelor;

// Ordinal lookup tables for switches over u.b
public final class o0OoOo0 {
    /**
     * The slot of any constant not assigned below stays 0.
     */
    public static final int[] $SwitchMap$norbelor$u$b = new int[u.b.values().length];
    public static final int[] $SwitchMap$norbelor$u$b$;

    static {
        u.b arrayEntry = u.b.ARRAY_ENTRY;
        $SwitchMap$norbelor$u$b[arrayEntry.ordinal()] = 1;
        u.b staticField = u.b.STATIC_FIELD;
        $SwitchMap$norbelor$u$b[staticField.ordinal()] = 2;
        u.b instanceField = u.b.INSTANCE_FIELD;
        $SwitchMap$norbelor$u$b[instanceField.ordinal()] = 3;
        u.b local = u.b.LOCAL;
        $SwitchMap$norbelor$u$b[local.ordinal()] = 4;
        $SwitchMap$norbelor$u$b$ = new int[u.b.values().length];
        $SwitchMap$norbelor$u$b$[arrayEntry.ordinal()] = 1;
        $SwitchMap$norbelor$u$b$[staticField.ordinal()] = 2;
        $SwitchMap$norbelor$u$b$[instanceField.ordinal()] = 3;
        $SwitchMap$norbelor$u$b$[local.ordinal()] = 4;
    }
}

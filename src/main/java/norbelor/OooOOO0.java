/*
 * A static initializer fills three int arrays, each indexed by a constant's ordinal, that turn
 * LEAKING, UNKNOWN and NOT_LEAKING into case numbers 1 to 3, each array in its own order; a switch
 * reads table[value.ordinal()] and branches on that number.
 */
package norbelor;

// Ordinal lookup tables for switches over t.a
public final class OooOOO0 {
    /**
     * Sized from values().length so every ordinal is a valid index; a slot left unassigned keeps
     * the default 0.
     */
    public static final int[] $SwitchMap$norbelor$t$a = new int[t.a.values().length];
    public static final int[] $SwitchMap$norbelor$t$a$;
    public static final int[] $SwitchMap$norbelor$t$a$$;

    static {
        t.a leaking = t.a.LEAKING;
        $SwitchMap$norbelor$t$a[leaking.ordinal()] = 1;
        t.a unknown = t.a.UNKNOWN;
        $SwitchMap$norbelor$t$a[unknown.ordinal()] = 2;
        t.a notLeaking = t.a.NOT_LEAKING;
        $SwitchMap$norbelor$t$a[notLeaking.ordinal()] = 3;
        // Reuses the three constants fetched above, so this table and the next give the same
        // constants different numbers.
        $SwitchMap$norbelor$t$a$ = new int[t.a.values().length];
        $SwitchMap$norbelor$t$a$[unknown.ordinal()] = 1;
        $SwitchMap$norbelor$t$a$[notLeaking.ordinal()] = 2;
        $SwitchMap$norbelor$t$a$[leaking.ordinal()] = 3;
        $SwitchMap$norbelor$t$a$$ = new int[t.a.values().length];
        $SwitchMap$norbelor$t$a$$[unknown.ordinal()] = 1;
        $SwitchMap$norbelor$t$a$$[leaking.ordinal()] = 2;
        $SwitchMap$norbelor$t$a$$[notLeaking.ordinal()] = 3;
    }
}

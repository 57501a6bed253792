/*
 * Two ordinal-indexed tables turn t.a constants into switch case numbers: the first covers only
 * UNKNOWN and NOT_LEAKING, the second adds LEAKING as 3.
 */
package norbelor;

// Ordinal lookup tables for switches over t.a
public final class o000oOoO {
    /**
     * LEAKING's slot in this table keeps the default 0, which matches no numbered case.
     */
    public static final int[] $SwitchMap$norbelor$t$a = new int[t.a.values().length];
    public static final int[] $SwitchMap$norbelor$t$a$;

    static {
        t.a unknown = t.a.UNKNOWN;
        $SwitchMap$norbelor$t$a[unknown.ordinal()] = 1;
        t.a notLeaking = t.a.NOT_LEAKING;
        $SwitchMap$norbelor$t$a[notLeaking.ordinal()] = 2;
        $SwitchMap$norbelor$t$a$ = new int[t.a.values().length];
        $SwitchMap$norbelor$t$a$[unknown.ordinal()] = 1;
        $SwitchMap$norbelor$t$a$[notLeaking.ordinal()] = 2;
        $SwitchMap$norbelor$t$a$[t.a.LEAKING.ordinal()] = 3;
    }
}

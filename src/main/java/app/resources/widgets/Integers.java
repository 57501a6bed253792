/*
 * Holds nine fixed int constants, copied into callers at compile time, followed by two aliases
 * that forward to R entries under their own spellings. Only the aliases follow later changes in R.
 */
package app.resources.widgets;

public final class Integers {
    
    public static final int integer1 = 2131558490;
    public static final int integer2 = 2131558470;
    public static final int integer3 = 2131558471;
    public static final int integer4 = 2131558472;
    public static final int integer5 = 2131558476;
    public static final int integer6 = 2131558481;
    public static final int integer7 = 2131558480;
    public static final int integer8 = 2131558483;
    public static final int integer9 = 2131558484;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int currChangeY = com.vivo.nfcbaseapp.R.layout.curr_change_y;
    public static final int refreshViewLayout = com.vivo.nfcbaseapp.R.layout.refresh_view_layout;
}

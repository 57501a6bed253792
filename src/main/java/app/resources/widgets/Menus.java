/*
 * Two fixed int constants, inlined into each caller at compile time.
 */
package app.resources.widgets;

public final class Menus {
    
    public static final int menu1 = 2131886308;
    public static final int menu2 = 2131886868;
}

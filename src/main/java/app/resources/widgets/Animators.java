/*
 * Two fixed int constants; javac copies each literal into every caller at compile time.
 */
package app.resources.widgets;

public final class Animators {
    
    public static final int animator1 = 2131755047;
    public static final int animator2 = 2131755053;
}

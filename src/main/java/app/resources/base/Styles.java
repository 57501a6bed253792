/*
 * Holds six fixed int constants for themes; as static final literals, javac copies each value into
 * every class that reads them.
 */
package app.resources.base;

public final class Styles {
    
    public static final int themeDefault = 2131820886;
    public static final int themeDark = 2131820889;
    public static final int themeLight = 2131820892;
    public static final int themeAccent = 2131820895;
    public static final int themeCompact = 2131820897;
    public static final int themeNoTitle = 2131820896;
}

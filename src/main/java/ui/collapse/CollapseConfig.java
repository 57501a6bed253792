/*
 * Holds a global enabled switch, off by default, and a DEBUG flag fixed at class initialization.
 */
package ui.collapse;

import com.torviria.core.utils.SystemPropertiesUtils;

public class CollapseConfig {
    public static boolean enabled = false;
    public static final boolean DEBUG = com.torviria.core.utils.SystemPropertiesUtils.getInt("com.torviria.debug.collapse", 0) == 1;
}

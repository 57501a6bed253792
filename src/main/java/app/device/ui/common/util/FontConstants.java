package app.device.ui.common.util;

/**
 * Axis values of the system's variable font.
 */
public class FontConstants {

    /**
     * Normal width on the 'wdth' axis.
     */
    public static final int DEFAULT_WDTH = 100;
}

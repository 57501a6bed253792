/*
 * Holds one mutable static flag that is true unless reassigned.
 */
package app.render.util;

public class SwitchFlags {
    public static boolean enabled = true;
    public SwitchFlags() {

    }
}

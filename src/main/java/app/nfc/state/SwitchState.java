/*
 * Holds a single process-wide static flag that starts out false.
 */
package app.nfc.state;

public class SwitchState {
    public static boolean enabled = false;
}

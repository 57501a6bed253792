/*
 * Stand-ins for the light effects: the device's vendor build answers that the light-effect
 * library reads through android.os.FtBuild and android.util.FtFeature (see their stand-ins). The
 * device reports a ROM on which the system light effects are on (16.0), unless another installer has
 * already set the ROM version.
 */
package host;

import android.os.SystemProperties;

public final class EffectsStandIns implements Runnable {

    @Override
    public void run() {
        if (SystemProperties.get("ro.vivo.rom.version", "").isEmpty()) {
            SystemProperties.set("ro.vivo.rom.version", "16.0");
        }
    }
}

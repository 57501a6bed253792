/*
 * Serves 2.5.1 systems with the newer resource names by inheriting every lookup unchanged.
 */
package support.vivo.theme.rom.style;

import android.content.Context;

public class ThemeUtilForRom251 extends ThemeUtilForRom30Above {

    /* package */ ThemeUtilForRom251(Context context) {
        super(context);
    }
}

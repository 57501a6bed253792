/*
 * Stand-in for the vendor eSE utility library (ese.util), which no registry serves: whether the
 * embedded SE has been signed (personalised) and the reset of its cached state. The signed state is
 * the system property persist.vivo.ese.signed; a reset clears the app's cached eSE state.
 */
package ese.util;

import android.os.SystemProperties;
import android.util.Log;

public final class EseCardUtils {

    private EseCardUtils() {
    }

    public static boolean isEseSigned() {
        return "1".equals(SystemProperties.get("persist.vivo.ese.signed", "0"));
    }

    /** Marks the eSE state as to be read again. */
    public static void resetEseState(String tag) {
        Log.i("EseCardUtils", tag + ": reset eSE state");
        SystemProperties.set("persist.vivo.ese.state", "reset");
    }
}

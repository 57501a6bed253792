/*
 * Stand-in for the vendor framework's theme-icon API (not available off the device): the binder interface of the
 * "theme_icon_service" system service. The listeners are plain objects, so the service is reached
 * in-process only (Stub.asInterface answers the local service).
 */
package vivo.app.themeicon;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** The theme-icon system service. */
public interface IThemeIconManager extends IInterface {

    int getIconBackColor() throws RemoteException;

    int getIconColorMode() throws RemoteException;

    int getIconColorPreMode() throws RemoteException;

    int getIconForeColor() throws RemoteException;

    boolean getIconIsBackColorBright() throws RemoteException;

    boolean getIconIsMonoStyle() throws RemoteException;

    int getIconMainColor() throws RemoteException;

    int getMaskType(String packageName) throws RemoteException;

    int getSystemColorMode() throws RemoteException;

    int getSystemColorPreMode() throws RemoteException;

    int getSystemFillet() throws RemoteException;

    int getSystemFilletLevel() throws RemoteException;

    int getSystemFontSize() throws RemoteException;

    int getSystemPrimaryColor() throws RemoteException;

    int getSystemSecondaryColor() throws RemoteException;

    int getSystemShadow() throws RemoteException;

    List<String> getThemeCustomFilletList() throws RemoteException;

    List<String> getThemeCustomPrimaryColorList() throws RemoteException;

    List<String> getThemeCustomSecondaryColorList() throws RemoteException;

    String getThemePath() throws RemoteException;

    boolean isInThemeCustomFillet(String packageName) throws RemoteException;

    boolean isInThemeCustomFontSize(String packageName) throws RemoteException;

    boolean isInThemeCustomPrimaryColor(String packageName) throws RemoteException;

    boolean isInThemeCustomSecondaryColor(String packageName) throws RemoteException;

    boolean isInThemeCustomShadow(String packageName) throws RemoteException;

    boolean isMaskToastString(String packageName) throws RemoteException;

    boolean pickColorForIcon(Bitmap bitmap) throws RemoteException;

    boolean pickColorForSystem(Bitmap bitmap) throws RemoteException;

    boolean registerIconColorChangeListener(IconColorListener iconColorListener) throws RemoteException;

    boolean registerSystemColorChangeListener(SystemColorListener systemColorListener) throws RemoteException;

    boolean registerSystemFilletChangeListener(SystemFilletListener systemFilletListener) throws RemoteException;

    boolean registerSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) throws RemoteException;

    boolean registerSystemShadowChangeListener(SystemShadowListener systemShadowListener) throws RemoteException;

    boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) throws RemoteException;

    boolean setColorForSystem(int primaryColor, int secondaryColor) throws RemoteException;

    boolean setColorModeForIcon(int mode) throws RemoteException;

    boolean setColorModeForSystem(int mode) throws RemoteException;

    boolean setFilletForSystem(int level, int fillet) throws RemoteException;

    boolean setFontSizeForSystem(int fontSize) throws RemoteException;

    boolean setShadowForSystem(int shadow) throws RemoteException;

    boolean unregisterIconColorChangeListener(IconColorListener iconColorListener) throws RemoteException;

    boolean unregisterSystemColorChangeListener(SystemColorListener systemColorListener) throws RemoteException;

    boolean unregisterSystemFilletChangeListener(SystemFilletListener systemFilletListener) throws RemoteException;

    boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) throws RemoteException;

    boolean unregisterSystemShadowChangeListener(SystemShadowListener systemShadowListener) throws RemoteException;

    /** Base of the service implementation. */
    abstract class Stub extends Binder implements IThemeIconManager {
        private static final String DESCRIPTOR = "vivo.app.themeicon.IThemeIconManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The in-process service behind the binder, or null for a binder of another kind. */
        public static IThemeIconManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, whereas an AIDL-generated
            // Stub.asInterface wraps it in a Proxy that forwards each call over the binder.
            return local instanceof IThemeIconManager ? (IThemeIconManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

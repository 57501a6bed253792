/*
 * Checks that ThemeIconManager reports the fillet level, colour mode and primary colour held by
 * SdkStandIns.THEME_ICON, and that a change reaches only the listeners registered at that moment.
 * A second test checks what DeviceInfo reads after initInfo.
 */
package com.vivo.framework.themeicon;

import static org.junit.Assert.assertEquals;

import com.vivo.utils.DeviceInfo;

import host.SdkStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;

@RunWith(RobolectricTestRunner.class)
public class ThemeIconManagerTest {

    @Test
    public void readsTheSystemThemeAndHearsItsChanges() {
        ThemeIconManager manager = ThemeIconManager.getInstance();
        SdkStandIns.THEME_ICON.setFilletForSystem(1, 8);
        SdkStandIns.THEME_ICON.setColorModeForSystem(2);
        // The second argument is the secondary colour, which no assertion reads.
        SdkStandIns.THEME_ICON.setColorForSystem(0xFF3366CC, 0xFF112233);
        assertEquals(1, manager.getSystemFilletLevel());
        assertEquals(2, manager.getSystemColorMode());
        assertEquals(0xFF3366CC, manager.getSystemPrimaryColor());

        List<String> heard = new ArrayList<>();
        SystemFilletListener fillet = (level, flag) -> heard.add("fillet " + level);
        // Integer.toHexString(0xFF00AA00) gives "ff00aa00", lower case and with no prefix, which
        // is the form the expected list holds.
        SystemColorListener color = (mode, primary, secondary) -> heard.add("colour " + Integer.toHexString(primary));
        manager.registerSystemFilletChangeListener(fillet);
        manager.registerSystemColorChangeListener(color);
        SdkStandIns.THEME_ICON.setFilletForSystem(3, 20);
        SdkStandIns.THEME_ICON.setColorForSystem(0xFF00AA00, 0);
        manager.unregisterSystemFilletChangeListener(fillet);
        manager.unregisterSystemColorChangeListener(color);
        // This change comes after both listeners are removed, so it must add nothing: the list
        // holds exactly one entry from each listener.
        SdkStandIns.THEME_ICON.setFilletForSystem(2, 12);
        assertEquals(List.of("fillet 3", "colour ff00aa00"), heard);
    }

    @Test
    public void deviceInfoReadsScreenAndVendorBuild() {
        DeviceInfo.initInfo(RuntimeEnvironment.getApplication());
        // The width is compared with the application's own display metrics, so it follows whatever
        // screen the runner sets up.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                DeviceInfo.getDeviceWidth());
        assertEquals("STANDIN", DeviceInfo.getDeviceModel());
        assertEquals("1.0.0", DeviceInfo.getDeviceSoftwareVersion());
    }
}

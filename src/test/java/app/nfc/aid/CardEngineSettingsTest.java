package app.nfc.aid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The swing mode and choose mode settings, and how the card engine picks the current card from
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEngineSettingsTest {

    @Test
    public void swingModeIsStoredAndMissingModeBecomesList() {
        assertEquals(1, SwingModeController.getSwingMode());
        SwingModeController.setSwingMode(2);
        assertEquals(2, SwingModeController.getSwingMode());
        assertEquals("1", SwingModeController.swingModeToString(2));
    }

    @Test
    public void singleCardModeUsesTheChosenDefaultCard() {
        GlobalCardEngine engine = GlobalCardEngine.getInstance();
        engine.setActiveAid("A0000006320101050113581058000000");
        engine.setDefaultAid("A00000063201010510000100");
        ChooseModeSettings.setChooseCardMode(1);
        ChooseModeSettings.setDefaultChooseAid("A000000632020101");
        // outside the settings page the default of single-card mode is kept
        engine.setDefaultAid("A00000063201010510000200");

        assertEquals("A000000632020101", GlobalCardEngine.getCurrentAid(false));
        assertEquals("A0000006320101050113581058000000", GlobalCardEngine.getCurrentAid(true));
        assertEquals("A000000632020101", engine.getDefaultSelectAid());
    }

    @Test
    public void anNfcServiceWithoutMetaDataLeavesTheCurrentCardToTheLastSwipedOne() {
        // The phone's NFC service declares no meta-data (no "new features" string).
        PackageInfo nfc = new PackageInfo();
        nfc.packageName = "com.android.nfc";
        nfc.applicationInfo = new ApplicationInfo();
        nfc.applicationInfo.packageName = "com.android.nfc";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(nfc);
        ChooseModeSettings.setChooseCardMode(0);

        assertEquals(GlobalCardEngine.getInstance().getLastSwipeRealAid(), GlobalCardEngine.getCurrentAid(false));
    }
}

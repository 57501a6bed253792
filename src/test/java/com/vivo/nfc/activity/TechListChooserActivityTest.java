/*
 * Tests TechListChooserActivity by starting it with an intent that chooser() builds from app
 * bundles made by app(), each naming an app and the intent to relaunch it with. With two offered
 * apps the activity shows a VBottomSheetDialog. The test walks the sheet's views with items() to
 * collect the clickable rows, clicks the first one, and checks that the Reader's own launch intent
 * is started and the chooser finishes. With only the service package offered, no sheet is needed:
 * the activity opens its deep link straight away and finishes. The main looper is idled after
 * setup and after the click so that posted work has run before the asserts.
 */
package com.vivo.nfc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.nfc.PackageNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * After a tag read the NFC service offers the apps in the chooser's bottom sheet; a click
 * relaunches the chosen app with the tag extras, and the wallet alone opens its deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class TechListChooserActivityTest {

    /**
     * This component is both the first app's launch target and, through its package name, the
     * package the chooser lists for it.
     */
    private static final ComponentName READER = new ComponentName("com.example.reader", "com.example.reader.Main");

    /**
     * Each offered app is one Bundle under the keys "appName", "pkgName" and "intent". The
     * parcelled intent is the one a click on that app's row is expected to start.
     */
    private static Bundle app(String name, String pkg, Intent launch) {
        Bundle app = new Bundle();
        app.putString("appName", name);
        app.putString("pkgName", pkg);
        app.putParcelable("intent", launch);
        return app;
    }

    /**
     * putParcelableArrayList needs an ArrayList, so the varargs are copied into one. List.of
     * throws on a null element, so every bundle passed in must be non-null.
     */
    private static Intent chooser(int type, Bundle... apps) {
        ArrayList<Bundle> list = new ArrayList<>(List.of(apps));
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", list);
        return new Intent().putExtra("choose_share_app_packages_new", data).putExtra("type", type);
    }

    /**
     * Depth-first walk that collects every LinearLayout with a click listener, in tree order, so
     * out.get(0) is the first row laid out. A clickable LinearLayout nested inside another one is
     * collected as well.
     */
    private static void items(View view, List<View> out) {
        if (view instanceof LinearLayout && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theOfferedAppsShowInTheSheetAndAClickRelaunchesTheChosenOne() {
        byte[] id = {1, 2, 3, 4};
        Intent read = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setComponent(READER)
                .putExtra(NfcAdapter.EXTRA_ID, id);
        // Both tests pass type 3, and the second test checks that the wallet page opened for this
        // card type.
        Activity activity = Robolectric.buildActivity(TechListChooserActivity.class,
                chooser(3, app("Reader", READER.getPackageName(), read),
                        app("Wallet", PackageNames.SERVICE_PACKAGE, new Intent()))).setup().get();
        // Lets the sheet, which may be posted to the main looper, finish showing before
        // ShadowDialog is queried.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof VBottomSheetDialog);
        assertTrue(sheet.isShowing());
        List<View> offered = new ArrayList<>();
        items(sheet.getWindow().getDecorView(), offered);
        // Exactly two rows are expected, one for each bundle and in the same order, so index 0 is
        // the Reader's row.
        assertEquals(2, offered.size());

        offered.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(READER, started.getComponent());
        assertEquals(NfcAdapter.ACTION_TECH_DISCOVERED, started.getAction());
        // The started intent is the Reader's own launch intent, so the tag id given at the start
        // must come back unchanged.
        assertArrayEquals(id, started.getByteArrayExtra(NfcAdapter.EXTRA_ID));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWalletAloneOpensItsPageForTheCardType() {
        // When the only offered app is the service package, no choice is shown; the deep link is
        // started during setup.
        Activity activity = Robolectric.buildActivity(TechListChooserActivity.class,
                chooser(3, app("Wallet", PackageNames.SERVICE_PACKAGE, new Intent()))).setup().get();

        // No explicit idle here, because the test expects the start to have happened by the time
        // setup() returns.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vivowallet", started.getData().getScheme());
        assertEquals(PackageNames.SERVICE_PACKAGE, started.getData().getAuthority());
        // Together with the two asserts above, this fixes the full deep link, for example scheme
        // "vivowallet", authority equal to the service package, and this path.
        assertEquals("/nfc_bankcard/cardlist_activity", started.getData().getPath());
        assertTrue(activity.isFinishing());
    }
}

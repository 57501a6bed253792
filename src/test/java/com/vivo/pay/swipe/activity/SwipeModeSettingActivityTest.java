/*
 * Opens the swing-mode settings page by its custom action and checks the mode it shows and the
 * mode it stores. open() first resolves the action through the package manager, so the manifest
 * must map it to this activity, and then builds the page. The test stores mode 0 and clicks the
 * silent-mode row and then the switch. It idles the main looper after each click so any posted
 * work runs before SwingModeController is read.
 */
package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import app.nfc.aid.SwingModeController;
import app.res.ids2.ResourceIds;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The swing-mode settings, opened by the action the card-bag settings start: the stored mode is
 * shown, a row or the switch picks mode 2, 1 or 0, and SwingModeController reads the choice back.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeModeSettingActivityTest {

    private SwipeModeSettingActivity open(Application app) {
        Intent intent = new Intent("vivo.intent.action.NFC_BASEAPP_SIWPE_MODE_SETTING");
        // resolveActivity returns null when no activity matches, and the next line then fails with
        // a NullPointerException.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SwipeModeSettingActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(SwipeModeSettingActivity.class, intent).setup().get();
    }

    @Test
    public void pickedModeIsStoredAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        // The mode is stored before the page is built, because the page reads it when it opens.
        SwingModeController.setSwingMode(0);

        SwipeModeSettingActivity activity = open(app);
        shadowOf(Looper.getMainLooper()).idle();
        View toolbar = activity.findViewById(ResourceIds.toolbar);
        // In window coordinates, the switch row must begin at or below the toolbar's bottom edge,
        // so the toolbar does not cover it.
        assertTrue(top(activity.findViewById(ResourceIds.switchItem)) >= top(toolbar) + toolbar.getHeight());
        VLoadingMoveBoolButton modeSwitch = (VLoadingMoveBoolButton) ((VListContent) activity.findViewById(ResourceIds.switchItem)).getSwitchView();
        assertFalse(modeSwitch.isChecked());
        // In mode 0 the animation is INVISIBLE, not GONE, so it still keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(ResourceIds.animationContainer).getVisibility());

        activity.findViewById(ResourceIds.silentModeItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SwingModeController.getSwingMode());
        assertTrue(modeSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.animationContainer).getVisibility());

        // Trace from mode 2: the first switch click gives 0 and the second gives 1. In this test,
        // mode 2 is reached only through the row.
        modeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SwingModeController.getSwingMode());

        modeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SwingModeController.getSwingMode());

        // a new page shows the stored mode
        SwipeModeSettingActivity again = open(app);
        // Mode 1 is stored at this point, so the new page shows the switch on.
        VLoadingMoveBoolButton switchAgain = (VLoadingMoveBoolButton) ((VListContent) again.findViewById(ResourceIds.switchItem)).getSwitchView();
        assertTrue(switchAgain.isChecked());
    }

    /** Top of the view in its window. */
    private static int top(View view) {
        // getLocationInWindow writes x to index 0 and y to index 1, and only y is returned.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}

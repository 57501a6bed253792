/*
 * Checks one permission round through PermissionManager. The camera permission is found missing
 * and requested from the activity with code 7. The manager reports it denied, then granted once a
 * later result arrives. A second request made while the permission is held reports success with no
 * result call. The listener appends each callback to heard, so the final list fixes their order.
 */
package com.vivo.wallet.base.api.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.vivo.ic.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Callbacks in arrival order. An onCancel or onAllPermissionsGranted entry would break the
     * final assertion.
     */
    private final List<String> heard = new ArrayList<>();

    private final PermissionManager.PermissionActionListener listener = new PermissionManager.PermissionActionListener() {
        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onPermissionDenied(ArrayList<String> failPermission) {
            heard.add("denied " + failPermission);
        }

        @Override
        public void onPermissionGranted(int reqCode) {
            heard.add("granted " + reqCode);
        }

        @Override
        public void onAllPermissionsGranted() {
            heard.add("all granted");
        }
    };

    @Test
    public void requestsAMissingPermissionAndReportsTheAnswer() {
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager manager = new PermissionManager(activity);
        manager.setCallback(listener);

        assertEquals(List.of(Manifest.permission.CAMERA),
                manager.getNotGrantedPermissions(new String[] {Manifest.permission.CAMERA}));
        manager.requestPermission(Manifest.permission.CAMERA, 7);
        // Robolectric records the request instead of showing a dialog, so the permissions and code
        // can be read back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(7, request.requestCode);

        ArrayList<String> refused = new ArrayList<>(List.of(Manifest.permission.CAMERA));
        // The denied answer reports the refused list exactly as it was passed in.
        manager.onRequestPermissionsResult(7, refused, new int[] {PackageManager.PERMISSION_DENIED});
        // The permission is granted on the application before the second result, which lists
        // nothing as refused and yields granted 7.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        manager.onRequestPermissionsResult(7, new ArrayList<>(), new int[] {PackageManager.PERMISSION_GRANTED});
        // The permission is now held, so code 8 is reported as granted without a call to
        // onRequestPermissionsResult.
        manager.requestPermission(Manifest.permission.CAMERA, 8);
        assertEquals(List.of("denied [android.permission.CAMERA]", "granted 7", "granted 8"), heard);
    }
}

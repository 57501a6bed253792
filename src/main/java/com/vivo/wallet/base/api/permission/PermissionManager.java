/*
 * Checks and requests Android runtime permissions for one Context, falling back to a dialog that
 * sends the user to the app's permission settings. checkPermissionStatus turns platform or vendor
 * answers into the codes 1, 2 and 3, and requestPermission uses them to report a grant at once,
 * ask the system, or show the settings dialog. The host Activity must pass its permission result
 * to onRequestPermissionsResult, which forwards the outcome to the action listener and the result
 * listener. One CommonDialog is created on first use and reused, and requests are ignored while it
 * is showing.
 */
package com.vivo.wallet.base.api.permission;

import app.device.DeviceInfoUtils;
import app.device.LogUtils;
import app.resources.base.Styles;
import com.vivo.wallet.base.component.view.CommonDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Created on the first settings dialog and reused afterwards; requestPermission returns early
     * while it is showing.
     */
    private CommonDialog settingDialog;
    private PermissionActionListener callback;
    private PermissionResultListener resultListener;

    private Context context;
    private Resources resources;

    /**
     * requestPermission casts this context to Activity before asking the system, so that path
     * needs an Activity here.
     */
    public PermissionManager(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * True when at least one activity matches the bare action under MATCH_DEFAULT_ONLY, so
     * openAppSettings only builds intents that something can handle.
     */
    private boolean isActivityAvailable(Context context, String action) {
        Intent intent = new Intent(action);
        List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    // Status: 1 = granted, 2 = send the user to the settings dialog, 3 = denied; other values pass through
    private int checkPermissionStatus(Context context, String permission) {
        int grantResult;
        // Below API 23, permissions are granted at install time, so every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantResult = 1;
        } else if (isPreOreo()) {
            // API 23 to 25 ask the vendor checker. Its 3 is mapped to 2, so a denial there opens
            // the settings dialog instead of a system prompt. Any other value it returns,
            // including its default 1 on failure, passes through unchanged.
            grantResult = VivoPermissionChecker.getPermissionStatus(permission);
            if (grantResult == 3) {
                grantResult = 2;
            }
        } else {
            grantResult = ContextCompat.checkSelfPermission(context, permission);
            // The rationale is only checked when the context is an Activity; otherwise showInReq
            // stays false and only the grant result decides.
            boolean showInReq = false;
            if (context instanceof Activity) {
                showInReq = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }
            // The rationale check comes first. On API 26 and above, a permission the system would
            // explain yields 2, a granted one yields 1, and any other denial yields 3.
            if (showInReq) {
                grantResult = 2;
            } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                grantResult = 1;
            } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                grantResult = 3;
            }
        }
        return grantResult;
    }

    private boolean isPreOreo() {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        return false;
    }

    /**
     * Returns the location message only when exactly one permission, fine location, is passed.
     * Null makes the dialog show the general description alone.
     */
    private String getPermissionHint(ArrayList<String> permissions) {
        if (permissions != null
                && permissions.size() == 1
                && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions.get(0))) {
            return context.getString(Styles.themeDark);
        }
        return null;
    }

    public void requestPermission(String permission, int requestCode) {
        // While the settings dialog is up, nothing else is prompted until it is dismissed.
        if (settingDialog != null && settingDialog.isShowing()) {
            return;
        }
        if (context != null && permission != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(permission);
            int status = checkPermissionStatus(context, permission);
            // Status 2 always goes to the settings dialog, and status 3 does only below API 26.
            // For example, status 3 on API 30 passes both tests and reaches the system request,
            // while status 1 reports an immediate grant.
            if (status != 2 && (status != 3 || !isPreOreo())) {
                if (status != 1) {
                    LogUtils.logDebug("PermissionManager", "requestPermission ActivityCompat.requestPermissions");
                    // The answer arrives in the Activity's permission result callback, not here,
                    // and has to be forwarded to onRequestPermissionsResult with this requestCode.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{permission}, requestCode);
                } else {
                    // For an already granted permission there is no system request, and only the
                    // action listener is told; the result listener is not called on this path.
                    PermissionActionListener permissionActionListener = callback;
                    if (permissionActionListener != null) {
                        permissionActionListener.onPermissionGranted(requestCode);
                    }
                }
            } else {
                showPermissionSettingDialog(list);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, ArrayList<String> permissionsNotGranted,
                                           int[] grantResults) {
        LogUtils.logDebug("PermissionManager", "checkPermissionResult requestCode:"
                + requestCode + ",permissionsNotGrant:" + permissionsNotGranted);
        // 100 is the request code used when several permissions are requested at once
        if (requestCode == 100) {
            // One non-granted entry makes the whole batch count as denied. An empty grantResults
            // array skips the loop and counts as all granted.
            boolean denySomePermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denySomePermission = true;
                    break;
                }
            }
            if (!denySomePermission) {
                if (callback != null) {
                    callback.onAllPermissionsGranted();
                }
                if (resultListener != null) {
                    resultListener.onPermissionGranted(requestCode);
                }
            } else {
                if (callback != null) {
                    callback.onPermissionDenied(permissionsNotGranted);
                }
                if (resultListener != null) {
                    resultListener.onPermissionDenied(permissionsNotGranted);
                }
            }
        } else {
            // The single-permission path reads only the first result, and an empty array counts as
            // denied. Grants reach only the action listener, while denials reach both listeners.
            LogUtils.logDebug("PermissionManager", "requestCode not REQUEST_CODE_MULTIPLE");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logDebug("PermissionManager", "grantResults[0] grantOnePermission");
                if (callback != null) {
                    callback.onPermissionGranted(requestCode);
                }
            } else {
                LogUtils.logDebug("PermissionManager", "grantResults[0] denySomePermission");
                if (callback != null) {
                    callback.onPermissionDenied(permissionsNotGranted);
                }
                if (resultListener != null) {
                    resultListener.onPermissionDenied(permissionsNotGranted);
                }
            }
        }
    }


    /**
     * Collects each permission whose status is not 1, so a 2, a 3 or any pass-through value counts
     * as not granted. The list keeps the input order and is empty when every permission is
     * granted.
     */
    public ArrayList<String> getNotGrantedPermissions(String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (checkPermissionStatus(context, permissions[i]) != 1) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    public void setCallback(PermissionActionListener listener) {
        this.callback = listener;
    }

    public void openAppSettings() {
        try {
            Intent intent;
            // Tries two vendor permission-detail screens in order, passing the package name as an
            // extra, then falls back to the standard application details page.
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context.
            if (isActivityAvailable(context, "permission.intent.action.softPermissionDetail")) {
                intent = new Intent("permission.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            } else if (isActivityAvailable(context, "secure.intent.action.softPermissionDetail")) {
                intent = new Intent("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            // A failure to start any screen is only logged, so the caller gets no signal.
            LogUtils.logErrorWithThrowable("PermissionManager", "settingSystemPermission error", ex);
        }
    }

    public void showPermissionSettingDialog(ArrayList<String> permissionLabels) {
        // The description text depends on the ROM version check.
        String strDesc = DeviceInfoUtils.isRomVersionAtLeast14() ?
                resources.getString(Styles.themeNoTitle)
                :
                resources.getString(Styles.themeAccent);
        String permissionHint = getPermissionHint(permissionLabels);
        LogUtils.logDebug("PermissionManager", "showPermissionSettingDialog:" + strDesc);
        if (settingDialog == null) {
            settingDialog = new CommonDialog(context);
        }
        settingDialog.setTitleResId(Styles.themeCompact);
        settingDialog.setLegacyCompat(2);
        // With a location hint, the hint becomes the main message and the general text becomes a
        // grey sub-message. Otherwise the sub-message is cleared so text from an earlier showing
        // of the reused dialog does not remain.
        if (!TextUtils.isEmpty(permissionHint)) {
            settingDialog.setMessage(permissionHint);
            settingDialog.setSubMessage(strDesc);
            settingDialog.getSubMessageView().setTextColor(Color.parseColor("#BFBFBF"));
        } else {
            settingDialog.setMessage(strDesc);
            settingDialog.setSubMessage(null);
        }
        // Both button listeners are set again on every call; each dismisses the dialog before
        // acting.
        settingDialog.setPositiveButtonRes(Styles.themeLight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("PermissionManager", "go to setting and grant permissions:");
                settingDialog.dismiss();
                openAppSettings();
            }
        });
        settingDialog.setNegativeButtonRes(Styles.themeDefault, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("PermissionManager", "cancel dialog");
                settingDialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        // Returning true consumes the back key on both down and up, so the dialog does not handle
        // back itself and stays open. onCancel fires only on ACTION_UP, once per press.
        settingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.logInfo("PermissionManager", "back key clicked");
                    if (null != callback && event.getAction() == KeyEvent.ACTION_UP) {
                        callback.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
        settingDialog.refreshViews();
        // show is skipped when the dialog is already visible, so a repeated call updates the open
        // dialog instead of opening it again.
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    /**
     * onCancel comes from the dialog's negative button or the back key. onAllPermissionsGranted
     * covers the batch code 100, and onPermissionGranted covers immediate or single-request
     * grants.
     */
    public interface PermissionActionListener {
        void onCancel();

        void onPermissionDenied(ArrayList<String> failPermission);

        void onPermissionGranted(int reqCode);

        void onAllPermissionsGranted();
    }

    /**
     * Notified only from onRequestPermissionsResult; for single requests it hears only denials.
     */
    public interface PermissionResultListener {
        void onPermissionGranted(int reqCode);

        void onPermissionDenied(ArrayList<String> failPermission);

    }
}

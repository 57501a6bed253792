/*
 * Activates a card with a server after getting a location for it: a location cached by the wallet,
 * then the NFC service's location, then a fresh fix after the GPS and permission checks. The
 * coordinates are turned into an address, sent with the card id through the door service, and the
 * result is reported to the owning activity through setCardSelected. supportActivateCard is the
 * entry point and stores cardInfo, which the permission callbacks and notifyActivateResult read
 * later. The activity must forward permission results to onPermissionResult, and after release
 * notifyActivateResult and onPermissionResult no longer reach the activity or the permission
 * helper.
 */
package app.swipe.bridge;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.ColorResIds;
import app.nfc.aid.GlobalCardEngine;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;
import mifare.api.MifareApiClient;
import app.services.ConfigServiceProvider;
import app.device.CardErrorHandler;
import app.device.DeviceInfoUtils;
import app.pay.ui.base.widget.dialog.ActivateCardDialog;

import android.location.Address;
import android.location.Location;
import android.view.View;

import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.pay.base.common.callback.DialogListener;
import com.vivo.pay.base.common.bean.KeyValue;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.util.CachedThreadPool;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.NetworkUtils2;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.LocationHandler;
import com.vivo.pay.swipe.utils.StartActUtils;
import com.vivo.wallet.base.api.permission.PermissionManager;
import com.vivo.wallet.base.component.view.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ActivateCardDealer {
    /**
     * Created on the first offline call and reused, so it stays bound to the activity passed that
     * time.
     */
    private ActivateCardDialog dialog;
    /**
     * Set by supportActivateCard; the permission callbacks carry no card, so they read it from
     * here.
     */
    private CardDisplayInfo cardInfo;
    private NewSwipeActivity activity;
    private PermissionManager permissionHelper;

    /**
     * Only the two grant callbacks continue activation, through useWalletLocation; a cancel or
     * denial just logs, so no result reaches the activity then.
     */
    public ActivateCardDealer(NewSwipeActivity activity) {
        this.activity = activity;
        this.permissionHelper = new PermissionManager(activity);
        this.permissionHelper.setCallback(new PermissionManager.PermissionActionListener() {
            @Override
            public void onCancel() {
                LogUtil2.d("ActivateCardDealer", "request permission result. onCancel: ");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> permissions) {
                LogUtil2.d("ActivateCardDealer", "request permission result. denySomePermission: ");
            }

            @Override
            public void onPermissionGranted(int reqCode) {
                LogUtil2.d("ActivateCardDealer", "request permission result. grantOnePermission: " + reqCode);
                ActivateCardDealer.this.useWalletLocation(ActivateCardDealer.this.cardInfo);
            }

            // With every permission granted the wallet location is tried, the same as for one.
            @Override
            public void onAllPermissionsGranted() {
                LogUtil2.d("ActivateCardDealer", "request permission result. grantAllPermissions: ");
                ActivateCardDealer.this.useWalletLocation(ActivateCardDealer.this.cardInfo);
            }
        });
    }

    /**
     * Tries sources in order and stops at the first usable one; a failure to parse the cached
     * longitude leaves it at 0 and moves on.
     */
    private void activateCardToServer(final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            LogUtil2.e("ActivateCardDealer", "activateCardToServer: cardInfo == null.");
            return;
        }
        LogUtil2.d("ActivateCardDealer", "activateCardToServer: wallet location");
        final String[] lngAndLat = DeviceUtils.getLngAndLat();
        double longitude = 0.0d;
        try {
            longitude = Double.parseDouble(lngAndLat[0]);
        } catch (Exception e) {
            LogUtil2.e("ActivateCardDealer", "activateCardToServer: DeviceUtils.getLngAndLat  parse location err = " + e);
        }
        // Only a positive longitude counts as known, so "0", "-73.9" or an unparsable value falls
        // through to the NFC location.
        if (longitude > 0.0d) {
            realRequest(lngAndLat, cardInfo);
            return;
        }
        // Fall back to the location known to the NFC service, then to a fresh request
        LogUtil2.d("ActivateCardDealer", "activateCardToServer: nfc location");
        KeyValue nfcLocation = VivoNfcAdapter2.getInstance().getNfcLocation();
        if (nfcLocation != null) {
            // The value goes first as longitude and the key second as latitude, matching the
            // longitude-then-latitude order realRequest expects.
            realRequest(new String[]{nfcLocation.value, nfcLocation.key}, cardInfo);
        } else {
            LogUtil2.d("ActivateCardDealer", "activateCardToServer: wallet request location");
            requestLocation();
        }
    }

    /**
     * Expects lngAndLat as longitude then latitude; the address lookup takes them in the reverse
     * order, and no address means no server request.
     */
    private void realRequest(String[] lngAndLat, final CardDisplayInfo cardInfo) {
        Address address = DeviceInfoUtils.getAddressFromLatLng(lngAndLat[1], lngAndLat[0]);
        if (address == null) {
            LogUtil2.d("ActivateCardDealer", "realRequest: address == null.");
            onLocationFailed();
            return;
        }
        // Sent as "longitude,latitude", for example "116.4,39.9".
        String coordinates = lngAndLat[0] + "," + lngAndLat[1];
        String addressLine = address.getAddressLine(0);
        String countryName = address.getCountryName();
        String adminArea = address.getAdminArea();
        String locality = address.getLocality();
        String subAdminArea = address.getSubAdminArea();
        LogUtil2.d("ActivateCardDealer", "realRequest: start activate request.");
        ((io.reactivex.Observable) MifareApiClient.getDoorService().activateCrack(cardInfo.getCardId(), "", "", 0, coordinates, addressLine, countryName, adminArea, locality, subAdminArea)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ReturnMsg<Object>>() {
            @Override
            public void accept(ReturnMsg<Object> returnMsg) throws Exception {
                // An empty response counts as a failure.
                if (returnMsg == null) {
                    LogUtil2.d("ActivateCardDealer", "realRequest return empty result");
                    ActivateCardDealer.this.notifyActivateResult(true);
                } else if ("0".equals(returnMsg.code)) {
                    LogUtil2.d("ActivateCardDealer", "realRequest: activate card end.");
                    ActivateCardDealer.this.notifyActivateResult(false);
                    CachedThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ConfigServiceProvider.getConfigService().updateMifareCard((MifareCardInfo) cardInfo);
                            GlobalCardEngine.activateCard(cardInfo);
                        }
                    });
                } else {
                    LogUtil2.d("ActivateCardDealer", "realRequest failed. code=" + returnMsg.code + ", msg=" + returnMsg.msg);
                    // These three codes also show an activation error message, while every
                    // non-zero code reports failure.
                    if ("20004".equals(returnMsg.code) || "20005".equals(returnMsg.code) || "20002".equals(returnMsg.code)) {
                        CardErrorHandler.showError(ColorResIds.activateFailedMessage);
                    }
                    ActivateCardDealer.this.notifyActivateResult(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parsing errors from the request also report failure.
                LogUtil2.e("ActivateCardDealer", "realRequest exception: " + throwable);
                ActivateCardDealer.this.notifyActivateResult(true);
            }
        });
    }

    /**
     * With GPS off, a supported device gets presenter state 5 and others get a rationale dialog
     * whose negative button opens location settings; with GPS on, fine location is requested and
     * the answer returns through onPermissionResult to the callback set in the constructor.
     */
    private void requestLocation() {
        if (!LocationHandler.getInstance().isGpsEnabled()) {
            if (DeviceUtils.isDeviceSupported() && this.activity != null) {
                this.activity.setPresenterState(5);
                return;
            } else {
                DeviceUtils.showRequestDialog(this.activity, ColorResIds.locationRationaleMessage, new DialogListener() {
                    @Override
                    public void onNegative() {
                        StartActUtils.openLocationSettings(ActivateCardDealer.this.activity);
                    }

                    @Override
                    public void onPositive() {
                    }
                });
                return;
            }
        }
        if (this.permissionHelper != null) {
            this.permissionHelper.requestPermission("android.permission.ACCESS_FINE_LOCATION", NewSwipeActivity.REQUEST_LOCATION);
        }
    }

    /**
     * Uses the stored cardInfo, which is the card set by supportActivateCard.
     */
    private void notifyActivateResult(boolean failed) {
        if (this.activity != null) {
            this.activity.setCardSelected(failed, this.cardInfo);
        }
    }

    /**
     * Runs after a permission grant, retrying the cached location, then LocationHandler's last
     * fix, and otherwise waiting for a new fix through the callback.
     */
    private void useWalletLocation(final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            LogUtil2.e("ActivateCardDealer", "useWalletLocation: cardInfo == null.");
            return;
        }
        final String[] lngAndLat = DeviceUtils.getLngAndLat();
        double longitude = 0.0d;
        try {
            longitude = Double.parseDouble(lngAndLat[0]);
        } catch (Exception e) {
            LogUtil2.e("ActivateCardDealer", "activateCardToServer: " + e);
        }
        // Only exactly 0, including a parse failure, counts as missing here, so a negative cached
        // longitude is sent as it is.
        if (longitude == 0.0d) {
            LogUtil2.d("ActivateCardDealer", "activateCardToServer: locationResult == 0");
            Location location = LocationHandler.getInstance().getLocation();
            if (location != null && !(location.getLongitude() <= 0.0d)) {
                // The cached array is reused, overwriting both of its values with the fix's
                // longitude and latitude.
                lngAndLat[0] = String.valueOf(location.getLongitude());
                lngAndLat[1] = String.valueOf(location.getLatitude());
                realRequest(lngAndLat, cardInfo);
            } else {
                LocationHandler.getInstance().requestLocation();
                LocationHandler.getInstance().setCallback(new LocationHandler.LocationCallback() {
                    @Override
                    public void onLocationUpdated() {
                        Location updatedLocation = LocationHandler.getInstance().getLocation();
                        // A missing fix or a non-positive longitude ends the attempt without a
                        // request.
                        if (updatedLocation == null || updatedLocation.getLongitude() <= 0.0d) {
                            LogUtil2.e("ActivateCardDealer", "activateCardToServer: realLocation == null ? " + (updatedLocation == null));
                            ActivateCardDealer.this.onLocationFailed();
                        } else {
                            String[] updatedLngAndLat = {String.valueOf(updatedLocation.getLongitude()), String.valueOf(updatedLocation.getLatitude())};
                            ActivateCardDealer.this.realRequest(updatedLngAndLat, cardInfo);
                        }
                    }
                });
            }
            return;
        }
        realRequest(lngAndLat, cardInfo);
    }

    /**
     * The dialog and cardInfo are kept, so only the activity and permission helper references are
     * dropped.
     */
    public void release() {
        this.activity = null;
        this.permissionHelper = null;
    }

    private void onLocationFailed() {
    }

    /**
     * Passes the permission names through getNotGrantedPermissions before handing them with
     * grantResults to the helper, which then calls the constructor's callback.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.permissionHelper == null) {
            return;
        }
        LogUtil2.d("ActivateCardDealer", "activateCardGrantPermission: ");
        this.permissionHelper.onRequestPermissionsResult(requestCode, this.permissionHelper.getNotGrantedPermissions(permissions), grantResults);
    }

    public void supportActivateCard(final BaseActivity baseActivity, CardDisplayInfo cardInfo) {
        if (baseActivity == null) {
            LogUtil2.e("ActivateCardDealer", "supportActivateCard: activity == null.");
            return;
        }
        // The network is checked before cardInfo is stored, so an offline call leaves the
        // previously stored card in place.
        if (!NetworkUtils2.isNetworkConnected()) {
            // Supported devices get presenter state 4 instead of the dialog.
            if (DeviceUtils.isDeviceSupported() && this.activity != null) {
                this.activity.setPresenterState(4);
                return;
            }
            if (this.dialog == null) {
                this.dialog = new ActivateCardDialog(baseActivity);
            }
            CommonDialog commonDialog = this.dialog;
            commonDialog.setTitleResId(ColorResIds.permissionDialogTitle);
            commonDialog.setMessageResId(ColorResIds.permissionDialogMessage);
            commonDialog.setPositiveButtonRes(ColorResIds.positiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive button opens the settings screen, and the negative button only
                    // dismisses the dialog.
                    StartActUtils.openSettings(baseActivity);
                }
            });
            commonDialog.setNegativeButtonRes(ColorResIds.negativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivateCardDealer.this.dialog.dismiss();
                }
            });
            commonDialog.refreshViews();
            this.dialog.show();
            return;
        }
        this.cardInfo = cardInfo;
        activateCardToServer(this.cardInfo);
    }
}

package com.vivo.digitalkey.ccc.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceSpecificException;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.vivo.digitalkey.ccc.api.exception.AccessControlException;
import com.vivo.digitalkey.ccc.api.exception.BleOffException;
import com.vivo.digitalkey.ccc.api.exception.ExistingVehicleException;
import com.vivo.digitalkey.ccc.api.exception.FrameworkUnavailableException;
import com.vivo.digitalkey.ccc.api.exception.IllegalFriendlyNameException;
import com.vivo.digitalkey.ccc.api.exception.InvalidParameterException;
import com.vivo.digitalkey.ccc.api.exception.NfcOffException;
import com.vivo.digitalkey.ccc.api.exception.NoDkAppletVersionMatchException;
import com.vivo.digitalkey.ccc.api.exception.NoOwnerPairingInProgressException;
import com.vivo.digitalkey.ccc.api.exception.NoScreenLockException;
import com.vivo.digitalkey.ccc.api.exception.NoSpakeVersionMatchException;
import com.vivo.digitalkey.ccc.api.exception.NotFoundException;
import com.vivo.digitalkey.ccc.api.exception.NumberOfKeysLimitExceededException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingAbortRequestedException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingAlreadyInProgressException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingTimeOutException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingTrackKeyNonRetryableError;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingUncancellableException;
import com.vivo.digitalkey.ccc.api.exception.PairingPreconditionsNotFulfilledException;
import com.vivo.digitalkey.ccc.api.exception.PasswordErrorRetryCounterLimitExceededException;
import com.vivo.digitalkey.ccc.api.exception.SecureNfcSetException;
import com.vivo.digitalkey.ccc.api.exception.ServerUnreachableException;
import com.vivo.digitalkey.ccc.api.exception.UnspecifiedErrorException;
import com.vivo.digitalkey.ccc.api.exception.UnspecifiedRetryableErrorException;
import com.vivo.digitalkey.ccc.api.exception.UnsupportedFrameworkOperationException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthInvalidSessionIdException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthSeErrorException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthSessionExpiredException;
import com.vivo.digitalkey.ccc.api.exception.UwbOffException;
import com.vivo.digitalkey.ccc.api.exception.VehicleCompatibilityErrorException;
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException;
import com.vivo.digitalkey.ccc.api.exception.WrongPasswordException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * vivo{FOR EXTERNAL USE ONLY}: Class {@code DigitalKeyFramework} implemented CCC Digital Key related interfaces.
 */
public class DigitalKeyFramework {

    private static final String TAG = "VSES_DigitalKeyFramework";

    private static final String ACTION_NATIVE_APP_PAIRING = "vivo.intent.action.carkey.ccc.issue.activity";
    private static final String SESERVICE_PACKAGE_NAME = "com.vivo.seservice";
    private static final String ACTION_DIGITALKEY_SERVICE =
            "org.carconnectivity.android.digitalkey.DigitalKeyService";
    private static final String CCCDK_SERVICE_CLASS = "com.vivo.dkservice.CCCDkService";
    private static final String PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP = "com.vivo.wallet";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Permission for privileged digital key operations.
     */
    public static final String PERMISSION_DIGITAL_KEY_PRIVILEGED =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_PRIVILEGED";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Permission to read information about digital keys.
     */
    public static final String PERMISSION_DIGITAL_KEY_READ =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_READ";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Permission to manage digital keys.
     */
    public static final String PERMISSION_DIGITAL_KEY_WRITE =
            "org.carconnectivity.android.digitalkey.permission.DIGITAL_KEY_WRITE";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Broadcast action for a digital key device pin.
     */
    public static final String ACTION_DIGITAL_KEY_DEVICE_PIN =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_DEVICE_PIN";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Broadcast action for a digital key share status.
     */
    public static final String ACTION_DIGITAL_KEY_SHARE_STATUS =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_SHARE_STATUS";

    /** vivo{FOR EXTERNAL USE ONLY}: A transaction has started. */
    public static final String ACTION_DIGITAL_KEY_TRANSACTION_START =
            "org.carconnectivity.android.digitalkey.action.TRANSACTION_START";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Status of a transaction.
     */
    public static final String ACTION_DIGITAL_KEY_TRANSACTION_STATUS =
            "org.carconnectivity.android.digitalkey.action.TRANSACTION_STATUS";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The digital key account has been removed.
     */
    public static final String ACTION_DIGITAL_KEY_KEYGUARD_REMOVED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_ACCOUNT_REMOVED";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The digital key account has been re-added.
     */
    public static final String ACTION_DIGITAL_KEY_KEYGUARD_READDED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_ACCOUNT_READDED";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: A vehicle notification is received.
     */
    public static final String ACTION_DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The user authentication policy has changed.
     */
    public static final String ACTION_DIGITAL_KEY_USER_AUTH_POLICY_CHANGED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_USER_AUTH_POLICY_CHANGED";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Proprietary data of the Digital Key has changed.
     */
    public static final String ACTION_DIGITAL_KEY_PROPRIETARY_DATA_CHANGED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_PROPRIETARY_DATA_CHANGED";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The vehicle has requested a user authentication.
     */
    public static final String ACTION_DIGITAL_KEY_USER_AUTH_REQUESTED =
            "org.carconnectivity.android.digitalkey.action.DIGITAL_KEY_USER_AUTH_REQUESTED";

    /** vivo{FOR EXTERNAL USE ONLY}: The key id. */
    public static final String EXTRA_DIGITAL_KEY_ID = "EXTRA_DIGITAL_KEY_ID";

    /** vivo{FOR EXTERNAL USE ONLY}: The key share status. */
    public static final String EXTRA_DIGITAL_KEY_SHARE_STATUS =
            "EXTRA_DIGITAL_KEY_SHARE_STATUS";

    /** vivo{FOR EXTERNAL USE ONLY}: The pin length. */
    public static final String EXTRA_DIGITAL_KEY_PIN_LENGTH =
            "EXTRA_DIGITAL_KEY_PIN_LENGTH";

    /** vivo{FOR EXTERNAL USE ONLY}: Whether the pin UI is shown. */
    public static final String EXTRA_DIGITAL_KEY_PIN_UI_SHOWN =
            "EXTRA_DIGITAL_KEY_PIN_UI_SHOWN";

    /** vivo{FOR EXTERNAL USE ONLY}: The initiator of the transaction. */
    public static final String EXTRA_DIGITAL_KEY_INITIATOR =
            "EXTRA_DIGITAL_KEY_INITIATOR";

    /** vivo{FOR EXTERNAL USE ONLY}: The transaction code. */
    public static final String EXTRA_DIGITAL_KEY_TRANSACTION_CODE =
            "EXTRA_DIGITAL_KEY_TRANSACTION_CODE";

    /** vivo{FOR EXTERNAL USE ONLY}: The transaction status. */
    public static final String EXTRA_DIGITAL_KEY_TRANSACTION_STATUS =
            "EXTRA_DIGITAL_KEY_TRANSACTION_STATUS";

    /** vivo{FOR EXTERNAL USE ONLY}: The auth reason. */
    public static final String EXTRA_DIGITAL_KEY_AUTH_REASON =
            "EXTRA_DIGITAL_KEY_AUTH_REASON";

    /** vivo{FOR EXTERNAL USE ONLY}: The auth session id. */
    public static final String EXTRA_DIGITAL_KEY_AUTH_SESSION_ID =
            "EXTRA_DIGITAL_KEY_AUTH_SESSION_ID";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The error message.
     */
    public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The mailbox id.
     */
    public static final String EXTRA_DIGITAL_KEY_MAILBOX_ID =
            "EXTRA_DIGITAL_KEY_MAILBOX_ID";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The mailbox extra data.
     */
    public static final String EXTRA_DIGITAL_KEY_MAILBOX_EXTRA_DATA =
            "EXTRA_DIGITAL_KEY_MAILBOX_EXTRA_DATA";

    /** vivo{FOR EXTERNAL USE ONLY}: The vehicle notification. */
    public static final String EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION =
            "EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION";

    /** vivo{FOR EXTERNAL USE ONLY}: The user authentication policy. */
    public static final String EXTRA_DIGITAL_KEY_USER_AUTH_POLICY =
            "EXTRA_DIGITAL_KEY_USER_AUTH_POLICY";

    /** vivo{FOR EXTERNAL USE ONLY}: The pairing code. */
    public static final String EXTRA_PAIRING_CODE = "EXTRA_PAIRING_CODE";

    /** vivo{FOR EXTERNAL USE ONLY}: The friendly name to be assigned to the digital key. */
    public static final String EXTRA_FRIENDLY_NAME = "EXTRA_FRIENDLY_NAME";

    /** vivo{FOR EXTERNAL USE ONLY}: The brand of the vehicle OEM. */
    public static final String EXTRA_VEHICLE_BRAND_IDENTIFIER = "EXTRA_VEHICLE_BRAND_IDENTIFIER";

    /** vivo{FOR EXTERNAL USE ONLY}: The id of the NFC placement graph. */
    public static final String EXTRA_NFC_PLACEMENT_GRAPH_ID = "EXTRA_NFC_PLACEMENT_GRAPH_ID";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The pairing method. Valid values are {@link #PAIRING_METHOD_NFC}
     * and {@link #PAIRING_METHOD_BLE}.
     */
    public static final String EXTRA_PAIRING_METHOD = "EXTRA_PAIRING_METHOD";

    /** vivo{FOR EXTERNAL USE ONLY}: The package name of the caller. */
    public static final String EXTRA_FROM_PACKAGE = "EXTRA_FROM_PACKAGE";

    /** vivo{FOR EXTERNAL USE ONLY}: The digital key data. */
    public static final String EXTRA_DIGITAL_KEY_DATA =
            "EXTRA_DIGITAL_KEY_DATA";

    /** vivo{FOR EXTERNAL USE ONLY}: The pairing method (0 for NFC, 1 for BLE). */
    @IntDef(value = {
            PAIRING_METHOD_NFC,
            PAIRING_METHOD_BLE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkPairingMethod {}
    public static final int PAIRING_METHOD_NFC = 0;
    public static final int PAIRING_METHOD_BLE = 1;

    /** vivo{FOR EXTERNAL USE ONLY}: Digital key is active. */
    public static final int DIGITAL_KEY_STATUS_ACTIVE = 1;

    /** vivo{FOR EXTERNAL USE ONLY}: Digital key is being personalized. */
    public static final int DIGITAL_KEY_STATUS_PERSONALIZING = 2;

    public static final int DIGITAL_KEY_STATUS_SUSPEND_BY_ISSUER = 6;
    public static final int DIGITAL_KEY_STATUS_SUSPEND_LOST_MODE = 7;
    public static final int DIGITAL_KEY_STATUS_SUSPEND_SCREEN_LOCK = 8;

    /** vivo{FOR EXTERNAL USE ONLY}: Digital key is terminated. */
    public static final int DIGITAL_KEY_STATUS_TERMINATED_BY_ISSUER = 10;

    /** vivo{FOR EXTERNAL USE ONLY}: Digital key is inactive. */
    public static final int DIGITAL_KEY_STATUS_INACTIVE = 14;
    public static final int DIGITAL_KEY_STATUS_IN_TERMINATION = 15;
    public static final int DIGITAL_KEY_STATUS_INACTIVE_NOT_TRACKED = 17;
    public static final int DIGITAL_KEY_STATUS_DELETED = 16;

    /** vivo{FOR EXTERNAL USE ONLY}: The status of a CCC digital key. */
    @IntDef(value = {
            DIGITAL_KEY_STATUS_ACTIVE,
            DIGITAL_KEY_STATUS_PERSONALIZING,
            DIGITAL_KEY_STATUS_SUSPEND_BY_ISSUER,
            DIGITAL_KEY_STATUS_SUSPEND_LOST_MODE,
            DIGITAL_KEY_STATUS_SUSPEND_SCREEN_LOCK,
            DIGITAL_KEY_STATUS_TERMINATED_BY_ISSUER,
            DIGITAL_KEY_STATUS_INACTIVE,
            DIGITAL_KEY_STATUS_IN_TERMINATION,
            DIGITAL_KEY_STATUS_INACTIVE_NOT_TRACKED,
            DIGITAL_KEY_STATUS_DELETED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkKeyStatus {}

    /** vivo{FOR EXTERNAL USE ONLY}: The device was lost.*/
    public static final int SUSPEND_REASON_DEVICE_LOST = 0;

    /** vivo{FOR EXTERNAL USE ONLY}: The lock screen was removed.*/
    public static final int SUSPEND_REASON_DEVICE_INSECURE = 1;

    /** vivo{FOR EXTERNAL USE ONLY}: The reason of the digital key suspension. */
    @IntDef(value = {
            SUSPEND_REASON_DEVICE_LOST,
            SUSPEND_REASON_DEVICE_INSECURE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkSuspendReason {}

    /** vivo{FOR EXTERNAL USE ONLY}: The device was found.*/
    public static final int RESUME_REASON_DEVICE_FOUND = 0;

    /** vivo{FOR EXTERNAL USE ONLY}: The lock screen was set.*/
    public static final int RESUME_REASON_DEVICE_SECURE = 1;

    /** vivo{FOR EXTERNAL USE ONLY}: The reason of the digital key resume. */
    @IntDef(value = {
            RESUME_REASON_DEVICE_FOUND,
            RESUME_REASON_DEVICE_SECURE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkResumeReason {}

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The digital key has been created, tracking is pending.
     */
    public static final int DIGITAL_KEY_CREATED_PENDING_TRACKING = 21015;

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The digital key has been created, receiving the receipt is pending.
     */
    public static final int DIGITAL_KEY_CREATED_PENDING_RECEIPT_RECEIVING = 21016;

    /** vivo{FOR EXTERNAL USE ONLY}: Pairing status. */
    @IntDef(value = {
            DIGITAL_KEY_CREATED,
            DIGITAL_KEY_CREATED_PENDING_TRACKING,
            DIGITAL_KEY_CREATED_PENDING_RECEIPT_RECEIVING,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkOwnerPairingResult {}

    /** vivo{FOR EXTERNAL USE ONLY}: The Android version is too old.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_ANDROID_VERSION_TOO_OLD = 1;

    /** vivo{FOR EXTERNAL USE ONLY}: The device hasn't been secured.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_DEVICE_NOT_PROTECTED = 2;

    /** vivo{FOR EXTERNAL USE ONLY}: The device is disconnected from the network.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_DISCONNECTED_FROM_NETWORK = 3;

    /** vivo{FOR EXTERNAL USE ONLY}: NFC is not turned on.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_NFC_NOT_ON = 4;

    /** vivo{FOR EXTERNAL USE ONLY}: Secure NFC is turned on.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_SECURE_NFC_ON = 5;

    /** vivo{FOR EXTERNAL USE ONLY}: The device hardware does not support CCC Digital Key.*/
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_HARDWARE_NOT_SUPPORTED = 6;

    /** vivo{FOR EXTERNAL USE ONLY}: Creation possible. */
    public static final int DIGITAL_KEY_CREATION_POSSIBLE = 0;

    /** vivo{FOR EXTERNAL USE ONLY}: Digital key creation possibility. */
    @IntDef(value = {
            DIGITAL_KEY_CREATION_IMPOSSIBLE_ANDROID_VERSION_TOO_OLD,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_DEVICE_NOT_PROTECTED,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_DISCONNECTED_FROM_NETWORK,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_NFC_NOT_ON,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_SECURE_NFC_ON,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_HARDWARE_NOT_SUPPORTED,
            DIGITAL_KEY_CREATION_POSSIBLE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkCreationPossibility {}

    /** vivo{FOR EXTERNAL USE ONLY}: Wrong activation code.*/
    public static final int DIGITAL_KEY_WRONG_ACTIVATION_CODE = 21006;

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Non-retryable track key error.
     */
    public static final int DIGITAL_KEY_NON_RETRYABLE_TRACK_KEY_ERROR = 21005;

    /** vivo{FOR EXTERNAL USE ONLY}: The owner pairing was aborted.*/
    public static final int DIGITAL_KEY_OWNER_PAIRING_ABORTED = 21004;

    /** vivo{FOR EXTERNAL USE ONLY}: An error has occurred but a retry is possible.*/
    public static final int DIGITAL_KEY_RETRYABLE_ERROR = 21003;

    /** vivo{FOR EXTERNAL USE ONLY}: The vehicle is incompatible.*/
    public static final int DIGITAL_KEY_VEHICLE_INCOMPATIBLE = 21002;

    /** vivo{FOR EXTERNAL USE ONLY}: An owner pairing is already in progress.*/
    public static final int DIGITAL_KEY_OWNER_PAIRING_ALREADY_IN_PROGRESS = 21001;

    /** vivo{FOR EXTERNAL USE ONLY}: Bluetooth is off. */
    public static final int DIGITAL_KEY_BLE_OFF = 21010;

    /** vivo{FOR EXTERNAL USE ONLY}: UWB is off. */
    public static final int DIGITAL_KEY_UWB_OFF = 21011;

    /** vivo{FOR EXTERNAL USE ONLY}: NFC is off. */
    public static final int DIGITAL_KEY_NFC_OFF = 21009;

    /** vivo{FOR EXTERNAL USE ONLY}: The server cannot be reached.*/
    public static final int DIGITAL_KEY_SERVER_UNREACHABLE = 21008;

    /** vivo{FOR EXTERNAL USE ONLY}: No screen lock has been defined.*/
    public static final int DIGITAL_KEY_NO_SCREEN_LOCK = 21007;

    /**
     * vivo{FOR EXTERNAL USE ONLY}: An unspecified error has occurred.
     */
    public static final int DIGITAL_KEY_UNSPECIFIED_ERROR = 21012;

    /** vivo{FOR EXTERNAL USE ONLY}: Secure NFC is set.*/
    public static final int DIGITAL_KEY_SECURE_NFC_SET = 21013;

    /** vivo{FOR EXTERNAL USE ONLY}: The vehicle was not found.*/
    public static final int DIGITAL_KEY_VEHICLE_NOT_FOUND = 21014;

    /** vivo{FOR EXTERNAL USE ONLY}: The maximum number of digital keys has been reached.*/
    public static final int DIGITAL_KEY_NUMBER_OF_KEY_LIMIT_EXCEEDED = 21018;

    /** vivo{FOR EXTERNAL USE ONLY}: There is no device owner account.*/
    public static final int DIGITAL_KEY_NO_DEVICE_OWNER_ACCOUNT_ERROR = 21020;

    public static final int DIGITAL_KEY_VEHICLE_COMPATIBILITY_ERROR = 21021;

    public static final int DIGITAL_KEY_PASSWORD_ERROR_RETRYCOUNTER_LIMIT_EXCEEDED_ERROR = 21022;

    public static final int DIGITAL_KEY_ILLEGAL_FRIENDLY_NAME_ERROR = 21023;

    public static final int DIGITAL_KEY_PAIRING_TIMEOUT = 21024;

    /** vivo{FOR EXTERNAL USE ONLY}: The digital key has been created.*/
    public static final int DIGITAL_KEY_CREATED = 21019;

    public static final int DIGITAL_KEY_NFC_LINK_LOSS_EXIT_SET_UP = 21017;

    public static final int DIGITAL_KEY_BLE_ACTIVATION_UNAVAILABLE = 0;  //BLE activation is not available.
    public static final int DIGITAL_KEY_BLE_ACTIVATION_TYPE_ACTIVATE_BLE_RKE = 1;  //BLE activation of the digital key as Remote Keyless Entry (RKE).
    public static final int DIGITAL_KEY_BLE_ACTIVATION_TYPE_MIGRATE_TO_BLE_UWB = 2;  //Digital Key migration to BLE UWB

    /** vivo{FOR EXTERNAL USE ONLY}: BLE activation types. */
    @IntDef(value = {DIGITAL_KEY_BLE_ACTIVATION_UNAVAILABLE,
            DIGITAL_KEY_BLE_ACTIVATION_TYPE_ACTIVATE_BLE_RKE,
            DIGITAL_KEY_BLE_ACTIVATION_TYPE_MIGRATE_TO_BLE_UWB
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BleActivationType {}

    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_NFC = 0;
    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_BLE = 1;
    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_UWB = 2;

    /** vivo{FOR EXTERNAL USE ONLY}: Wireless capability types. */
    @IntDef(value = {
            DIGITAL_KEY_WIRELESS_CAPABILITY_NFC,
            DIGITAL_KEY_WIRELESS_CAPABILITY_BLE,
            DIGITAL_KEY_WIRELESS_CAPABILITY_UWB
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkWirelessCapability {}

    /**
     * vivo{FOR EXTERNAL USE ONLY}: The proprietary data.
     */
    public static final String EXTRA_DIGITAL_KEY_PROPRIETARY_DATA =
            "EXTRA_DIGITAL_KEY_PROPRIETARY_DATA";

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Status of a transaction.
     */
    @IntDef(value = {
            DIGITAL_KEY_TRANSACTION_STATUS_SUCCEED,
            DIGITAL_KEY_TRANSACTION_STATUS_FAILED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionStatus {}
    public static final int DIGITAL_KEY_TRANSACTION_STATUS_SUCCEED = 0;
    public static final int DIGITAL_KEY_TRANSACTION_STATUS_FAILED = 1;

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Transaction code.
     */
    @IntDef(value = {
            DIGITAL_KEY_TRANSACTION_CODE_DOOR_UNLOCK,
            DIGITAL_KEY_TRANSACTION_CODE_DOOR_LOCK,
            DIGITAL_KEY_TRANSACTION_CODE_ENGINE_START_FIRST_CONTRACT,
            DIGITAL_KEY_TRANSACTION_CODE_ENGINE_START_SUBSEQUENT_CONTRACT,
            DIGITAL_KEY_TRANSACTION_CODE_OTHER_AUTHENTICATION,
            DIGITAL_KEY_TRANSACTION_CODE_USER_AUTHENTICATION,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionCode {}
    public static final int DIGITAL_KEY_TRANSACTION_CODE_DOOR_UNLOCK = 1;
    public static final int DIGITAL_KEY_TRANSACTION_CODE_DOOR_LOCK = 2;
    public static final int DIGITAL_KEY_TRANSACTION_CODE_ENGINE_START_FIRST_CONTRACT = 3;
    public static final int DIGITAL_KEY_TRANSACTION_CODE_ENGINE_START_SUBSEQUENT_CONTRACT = 4;
    public static final int DIGITAL_KEY_TRANSACTION_CODE_OTHER_AUTHENTICATION = 5;
    public static final int DIGITAL_KEY_TRANSACTION_CODE_USER_AUTHENTICATION = 6;
    public static final String DK_USER_AUTH_POLICY_OFF = "DK_USER_AUTH_POLICY_OFF";
    public static final String DK_USER_AUTH_POLICY_ENGINE = "DK_USER_AUTH_POLICY_ENGINE";
    public static final String DK_USER_AUTH_POLICY_ACCESS = "DK_USER_AUTH_POLICY_ACCESS";
    public static final String DK_USER_AUTH_POLICY_ALWAYS = "DK_USER_AUTH_POLICY_ALWAYS";

    /** vivo{FOR EXTERNAL USE ONLY}: User authentication policy. */
    @StringDef({
            DK_USER_AUTH_POLICY_OFF,
            DK_USER_AUTH_POLICY_ENGINE,
            DK_USER_AUTH_POLICY_ACCESS,
            DK_USER_AUTH_POLICY_ALWAYS,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserAuthPolicy {}

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Initiator of a transaction.
     */
    @IntDef(value = {
            DIGITAL_KEY_INITIATOR_CLIENT,
            DIGITAL_KEY_INITIATOR_SERVER,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Initiator {}
    public static final int DIGITAL_KEY_INITIATOR_CLIENT = 1;
    public static final int DIGITAL_KEY_INITIATOR_SERVER = 2;

    public static final String DK_VEHICLE_TO_SE_TRANSACTION_AUTH_REASON =
            "VEHICLE_TO_SE_TRANSACTION";

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Authentication reason.
     */
    @StringDef({
            DK_VEHICLE_TO_SE_TRANSACTION_AUTH_REASON
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkAuthReason {}

    /**
     * The single instance of this class in the process.
     */
    private static DigitalKeyFramework INSTANCE = null;
    private static final Object sLock = new Object();

    public static final int DK_EVENT_KEY_STATUS_CHANGED = 0;

    public static final int DK_EVENT_PROPRIETARY_DATA_CHANGED = 1;

    public static final int DK_EVENT_USER_AUTH_POLICY_CHANGED = 2;

    public static final int DK_EVENT_NOTIFICATION_FROM_VEHICLE = 3;

    @IntDef(value = {DK_EVENT_KEY_STATUS_CHANGED,
            DK_EVENT_PROPRIETARY_DATA_CHANGED,
            DK_EVENT_USER_AUTH_POLICY_CHANGED,
            DK_EVENT_NOTIFICATION_FROM_VEHICLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DkEvent {}

    public static final int DIGITAL_KEY_RKE_UA_POLICY_DISABLE_RKE = 0;
    public static final int DIGITAL_KEY_RKE_UA_POLICY_EXPLICIT_UA = 1;
    public static final int DIGITAL_KEY_RKE_UA_POLICY_IMPLICIT_UA = 2;

    /**
     * vivo{FOR EXTERNAL USE ONLY}: RKE UA policy.
     */
    @IntDef(value = {
            DIGITAL_KEY_RKE_UA_POLICY_DISABLE_RKE,
            DIGITAL_KEY_RKE_UA_POLICY_EXPLICIT_UA,
            DIGITAL_KEY_RKE_UA_POLICY_IMPLICIT_UA
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RkeUAPolicy {}

    /** vivo{FOR EXTERNAL USE ONLY}: Intent extra names. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IntentExtra {}

    /** vivo{FOR EXTERNAL USE ONLY}: Broadcast actions. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BroadcastAction {}

    /** vivo{FOR EXTERNAL USE ONLY}: Permissions. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {}

    private IDigitalKeyService mDigitalKeyService = null;
    private IVivoDigitalKeyService mVivoDigitalKeyService = null;
    private Context mContext = null;

    /**
     * Returns the connected service, binding it first if needed and waiting up to 5 seconds for the connection.
     */
    private synchronized IDigitalKeyService getDigitalKeyService()
            throws FrameworkUnavailableException {
        // A cached binder is probed with a cheap call before reuse; a RemoteException here means
        // the remote side died, so the code falls through and binds again instead of handing out a
        // dead proxy.
        if (mDigitalKeyService != null) {
            try {
                mDigitalKeyService.getPropService("none");
                return mDigitalKeyService;
            } catch (RemoteException e) {
                Log.i(TAG, "Remote error, try to rebind service");
            }
        }

        // Binding blocks below for up to 5 seconds while onServiceConnected is delivered on the
        // main thread, so waiting on the main thread would never see the connection; the check
        // comes after the cache probe, so a live cached service can still be returned on the main
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Log.e(TAG, "Cannot be accessed using the main thread");
            throw new FrameworkUnavailableException("Cannot be accessed using the main thread");
        }
        Log.i(TAG, "Bind CCC DK Service");
        Intent intent = new Intent(ACTION_DIGITALKEY_SERVICE);
        intent.setComponent(
                new ComponentName(SESERVICE_PACKAGE_NAME, CCCDK_SERVICE_CLASS));
        // The caller's package name travels with the bind intent so the service can tell which app
        // is binding.
        intent.putExtra(EXTRA_FROM_PACKAGE, mContext.getPackageName());
        // If bindService returns false nothing will ever notify sLock, so the wait is skipped and
        // the null check below reports the failure at once.
        if (mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // The wait is bounded at 5000 ms and ends early on notify from either connection
                // callback; a timeout, an interrupt or a disconnect all leave mDigitalKeyService
                // null and end in FrameworkUnavailableException.
                synchronized (sLock) {
                    // A wait can also end spuriously or by a disconnect notify, so success is
                    // judged only by the field check that follows, never by the wait returning.
                    sLock.wait(5000);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }
        }

        // This is the single success test after binding: a non-null field means onServiceConnected
        // ran before the wait ended.
        if (mDigitalKeyService == null) {
            Log.e(TAG, "Cannot bind service");
            throw new FrameworkUnavailableException("Cannot bind service");
        }
        Log.i(TAG, "Bind CCC DK Service succeeded");
        return mDigitalKeyService;
    }

    private synchronized IVivoDigitalKeyService getVivoDigitalKeyService() throws FrameworkUnavailableException {
        try {
            // The vendor interface is not bound separately; it is fetched as a sub-binder of the
            // main service under the name "vivo", so every call through it first goes through
            // getDigitalKeyService and inherits its rules: never on the main thread unless already
            // cached, and up to 5 seconds of blocking.
            IBinder vivoKeyService = getDigitalKeyService().getPropService("vivo");
            // A null sub-binder means the bound service exposes no vendor extension; this is
            // reported as framework unavailable rather than handed back as a null proxy.
            if (vivoKeyService == null ) {
                throw new FrameworkUnavailableException("Cannot find vivo DKService");
            }
            // The wrapped proxy is rebuilt on every call and stored, so it always tracks the
            // binder most recently fetched from the main service.
            mVivoDigitalKeyService = IVivoDigitalKeyService.Stub.asInterface(vivoKeyService);
            return mVivoDigitalKeyService;
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new FrameworkUnavailableException(e.getMessage());
        }
    }

    private DigitalKeyFramework(Context context) {
        Log.i(TAG, "DigitalKeyFrameworkAPI: DEBUG-202208221011");
        // The Context is kept for the life of the process singleton; whichever context the first
        // getInstance call passes is the one later used for binding and package name.
        mContext = context;
    }

    /**
     * The method is already synchronized on the class, so the inner double check adds no further
     * protection; only the first caller's context is ever used, and later contexts are ignored.
     */
    static public synchronized DigitalKeyFramework getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized(DigitalKeyFramework.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DigitalKeyFramework(context);
                }
            }
        }
        return INSTANCE;
    }

    private void createDigitalKeyWithPairingUI(String pairingCode, String friendlyName,
                                               String vehicleBrandIdentifier,
                                               String nfcIdentifier,
                                               int pairingMethod,
                                               Activity activity,
                                               int requestCode) throws WalletVersionTooOldException {
        // An explicit package plus action targets only the wallet app's pairing screen; if it is
        // not installed or the action is not exported, startActivityForResult throws and the
        // caller gets WalletVersionTooOldException.
        Intent intent = new Intent();
        intent.setPackage(PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP);
        intent.setAction(ACTION_NATIVE_APP_PAIRING);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent match the wallet even when it is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(EXTRA_PAIRING_CODE, pairingCode);
        intent.putExtra(EXTRA_FRIENDLY_NAME, friendlyName);
        intent.putExtra(EXTRA_VEHICLE_BRAND_IDENTIFIER, vehicleBrandIdentifier);
        intent.putExtra(EXTRA_NFC_PLACEMENT_GRAPH_ID, nfcIdentifier);
        intent.putExtra(EXTRA_PAIRING_METHOD, pairingMethod);
        intent.putExtra(EXTRA_FROM_PACKAGE, activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
            Log.d(TAG, "start Activity to show Pairing UI");
        } catch (Exception e) {
            Log.e(TAG, "Show Pairing UI error: " + e.toString());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }


    /**
     * These callbacks run on the main thread and wake the worker blocked in getDigitalKeyService
     * through sLock; the field is written before notify so the woken thread sees the new value.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mDigitalKeyService = IDigitalKeyService.Stub.asInterface(service);
            Log.i(TAG, "Service connected");
            synchronized (sLock) {
                sLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the field makes the next getDigitalKeyService call bind again instead of
            // using a dead proxy; the notify also releases any thread still waiting, which then
            // fails the null check.
            mDigitalKeyService = null;
            Log.e(TAG, "Service disconnected");
            synchronized (sLock) {
                sLock.notify();
            }
        }
    };

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Activates BLE for the digital key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param activationType The BLE activation type.
     * @param callback Result callback.
     */
    public void activateBle(@NonNull String digitalKeyId, @BleActivationType int activationType, @Nullable DigitalKeyCallback<Void> callback) {
        // Every callback-style method below follows one pattern: the service call runs
        // synchronously on the calling thread, success goes to onResult, a
        // ServiceSpecificException is mapped through getSpecificException, and any other
        // exception, including FrameworkUnavailableException from binding, goes to onError
        // unchanged.
        try {
            getVivoDigitalKeyService().migrateToBle(digitalKeyId, activationType);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "migrateToBle exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Cancel the creation process of the digital key.
     *
     * @param callback Result callback.
     */
    public void cancelDigitalKeyCreation(@NonNull DigitalKeyCallback<Void> callback) {
        try {
            // The callback is @NonNull here and is not null-checked, so a null callback throws
            // from inside the catch blocks.
            getVivoDigitalKeyService().cancelDigitalKeyCreation();
            callback.onResult(null);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "cancelDigitalKeyCreation exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Cancels a sharing session.
     *
     * @param shareSessionId Identifier of the sharing session.
     * @param callback Result callback.
     */
    public void cancelSharingSession(@NonNull String shareSessionId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().cancelDKShareSession(shareSessionId);
            if (callback != null) { // callback == null -> do nothing
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch(Exception e) {
            Log.e(TAG, "cancelDKShareSession exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Changes the status subscription for given vehicle functions.
     *
     * @param digitalKeyId The corresponding digital key identifier.
     * @param functionId Identifiers of the vehicle functions.
     * @param subScriptionId Identifiers of the status subscriptions.
     * @param action Whether to add or remove the subscriptions.
     * @param callback Result callback.
     */

    public void changeRkeStatusSubscription(@NonNull String digitalKeyId, int[] functionId, int[] subScriptionId, boolean action, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().changeRkeStatusSubscription(digitalKeyId, functionId, subScriptionId, action);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "changeRkeStatusSubscription exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Confirms a digital key sharing session.
     *
     * @param shareSessionId Identifier of the sharing session.
     * @param callback Result callback.
     */
    public void confirmDigitalKeySharing(@NonNull String shareSessionId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().confirmDKShareSession(shareSessionId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "confirmDKShareSession exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Continues an ongoing RKE action.
     *
     * @param digitalKeyId The corresponding digital key id.
     * @param functionId Identifier of the vehicle function.
     * @param actionId Identifier of the RKE action.
     * @param properties Additional data passed to the service.
     * @param callback Result callback.
     */
    public void continueRkeAction(@NonNull String digitalKeyId, int functionId, int actionId, @Nullable byte[] properties, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().continueRkeAction(digitalKeyId, functionId, actionId, properties);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "continueRkeAction exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Create Digital key through the vivo Wallet using the NFC pairing method.
     *
     * @param pairingCode The pairing code.
     * @param friendlyName The friendly name to be assigned to the digital key.
     * @param vehicleBrandIdentifier Identifier of the vehicle brand.
     * @param nfcPlacementGraphId Identifier of the NFC placement graph.
     * @param activity Activity calling startActivityForResult
     * @param requestCode Request code for the caller to identify the request
     * @throws WalletVersionTooOldException if the pairing UI cannot be started
     */
    public void createDigitalKey(@NonNull String pairingCode,
                                 @Nullable String friendlyName,
                                 @NonNull String vehicleBrandIdentifier,
                                 @Nullable String nfcPlacementGraphId,
                                 @NonNull Activity activity,
                                 int requestCode) throws WalletVersionTooOldException {
        createDigitalKeyWithPairingUI(pairingCode,
                friendlyName,
                vehicleBrandIdentifier,
                nfcPlacementGraphId,
                PAIRING_METHOD_NFC,
                activity,
                requestCode);
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Create Digital key through the vivo Wallet.
     * The BLE pairing method is used if the vehicle supports both BLE and UWB, otherwise NFC.
     *
     * @param pairingCode The pairing code.
     * @param friendlyName The friendly name to be assigned to the digital key.
     * @param vehicleBrandIdentifier Identifier of the vehicle brand.
     * @param wirelessCapabilities  Wireless capabilities supported by the vehicle.
     * @param nfcPlacementGraphId Identifier of the NFC placement graph.
     * @param activity Activity calling startActivityForResult
     * @param requestCode Request code for the caller to identify the request
     * @throws WalletVersionTooOldException if the pairing UI cannot be started
     */
    public void createDigitalKey(@NonNull String pairingCode,
                                 @Nullable String friendlyName,
                                 @NonNull String vehicleBrandIdentifier,
                                 @NonNull Set<Integer> wirelessCapabilities,
                                 @Nullable String nfcPlacementGraphId,
                                 @NonNull Activity activity,
                                 int requestCode) throws WalletVersionTooOldException {
        // BLE pairing is chosen only when both BLE and UWB are in the set; BLE alone, UWB alone or
        // an empty set all fall back to NFC.
        if (wirelessCapabilities.contains(DIGITAL_KEY_WIRELESS_CAPABILITY_BLE) && wirelessCapabilities.contains(DIGITAL_KEY_WIRELESS_CAPABILITY_UWB)) {
            Log.i(TAG, "Vehicle both have BLE and UWB, start CCC3.0 BLE Flow");
            createDigitalKeyWithPairingUI(pairingCode,
                    friendlyName,
                    vehicleBrandIdentifier,
                    nfcPlacementGraphId,
                    PAIRING_METHOD_BLE,
                    activity,
                    requestCode);
        } else { // for compatibility with CCC2.0 NFC Flow
            Log.i(TAG, "Vehicle have no BLE or UWB, start CCC2.0 NFC Flow");
            createDigitalKeyWithPairingUI(pairingCode,
                    friendlyName,
                    vehicleBrandIdentifier,
                    nfcPlacementGraphId,
                    PAIRING_METHOD_NFC,
                    activity,
                    requestCode);
        }
    }
    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Create Digital key from the OEM app without a bluetooth device.
     *
     * @param pairingCode The pairing code.
     * @param friendlyName The friendly name to be assigned to the digital key.
     * @param vehicleBrandIdentifier Identifier of the vehicle brand.
     * @param nfcPlacementGraphId Identifier of the NFC placement graph.
     * @param pairingEventCallback  A optional callback to propagate finer-grain status
     * @param pairingResultCallback A callback to propagate the success or error status.
     */
    public void createDigitalKeyFromDeviceOemApp(@NonNull String pairingCode,
                                            @NonNull String friendlyName,
                                            @NonNull String vehicleBrandIdentifier,
                                            @Nullable String nfcPlacementGraphId,
                                            @Nullable DigitalKeyPairingEventCallback pairingEventCallback,
                                            @NonNull DigitalKeyCallback<DigitalKeyData> pairingResultCallback) {
        // Delegates with a null BluetoothDevice; the other arguments pass through unchanged.
        createDigitalKeyFromDeviceOemApp(
                pairingCode,
                friendlyName,
                vehicleBrandIdentifier,
                null,
                nfcPlacementGraphId,
                pairingEventCallback,
                pairingResultCallback);
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Create Digital key from the OEM app.
     *
     * @param pairingCode The pairing code.
     * @param friendlyName The friendly name to be assigned to the digital key.
     * @param vehicleBrandIdentifier Identifier of the vehicle brand.
     * @param bluetoothDevice The bluetooth device of the vehicle.
     * @param nfcPlacementGraphId Identifier of the NFC placement graph.
     * @param pairingEventCallback  A optional callback to propagate finer-grain status
     * @param pairingResultCallback A callback to propagate the success or error status.
     */
    public void createDigitalKeyFromDeviceOemApp(@NonNull String pairingCode,
                                            @NonNull String friendlyName,
                                            @NonNull String vehicleBrandIdentifier,
                                            @Nullable BluetoothDevice bluetoothDevice,
                                            @Nullable String nfcPlacementGraphId,
                                            @Nullable DigitalKeyPairingEventCallback pairingEventCallback,
                                            @NonNull DigitalKeyCallback<DigitalKeyData> pairingResultCallback) {
        try {
            DigitalKeyData dKData =
                    getVivoDigitalKeyService().createDigitalKeyProprietary(
                            pairingCode,
                            friendlyName,
                            vehicleBrandIdentifier,
                            bluetoothDevice,
                            nfcPlacementGraphId,
                            new IDigitalKeyPairingEventCallback.Stub() {
                                @Override
                                public void onStatusChanged(String status) throws RemoteException {
                                    if (pairingEventCallback != null) {
                                        pairingEventCallback.onStatusChanged(status);
                                    }
                                }
                            });
            if (pairingResultCallback != null) {
                // A null result from the service is treated as a failed pairing and reported as
                // UnspecifiedErrorException, so onResult never receives null.
                if (dKData != null) {
                    pairingResultCallback.onResult(dKData);
                } else {
                    pairingResultCallback.onError(new UnspecifiedErrorException("Owner Pairing Failed"));
                }
            }
        } catch (ServiceSpecificException se) {
            if (pairingResultCallback != null) {
                pairingResultCallback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "createDigitalKeyProprietary(wallet) exception: " + e.getMessage());
            if (pairingResultCallback != null) {
                pairingResultCallback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Deletes the specified digital key.
     *
     * @param digitalKeyId  Identifier of the key to delete.
     * @param callback Result callback.
     */
    public void deleteDigitalKey(@NonNull String digitalKeyId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().deleteDigitalKey(digitalKeyId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteDigitalKey exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     *
     * vivo{FOR EXTERNAL USE ONLY}: Enters the pin for a sharing session.
     *
     * @param shareSessionId Identifier of the sharing session.
     * @param pin The pin.
     */
    public void enterSharingDevicePin(@NonNull String shareSessionId, @NonNull String pin) {
        try {
            // Failures are only logged; the caller gets no signal that the pin was not delivered.
            getVivoDigitalKeyService().enterPin(shareSessionId, pin);
        } catch(Exception e) {
            Log.e(TAG, "enter pin exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns all digital keys.
     *
     * @param callback Result callback.
     */
    public void getAllDigitalKeys(@NonNull DigitalKeyCallback<List<DigitalKeyData>> callback) {
        try {
            List<DigitalKeyData> dkDataList = getVivoDigitalKeyService().getAllDigitalKeys();
            callback.onResult(dkDataList);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getAllDigitalKeys exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns the data object describing the key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback Result callback.
     */
    public void getDigitalKey(@NonNull String digitalKeyId, @NonNull DigitalKeyCallback<DigitalKeyData> callback) {
        try {
            DigitalKeyData dkData = getDigitalKeyService().getDigitalKey(digitalKeyId);
            // A null key from the service becomes NotFoundException, so onResult never receives
            // null here.
            if (dkData != null) {
                callback.onResult(dkData);
            } else {
                callback.onError(new NotFoundException("No such DigitalKey exist"));
            }
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getDigitalKey exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns the RKE user authentication policy.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback Result callback.
     */
    public void getRkeUserAuthPolicy(@NonNull String digitalKeyId, @NonNull DigitalKeyCallback<Integer> callback) {
        try {
            int polocy = getVivoDigitalKeyService().getRkeUAPolicy(digitalKeyId);
            callback.onResult(polocy);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getRkeUAPolicy exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Gets the data of a sharing session.
     *
     * @param shareSessionId Identifier of the sharing session.
     * @param callback Result callback.
     */
    public void getSharingSession(@NonNull String shareSessionId, @NonNull DigitalKeyCallback<DigitalKeySharingSession> callback) {
        try {
            DigitalKeySharingSession dkSSession = getVivoDigitalKeyService().getDKShareSession(shareSessionId);
            callback.onResult(dkSSession);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getDKShareSession exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns signature of specified key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param message bytes to be signed
     * @param callback Result callback.
     */
    public void getSignature(@NonNull String digitalKeyId, @NonNull byte[] message, @NonNull DigitalKeyCallback<DigitalKeySignatureResult> callback) {
        try {
            DigitalKeySignatureResult sigRes = getDigitalKeyService().getDKSign(digitalKeyId, message);
            callback.onResult(sigRes);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getDKSign exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Gets vehicle proprietary data.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback Result callback.
     */
    public void getVehicleProprietaryData(@NonNull String digitalKeyId, @NonNull DigitalKeyCallback<byte[]> callback) {
        try {
            byte[] vehicleData = getDigitalKeyService().getVehiclePropData(digitalKeyId);
            callback.onResult(vehicleData);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (RemoteException e) {
            Log.e(TAG, "getVehiclePropData exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns the wireless capabilities of the device.
     * Unknown capability names reported by the service are skipped.
     *
     * @param callback Result callback with DIGITAL_KEY_WIRELESS_CAPABILITY_* values.
     */
    public void getWirelessCapabilities(@NonNull DigitalKeyCallback<List<Integer>> callback) {
        try {
            List<String> capabilities = getDigitalKeyService().getWirelessCapabilities();
            List<Integer> list = new ArrayList<>();
            // Names are matched exactly and case-sensitively; anything other than "NFC", "BLE" or
            // "UWB" is dropped, and duplicates in the input give duplicates in the output.
            for (String capability : capabilities) {
                switch (capability) {
                    case "NFC":
                        list.add(DIGITAL_KEY_WIRELESS_CAPABILITY_NFC);
                        break;
                    case "BLE":
                        list.add(DIGITAL_KEY_WIRELESS_CAPABILITY_BLE);
                        break;
                    case "UWB":
                        list.add(DIGITAL_KEY_WIRELESS_CAPABILITY_UWB);
                        break;
                    default:
                        break;
                }
            }
            callback.onResult(list);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "getWirelessCapabilities exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Initializes the digital key applet.
     *
     * @param callback                  Result callback.
     */
    public void installApplet(@Nullable DigitalKeyCallback<Boolean> callback) {
        try {
            boolean res = getVivoDigitalKeyService().initDigitalKeyApplet();
            if (callback != null) {
                callback.onResult(res);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "initDigitalKeyApplet exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns how BLE can be activated for the digital key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback Result callback with a {@link BleActivationType} value.
     */
    public void isActivateBleAllowed(@NonNull String digitalKeyId, @NonNull DigitalKeyCallback<Integer> callback) {
        try {
            int allowed = getVivoDigitalKeyService().isMigrateToBleAllowed(digitalKeyId);
            callback.onResult(allowed);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "isMigrateToBleAllowed exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Checks whether a digital key can be created on this device.
     *
     * @param callback Result callback with a {@link DkCreationPossibility} value.
     */
    public void isCreateDigitalKeyPossible(@NonNull DigitalKeyCallback<Integer> callback) {
        try {
            int ret = getDigitalKeyService().isCreateDigitalKeyPossible();
            callback.onResult(ret);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "isCreateDigitalKeyPossible exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Checks if the device supports CCC Digital Key.
     *
     * @param callback Result callback.
     */
    public void isSupportedByDevice(@NonNull DigitalKeyCallback<Boolean> callback) {
        try {
            boolean ret = getDigitalKeyService().isSupportedByDevice();
            callback.onResult(ret);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "isSupportedByDevice exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns the ids of all digital keys.
     *
     * @param callback Result callback.
     */
    public void listDigitalKeyIds(@NonNull DigitalKeyCallback<List<String>> callback) {
        try {
            List<String> list = getDigitalKeyService().listDigitalKeyIds();
            callback.onResult(list);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "listDigitalKeyIds exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns all sharing sessions.
     *
     * @param callback Result callback.
     */
    public void listSharingSessionIds(@NonNull DigitalKeyCallback<List<DigitalKeySharingSession>> callback) {
        try {
            List<DigitalKeySharingSession> list = getVivoDigitalKeyService().listDKShareSession();
            callback.onResult(list);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "listDKShareSession exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Returns the list of vehicle OEM infos.
     *
     * @param callback Result callback; nothing is done if it is null.
     */
    public void listVehicleOEMInfos(@Nullable DigitalKeyCallback<List<VehicleOEMInfo>> callback) {
        // Returning early means no binding happens at all when there is no one to receive the
        // result.
        if (callback == null) return;

        try {
            List<VehicleOEMInfo> list = getVivoDigitalKeyService().getVehicleOEMList();
            callback.onResult(list);
        } catch (Exception e) {
            Log.e(TAG, "getVehicleOEMList exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Redeems a sharing session with the given share token.
     *
     * @param shareToken The share token.
     * @param callback Result callback.
     */
    public void redeemSharingSession(@NonNull String shareToken, @Nullable DigitalKeyCallback<DigitalKeySharingSession> callback) {
        try {
            DigitalKeySharingSession dkSSession = getVivoDigitalKeyService().redeemDKShareSession(shareToken);
            if (callback != null) {
                callback.onResult(dkSSession);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "redeemDKShareSession exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Registers for events of the specified key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback The callback receiving the events.
     */
    public void registerDigitalKeyEventCallback(@NonNull String digitalKeyId,
                                                @NonNull DigitalKeyEventCallback callback) {
        try {
            // The stub forwards each event on a binder thread to the caller's callback;
            // registration errors are only logged, so the caller cannot tell whether events will
            // arrive.
            getDigitalKeyService().registerDKEventCallback(digitalKeyId, new IDigitalKeyEventCallback.Stub() {
                @Override
                public void onProprietaryDataChanged() throws RemoteException {
                    callback.onProprietaryDataChanged();
                }

                @Override
                public void onStatusChanged(String status) throws RemoteException {
                    callback.onStatusChanged(status);
                }

                @Override
                public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {
                    callback.onUserAuthenticationPolicyChanged(policy);
                }

                @Override
                public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {
                    callback.onVehicleNotificationReceived(notification);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "registerDKEventCallback exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Registers a callback for RKE events of the specified key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback The callback receiving the events; nothing is registered if it is null.
     */
    public void registerRkeCallback(@NonNull String digitalKeyId, @Nullable DigitalKeyRkeCallback callback) {
        // With no callback there is nothing to forward to, so registration with the service is
        // skipped.
        if (callback == null) {
            return;
        }
        try {
            getDigitalKeyService().registerRkeCallback(digitalKeyId, new IDigitalKeyRkeCallback.Stub() {
                @Override
                public void onEnduringConfirmation(String keyId, int stateId, int ackId, byte[] data) throws RemoteException {
                    callback.onEnduringConfirmation(keyId,stateId,ackId,data);
                }

                @Override
                public void onExecutionStatus(String keyId, int stateId, int ackId, int statusCode) throws RemoteException {
                    callback.onExecutionStatus(keyId,stateId,ackId,statusCode);
                }

                @Override
                public void onFunctionStatus(String keyId, int stateId, int ackId, byte[] data) throws RemoteException {
                    callback.onFunctionStatus(keyId,stateId,ackId,data);
                }

                @Override
                public void onSubscriptionStatus(String keyId, int statusCode) throws RemoteException {
                    callback.onSubscriptionStatus(keyId,statusCode);
                }
            });
        } catch (RemoteException e) {
            Log.e(TAG, "registerRkeCallback exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Registers for status changes of a sharing session.
     *
     * @param shareSessionId Identifier of the sharing session.
     * @param callback The callback for status events.
     */
    public void registerSharingEventCallback(@NonNull String shareSessionId, @NonNull SharingEventCallback callback) {
        try {
            // The object passed here is a Stub, so the service receives a live binder through which
            // status events are delivered.
            getVivoDigitalKeyService().registerSharingEventCallback(shareSessionId, new ISharingEventCallback.Stub() {
                @Override
                public void onStatusChanged(String status) throws RemoteException {
                    callback.onStatusChanged(status);
                }

                @Override
                public IBinder asBinder() {
                    return this;
                }
            });
        } catch(Exception e) {
            Log.e(TAG, "registerSharingEventCallback exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Requests activation of the digital key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param callback Result callback.
     */
    public void requestActiveDigitalKey(@NonNull String digitalKeyId, @NonNull DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().requestActiveDigitalKey(digitalKeyId);
            callback.onResult(null);
        } catch (ServiceSpecificException se) {
            callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "requestReactivateDigitalKeys exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Creates a new sharing session for the digital key.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param configuration Configuration of the sharing session.
     * @param callback Result callback.
     */
    public void requestDigitalKeySharing(@NonNull String digitalKeyId,
                                         @NonNull KeyConfigurationData configuration,
                                         @Nullable DigitalKeyCallback<DigitalKeySharingSession> callback) {
        try {
            DigitalKeySharingSession dkSSession = getVivoDigitalKeyService().newDKShareSession(digitalKeyId, configuration);
            if (callback != null) {
                callback.onResult(dkSSession);
            }
        } catch(ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "newDKShareSession exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Requests an RKE action for a given function.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param functionId Identifier of the vehicle function.
     * @param actionId Identifier of the RKE action.
     * @param callback Result callback.
     */
    public void requestRkeAction(@NonNull String digitalKeyId, int functionId, int actionId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().requestRkeAction(digitalKeyId, functionId, actionId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "requestRkeAction exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Requests the RKE status of the given functions.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param functionId Identifiers of the vehicle functions.
     * @param callback Result callback.
     */
    public void requestRkeStatus(@NonNull String digitalKeyId, int[] functionId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().requestRkeStatus(digitalKeyId, functionId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "requestRkeStatus exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /*
     * vivo{FOR EXTERNAL USE ONLY}: Clear the status of the keys in the backend.
     * @param callback Result callback.
     */
    public void resetServerStatus(@Nullable DigitalKeyCallback<Void> callback) {
        try {
            boolean ret = getVivoDigitalKeyService().cleanStatus();
            // The service call runs even without a callback; its boolean result is only examined
            // when someone can receive it.
            if (callback == null) {
                return ;
            }
            if (ret) {
                callback.onResult(null);
            } else throw new Exception("Clean status failed");
        } catch(Exception e) {
            Log.e(TAG, "cleanStatus exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Resumes a suspended digital key. Only errors are reported through the callback.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param resumeReason The reason of the resume.
     * @param callback A callback for errors.
     */
    public void resumeDigitalKey(@NonNull String digitalKeyId, @DkResumeReason int resumeReason, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            // On success no callback is made; the callback only ever sees errors.
            getVivoDigitalKeyService().resumeDigitalKey(digitalKeyId,resumeReason);
        } catch (ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            // The log line is written only when a callback is present, so failures without a
            // callback leave no trace.
            if (callback != null) {
                Log.e(TAG, "resumeDigitalKey" +  " exception: " + e.getMessage());
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Sends a DKA command to the service.
     *
     * @param cmd The command.
     * @param response Flag passed to the service with the command.
     * @return The result of the command, or null on a remote error.
     */
    public String sendDkacmd(@NonNull String cmd, boolean response) {
        try {
            // Only RemoteException is caught, so FrameworkUnavailableException from binding
            // propagates out of this method; null is returned only for a remote error.
            return getVivoDigitalKeyService().sendDkacmd(cmd, response);
        } catch(RemoteException e) {
            Log.e(TAG, "sendDkacmd exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Unlocks authentication for a new session.
     * @param digitalKeyId The application defined digital key ID.
     * @param authReason The authentication reason.
     * @param callback Result callback; receives an error if no session data is returned.
     */
    public void setAuthUnlockedForNewSession(@NonNull String digitalKeyId, @DkAuthReason @NonNull String authReason, @Nullable DigitalKeyCallback<DigitalKeyNewAuthSessionData> callback) {
        try {
            DigitalKeyNewAuthSessionData newAuthSessionData = getVivoDigitalKeyService().setAuthUnlockedForNewSession(digitalKeyId, authReason);
            // A null session from the service is reported as UnspecifiedErrorException, so
            // onResult never receives null.
            if (newAuthSessionData == null && callback != null) {
                callback.onError(new UnspecifiedErrorException("Auth failed"));
            } else if (callback != null) {
                callback.onResult(newAuthSessionData);
            }
        } catch(ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch(Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Sets the result of a user authentication.
     *
     * @param authSessionId The authentication session identifier.
     * @param verified Whether the authentication succeeded.
     * @param callback Result callback.
     */
    public void setAuthenticationResult(@NonNull String authSessionId, boolean verified, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            boolean ret = getVivoDigitalKeyService().setAuthenticationResult(authSessionId, verified);
            if (callback != null) {
                // A false result from the service is reported as
                // UnspecifiedErrorException("AuthError").
                if (ret) {
                    callback.onResult(null);
                } else {
                    callback.onError(new UnspecifiedErrorException("AuthError"));
                }
            }
        } catch(ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch(Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Sets the RKE user authentication policy.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param policy One of {@link #DIGITAL_KEY_RKE_UA_POLICY_DISABLE_RKE}, {@link #DIGITAL_KEY_RKE_UA_POLICY_EXPLICIT_UA}
     *               and {@link #DIGITAL_KEY_RKE_UA_POLICY_IMPLICIT_UA}.
     * @param callback Result callback.
     */
    public void setRkeUserAuthPolicy(@NonNull String digitalKeyId, @RkeUAPolicy int policy, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().setRkeUAPolicy(digitalKeyId, policy);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "setRkeUAPolicy exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Set the user authentication policy.
     *
     * @param digitalKeyId The application defined digital key ID.
     * @param policy The user authentication policy.
     * @param callback Result callback.
     */
    public void setUserAuthenticationPolicy(@NonNull String digitalKeyId, @UserAuthPolicy String policy, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().setUAPolicy(digitalKeyId, policy);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "setUAPolicy exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Opens the key detail page of the vivo Wallet.
     *
     * @param digitalKeyId uid of {@link DigitalKeyData} used to show
     * @param activity Activity calling startActivityForResult
     * @param requestCode Request code for the caller to identify the request
     * @throws WalletVersionTooOldException if the activity cannot be started
     */
    public void showDigitalKeyInNativeApp(@NonNull String digitalKeyId, @NonNull Activity activity, int requestCode) throws WalletVersionTooOldException {
        // No package or component is set, so resolution depends only on the vivowallet URI; any
        // app registered for it could handle the intent, and a missing handler surfaces as
        // WalletVersionTooOldException.
        Intent intent = new Intent();
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("vivowallet");
        uriBuilder.authority("com.vivo.wallet");
        uriBuilder.path("/carkey/CarKeyListActivity");
        uriBuilder.appendQueryParameter("source", "com.vivo.browser");
        uriBuilder.appendQueryParameter("page", "com.vivo.browser.activity");
        uriBuilder.appendQueryParameter("digitalKeyId", digitalKeyId);
        // The type parameter selects the page: "keydetail" here, "sharing" in
        // startDigitalKeySharing, with the rest of the URI identical.
        uriBuilder.appendQueryParameter("type", "keydetail");
        intent.setData(uriBuilder.build());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "showDigitalKeyInNativeApp error: " + e.getMessage());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}:
     * Opens the key sharing page of the vivo Wallet.
     *
     * @param digitalKeyId uid of {@link DigitalKeyData} used to share
     * @param activity Activity calling startActivityForResult
     * @param requestCode Request code for the caller to identify the request
     * @throws WalletVersionTooOldException if the activity cannot be started
     */
    public void startDigitalKeySharing(@NonNull String digitalKeyId, @NonNull Activity activity, int requestCode) throws WalletVersionTooOldException {
        Intent intent = new Intent();
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("vivowallet");
        uriBuilder.authority("com.vivo.wallet");
        uriBuilder.path("/carkey/CarKeyListActivity");
        uriBuilder.appendQueryParameter("source", "com.vivo.browser");
        uriBuilder.appendQueryParameter("page", "com.vivo.browser.activity");
        uriBuilder.appendQueryParameter("digitalKeyId", digitalKeyId);
        uriBuilder.appendQueryParameter("type", "sharing");
        intent.setData(uriBuilder.build());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch(Exception e) {
            Log.e(TAG, "startDigitalKeySharing error: " + e.getMessage());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Starts scanning for vehicles for owner pairing.
     *
     * @param eventCallback The callback to report the scanning results.
     * @param callback      Result callback.
     */
    public void startOwnerPairingScan(@NonNull DigitalKeyScanningEventCallback eventCallback,
                                      @Nullable DigitalKeyCallback<Void> callback) {
        try {
            // Success means only that the scan was started; scan results and the stop event arrive
            // later through eventCallback.
            getVivoDigitalKeyService().startOwnerPairingScan(new IDigitalKeyScanningEventCallback.Stub() {
                @Override
                public void onResult(ScanResult result) throws RemoteException {
                    eventCallback.onResult(result);
                }

                @Override
                public void onStop() throws RemoteException {
                    eventCallback.onStop();
                }
            });
            if(callback != null) {
                callback.onResult(null);
            }
        } catch(ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch(Exception e) {
            Log.e(TAG, "startOwnerPairingScan exception: " + e.getMessage());
            if(callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Stops scanning for vehicles for owner pairing.
     *
     * @param callback Result callback.
     */
    public void stopOwnerPairingScan(@Nullable DigitalKeyCallback<Void> callback) {
        try {
            getVivoDigitalKeyService().stopOwnerPairingScan();
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            Log.e(TAG, "stopOwnerPairingScan exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Stops an ongoing RKE action.
     *
     * @param digitalKeyId The corresponding digital key identifier.
     * @param functionId Identifier of the vehicle function.
     * @param actionId Identifier of the RKE action.
     * @param callback Result callback.
     */
    public void stopRkeAction(@NonNull String digitalKeyId, int functionId, int actionId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().stopRkeAction(digitalKeyId, functionId, actionId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "stopRkeAction exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Suspends all digital keys. Only errors are reported through the callback.
     *
     * @param reason The reason to suspend, one of the SUSPEND_REASON_* values.
     * @param callback A callback for errors.
     */
    public void suspendAllDigitalKeys(@DkSuspendReason int reason, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            // On success no callback is made; only errors are reported.
            getVivoDigitalKeyService().suspendAllDigitalKeys(reason);
        } catch (ServiceSpecificException se) {
            if(callback != null)
                callback.onError(getSpecificException(se));
        } catch (Exception e) {
            if (callback != null) {
                Log.e(TAG, "suspendAllDigitalKeys" + " exception: " + e.getMessage());
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Terminates the digital key.
     *
     * @param digitalKeyId DigitalKeyId of the key to terminate.
     * @param callback Result callback.
     */
    public void terminateDigitalKey(@NonNull String digitalKeyId, @Nullable DigitalKeyCallback<Void> callback) {
        try {
            getDigitalKeyService().terminateDigitalKey(digitalKeyId);
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (ServiceSpecificException se) {
            if (callback != null) {
                callback.onError(getSpecificException(se));
            }
        } catch (Exception e) {
            Log.e(TAG, "terminateDigitalKey exception: " + e.getMessage());
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Stops receiving events for the specified key.
     *
     * @param digitalKeyId The corresponding digital key identifier.
     */
    public void unregisterDigitalKeyEventCallback(String digitalKeyId) {
        // Only RemoteException is caught; a FrameworkUnavailableException from binding propagates
        // to the caller.
        try {
            getDigitalKeyService().unregisterDKEventCallback(digitalKeyId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Stop receiving RKE updates.
     *
     * @param digitalKeyId The application defined digital key ID.
     */
    public void unregisterRkeCallback(@NonNull String digitalKeyId) {
        try {
            getDigitalKeyService().unregisterRkeCallback(digitalKeyId);
        } catch (RemoteException e) {
            Log.e(TAG, "unregisterRkeCallback exception: " + e.getMessage());
        }
    }

    /**
     * vivo{FOR EXTERNAL USE ONLY}: Unregister the sharing event callback.
     *
     * @param shareSessionId Identifier of the sharing session.
     */
    public void unregisterSharingEventCallback(@NonNull String shareSessionId) {
        try {
            getVivoDigitalKeyService().unregisterSharingEventCallback(shareSessionId);
        } catch(Exception e) {
            Log.e(TAG, "unregisterSharingEventCallback exception: " + e.getMessage());
        }
    }

    /**
     * Maps a service specific error code to the framework exception.
     *
     * @param se The service specific exception.
     * @return The framework specific exception.
     */
    private Throwable getSpecificException(@NonNull ServiceSpecificException se) {
        Log.e(TAG, "ServiceSpecificException(" + se.errorCode + "): " + se.getMessage());
        // The cases match the service's numeric error codes declared below; a code with no case
        // becomes UnspecifiedErrorException that carries the number, so adding a code on the
        // service side needs both a constant and a case here.
        switch (se.errorCode) {
            case ERROR_ACCESS_CONTROL:
                return new AccessControlException(se.getMessage());
            case ERROR_BLE_OFF:
                return new BleOffException(se.getMessage());
            case ERROR_FRAMEWORK_UNAVAILABLE:
                return new FrameworkUnavailableException(se.getMessage());
            case ERROR_ILLEGAL_FRIENDLY_NAME:
                return new IllegalFriendlyNameException(se.getMessage());
            case ERROR_NFC_OFF:
                return new NfcOffException(se.getMessage());
            case ERROR_NO_DK_APPLET_VERSION_MATCH:
                return new NoDkAppletVersionMatchException(se.getMessage());
            case ERROR_NO_OWNER_PAIRING_IN_PROGRESS:
                return new NoOwnerPairingInProgressException(se.getMessage());
            case ERROR_NO_SCREEN_LOCK:
                return new NoScreenLockException(se.getMessage());
            case ERROR_NO_SPAKE_VERSION_MATCH:
                return new NoSpakeVersionMatchException(se.getMessage());
            case ERROR_NOT_FOUND:
                return new NotFoundException(se.getMessage());
            case ERROR_OWNER_PAIRING_ABORT_REQUESTED:
                return new OwnerPairingAbortRequestedException(se.getMessage());
            case ERROR_OWNER_PAIRING_ALREADY_IN_PROGRESS:
                return new OwnerPairingAlreadyInProgressException(se.getMessage());
            case ERROR_OWNER_PAIRING_TRACK_KEY_NON_RETRYABLE:
                return new OwnerPairingTrackKeyNonRetryableError(se.getMessage());
            case ERROR_OWNER_PAIRING_TIMEOUT:
                return new OwnerPairingTimeOutException(se.getMessage());
            case ERROR_OWNER_PAIRING_UNCANCELLABLE:
                return new OwnerPairingUncancellableException(se.getMessage());
            case ERROR_PAIRING_PRECONDITIONS_NOT_FULFILLED:
                return new PairingPreconditionsNotFulfilledException(se.getMessage());
            case ERROR_PASSWORD_ERROR_RETRY_COUNTER_LIMIT_EXCEEDED:
                return new PasswordErrorRetryCounterLimitExceededException(se.getMessage());
            case ERROR_SECURE_NFC_SET:
                return new SecureNfcSetException(se.getMessage());
            case ERROR_SERVER_UNREACHABLE:
                return new ServerUnreachableException(se.getMessage());
            case ERROR_UNSPECIFIED:
                return new UnspecifiedErrorException(se.getMessage());
            case ERROR_UNSPECIFIED_RETRYABLE:
                return new UnspecifiedRetryableErrorException(se.getMessage());
            case ERROR_UNSUPPORTED_FRAMEWORK_OPERATION:
                return new UnsupportedFrameworkOperationException(se.getMessage());
            case ERROR_USER_AUTH_INVALID_SESSION_ID:
                return new UserAuthInvalidSessionIdException(se.getMessage());
            case ERROR_USER_AUTH_SE_ERROR_EXPIRED:
                return new UserAuthSeErrorException(se.getMessage());
            case ERROR_USER_AUTH_SESSION_EXPIRED:
                return new UserAuthSessionExpiredException(se.getMessage());
            case ERROR_UWB_OFF:
                return new UwbOffException(se.getMessage());
            case ERROR_VEHICLE_COMPATIBILITY:
                return new VehicleCompatibilityErrorException(se.getMessage());
            case ERROR_WRONG_PASSWORD:
                return new WrongPasswordException(se.getMessage());
            case ERROR_INVALID_PARAMETER:
                return new InvalidParameterException(se.getMessage());
            case ERROR_NUMBER_OF_KEYS_LIMIT_EXCEEDED:
                return new NumberOfKeysLimitExceededException(se.getMessage());
            case ERROR_VEHICLE_EXISTED:
                return new ExistingVehicleException(se.getMessage());
            default:
                Log.e(TAG,"Unknown ServiceSpecificException: " + se.errorCode);
                return new UnspecifiedErrorException("Unknown ServiceSpecificException: " + se.errorCode);
        }
    }

    /**
     * These values must match the error codes the service puts in
     * ServiceSpecificException.errorCode; renumbering one changes which exception callers receive.
     */
    private static final int ERROR_ACCESS_CONTROL = 0;
    private static final int ERROR_BLE_OFF = 1;
    private static final int ERROR_FRAMEWORK_UNAVAILABLE = 2;
    private static final int ERROR_ILLEGAL_FRIENDLY_NAME = 3;
    private static final int ERROR_NFC_OFF = 4;
    private static final int ERROR_NO_DK_APPLET_VERSION_MATCH = 5;
    private static final int ERROR_NO_OWNER_PAIRING_IN_PROGRESS = 6;
    private static final int ERROR_NO_SCREEN_LOCK = 7;
    private static final int ERROR_NO_SPAKE_VERSION_MATCH = 8;
    private static final int ERROR_NOT_FOUND = 9;
    private static final int ERROR_OWNER_PAIRING_ABORT_REQUESTED = 10;
    private static final int ERROR_OWNER_PAIRING_ALREADY_IN_PROGRESS = 11;
    private static final int ERROR_OWNER_PAIRING_TRACK_KEY_NON_RETRYABLE = 12;
    private static final int ERROR_OWNER_PAIRING_UNCANCELLABLE = 13;
    private static final int ERROR_PAIRING_PRECONDITIONS_NOT_FULFILLED = 14;
    private static final int ERROR_PASSWORD_ERROR_RETRY_COUNTER_LIMIT_EXCEEDED = 15;
    private static final int ERROR_SECURE_NFC_SET = 16;
    private static final int ERROR_SERVER_UNREACHABLE = 17;
    private static final int ERROR_UNSPECIFIED = 18;
    private static final int ERROR_UNSPECIFIED_RETRYABLE = 19;
    private static final int ERROR_UNSUPPORTED_FRAMEWORK_OPERATION = 20;
    private static final int ERROR_USER_AUTH_INVALID_SESSION_ID = 21;
    private static final int ERROR_USER_AUTH_SE_ERROR_EXPIRED = 22;
    private static final int ERROR_USER_AUTH_SESSION_EXPIRED = 23;
    private static final int ERROR_UWB_OFF = 24;
    private static final int ERROR_VEHICLE_COMPATIBILITY = 25;
    private static final int ERROR_WRONG_PASSWORD = 26;
    private static final int ERROR_OWNER_PAIRING_TIMEOUT = 27;
    private static final int ERROR_INVALID_PARAMETER = 28;
    private static final int ERROR_NUMBER_OF_KEYS_LIMIT_EXCEEDED = 29;
    private static final int ERROR_VEHICLE_EXISTED = 30;
}

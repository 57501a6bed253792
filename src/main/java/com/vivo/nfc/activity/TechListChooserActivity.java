/*
 * Shows a bottom-sheet chooser of apps that can handle a scanned NFC card, then hands the tag to
 * the app the user picks. onCreate reads the candidate list and flags from the launching intent in
 * parseIntentData. It then either jumps straight to a wallet deep link or builds the dialog in
 * showBottomDialog, whose grid callbacks drive bindItemView, launchSelectedApp and
 * openAppDetailSettings. Icons of ordinary apps are loaded on a two-thread pool and posted back
 * through the handler. The activity finishes once a choice is made or the sheet is cancelled, and
 * onDestroy releases the pool, handler, bitmaps and lists.
 */
package com.vivo.nfc.activity;

import mifare.res.ids.DrawableIds;
import mifare.res.ids.ColorIds;
import mifare.res.ids.DimenIds;
import mifare.res.ids.ViewIds;
import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;
import app.core.thread.MainThreadPoster;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.G2CornerUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.nfc.AppInfo;
import com.vivo.nfc.CustomViewPager;
import com.vivo.nfc.BitmapUtils;
import com.vivo.nfc.PackageNames;
import com.vivo.nfc.NfcUtil;
import com.vivo.nfc.VivoNfcAdapter2;
import com.vivo.nfc.utils.DeviceUtils2;
import com.vivo.nfc.view.NoticeDialogController;
import com.vivo.pay.base.common.bean.NfcHelpResourceBean;
import com.vivo.pay.base.common.util.NfcDeviceUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.ColdStartAnalyzer;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TechListChooserActivity extends Activity {
    private static final String TAG = "TechListChooserActivity";
    /**
     * Created during field initialisation, so it binds to the looper of the thread that builds the
     * activity; icon results and the delayed message 1 are delivered there.
     */
    ChooserHandler handler = new ChooserHandler();
    /**
     * Runs loadAppIcon jobs for non-wallet entries, at most two at once; shut down with
     * shutdownNow in onDestroy.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Holds only the most recently converted app icon; each loadAppIcon call overwrites it, and
     * onDestroy recycles whatever is left.
     */
    private Bitmap iconBitmap;
    /**
     * Compared with one model string in onConfigurationChanged to decide whether the sheet is
     * rebuilt; falls back to "" when the property is unset.
     */
    private String deviceModel = SystemProperties.get("ro.vivo.product.model", "");
    private ArrayList<AppInfo> rList;
    /**
     * When true, the sheet's key listener consumes the back key so the chooser cannot be left that
     * way.
     */
    private boolean disposeBackKey;
    private boolean disposeHomeKey;
    /**
     * Passed straight to setCanceledOnTouchOutside, so true lets a touch outside cancel the sheet
     * and thereby finish the activity.
     */
    private boolean disposeTouchOutside;
    private Bitmap placeholderBitmap;
    private CustomViewPager viewPager;

    private VBottomSheetDialog bottomDialog;
    /**
     * Filtered copy of rList that backs the grid; every position passed by the view pager indexes
     * into this list.
     */
    private ArrayList<AppInfo> appInfoList =new ArrayList<>();
    private String mCurrentPackagename="";
    /**
     * Card type read from the "type" extra, -1 when absent; it selects the wallet label in
     * bindItemView and the deep-link path in startWalletActivity.
     */
    private int cardType;
    /**
     * Assigned in onCreate after parseIntentData but before showBottomDialog, so it is set by the
     * time getAppIcon runs for a grid item.
     */
    private PackageManager pm;



    /**
     * Only message 1 is handled; launchSelectedApp queues it 1500 ms after a tap, and any other
     * code is logged as an error.
     */
    final class ChooserHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what != 1) {
                LogUtil2.e(TAG, "Unknown message received: " + msg.what);
            } else {
                // Reads the package currently in the foreground once the delayed message arrives.
                String topActivity = DeviceUtils2.getTopActivityPackage(TechListChooserActivity.this);
                LogUtil2.d(TAG, "topActivity:"+topActivity);
                if(TextUtils.equals(topActivity, "com.evmerel.account")){
                    mCurrentPackagename = "com.evmerel.account";
                }
                mCurrentPackagename ="";
            }
        }
    }

    /**
     * Uses dismiss rather than cancel, so onDialogCancel does not run here; the dismiss listener
     * still reports dismissWalletDialog(7) before the activity finishes.
     */
    private void closeDialogAndFinish(){
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        finish();
    }

    /**
     * Reads the newer payload: a Bundle under "choose_share_app_packages_new" whose "data" list
     * holds one Bundle per app. A missing bundle, an empty list or any exception yields null,
     * which makes parseIntentData try the older format.
     */
    private ArrayList<AppInfo> getAppInfoFromBundle(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("choose_share_app_packages_new");
            if (bundle == null) {
                return null;
            }

            ArrayList<Bundle> bundleList = bundle.getParcelableArrayList("data");
            if (bundleList == null || bundleList.size() == 0) {
                return null;
            }

            // Missing keys in an entry bundle leave the matching AppInfo fields null rather than
            // skipping the entry.
            ArrayList<AppInfo> appInfoList = new ArrayList<>(bundleList.size());
            for (int i = 0; i < bundleList.size(); i++) {
                Bundle appBundle = bundleList.get(i);
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(appBundle.getString("appName"));
                appInfo.setPkgName(appBundle.getString("pkgName"));
                appInfo.setLaunchClassName(appBundle.getString("launchClassName"));
                appInfo.setIntent(appBundle.getParcelable("intent"));
                appInfoList.add(appInfo);
            }
            return appInfoList;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Older payload format, a parcelable AppInfo list; any unmarshalling exception is turned into
     * null.
     */
    private ArrayList<AppInfo> getAppInfoFromParcelableList(Intent intent) {
        try {
            return intent.getParcelableArrayListExtra("choose_share_app_packages");
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Fills the flags, cardType, rList and appInfoList from the launch intent. It must run before
     * pm-dependent work and before the size check in onCreate, which decides between the dialog,
     * the direct wallet jump and the empty-list toast.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        try {
            disposeBackKey = intent.getBooleanExtra("dispose_back_key", false);
            disposeHomeKey = intent.getBooleanExtra("dispose_home_key", false);
            disposeTouchOutside = intent.getBooleanExtra("dispose_touch_outside", false);
            cardType = intent.getIntExtra("type", -1);

            LogUtil2.d(TAG, "DisposeBackKey = " + disposeBackKey + "--- DisposeHomeKey = "
                    + disposeHomeKey + "--- DisposeTouchOutside = " + disposeTouchOutside + "--- CardType = " + cardType);

            // Reports the notification click that led here before the list is parsed, so it is
            // sent even if no candidates follow.
            sendNoRemindNotificationClickEvent(intent);

            rList = getAppInfoFromBundle(intent);
            if (rList == null || rList.size() == 0) {
                rList = getAppInfoFromParcelableList(intent);
            }

            // finish() here does not stop onCreate; it continues, sees an empty appInfoList and
            // takes its toast-and-finish branch as well.
            if (rList == null) {
                LogUtil2.d(TAG, "rList is null finish");
                finish();
                return;
            }

            LogUtil2.d(TAG, "rList size = " + rList.size());

            boolean isSupportBusCard = NfcDeviceUtils.INSTANCE.isSupportBusCard();
            // Copies entries in their original order. Example: with cardType 2 and bus cards
            // unsupported the wallet entry is dropped, while with cardType 3 it is kept either
            // way.
            for (AppInfo aRList : rList) {
                if (TextUtils.equals(aRList.getPkgName(), PackageNames.SERVICE_PACKAGE)) {
                    // the wallet entry is hidden for bus cards (types 1 and 2) when not supported
                    if (isSupportBusCard || (cardType != 1 && cardType != 2)) {
                        appInfoList.add(aRList);
                    }
                } else {
                    appInfoList.add(aRList);
                }
            }
        } catch (Exception exception) {
            LogUtil2.e(TAG, "getIntentData error :" + exception);
        }
    }

    /**
     * Runs on the handler's thread because it touches the ImageView; the corner radius comes from
     * a dimension resource.
     */
    private void setIconBitmap(ImageView appIcon,byte[] appIconBytes){
        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes));
        G2CornerUtils.setRoundRectOutline(appIcon, getResources().getDimension(DimenIds.dimenId01));
    }

    /**
     * Runs on the executor: resolves the drawable, flattens it to a bitmap and then to bytes, and
     * posts only the bytes to the main thread. A null byte array means nothing is posted and the
     * view keeps its previous image; any exception is logged and swallowed.
     */
    private void loadAppIcon( int position,ImageView appIcon){
        try {
            Drawable icon = getAppIcon(appInfoList.get(position).getPkgName(), TechListChooserActivity.this);
            iconBitmap = BitmapUtils.drawableToBitmap(icon);
            byte[] appIconBytes = BitmapUtils.bitmapToBytes(iconBitmap);
            if (null != appIconBytes) {
                handler.post(()->setIconBitmap(appIcon,appIconBytes));
            }
        }catch (Exception e){
            LogUtil2.e(TAG, "loading picture error:" + e);
        }
    }


    /**
     * Bind callback for one grid cell. The wallet entry gets a label chosen by card type and a
     * bundled placeholder icon, synchronously. Every other entry gets its own app name at once and
     * its icon later from the executor.
     */
    private void bindItemView(int cardType,ImageView appIcon, TextView appName, int position) {
        if (TextUtils.equals(appInfoList.get(position).getPkgName(), PackageNames.SERVICE_PACKAGE)) {
            // Types 1 and 2 share a label, as do 3 and 4; 5 and 6 each have their own, and -1 or
            // any other value falls to the default.
            switch (cardType){
                case 1:
                case 2:
                    appName.setText(getString(StringIds.stringId13));
                    // placeholderBitmap is decoded again on every bind and only the last one is
                    // kept for recycling in onDestroy.
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.drawableId22);
                    byte[] appIconBytes = BitmapUtils.bitmapToBytes(placeholderBitmap);
                    if (null != appIconBytes) {
                        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes));
                    }
                    break;
                case 5:
                    appName.setText(getString(StringIds.stringId10));
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.drawableId22);
                    byte[] appIconBytes1 = BitmapUtils.bitmapToBytes(placeholderBitmap);
                    if (null != appIconBytes1) {
                        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes1));
                    }
                    break;
                case 3:
                case 4:
                    appName.setText(getString(StringIds.stringId11));
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.drawableId22);
                    byte[] appIconBytes2 = BitmapUtils.bitmapToBytes(placeholderBitmap);
                    if (null != appIconBytes2) {
                        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes2));
                    }
                    break;
                case 6:
                    appName.setText(getString(StringIds.stringId12));
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.drawableId22);
                    byte[] appIconBytes3 = BitmapUtils.bitmapToBytes(placeholderBitmap);
                    if (null != appIconBytes3) {
                        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes3));
                    }
                    break;
                default:
                    appName.setText(getString(StringIds.stringId14));
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.drawableId22);
                    byte[] appIconBytes4 = BitmapUtils.bitmapToBytes(placeholderBitmap);
                    if (null != appIconBytes4) {
                        appIcon.setImageBitmap(BitmapUtils.bytesToBitmap(appIconBytes4));
                    }
                    break;
            }
        }else {
            appName.setText(appInfoList.get(position).getAppName());
            executor.submit(() -> loadAppIcon(position,appIcon));
        }
    }

    /**
     * Click callback. It records the chosen package, restarts the 1500 ms message 1 timer, then
     * either forwards the NFC data to the chosen app or opens the wallet page for the card type.
     * The sheet is closed and the activity finished in every case, including when startActivity
     * fails.
     */
    private void launchSelectedApp(int cardType,int position){
        mCurrentPackagename = appInfoList.get(position).getPkgName();
        LogUtil2.d(TAG,"initBottomDialog mCurrentPackagename:"+ mCurrentPackagename +"cardType:"+cardType);
        // Removing any pending message first means repeated taps leave exactly one delayed message
        // in the queue.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,1500);
        if (!TextUtils.equals(mCurrentPackagename, PackageNames.SERVICE_PACKAGE)) {
            // Builds a fresh intent instead of reusing the stored one, copying only component,
            // action, type, data, tag, tag ID and at most one NDEF message.
            Intent startActivityIntent = new Intent();
            Parcelable[] parcelables = appInfoList.get(position).getIntent().getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
            NdefMessage ndefMessage = null;
            // Only the first NDEF message is kept; a stored array of three messages is forwarded
            // as a one-element array.
            if (parcelables != null && parcelables.length > 0) {
                ndefMessage = (NdefMessage) parcelables[0];
            }
            startActivityIntent.setComponent(appInfoList.get(position).getIntent().getComponent());
            startActivityIntent.setAction(appInfoList.get(position).getIntent().getAction());
            startActivityIntent.setType(appInfoList.get(position).getIntent().getType());
            startActivityIntent.setData(appInfoList.get(position).getIntent().getData());
            startActivityIntent.putExtra("android.nfc.extra.TAG", (Tag) appInfoList.get(position).getIntent().getParcelableExtra("android.nfc.extra.TAG"));
            startActivityIntent.putExtra("android.nfc.extra.ID", appInfoList.get(position).getIntent().getByteArrayExtra("android.nfc.extra.ID"));
            if (ndefMessage != null) {
                startActivityIntent.putExtra("android.nfc.extra.NDEF_MESSAGES", new NdefMessage[]{ndefMessage});
            }
            try {
                LogUtil2.e(TAG,"start intent mCurrentPackagename:"+ mCurrentPackagename);
                startActivity(startActivityIntent);
                // Requested only after startActivity returns without throwing. The success
                // callback reads mCurrentPackagename when it fires, not when the request is made.
                NoticeDialogController.loadDialogResource(this, "first_read_card", new NoticeDialogController.DialogResourceCallback() {
                    @Override
                    public void onResourceLoaded(NfcHelpResourceBean nfcHelpResourceBean) {
                        VivoNfcAdapter2.getInstance().setNfcDialogClickWithData(7, 4, mCurrentPackagename);
                    }

                    @Override
                    public void onResourceFailed() {
                        LogUtil2.e(TAG,"getDialogResourceForAidl: onFail");
                    }
                });

            } catch (Exception e) {
                LogUtil2.e(TAG,"error to start mCurrentPackagename:"+ mCurrentPackagename +"startActivity error:"+e);
            }
        } else {
            startWalletActivity(cardType);
        }

        closeDialogAndFinish();
    }

    /**
     * Long-click callback: opens the system app-details screen for the entry's package, e.g.
     * "package:" followed by the package name. The activity finishes whether or not the screen
     * could be started.
     */
    private void openAppDetailSettings(int position){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + appInfoList.get(position).getPkgName());
        intent.setData(uri);
        // The intent is started from an activity that is about to finish, so it is placed in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LogUtil2.e(TAG,"start intent mCurrentPackagename:"+ mCurrentPackagename);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e(TAG,"error to start mCurrentPackagename:"+ mCurrentPackagename +"startActivity error:"+e);
        }
        closeDialogAndFinish();
    }

    /**
     * Applies the navigation-bar style once the window exists, since setLightNavigationBar needs
     * the dialog's decor view.
     */
    private void onDialogShow(DialogInterface dialog){
        LogUtil2.d(TAG,"onShow");
        setLightNavigationBar(bottomDialog);
    }

    /**
     * Only a real cancel, such as a touch outside or back when not consumed, ends the activity
     * here; programmatic dismisses go through other paths.
     */
    private void onDialogCancel(DialogInterface dialog) {
        LogUtil2.d(TAG,"onCancel");
        finish();
    }

    /**
     * Opens the wallet page that matches the card type through its deep link.
     */
    private void startWalletActivity(int cardType) {
        Intent intent = new Intent();
        // The URI is always the wallet scheme with the service package as authority; cardType
        // picks the path and extra query parameters below.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("vivowallet");
        String walletPackage = PackageNames.SERVICE_PACKAGE;
        builder.authority(walletPackage);
        builder.appendQueryParameter("source", "com.vivo.browser");
        builder.appendQueryParameter("from", "near_card");
        builder.appendQueryParameter("f_spm", "25_38_139_117_200_20201021");
        // For bus cards the target depends on the "support_read_physical_bus_card" meta-data of
        // the installed wallet: a value of 1 or more selects the read-card page, anything lower
        // selects the card-selection page.
        if (cardType == 1 || cardType == 2) {
            if (CommonUtil2.getAppMetaDataVersion(this, walletPackage, "support_read_physical_bus_card") >= 1) {
                builder.path("/nfcbus/ReadBusInfoActivity");
                builder.appendQueryParameter("page", "com.vivo.pay.buscard.activity.ReadBusInfoActivity");
                builder.appendQueryParameter("f_spm", "7_38_594_7_29_20241206");
                builder.appendQueryParameter("bf", "1");
                builder.appendQueryParameter("ig", "2");
                builder.appendQueryParameter("deep_link_green", "1");
            } else {
                builder.path("/nfc/selectbuscardactivity");
                builder.appendQueryParameter("page", "com.vivo.pay.buscard.activity.SelectBuscardActivity");
            }
        } else if (cardType == 3 || cardType == 4) {
            builder.path("/nfc_bankcard/cardlist_activity");
            builder.appendQueryParameter("page", "com.vivo.pay.bank.activity.BankCardListActivity");
        } else if (cardType == 5) {
            builder.path("/common/base_web_activity");
            builder.appendQueryParameter("lb_from", "11");
            builder.appendQueryParameter("source", "dp_1713426");
            builder.appendQueryParameter("page", "dp_912416");
            builder.appendQueryParameter("web_url",
                    "https%3A%2F%2Fh5.wallet.example%2Fwallet%2Fecard%2FidentityCard%2Fupload.html%3Fnfcprompt%3D1");
        } else if (cardType == 6) {
            builder.path("/mifare/MifareGuidanceActivity");
            builder.appendQueryParameter("page", "com.vivo.pay.mifare.activity.MifareGuidanceActivity");
            builder.appendQueryParameter("cardSource", "1");
        } else {
            builder.path("/melmera/MelmeRaListActivity");
            builder.appendQueryParameter("page", "com.vivo.pay.melmera.MelmeRaListActivity");
        }
        intent.setData(builder.build());
        // A failure to resolve the deep link is logged only; callers finish the activity
        // afterwards regardless.
        try {
            LogUtil2.d(TAG, "start Activity cardType:" + cardType);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e(TAG, "error to start Activity cardType:" + cardType + "startActivity error:" + e);
        }
    }

    /**
     * Maps the "click_intent_from" extra to a click code, 1 for "click_tip_start_use" and 2 for
     * "click_tip_read_root_view", and reports it off the main thread. An empty or unknown value
     * sends nothing.
     */
    private static void sendNoRemindNotificationClickEvent(Intent paramIntent){
        String action = paramIntent.getStringExtra("click_intent_from");
        LogUtil2.d(TAG, "sendNoRemindNotificationClickEvent intent_key = " + action);
        if (!TextUtils.isEmpty(action)){
            if ("click_tip_start_use".equals(action)){
                MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClick(7, 1));
            }
            if ("click_tip_read_root_view".equals(action)){
                MainThreadPoster.executeOnPool(() -> VivoNfcAdapter2.getInstance().setNfcDialogClick(7, 2));
            }
        }
    }

    /**
     * Builds the grid and sheet from appInfoList. It is called again from onConfigurationChanged,
     * so each call creates a new view pager and a new dialog.
     */
    private void showBottomDialog(){
        // Copied into a local so the bind and click lambdas keep the card type in effect when this
        // sheet was built.
        int cardType = this.cardType;
        LogUtil2.d(TAG,"initBottomDialog cardType:"+cardType);
        int cardAppNum = appInfoList.size();
        int rows =  1;
        // Example: 6 apps on a large screen give 2 rows of up to 4 columns; with 4 apps, or on a
        // smaller screen, the grid keeps 1 row.
        if (BitmapUtils.isLargeScreen(this) &&  cardAppNum >=5) {
            rows = 2;
        }
        View contentView = LayoutInflater.from(this).inflate(LayoutIds.layoutId11, null);
        viewPager = contentView.findViewById(ViewIds.viewId04);
        viewPager.setItemCount(cardAppNum);
        viewPager.setSpacing(20);
        viewPager.setMarginTop(8);
        viewPager.setMarginBottom(10);
        viewPager.setItemWidth(48);
        viewPager.setItemHeight(48);
        viewPager.setIconSpacing(8);
        viewPager.setTextColor(ContextCompat.getColor(this, ColorIds.colorId01));
        viewPager.setTextSize(10);
        viewPager.setRows(rows);
        viewPager.setColumns(4);
        viewPager.setLoop(false);
        viewPager.setItemBindListener((appIcon, appName, position) -> bindItemView(cardType,appIcon,appName,position));
        viewPager.setItemClickListener(position -> launchSelectedApp(cardType,position));
        viewPager.setItemLongClickListener(this::openAppDetailSettings);
        // Must come after all setters, so the grid is laid out with the item count, sizes and
        // listeners already set.
        viewPager.refreshView();

        bottomDialog = new VBottomSheetDialog(this);
        bottomDialog.setSheetTitleAndIcon(getString(StringIds.stringId25), 1);
        bottomDialog.setContentView(contentView);
        // Set before the key listener and window flags, all before show() so they apply from the
        // first frame.
        bottomDialog.setCanceledOnTouchOutside(disposeTouchOutside);
        bottomDialog.setDefaultContentView();
        bottomDialog.setBlurEnabled(false);
        bottomDialog.setFitsSystemWindows(true);
        if(disposeBackKey){
            bottomDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil2.i(TAG, "KEYCODE_BACK");
                    return true;
                }else {
                    return false;
                }
            });
        }
        if(disposeHomeKey){
            // Marks the dialog window's layout attributes so home key presses are dispatched to
            // the window.
            NfcUtil.setHomeKeyDispatchedFlag(bottomDialog.getWindow().getAttributes());
        }
        bottomDialog.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        // Fires for every dismissal path, including closeDialogAndFinish, cancel and the rebuild
        // in onConfigurationChanged.
        bottomDialog.setOnDismissListener(dialogInterface -> VivoNfcAdapter2.getInstance().dismissWalletDialog(7));
        bottomDialog.setOnShowListener(dialogInterface -> onDialogShow(dialogInterface));
        bottomDialog.show();
    }


    /**
     * Synchronized on the activity, so the two executor threads resolve icons one at a time. It
     * first tries the extra-extra-high density drawable from the target app's own resources, and
     * on failure or a null drawable falls back to PackageManager's loadIcon. It returns null only
     * when the package is not installed.
     */
    public synchronized Drawable getAppIcon(String packageName, Context context) {
        if (Build.VERSION.SDK_INT >= 15) {
            try{
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                Context otherAppCtx = null;
                //获取目标应用的上下文
                otherAppCtx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                int[] arr = new int[]{DisplayMetrics.DENSITY_XXHIGH};

                // The density list has a single entry, so the loop makes exactly one attempt
                // before the fallback.
                for (int i = 0; i < arr.length; i++) {
                    int displayMetrics = arr[i];
                    try {
                        //根据目标application的所在的上下文对象，icon图标的资源id和分辨率获取icon
                        Drawable icon = otherAppCtx.getResources().getDrawableForDensity(packageInfo.applicationInfo.icon, displayMetrics);

                        if (icon != null) {
                            return icon;
                        }
                    } catch (Resources.NotFoundException e) {
                        LogUtil2.e(TAG, "NotFoundException error" + e);
                    }
                }

            }catch (Exception e){
                LogUtil2.e(TAG, "getPackageInfo error" + e);
            }
        }

        //正常获取方法
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.e(TAG, "NameNotFoundException error" + e);
            return null;
        }
        return appInfo.loadIcon(pm);
    }


    /**
     * Sets the light navigation bar flag only in day mode on API 26 and above, where that flag
     * exists; in night mode the current visibility is written back unchanged. A null dialog or
     * window is only logged.
     */
    protected void setLightNavigationBar(VBottomSheetDialog dialog){
        if(dialog != null && dialog.getWindow()!=null) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (VThemeIconUtils.isNightMode(this)) {
                    int visibility = dialog.getWindow().getDecorView().getSystemUiVisibility();
                    dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);
                } else {
                    int visibility = dialog.getWindow().getDecorView().getSystemUiVisibility();
                    visibility = visibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);
                }
            }
        }else{
            LogUtil2.e(TAG,"setLightNavigationBar dialog is null");
        }
    }


    /**
     * Rebuilds the sheet only for one model string or a foldable device; elsewhere the open sheet
     * stays as is. The old sheet is dismissed rather than cancelled, so the activity keeps running
     * while the new one is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil2.d(TAG,"TechListChooserActivity onConfigurationChanged");

        if("PD2178".equals(deviceModel) || DeviceUtils2.isFoldable()){
            if (null != bottomDialog && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
            showBottomDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColdStartAnalyzer.onActivityLaunch(this);
        LogUtil2.d(TAG, "TechListChooserActivity onCreate()");
        // Below API level 33 the activity finishes at once without reading the intent.
        if (Build.VERSION.SDK_INT < 33) {
            LogUtil2.d(TAG, "< android 14 ,finish...");
            finish();
            return;
        }
        Window window = this.getWindow();
        if(window != null) {
            // Lets the window extend beyond the screen decorations so the bottom sheet can reach
            // the screen edge.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ThemeIconHelper.getInstance().registerFilletListener();
        parseIntentData();

        LogUtil2.d(TAG, "TechListChooserActivity onCreate");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the posted notification with ID 1 when the chooser opens.
        notificationManager.cancel(1);
        VivoNfcAdapter2.getInstance().setNfcDialogShowEvent(7);

        pm = getPackageManager();
        if (appInfoList != null && appInfoList.size() >0) {
            LogUtil2.d(TAG, "begin to showBottomDialog" );
            if (appInfoList.size() == 1 && TextUtils.equals(appInfoList.get(0).getPkgName(), PackageNames.SERVICE_PACKAGE)) {
                startWalletActivity(cardType);
                finish();
            } else {
                showBottomDialog();
            }
        }else{
            LogUtil2.d(TAG, "appInfoList is null, finish");
            ToastUtils.showToast(getString(StringIds.stringId57));
            finish();
        }
    }

    /**
     * Tears down in an order that stops late work first: the executor is shut down so no new icon
     * jobs start, and the handler's queued icon posts and message 1 are removed before the handler
     * is cleared. Bitmaps are recycled and the lists emptied afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.d(TAG, "TechListChooserActivity onDestroy()");
        executor.shutdownNow();

        // Dismissing here still triggers the dismiss listener, so dismissWalletDialog(7) is
        // reported even when the activity is destroyed with the sheet open.
        if (null != bottomDialog && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(iconBitmap != null){
            iconBitmap.recycle();
            iconBitmap = null;
        }

        if(placeholderBitmap != null){
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

        viewPager = null;

        if(appInfoList != null){
            appInfoList.clear();
            appInfoList = null;
        }

        if(rList != null){
            rList.clear();
            rList = null;
        }
        pm = null;
        ThemeIconHelper.getInstance().unregisterFilletListener();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

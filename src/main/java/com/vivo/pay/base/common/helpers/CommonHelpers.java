/*
 * Static helpers for wallet-related UI: they report popup shows and button clicks, send the user
 * to a wallet package or install it, draw a drawable resource into a bitmap from Glide's pool,
 * read the status bar height and debounce clicks. The install path starts at
 * showInstallWalletDialog. It gives a preloaded APK to the system installer when it can, and
 * otherwise falls back to showInstallDialog, whose confirm button calls launchWalletApp.
 * goToWalletMelmeRa enters this flow when the wallet package is absent. Every popup report reads
 * the shared static pageName.
 */
package com.vivo.pay.base.common.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.torviria.widget.dialog.DialogBuilder;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.ViewIds;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.PackageUtils;
import com.vivo.pay.base.common.util.RomUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonHelpers {

    /**
     * Page name attached to every popup report; volatile so reports on any thread see the latest
     * write, and a null or empty value is sent as an empty string.
     */
    private static volatile String pageName;

    /**
     * 弹窗上报
     */
    public static void reportPopupShow(String popupName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("popup_name", popupName);// 弹窗名称
        map.put("page_name", TextUtils.isEmpty(pageName) ? "" : pageName);
        DataReportHelper.reportTraceEvent("749|001|02|252",
                map, 1);
    }

    /**
     * Same payload as reportPopupShow plus the button label; the dialog here passes its title, so
     * a click carries the same popup_name as the show it belongs to.
     */
    public static void reportPopupButtonClick(String popupName, String buttonName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("popup_name", popupName);// 弹窗名称
        map.put("popup_button_name", buttonName);// 弹窗按钮名称
        map.put("page_name", TextUtils.isEmpty(pageName) ? "" : pageName);
        DataReportHelper.reportTraceEvent("749|002|01|252",
                map, 1);
    }

    public static void showInstallWalletDialog(final Context context) {
        // Falls back to the in-app dialog when the ROM cannot reinstall apps or the preloaded APK
        // file is absent; otherwise it opens that APK in the package installer.
        if (!RomUtils.isSupportAppReInstall()) {
            LogUtil2.i("CommonHelpers", "showInstallWalletDialog: isSupportAppReInstall is not");
            showInstallDialog(context);
            return;
        }
        File apkFile = new File("/system/custom/app/vivoWallet/vivoWallet.apk");
        if (!apkFile.exists()) {
            LogUtil2.i("CommonHelpers", "showInstallWalletDialog wallet apk is not exist");
            showInstallDialog(context);
            return;
        }
        final String installTip = context.getString(StringIds.installWalletTip);
        String lang;
        Locale locale;
        // The primary locale comes from the locale list on API 24 and later, and from the single
        // legacy field before that. lang joins language and country with a hyphen: zh and CN give
        // zh-CN, and an empty country gives zh-.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        lang = locale.getLanguage() + "-" + locale.getCountry();
        LogUtil2.i("CommonHelpers", "showInstallWalletDialog: lang: " + lang);
        try {
            // 直接把系统预置的apk交给安装器安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("system_install", true);
            // The installer tip is attached only for exactly zh-CN; other locales get just the
            // system_install flag.
            if (TextUtils.equals(lang, "zh-CN")) {
                intent.putExtra("install_tip", installTip);
            }
            intent.setDataAndType(Uri.fromFile(apkFile),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.e("CommonHelpers", "showInstallWalletDialog: exception = " + e);
            showInstallDialog(context);
        }
        // This runs whether or not the installer started, so after the fallback the dialog's own
        // show is reported as well.
        reportPopupShow(installTip);
    }

    /**
     * 将Drawable对象转节为Bitmap对象
     */
    public static Bitmap drawableToBitmap(Context context, int resId, float width, float height) {
        Drawable drawable = context.getDrawable(resId);
        // Integer.MIN_VALUE means no size was given; with no
        // intrinsic size either, there is nothing to size the bitmap from.
        if (width == Integer.MIN_VALUE && drawable.getIntrinsicWidth() <= 0) {
            return null;
        } else if (height == Integer.MIN_VALUE && drawable.getIntrinsicHeight() <= 0) {
            return null;
        } else {
            // Intrinsic size wins over the given size: intrinsic 48 with width 100 gives 48, and
            // intrinsic -1 with width 100 gives 100. An unsized drawable passed Integer.MIN_VALUE
            // was already rejected above.
            int targetWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) width;
            int targetHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) height;
            LogUtil2.i("CommonHelpers", "targetWidth " + targetWidth + " " + targetHeight);
            //从Glide的BitmapPool获取对应图片大小的bitmap
            Bitmap bitmap = Glide.get(context).getBitmapPool().get(
                    targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            try {
                Canvas canvas = new Canvas(bitmap);//创建bitmap画布
                drawable.setBounds(0, 0, targetWidth, targetHeight);//为drawable分配边界
                drawable.draw(canvas);//将该drawable绘制到bitmap对应的画布(canvas)
                canvas.setBitmap(null);
            } catch (Exception e) {
                // A drawing failure is only logged, and the bitmap is still returned, possibly
                // without the drawable on it.
                LogUtil2.i("CommonHelpers", "drawToBitmap " + e.getMessage());
            }
            return bitmap;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height dimen by name and converts it to whole pixels
        // for the current density.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        LogUtil2.d("CommonHelpers", "getStatusBarHeight: " + result);
        return result;
    }

    /**
     * 跳转到钱包的卡包
     *
     * @param context
     */
    public static void goToWalletMelmeRa(Context context) {
        String packageName = "com.vivo.wallet";
        boolean isWalletExist = PackageUtils.getInstance().isApkInstalled(
                BaseApplication.getContext(), packageName);
        if (isWalletExist) {
            try {
                Intent intent = new Intent();
                // Builds a URI from a custom scheme, the package as authority and a fixed path,
                // then starts whatever activity handles it; a start failure is only logged.
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("vivowallet");
                builder.authority(packageName);
                builder.path("/melmera/MelmeRaListActivity");
                intent.setData(builder.build());
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtil2.e("CommonHelpers", "goToWalletMelmeRa: exception = " + e);
            }
        } else {
            showInstallWalletDialog(context);
        }
    }

    /**
     * 防抖
     *
     * @param view
     */
    public static boolean isFastClick(View view) {
        // The last accepted click time is stored on the view itself under a tag, so each view
        // debounces on its own.
        Object object = view.getTag(ViewIds.fastClickTag);
        long dueTime = 0;
        long lastTime = System.currentTimeMillis();
        // The first click on a view only records the time and is let through.
        if (object == null) {
            view.setTag(ViewIds.fastClickTag, lastTime);
            return false;
        } else {
            dueTime = lastTime - (long) object;
        }
        // A gap under 800 ms rejects the click and keeps the stored time, so the window counts
        // from the last accepted click. Clicks at 1000, 1500 and 1900 ms give false, true, false,
        // and the tag moves to 1900. A gap of zero or less, such as after the clock goes back,
        // also resets the time.
        if (dueTime > 0 && dueTime < 800) {
            return true;
        } else {
            view.setTag(ViewIds.fastClickTag, lastTime);
            return false;
        }
    }

    /**
     * 打开vivo钱包
     *
     * @param context
     */
    public static void launchWalletApp(final Context context, final String pkgName) {

        // Both arguments are checked here, but the launch uses the application context and the
        // fixed wallet package rather than either of them.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil2.d("CommonHelpers", "contex or pkgName is null");
            return;
        }
        try {
            PackageUtils.getInstance().launchApp(BaseApplication.getContext(), "com.vivo.wallet");
        } catch (Exception e) {
            LogUtil2.e("CommonHelpers", "showInstallWalletDialog: exception = " + e);
        }
    }

    /**
     * 原生安装vivo钱包弹窗
     *
     * @param context
     */
    public static void showInstallDialog(final Context context) {
        final String title = context.getString(StringIds.installWalletTitle);
        DialogBuilder builder = new DialogBuilder(context, -2);
        builder.setTitle(title);
        builder.setMessage(StringIds.installWalletMessage);
        // Each button dismisses the dialog first, then reports its own label together with the
        // shared title.
        builder.setPositiveButton(StringIds.installWalletConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                launchWalletApp(context, "com.vivo.wallet");
                reportPopupButtonClick(title, context.getResources().getString(StringIds.installWalletConfirm));
            }
        });
        builder.setNeutralButton(StringIds.dialogCancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reportPopupButtonClick(title, context.getResources().getString(StringIds.dialogCancel));
                    }
                });
        builder.create().show();
        reportPopupShow(title);
    }
}

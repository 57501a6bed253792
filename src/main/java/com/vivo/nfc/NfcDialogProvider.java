/*
 * Answers a single provider call that shows or dismisses dialogs for either of two allowed calling
 * packages. The call checks the method and argument, the caller, the platform level and an
 * interception rule, in that order. It reports a code in the returned Bundle and posts the dialog
 * command to the main thread for the dialog manager.
 */
package com.vivo.nfc;

import mifare.res.ids.StringIds;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.vivo.pay.base.common.util.ColdStartAnalyzer;
import com.vivo.pay.base.common.util.LogUtil2;

public class NfcDialogProvider extends ContentProvider {
    /**
     * Bound to the main looper, because provider calls from other processes arrive on binder
     * threads while the dialog work needs the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NfcDialogProvider(){
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ColdStartAnalyzer.onProviderLaunch(this, null, "call-"+method);

        String iteCallingPackage = getCallingPackage();

        Bundle result = new Bundle();
        // 根据 method 分发请求
        if (("showDialog".equals(method) || "dissDialog".equals(method)) && arg != null) {

            // 非指定调用方不处理，直接返回空结果
            if(!"com.android.nfc".equals(iteCallingPackage) && !"com.vivo.nfcbaseapp".equals(iteCallingPackage)){
                return result;
            }

            // 低于 SDK 33 时直接返回
            if (Build.VERSION.SDK_INT < 33){
                LogUtil2.d("NfcDialogProvider", "< android 14 ,return...");

                result.putInt("code", -1);
                return result;
            }

            // 拦截目标弹窗
            if(NfcUtil.getInstance().shouldIntercept(arg)){
                LogUtil2.d("NfcDialogProvider", "< os5.0 && target dialog , interception...");

                result.putInt("code", -1);
                return result;
            }

            // 显示弹窗业务逻辑
            if(extras == null){
                extras = new Bundle();
            }
            // The code is decided synchronously and returned at once, while the dialog command
            // runs later when the posted task executes, so the code does not confirm the dialog
            // was shown.
            int res = NfcHelpDialogManager.getInstance().checkDialogType(arg);
            result.putInt("code", res);
            // Wraps the provider's context in a translucent theme for the dialog.
            final Context context = new ContextThemeWrapper(getContext(), StringIds.Theme_ToolKit_NFC_Base_NoActionBar_Translucent);
            Bundle finalExtras = extras;
            mainHandler.post(() -> NfcHelpDialogManager.getInstance().handleDialogCommand(context, arg, finalExtras, method));
        }else{
            result.putInt("code", -1);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "delete");
        // Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "insert");
        // Implement this to handle requests to insert a new row.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "query");
        // TODO: Implement this to handle query requests from clients.
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        ColdStartAnalyzer.onProviderLaunch(this, uri, "update");
        // TODO: Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

}

/*
 * Uploads an avatar file for a client id through RequestConnectManager.uploadFile and reports the
 * outcome to an OnUserAvatarUploadListener. uploadUserAvatar runs its checks in order (clientId,
 * login, file present, file size) and stops at the first that fails. Only the login and size
 * checks notify the listener, with -4 and -2. The request layer then calls onResponse or
 * onFailure, which map the reply to an AccountSDKRspCode and an optional Bundle of string values.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.vivo.utils.VALog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UploadUserAvatarPresenter extends AbsUploadUserAvatarPresenter implements RequestCallBack {
    /**
     * 1048576 bytes is 1024 × 1024. A file of exactly this length is accepted, and one byte more
     * is rejected with -2.
     */
    private static long FILE_LENGTH_MAX = 1048576;
    private static final String TAG = "UploadUserAvatarPresenter";
    private OnUserAvatarUploadListener mOnUserAvatarUploadListener;

    @Override
    public void uploadUserAvatar(String clientId, File file, OnUserAvatarUploadListener onUserAvatarUploadListener) {
        // Set first so the checks below can report through it; an empty clientId or a null file is
        // only logged, without a callback.
        this.mOnUserAvatarUploadListener = onUserAvatarUploadListener;
        if (TextUtils.isEmpty(clientId)) {
            VALog.e(TAG, "Error clientId is null, please fill in");
        } else if (!checkAccountLogin()) {
            VALog.e(TAG, "Error account is not login");
        } else if (file == null) {
            VALog.e(TAG, "Error file is null, please fill in");
        } else if (!checkFileSize(file)) {
            VALog.e(TAG, "Error file size is too big");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            // Only clientId goes into the form fields; the file is passed to uploadFile
            // separately.
            hashMap.put("clientId", clientId);
            RequestConnectManager.getInstance().uploadFile(RequestUrlConstants.USER_INFO_UPLOAD_AVATAR, file, hashMap, true, this);
        }
    }

    @Override
    public void onResponse(int responseCode, String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            // getInt makes code mandatory: a reply without a numeric code throws and reaches the
            // listener as -3.
            int code = jSONObject.getInt("code");
            String msg = jSONObject.optString("msg");
            Bundle bundle = null;
            JSONObject data = jSONObject.optJSONObject("data");
            // Data values are flattened to strings in a Bundle, so {"url":"x"} becomes url "x";
            // the Bundle stays null when the reply has no data object.
            if (data != null) {
                bundle = new Bundle();
                Iterator keys = data.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    bundle.putString(key, data.optString(key));
                }
            }
            if (this.mOnUserAvatarUploadListener != null) {
                this.mOnUserAvatarUploadListener.userAvatarUpload(new AccountSDKRspCode(code, msg), bundle);
            }
        } catch (Exception e) {
            // Also catches an exception thrown by the listener call above, which then gets a
            // second callback with -3.
            if (this.mOnUserAvatarUploadListener != null) {
                this.mOnUserAvatarUploadListener.userAvatarUpload(new AccountSDKRspCode(-3, e), null);
            }
        }
    }

    @Override
    public void onFailure(int responseCode, Exception exc) {
        StringBuilder sb = new StringBuilder();
        sb.append("responseCode : ");
        sb.append(responseCode);
        sb.append(", exception :");
        sb.append(exc != null ? exc.toString() : "null");
        VALog.e(TAG, sb.toString());
        if (this.mOnUserAvatarUploadListener != null) {
            // The transport's responseCode is passed on as the result code, and exc may be null.
            this.mOnUserAvatarUploadListener.userAvatarUpload(new AccountSDKRspCode(responseCode, exc), null);
        }
    }

    @Override
    public void unregisterListener() {
        this.mOnUserAvatarUploadListener = null;
    }

    private boolean checkAccountLogin() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            if (this.mOnUserAvatarUploadListener != null) {
                this.mOnUserAvatarUploadListener.userAvatarUpload(new AccountSDKRspCode(-4, new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }

    private boolean checkFileSize(File file) {
        if (file == null) {
            return false;
        }
        // File.length() returns 0 for a path that does not exist, so such a file passes this
        // check.
        if (file.length() <= FILE_LENGTH_MAX) {
            return true;
        }
        if (this.mOnUserAvatarUploadListener != null) {
            this.mOnUserAvatarUploadListener.userAvatarUpload(new AccountSDKRspCode(-2, new Exception("file is too big")), null);
        }
        return false;
    }
}

/*
 * Fetches the current nickname and avatars for the calling app. The request carries the caller's
 * package name, and the reply is turned into a status code, a message and a Bundle for the
 * listener.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnNickNameRealTimeListener;

public class GetNickNameRealTimeCommand extends AbsCommand {

    private Context mContext;
    private OnNickNameRealTimeListener mOnNickNameRealTimeListener;

    public GetNickNameRealTimeCommand(OnNickNameRealTimeListener nickNameRealTimeListener, Context context) {
        mOnNickNameRealTimeListener = nickNameRealTimeListener;
        mContext = context;
    }

    @Override
    public void appendParams(Bundle data) {
        super.appendParams(data);
        // With a null context the cpPkgName key is simply omitted from the request.
        if (mContext != null) {
            data.putString("cpPkgName", mContext.getPackageName());
        }
    }

    @Override
    public void callBack(String commandID, Bundle data) {
        try {
            if (data == null) {
                mOnNickNameRealTimeListener.onNickNameRealTime(new AccountSDKRspCode(-3, "参数异常"), null);
                return;
            }

            // A reply without stat reads as -1, which is one of the accepted codes below, so
            // profile fields are still copied.
            int stat = data.getInt("stat", -1);
            String msg = data.getString("msg");

            Bundle bundle = new Bundle();
            // Only these four codes copy profile fields; any other code still reaches the
            // listener, but with an empty bundle.
            if (stat == -3 ||
                    stat == 20002 ||
                    stat == -1 ||
                    stat == 0) {

                String nickName = data.getString("nickName");
                String tip = data.getString("tip");

                // The tip replaces the nickname only when the nickname is empty; for example,
                // nickName "" and tip "T" give nickName "T".
                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(tip)) {
                    bundle.putString("nickName", tip);
                } else {
                    bundle.putString("nickName", nickName);
                }
                bundle.putString("smallAvatar", data.getString("smallAvatar"));
                bundle.putString("biggerAvatar", data.getString("biggerAvatar"));
            }
            if (mOnNickNameRealTimeListener != null) {
                mOnNickNameRealTimeListener.onNickNameRealTime(new AccountSDKRspCode(stat, msg), bundle);
            }
        } catch (Exception exception) {
            // Any exception here, including one thrown by the listener, is printed and not
            // rethrown.
            exception.printStackTrace();
        }
    }

    @Override
    public String getCommandType() {
        return "getNickNameRealName";
    }
}

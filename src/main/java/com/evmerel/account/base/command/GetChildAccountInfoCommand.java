/*
 * Turns the service's reply to a child-account request into a listener call: code -7 with a null
 * bundle when the reply is null, otherwise code 0 with the avatar, nickname and id strings copied
 * into a new Bundle.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnGetChildAccountInfoListener;

public class GetChildAccountInfoCommand extends AbsCommand {

    private OnGetChildAccountInfoListener mListener;

    public GetChildAccountInfoCommand(OnGetChildAccountInfoListener listener) {
        mListener = listener;
    }

    @Override
    public void callBack(String commandID, Bundle data) {
        if (data == null) {
            mListener.getChildInfo(new AccountSDKRspCode(-7,"获取失败"), null);
            return;
        }
        // Absent keys are not checked; a non-null reply always reports success, with null values
        // for any missing string.
        String childAvatar = data.getString("childAvatar");
        String childNickName = data.getString("childNickName");
        String childVivoid = data.getString("childVivoid");

        Bundle bundle = new Bundle();
        bundle.putString("childAvatar", childAvatar);
        bundle.putString("childNickName", childNickName);
        bundle.putString("childVivoid", childVivoid);

        mListener.getChildInfo(new AccountSDKRspCode(0,"success"), bundle);

    }

    @Override
    public String getCommandType() {
        return "childAccountInfo";
    }
}

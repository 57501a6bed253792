/*
 * Implements ApduChannel on top of SeCardHelper, converting hex strings to bytes and responses
 * back to upper-case hex. Each openChannel first closes a channel the helper still has open, and
 * closing the channel also closes the helper.
 */
package com.vivo.pay.base.secard.apdu;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.secard.oma.terminal.SeCardHelper;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.secard.constant.ErrCode;

public class ServiceApduChannel implements ApduChannel{
    private SeCardHelper helper;
    public ServiceApduChannel(Context context){
        helper = new SeCardHelper(context);
    }

    @Override
    public String openChannel(String aid, boolean isBasic) throws SeCardException {
        // A null helper gives null, which ApduHandler.execute treats as a failed command.
        if(helper == null){
            return null;
        }
        if(helper.isChannelOpen()){
            helper.closeLogicalChannel();
        }
        byte[] selectApdu;
        // An empty AID falls back to the fixed default AID below.
        if(!TextUtils.isEmpty(aid)){
            selectApdu = ByteUtil.toByteArray(aid);
        }else {
            selectApdu = ByteUtil.toByteArray("A000000151000000");
        }
        byte[] results;
        // isBasic true calls openLogicalChannel and false calls openLogicalChannelWithMrg, both
        // with 0x00 as the second argument.
        if(isBasic){
            results = helper.openLogicalChannel(selectApdu, (byte)0x00);
        }else {
            results = helper.openLogicalChannelWithMrg(selectApdu, (byte)0x00);
        }
        String ret = ByteUtil.toHexString(results);
        LogUtil.log("mCurChannel openChannelInner result:" + ret);
        return ret != null ? ret.toUpperCase() : "";
    }

    @Override
    public String transmit(String apdu) throws SeCardException {
        if(helper == null){
            return null;
        }
        // The empty check comes before the open check, so an empty command fails even when no
        // channel is open.
        if (ValueUtil.isEmpty(apdu)) {
            throw new  SeCardException( "empty apdu");
        }
        String apduUpper = apdu.toUpperCase();
        if(!helper.isChannelOpen()){
            throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_NULL,"Channel is not connected");
        }
        byte[] bRet = helper.transmitApdu(ByteUtil.toByteArray(apduUpper));
        String ret = ByteUtil.toHexString(bRet);
        LogUtil.log("transmit result:"+ret);
        return ret != null ? ret.toUpperCase() : "";
    }

    @Override
    public void closeCurrentChannel() {
        if(helper == null){
            return ;
        }
        try {
            // closeLogicalChannel runs before close; an exception from either is printed and
            // swallowed, and if the first throws, the helper is not closed.
            helper.closeLogicalChannel();
            helper.close();
        } catch (SeCardException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Release does the same as closing the channel; the helper field stays set for later
        // calls.
        closeCurrentChannel();
    }
}

/*
 * Opens and drives channels to a secure element through the Android OMAPI chain: SEService, then a
 * Reader matched by name, then a Session, then one basic or logical Channel. openChannel builds
 * the session on demand, closes any channels on it and opens a new one on the given AID; transmit
 * then sends hex APDUs on that channel. The service, session and current channel are kept between
 * calls. closeCurrentChannel drops only the channel, while release tears down all three and
 * disconnects the eSE. SeCardEnv's connection listener is told when the service starts and when it
 * reports connected.
 */
package com.vivo.pay.base.secard.apdu;

import android.content.Context;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;
import android.text.TextUtils;

import com.vivo.pay.base.secard.sync.SeCardEnv;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.nfcswitch.NfcSwitchManager;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.secard.constant.ErrCode;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OMA方式Channel接口
 */
class OmaApduChannel implements ApduChannel {
    private final static String TAG = "OMAChannel";
    private Session session;
    private Channel currentChannel = null;
    private SEService seService;
    private Context context;

    /**
     * Runs on the executor passed to the SEService constructor, when the service reports that it
     * is connected.
     */
    private SEService.OnConnectedListener connectedListener = new SEService.OnConnectedListener() {
        @Override
        public void onConnected() {
            LogUtil.log(TAG, " getSeService success.");
            SeCardEnv.getInstance().getConnectionListener().onServiceConnected();
        }
    };

    public OmaApduChannel(Context context) {
        this.context = context;
    }

    /**
     * Returns null when there is no service and also when getReaders throws, so callers treat both
     * cases like an empty reader list.
     */
    private Reader[] getReaders() {
        if (seService == null) {
            return null;
        }
        Reader[] readers = null;
        try {
            readers = seService.getReaders();
        } catch (Exception e) {
            LogUtil.loge(TAG, "getReaders fail:" + e);
        }
        return readers;
    }

    private void openNfcSession() throws SeCardException {
        // An open session is reused, so the service connect and reader search run only when there
        // is no open session.
        if (session != null && !session.isClosed()) {
            return;
        }
        connectSeService();

        Reader[] readers = getReaders();
        // One retry: release everything, reconnect the service and ask again; a second empty
        // result releases again and throws.
        if (readers == null || readers.length == 0) {
            LogUtil.log(TAG, " pullNFCChannel readers is null,need shutdown and getService ");
            releaseNfc();
            connectSeService();
            readers = getReaders();
        }
        if (readers == null || readers.length == 0) {
            releaseNfc();
            throw new SeCardException(ErrCode.NFC_CHANNEL_READER_NULL, "readers is empty");
        }

        Reader mReader = null;
        // Picks the first reader whose name contains SecureElementType's name and skips readers
        // with empty names.
        for (Reader tempReader : readers) {
            if (!ValueUtil.isEmpty(tempReader.getName())) {
                LogUtil.log(TAG, "pullNFCChannel readerName= " + tempReader.getName());
                if (tempReader.getName().contains(SecureElementType.getInstance().getName())) {
                    mReader = tempReader;
                    break;
                }
            }
        }
        if (mReader == null) {
            throw new SeCardException(ErrCode.NFC_CHANNEL_READER_NULL, "reader is null ");
        }

        try {
            session = mReader.openSession();
            LogUtil.log("session getATR:" + ByteUtil.toHexString(session.getATR()));
        } catch (Exception e) {
            e.printStackTrace();
            releaseNfc();
            throw new SeCardException(ErrCode.NFC_SESSION_OPEN_EXCEPTION, e.getMessage());
        }
    }

    private void connectSeService() throws SeCardException {
        // A connected service is kept; otherwise a new SEService is created, each time with its
        // own single-thread executor for the listener callback.
        if (seService != null && seService.isConnected()) {
            return;
        }
        LogUtil.log(TAG, " getSeService start.");
        long startTime = System.currentTimeMillis();

        try {
            LogUtil.log(TAG, "start SeService Now");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            seService = new SEService(context, executor, connectedListener);
            LogUtil.log(TAG, "start SeService Now end");
        } catch (Exception e) {
            LogUtil.loge(TAG, "SmartCardService not exist!!");
            throw new SeCardException(ErrCode.NFC_SERVICE_NOT_CONNECTED_TO_SYSTEM, e.getMessage());
        }
        SeCardEnv.getInstance().getConnectionListener().onServiceStarting();
        LogUtil.log(TAG, " getSeService end."
                + " mSEService=" + seService
                + "costtime=" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Returns null when there is no session or the open call gives no channel; ApduHandler then
     * treats the command as failed.
     */
    private String openChannelInner(String aid, boolean isBasic) throws SeCardException {
        if (session != null) {
            Channel channel = null;
            try {
                byte[] selectApdu = null;
                // An empty AID leaves selectApdu null, and that null is passed to the open call.
                if (!TextUtils.isEmpty(aid)) {
                    selectApdu = ByteUtil.toByteArray(aid);
                }
                if (isBasic) {
                    channel = session.openBasicChannel(selectApdu);
                } else {
                    channel = session.openLogicalChannel(selectApdu);
                }

                if (channel == null) {
                    return null;
                }
                LogUtil.loge(TAG, "openChannelInner go on,getSelectResponse");
                byte[] selectRes = channel.getSelectResponse();
                // Only a successful select response makes the channel current. Otherwise the
                // response is still returned, but transmit's channel check will fail.
                if (ApduUtil.execSuc(selectRes)) {
                    currentChannel = channel;
                }

                String ret = ByteUtil.toHexString(selectRes);
                LogUtil.log("mCurChannel openChannelInner result:" + ret);
                return ret != null ? ret.toUpperCase() : "";

            } catch (Exception e) {
                LogUtil.log(TAG, "open channel failed:" + aid + ",exceptioni:" + e);
                String reason = "";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    reason = e.getMessage().toUpperCase();
                }
                // Exception messages are checked in this order for 6A81, 6A82, 6985 and 6999, and
                // the first one found is returned as a normal response. A NoSuchElementException
                // also maps to 6A82, and any other exception is thrown.
                if (reason.contains("6A81")) {
                    return "6A81";
                } else if (reason.contains("6A82")) {
                    return "6A82";
                } else if (reason.contains("6985")) {
                    return "6985";
                } else if (reason.contains("6999")) {
                    return "6999";
                } else if (e instanceof NoSuchElementException) {
                    return "6A82";
                }
                throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_OPEN_EXCEPTION, e.getMessage());
            }
        }
        return null;
    }

    /**
     * Closes in dependency order: the channel, then every channel on the session and the session,
     * then the service, and finally disconnects the eSE in either SE mode. The fields are nulled
     * so that the next openNfcSession builds everything again.
     */
    private void releaseNfc() {
        if (currentChannel != null) {
            currentChannel.close();
            currentChannel = null;
        }
        if (session != null) {
            session.closeChannels();
            session.close();
            session = null;
        }
        if (seService != null) {
            try {
                seService.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.log(TAG, " releaseNfc success.");
            seService = null;
        }
        NfcSwitchManager.getInstance().disconnectEse();
    }

    @Override
    public String openChannel(String aid, boolean isBasic) throws SeCardException {
        // The previous channel is closed, but the field keeps it until a successful select
        // replaces it; meanwhile transmit's isOpen check rejects it.
        if (currentChannel != null) {
            LogUtil.loge(TAG, "openChannel, close pre channel first");
            currentChannel.close();
        }
        openNfcSession();
        if (session == null || session.isClosed()) {
            throw new SeCardException(ErrCode.NFC_SESSION_OPEN_EXCEPTION, "Session is Closed");
        }
        // Closing every channel on the session first leaves the new channel as the only one open
        // on it.
        session.closeChannels();
        return openChannelInner(aid, isBasic);
    }

    /**
     * 传输指令数据
     *
     * @param apdu APDU指令
     * @return 卡响应数据
     * @throws SeCardException 传输指令发生异常抛出
     */
    @Override
    public String transmit(String apdu) throws SeCardException {
        // The channel must be set and open, and openChannel with a successful select is the only
        // place that sets it.
        if (currentChannel == null || !currentChannel.isOpen()) {
            throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_NULL, "Channel is not connected");
        }
        if (ValueUtil.isEmpty(apdu)) {
            throw new SeCardException(ErrCode.ERR_APDU_EMPTY, "empty apdu");
        }
        String apduUpper = apdu.toUpperCase();
        try {
            byte[] bRet = currentChannel.transmit(ByteUtil.toByteArray(apduUpper));
            String ret = ByteUtil.toHexString(bRet);
            LogUtil.log("mCurChannel transmit result:" + ret);
            return (ret != null) ? ret.toUpperCase() : "";
        } catch (Exception e) {
            LogUtil.log(TAG, "transimit IoException:" + e);
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_APDU_TRANSMIT, e.getMessage());

        }
    }

    @Override
    public void closeCurrentChannel() {
        LogUtil.log(TAG, "closeChannel Now");
        // The session and service are kept so that the next openChannel can reuse them.
        if (currentChannel != null) {
            if (currentChannel.isOpen()) {
                currentChannel.close();
            }
            currentChannel = null;
        }
        if (session != null) {
            session.closeChannels();
        }
        // 嵌入式SE模式
        if (ApduHandler.seMode == 2) {
            NfcSwitchManager.getInstance().disconnectEse();
        }
    }

    @Override
    public void release() {
        // Performs the full teardown in releaseNfc, including the eSE disconnect.
        LogUtil.log(TAG, "releaseNfc Now");
        releaseNfc();
    }
}

/*
 * Implements ApduChannel on top of the OMAPI client. openChannel binds the SE service on demand,
 * opens a session on the first reader whose name contains the SecureElementType name, and selects
 * an AID on a logical channel that transmit then uses. seService, session and currentChannel are
 * shared state, filled in that order. transmit therefore works only after a successful
 * openChannel, and releaseAll tears the state down in reverse order. Progress of the service
 * connection is reported to the omapi object held by SeCardEnv.
 */
package com.vivo.pay.base.secard.apdu;

import android.content.Context;

import com.vivo.pay.base.secard.sync.SeCardEnv;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.secard.constant.ErrCode;

import se.omapi.client.Channel;
import se.omapi.client.Reader;
import se.omapi.client.SEService;
import se.omapi.client.Session;

class OmaChannel implements ApduChannel {
    private SEService seService;
    private Session session;
    /**
     * Set only when a select response passes ApduUtil.execSuc. transmit refuses to run while it is
     * null or closed.
     */
    private Channel currentChannel = null;
    /**
     * Runs when the service reports it is connected. It stores that service and tells SeCardEnv
     * that the connection has completed.
     */
    private SEService.SeServiceListener seServiceCallback = new SEService.SeServiceListener() {
        @Override
        public void onServiceConnected(SEService sEService) {
            LogUtil.log("OMAChannel", " getSeService success.");
            OmaChannel.this.seService = sEService;
            SeCardEnv.getInstance().getOmapi().notifyConnected();
        }
    };
    private Context context;

    public OmaChannel(Context context) {
        this.context = context;
    }

    /**
     * Does nothing while a live session exists. Otherwise it connects the service and lists its
     * readers. If the list is null or empty, it retries once: a first pass with zero readers
     * triggers releaseAll, a new SEService and a second getReaders before it gives up with
     * NFC_CHANNEL_READER_NULL.
     */
    private void openSession() throws SeCardException {
        Session session = this.session;
        if (session == null || session.isClosed()) {
            connectSeService();
            Reader[] readers = this.seService.getReaders();
            if (readers == null || readers.length == 0) {
                LogUtil.log("OMAChannel", " pullNFCChannel readers is null,need shutdown and getService ");
                releaseAll();
                connectSeService();
                readers = this.seService.getReaders();
            }
            if (readers == null || readers.length == 0) {
                releaseAll();
                throw new SeCardException(ErrCode.NFC_CHANNEL_READER_NULL, "readers is empty");
            }
            Reader reader = null;
            // The first reader whose name contains "eSE" is chosen, and readers with empty names
            // are skipped.
            for (Reader reader2 : readers) {
                if (!ValueUtil.isEmpty(reader2.getName())) {
                    LogUtil.log("OMAChannel", "pullNFCChannel readerName= " + reader2.getName());
                    if (reader2.getName().contains(SecureElementType.getInstance().getName())) {
                        reader = reader2;
                        break;
                    }
                }
            }
            // When no reader matches, the service is kept, unlike the empty-list case, which
            // releases everything first.
            if (reader == null) {
                throw new SeCardException(ErrCode.NFC_CHANNEL_READER_NULL, "reader is null ");
            }
            try {
                this.session = reader.openSession();
                LogUtil.log("session getATR:" + ByteUtil.toHexString(this.session.getAtr()));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed session open releases everything, so the next call starts again from a
                // new service.
                releaseAll();
                throw new SeCardException(ErrCode.NFC_SESSION_OPEN_EXCEPTION, e.getMessage());
            }
        }
    }

    /**
     * Creates a new SEService only when none exists or the current one reports it is disconnected.
     * A failure during construction becomes NFC_SERVICE_NOT_CONNECTED_TO_SYSTEM. On success the
     * environment is told the connection is in progress, and the callback later reports
     * completion.
     */
    private void connectSeService() throws SeCardException {
        SEService sEService = this.seService;
        if (sEService == null || !sEService.isConnected()) {
            LogUtil.log("OMAChannel", " getSeService start.");
            long currentTimeMillis = System.currentTimeMillis();
            try {
                LogUtil.log("OMAChannel", "start SeService Now");
                this.seService = new SEService(this.context, this.seServiceCallback);
                LogUtil.log("OMAChannel", "start SeService Now end");
            } catch (Exception e) {
                LogUtil.loge("OMAChannel", "SmartCardService not exist!!");
                throw new SeCardException(ErrCode.NFC_SERVICE_NOT_CONNECTED_TO_SYSTEM, e.getMessage());
            }
            SeCardEnv.getInstance().getOmapi().notifyConnecting();
            LogUtil.log("OMAChannel", " getSeService end. mSEService=" + this.seService + "costtime=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Selects the hex AID on a new logical channel of the current session and returns the select
     * response as upper-case hex, or "" if the conversion gives null. It returns null when there
     * is no session or no channel comes back. currentChannel is replaced only on a successful
     * select, so after a failed select transmit has no channel.
     */
    private String openChannelInner(String str) throws SeCardException {
        if (this.session != null) {
            try {
                LogUtil.loge("OMAChannel", "openChannelInner aid size:" + ByteUtil.toByteArray(str).length + ",aid:" + str);
                Channel openLogicalChannel = this.session.openLogicalChannel(ByteUtil.toByteArray(str));
                if (openLogicalChannel == null) {
                    return null;
                }
                byte[] selectResponse = openLogicalChannel.getSelectResponse();
                if (ApduUtil.execSuc(selectResponse)) {
                    this.currentChannel = openLogicalChannel;
                }
                String hexString = ByteUtil.toHexString(selectResponse);
                LogUtil.log("mCurChannel openChannelInner result:" + hexString);
                if (hexString != null) {
                    str = hexString.toUpperCase();
                } else {
                    str = "";
                }
                return str;
            } catch (Exception e) {
                LogUtil.log("OMAChannel", "open channel failed:" + str);
                // An "applet not found" error is turned into the status string "6A82" instead of
                // an exception, so callers can read it like a select response. Any other error is
                // thrown.
                if (!e.getMessage().contains("applet not found")) {
                    throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_OPEN_EXCEPTION, e.getMessage());
                }
                return "6A82";
            }
        }
        return null;
    }

    /**
     * Closes in dependency order: the current channel, then every channel of the session and the
     * session itself, then the service. Each reference is set to null so that openSession rebuilds
     * it. Only errors from the service shutdown are caught.
     */
    private void releaseAll() {
        Channel channel = this.currentChannel;
        if (channel != null) {
            channel.close();
            this.currentChannel = null;
        }
        Session session = this.session;
        if (session != null) {
            session.closeChannels();
            this.session.release();
            this.session = null;
        }
        SEService sEService = this.seService;
        if (sEService != null) {
            try {
                sEService.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.log("OMAChannel", " releaseNfc success.");
            this.seService = null;
        }
    }

    @Override
    public String openChannel(String aid, boolean isBasic) throws SeCardException {
        Channel channel = this.currentChannel;
        if (channel != null) {
            LogUtil.loge("OMAChannel", "close omachannel first");
            channel.close();
        }
        openSession();
        Session session = this.session;
        if (session == null || session.isClosed()) {
            throw new SeCardException(ErrCode.NFC_SESSION_OPEN_EXCEPTION, "Session is Closed");
        }
        this.session.closeChannels();
        // With no AID, the fixed default AID is selected and must succeed. With an AID, the raw
        // result is returned, which may be null or an error status.
        if (ValueUtil.isEmpty(aid)) {
            String openChannelInner = openChannelInner("A000000151000000");
            if (ApduUtil.execSuc(openChannelInner)) {
                return openChannelInner;
            }
            throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_OPEN_EXCEPTION, "can not open isd channel");
        }
        return openChannelInner(aid);
    }

    @Override
    public String transmit(String apdu) throws SeCardException {
        Channel channel = this.currentChannel;
        if (channel != null && !channel.isClosed()) {
            if (!ValueUtil.isEmpty(apdu)) {
                String upperCase = apdu.toUpperCase();
                try {
                    String hexString = ByteUtil.toHexString(this.currentChannel.transmit(ByteUtil.toByteArray(upperCase)));
                    StringBuilder sb = new StringBuilder();
                    sb.append("mCurChannel transmit result:");
                    sb.append(hexString);
                    LogUtil.log(sb.toString());
                    return hexString != null ? hexString.toUpperCase() : "";
                } catch (Exception e) {
                    LogUtil.log("OMAChannel", "transimit IoException:" + e);
                    e.printStackTrace();
                    throw new SeCardException(ErrCode.ERR_APDU_TRANSMIT, e.getMessage());
                }
            }
            throw new SeCardException(ErrCode.ERR_APDU_EMPTY, "empty apdu");
        }
        throw new SeCardException(ErrCode.NFC_CHANNEL_CHANNEL_NULL, "Channel is not connected");
    }

    @Override
    public void closeCurrentChannel() {
        Channel channel = this.currentChannel;
        if (channel != null) {
            channel.close();
            this.currentChannel = null;
        }
    }

    @Override
    public void release() {
        releaseAll();
    }
}

/*
 * Talks to the embedded secure element through the NFC adapter extras interface, which is reached
 * by reflection rather than through OMAPI. connect opens the extras object with this package name
 * and a Binder token, and transceive sends raw bytes and checks the Bundle that comes back.
 * transmitApdu adds CLA channel encoding and ISO 7816 status-word handling on top of transceive.
 * The open and close methods build SELECT and MANAGE CHANNEL commands. nfcExtras, channelNumber
 * and channelOpened are shared across calls, and most methods connect on demand while nfcExtras is
 * null.
 */
package com.vivo.pay.base.secard.oma.terminal;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Binder;
import android.os.Bundle;

import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.Reflect;
import com.vivo.pay.base.secard.constant.ErrCode;

import java.util.NoSuchElementException;

import se.omapi.client.apdu.CommandApdu;
import se.omapi.client.apdu.ResponseApdu;

public class SeCardHelper {
    private Object nfcExtras;
    private Context context;
    /**
     * Token passed to both the extras open call and the extras close call. The same instance is
     * reused for the whole life of this helper.
     */
    private Binder binder = new Binder();
    private String packageName = "";
    private boolean channelOpened = false;
    /**
     * Logical channel that transmitApdu writes into the CLA byte of every command. 0 is the basic
     * channel. Only openLogicalChannelWithMrg sets it to a value from 1 to 19, and
     * closeLogicalChannel resets it to 0.
     */
    private int channelNumber = 0;

    public SeCardHelper(Context context) {
        this.packageName = context.getPackageName();
        this.context = context;
    }

    /**
     * Overwrites the caller's array in place, so the CLA of any command passed to transmitApdu is
     * replaced by the encoding of the current channel.
     */
    private void setChannelBits(byte[] apdu) {
        if (apdu != null && apdu.length >= 1) {
            apdu[0] = withChannel(apdu[0], channelNumber);
        }
    }

    /**
     * connect throws when NFC is off and clears nfcExtras when opening fails, so a false result
     * means the extras open was refused.
     */
    private boolean ensureConnected() throws SeCardException {
        if (this.nfcExtras == null) {
            connect();
        }
        return this.nfcExtras != null;
    }

    private boolean isSuccess(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "e" also counts as
        // success.
        return bundle != null && bundle.getInt("e") == 0;
    }

    /**
     * Returns the "out" array, which must hold at least the two status-word bytes. An unsuccessful
     * bundle throws SeCardException, and an SE that cannot be reached throws
     * IllegalStateException.
     */
    private byte[] transceive(byte[] apdu) throws SeCardException {
        if (ensureConnected()) {
            LogUtil.log("SETerminal", "> " + ByteUtil.toHexString(apdu));
            Object extras = this.nfcExtras;
            if (extras == null) {
                return null;
            }
            Bundle bundle = (Bundle) Reflect.on(extras).call("transceive", this.packageName, apdu).get();
            if (isSuccess(bundle)) {
                byte[] byteArray = bundle.getByteArray("out");
                LogUtil.log("SETerminal", "< " + ByteUtil.toHexString(byteArray));
                if (byteArray == null || byteArray.length < 2) {
                    throw new SeCardException(ErrCode.ERR_APDU_EMPTY, "apdu rsp empty");
                }
                return byteArray;
            } else {
                throw new SeCardException("Exchange APDU failed");
            }
        }
        throw new IllegalStateException("Open SE failed");
    }

    public boolean isChannelOpen() {
        return this.channelOpened;
    }

    /**
     * nfcExtras is cleared even when the close call fails, so the next command reconnects from
     * scratch.
     */
    public void close() {
        Object extras = this.nfcExtras;
        if (extras == null) {
            return;
        }
        try {
            if (!isSuccess((Bundle) Reflect.on(extras).call("close", this.packageName, this.binder).get())) {
                LogUtil.loge("SETerminal", "Close SE failed");
            }
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error while opening nfc adapter e:" + e);
        }
        this.nfcExtras = null;
    }

    /**
     * Selects the AID with the given P2. Any failure returns null instead of throwing, and a
     * null AID returns null without sending anything.
     */
    public byte[] openLogicalChannel(byte[] aid, byte p2) throws SeCardException {
        byte[] selectResponse;
        try {
        if (!ensureConnected()) {
            throw new SeCardException(ErrCode.NFC_OPEN_SE_FAILURE, "Open SE failed");
        }
        selectResponse = null;
        if (aid != null) {
            // transmitApdu rewrites this CLA with channelNumber, so the SELECT goes to whichever
            // channel is current. That is the basic channel unless openLogicalChannelWithMrg set
            // another.
            byte cla = withChannel((byte) 0x00, 0);
            CommandApdu selectCmd = new CommandApdu(cla, (byte) 164, (byte) 4, p2, aid, 0);
            try {
                selectResponse = transmitApdu(selectCmd.toBytes());
                // channelOpened is set for any response, whatever its status word.
                channelOpened = true;
            } catch (Exception e) {
                // The channel is closed and the error rethrown here, but the outer catch turns it
                // into a null return.
                closeLogicalChannel();
                LogUtil.loge("SETerminal", "internalOpenLogicalChannel exception:" + e);
                throw new NoSuchElementException("Select command failed e:"+e);
            }
        }
        return selectResponse;
    } catch (Exception e) {
        LogUtil.loge("SETerminal", "Error during internalOpenLogicalChannel e:" + e);
        return null;
    }}

    /**
     * On a managed channel it sends MANAGE CHANNEL close with P1 0x80 and P2 equal to the channel
     * number. On the basic channel it sends a SELECT with no AID. The state is reset only after
     * the command has gone out. An SE that is not connected returns early and leaves channelOpened
     * and channelNumber unchanged. Errors are rethrown as SeCardException.
     */
    public void closeLogicalChannel() throws SeCardException {

        LogUtil.log("SETerminal", "close I2C Channel Begin:" + this.channelNumber);

        try {
            if (!ensureConnected()) {
                LogUtil.loge("SETerminal", "Se Card Not Present");
                return;
            }

            if (this.channelNumber > 0) {
                CommandApdu cmd = new CommandApdu((byte) 0, (byte) 112, (byte) -128, (byte) this.channelNumber);
                transmitApdu(cmd.toBytes());
                LogUtil.loge("SETerminal", "close I2C Channel End");
            } else if (this.channelNumber == 0) {
                CommandApdu cmd = new CommandApdu((byte) 0, (byte) -92, (byte) 4, (byte) 0, 0);
                transmitApdu(cmd.toBytes());
                LogUtil.loge("SETerminal", "close I2C Basic Channel End");
            }
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error during internalCloseLogicalChannel e:" + e);
            throw new SeCardException(e.getMessage());
        }
        this.channelOpened = false;
        this.channelNumber = 0;
    }

    /**
     * Asks the card for a new logical channel with MANAGE CHANNEL open and Le 1, then selects the
     * AID on that channel. It returns the select response, or the card's response data when the
     * channel request fails. It returns null on any exception, including those from
     * ensureConnected and from the select.
     */
    public byte[] openLogicalChannelWithMrg(byte[] aid, byte p2) throws SeCardException {
        byte[] selectResponse;
        ResponseApdu res;
        try {
            if (!ensureConnected()) {
                throw new SeCardException(ErrCode.NFC_OPEN_SE_FAILURE, "Open SE failed");
            }
            selectResponse = null;
            CommandApdu cmd = new CommandApdu((byte) 0, (byte) 112, (byte) 0, (byte) 0, 1);
            ResponseApdu res2 = new ResponseApdu(transmitApdu(cmd.toBytes()));
            // 0x6881: logical channels not available yet, select on the basic channel and retry
            if (res2.getStatusWord() == 26753) {
                CommandApdu selectCmd = new CommandApdu((byte) 0, (byte) 164, (byte) 4, (byte) 0, 0);
                res = new ResponseApdu(transceive(selectCmd.toBytes()));
                // If the fallback select on the basic channel does not return 9000, its data is
                // returned. Otherwise MANAGE CHANNEL is tried once more. Both commands go through
                // transceive directly, so neither channel bits nor status handling are applied.
                if (res.getStatusWord() != 36864) {
                    return res.getData();
                }
                res2 = new ResponseApdu(transceive(cmd.toBytes()));
            }
            ResponseApdu res3 = res2;
            if (res3.getStatusWord() != 36864) {
                LogUtil.loge("SETerminal", "internalOpenLogicalChannel mrgChn not 9000");
                return res3.getData();
            } else if (res3.getData().length != 1) {
                LogUtil.loge("SETerminal", "internalOpenLogicalChannel mrg channel Data Len not 1");
                return res3.getData();
            } else {
                // 0 would be the basic channel rather than a new one. Numbers above 19 cannot be
                // encoded: withChannel maps 19 to 0x40 | 15 = 0x4F, the last value its four low
                // bits can hold.
                int getChn = res3.getData()[0] & 255;
                if (getChn == 0 || getChn > 19) {
                    LogUtil.loge("SETerminal", "invalid logical channel number returned");
                    return res3.getData();
                }
                // Stored before the SELECT so that transmitApdu encodes the new channel into the
                // CLA. If the SELECT then fails, closeLogicalChannel closes exactly this channel.
                this.channelNumber = getChn;
                if (aid != null) {
                    byte cla = withChannel((byte) 0x00, getChn);
                    CommandApdu selectCmd = new CommandApdu(cla, (byte) 164, (byte) 4, p2, aid, 0);
                    try {
                        selectResponse = transmitApdu(selectCmd.toBytes());
                        res3 = new ResponseApdu(selectResponse);
                        if (res3.getStatusWord() != 36864 && res3.getSw1() != 98) {
                            res3.getSw1();
                        }
                        this.channelOpened = true;
                    } catch (Exception e) {
                        closeLogicalChannel();
                        LogUtil.loge("SETerminal", "internalOpenLogicalChannel exception:" + e);
                        throw new NoSuchElementException("Select command failed e:" + e);
                    }
                }
                return selectResponse;
            }
        } catch (Exception e2) {
            LogUtil.loge("SETerminal", "Error during internalOpenLogicalChannel e:" + e2);
            return null;
        }
    }

    /**
     * Fetches the extras interface from the default NfcAdapter by reflection and opens it for this
     * package with the binder token. It throws NFC_ENABLE_FAIL when NFC is missing or disabled, or
     * when there is no extras interface. It returns false and clears nfcExtras when the open call
     * fails or throws.
     */
    public boolean connect() throws SeCardException {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            LogUtil.loge("SETerminal", "nfc not enable");
            throw new SeCardException(ErrCode.NFC_ENABLE_FAIL, "");
        }
        this.nfcExtras = Reflect.on(nfcAdapter).call("getNfcAdapterExtrasInterface").get();
        if (this.nfcExtras == null) {
            LogUtil.loge("SETerminal", "mNfcExtras is null");
            throw new SeCardException(ErrCode.NFC_ENABLE_FAIL, "");
        }
        LogUtil.loge("SETerminal", "mNfcExtras:" + this.nfcExtras.getClass().getName());
        try {
            if (!isSuccess((Bundle) Reflect.on(this.nfcExtras).call("open", this.packageName, this.binder).get())) {
                LogUtil.loge("SETerminal", "Error opening NFC extras");
                this.nfcExtras = null;
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error while opening nfc adapter e:" + e);
            this.nfcExtras = null;
            return false;
        }
    }

    /**
     * The status handling retries only once. The follow-up response is returned as it is, even if
     * it again reports 0x61 or 0x6C.
     */
    public byte[] transmitApdu(byte[] apdu) throws SeCardException {
        setChannelBits(apdu);
        byte[] response = transceive(apdu);
        ResponseApdu responseApdu = new ResponseApdu(response);
        // SW1 0x61: fetch the rest with GET RESPONSE; SW1 0x6C: resend with the Le given in SW2
        if (responseApdu.getSw1() == 97) {
            // GET RESPONSE must go out on the same channel as the original command, so the channel
            // is read back from the CLA that setChannelBits wrote.
            int channelFromCla = channelFromCla(apdu[0]);
            CommandApdu commandApdu = new CommandApdu(withChannel((byte) 0x00, channelFromCla), (byte) 192, (byte) 0, (byte) 0, responseApdu.getSw2());
            response = transceive(commandApdu.toBytes());
        } else if (responseApdu.getSw1() == 108) {
            response = transceive(new CommandApdu(apdu).setLe(responseApdu.getSw2()).toBytes());
        }
        return response;
    }

    // Encodes the logical channel number into the CLA byte
    private byte withChannel(byte cla, int channel) {
        // Channels 0 to 3 use the two low CLA bits. Channels 4 to 19 set bit 0x40 and store the
        // channel minus 4 in the low four bits. For example, channel 2 gives 0x02 and channel 5
        // gives 0x40 | 1 = 0x41.
        if (channel < 4) {
            cla = (byte) (cla & 252);
        } else {
            cla = (byte) (cla & 240);
            channel = (channel - 4) | 64;
        }
        return (byte) (cla | channel);
    }

    /**
     * Reverses withChannel. 0x41 has bit 0x40 set, so it gives (0x41 & 15) + 4 = 5, while 0x02
     * gives 0x02 & 3 = 2.
     */
    private int channelFromCla(byte cla) {
        if ((cla & 64) == 0) {
            return cla & 3;
        }
        return (cla & 15) + 4;
    }
}

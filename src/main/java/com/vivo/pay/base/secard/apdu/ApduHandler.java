/*
 * Runs a Content's command list against a secure element through one of two ApduChannel
 * implementations and decides whether each command succeeded. execute picks the channel from the
 * content's channel type. A command whose header is 00A40400 becomes a request to open a channel
 * on the AID parsed from it; every other command goes through transmit. Each response is stored on
 * its Command and on the content, then checked against the command's regex checker, or against
 * ApduUtil.execSuc when no checker is set, and the first failure stops the loop. init must run
 * before execute, and the last chosen channel is kept so that closeChannel and release act on it.
 */
package com.vivo.pay.base.secard.apdu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.constant.ErrCode;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.nfcswitch.NfcSwitchManager;
import com.vivo.pay.base.secard.nfcswitch.SeCardRuntime;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.secard.bean.SeResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Apdu交互处理器，负责命令解析，命令执行，数据上传。
 */
public class ApduHandler {

    /**
     * 2 when the secure element is embedded, otherwise 0; shutdownOnScene and
     * OmaApduChannel.closeCurrentChannel test for 2 to connect or disconnect the eSE.
     */
    public final static int seMode = SeCardRuntime.isEmbeddedSe() ? 2 : 0;

    /**
     * Both stay null until init runs; until then selectChannel returns null and execute throws
     * UnsupportedOperationException.
     */
    private ApduChannel omaChannel = null;
    private ApduChannel serviceChannel = null;
    /**
     * The last channel chosen by selectChannel; closeChannel and release reuse it because they
     * pass null content.
     */
    private ApduChannel currentChannel = null;

    // 1: 校验开始, 2: 校验结束, 3: 校验异常
    private int verifyState = 2;
    /**
     * verifyCount counts commands recorded while verifyState is 3, and commandMap holds them under
     * keys commandIndex1 up to commandIndex10 until they are reported.
     */
    private int verifyCount = 0;
    private Map<String, String> commandMap = new HashMap<>();

    private ApduHandler() {
    }

    /**
     * Returns the response as upper-case hex, or "" when transmit throws or returns null. A
     * 00A40400 command is never transmitted; it is replaced by openChannel, whose result is
     * returned unchanged and may be null.
     */
    private String transmitApdu(ApduChannel apduChannel, String apdu, boolean isBaseChannel) throws SeCardException {

        if (ValueUtil.isEmpty(apdu)) {
            throw new SeCardException(ErrCode.ERR_APDU_EMPTY, "empty apdu");
        }
        String apduUpper = apdu.toUpperCase();
        String ret = null;
        if (apduUpper.startsWith("00A40400")) {
            String aid = null;
            // The AID length byte sits at hex chars 8 to 10 and the AID follows it, e.g.
            // "00A4040005" plus ten hex digits gives aidLen 5 and aid = chars 10 to 20. A command
            // of ten chars or fewer keeps aid null, so the channel opens without an AID.
            if (apduUpper.length() > 10) {
                String aidLenStr = apduUpper.substring(8, 10);
                try {
                    int aidLen = Integer.parseInt(aidLenStr, 16);
                    // A non-hex length byte, or a length longer than the rest of the command,
                    // throws here and is reported as invalid apdu.
                    aid = apduUpper.substring(10, 10 + aidLen * 2);
                } catch (Exception e) {
                    LogUtil2.e("ApduHandler", "error :" + e);
                    throw new SeCardException(ErrCode.NFC_APDU_EXECUTE_ERROR, "invalid apdu");
                }
            }
            return apduChannel.openChannel(aid, isBaseChannel);
        }
        // Any exception here, including a SeCardException from the channel, is caught and turned
        // into "", which execute then reports as a failed command instead of rethrowing.
        try {
            LogUtil.log("apdu req:" + apduUpper);
            ret = apduChannel.transmit(apduUpper);
            LogUtil.log("apdu rsp:" + ret);
            return (ret != null) ? ret.toUpperCase() : "";
        } catch (Exception e) {
            LogUtil.log("ApduHandler", "transimit IoException:" + e);
            e.printStackTrace();
            return "";
        }
    }

    private void shutdownOnScene(Content content) {
        // The eSE is connected before the commands run only in embedded-SE mode with scene 1;
        // OmaApduChannel disconnects it again on close or release.
        if (seMode == 2 && content.getScene() == 1) {
            NfcSwitchManager.getInstance().connectEse();
        }
    }


    /**
     * After a command starting with 8050200008, 8050000008 or 8050210008 runs while the state is
     * 2, the state becomes 1. The next command must start with 8482 to return to 2; otherwise the
     * state becomes 3. In state 3 each command is stored, starting with the one that broke the
     * sequence, and on the tenth the map is reported and the state is reset.
     */
    private void checkVerifyState(Command command) {
        if (verifyState == 1) {
            if (!command.getCommand().startsWith("8482")) {
                LogUtil.log("VERIFYCOMMANDSTATE_ERRO ");
                verifyState = 3;
            } else {
                verifyState = 2;
            }

        }
        if (verifyState == 3) {
            ++verifyCount;
            commandMap.put("commandIndex" + verifyCount, command.getCommand());
            LogUtil.log("checkIsNeedUpload  index is ： " + verifyCount);
        }
        // Checked after recording, so the report fires in the same call that stores
        // commandIndex10.
        if (verifyCount == 10) {
            //start data report
            DataReportHelper.reportTraceEvent("00020|033", commandMap, 1);
            verifyState = 2;
            verifyCount = 0;
            commandMap.clear();
        }


    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily.
     */
    private static class SingletonHolder {
        private static ApduHandler INSTANCE = new ApduHandler();
    }

    public static ApduHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ApduChannel selectChannel(Content content) {
        if (content != null) {
            LogUtil.log("getApduChannel content:" + content);
            // Channel type 0 selects the OMA channel; every other value selects the service
            // channel.
            currentChannel = (content.getChannelType() == 0) ? omaChannel : serviceChannel;
        } else {
            if (currentChannel == null) {
                currentChannel = omaChannel;
            }
        }

        LogUtil.log("curChannel:" + currentChannel);
        return currentChannel;
    }

    /**
     * Runs the commands in order and returns SUCCESS unless one fails. Afterwards content holds
     * the last response, the progress of the last successful command and the succeed flag. A
     * SeCardException from a command propagates after the result fields are set. Null or empty
     * content returns EXCEPTION_ERROR, but only after selectChannel, so even a null content needs
     * a channel to exist.
     */
    public SeResult<Content> execute(Content content) throws SeCardException {
        ApduChannel apduChannel = selectChannel(content);
        if (apduChannel == null) {
            throw new UnsupportedOperationException("apduChannel is null");
        }
        SeResult<Content> seResult = new SeResult<>();
        if (content == null || content.isEmpty()) {
            return SeResult.err(ErrCode.EXCEPTION_ERROR);
        }
        seResult.setData(content);
        seResult.setResultCode(ErrCode.SUCCESS);
        seResult.setResultMsg("success");
        shutdownOnScene(content);

        for (Command command : content.getCommandList()) {
            int resultCode = ErrCode.NFC_APDU_EXECUTE_ERROR;
            try {
                // The state check runs before the transmit and the begin flag is set after it, so
                // the command that starts verification is never checked itself.
                checkVerifyState(command);
                String rspApdu = transmitApdu(apduChannel, command.getCommand(), content.isBasicChn());
                if ((command.getCommand().startsWith("8050200008") || command.getCommand().startsWith("8050000008") || command.getCommand().startsWith("8050210008")) && verifyState == 2) {
                    verifyState = 1;
                    LogUtil.log("verifyCommandState  IS  VERIFYCOMMANDSTATE_BEGIN");
                }
                command.setResult(rspApdu);
                content.setRspApduMsg(rspApdu);
                // A null or empty response, including the "" from a caught transmit error, ends
                // the loop as a failure.
                if (!TextUtils.isEmpty(rspApdu)) {
                    String checker = command.getChecker();
                    if (ValueUtil.isEmpty(checker)) {
                        // Without a checker, the literal command FFFFFFFFFF counts as success for
                        // any non-empty response; every other command needs ApduUtil.execSuc.
                        if (command.getCommand().equals("FFFFFFFFFF") || ApduUtil.execSuc(rspApdu)) {
                            content.setProgress(command.getProgress());
                            content.setSucceed(true);
                            LogUtil.log("finish????");
                        } else {
                            seResult.setResultCode(resultCode);
                            seResult.setResultMsg(ErrCode.EXCEPTION_ERROR_MSG);
                            content.setSucceed(false);
                            LogUtil2.e("ApduHandler", "checker is null and fail");
                            break;
                        }
                    } else if (Pattern.matches(checker, rspApdu)) {
                        content.setProgress(command.getProgress());
                        content.setSucceed(true);
                        LogUtil.log("finish????");
                    } else {
                        seResult.setResultCode(resultCode);
                        seResult.setResultMsg(ErrCode.EXCEPTION_ERROR_MSG);
                        content.setSucceed(false);
                        LogUtil2.e("ApduHandler", "checker not match");
                        break;
                    }
                } else {
                    seResult.setResultCode(resultCode);
                    seResult.setResultMsg(ErrCode.EXCEPTION_ERROR_MSG);
                    content.setSucceed(false);
                    LogUtil2.e("ApduHandler", "rspApdu null");
                    break;
                }
            } catch (SeCardException e) {
                // A zero code on the exception falls back to NFC_APDU_EXECUTE_ERROR.
                seResult.setResultCode(e.getResultCode() != 0 ? e.getResultCode() : resultCode);
                seResult.setResultMsg(e.getMessage());
                e.printStackTrace();
                throw e;
            }
        }
        if (seResult.getResultCode() == ErrCode.NFC_BASIC_CHANNEL_IN_USE) {
            release();
            LogUtil.loge("ApduHandler", " because basic channel in use,shutdown seservice ");
        }
        if (seResult.getResultCode() == ErrCode.NFC_SERVICE_NOT_CONNECTED_TO_SYSTEM) {
            release();
            LogUtil.loge("ApduHandler", " because service not connected to system,shutdown seservice ");
        }
        LogUtil.log("return seResult");
        return seResult;
    }

    public void closeChannel() {
        LogUtil.log("ApduHandler closeChannel Begin");
        // Passing null keeps the last selected channel, or falls back to the OMA channel when none
        // was selected.
        ApduChannel apduChannel = selectChannel(null);
        if (apduChannel == null) {
            LogUtil.loge("ApduHandler", "closeChannel but channel is null");
            return;
        }
        apduChannel.closeCurrentChannel();
    }

    /**
     * 执行交易指令
     *
     * @param content 内容
     * @throws SeCardException 异常抛出
     */
    public void executeApdu(Content content) throws SeCardException {
        // If execute throws, closeChannel is skipped and the channel stays open.
        execute(content);
        LogUtil.log("executeApdu close Now");
        closeChannel();
        LogUtil.log("executeApdu close End");
    }

    /**
     * 执行交易指令
     *
     * @param content 内容
     * @throws SeCardException 异常抛出
     */
    public void executeApduWithoutClose(Content content) throws SeCardException {
        // Leaves the selected channel open after the commands, so later calls can continue on it.
        execute(content);
    }

    public void init(Context context) {
        if (omaChannel == null) {
            // OmaApduChannel uses android.se.omapi, which exists from API 28 (P); earlier versions
            // use OmaChannel. Each channel is created only once, so later init calls keep the
            // existing channels and their context.
            omaChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    new OmaApduChannel(context) : new OmaChannel(context);
        }
        if (serviceChannel == null) {
            serviceChannel = new ServiceApduChannel(context);
        }
    }

    /**
     * Releases only the last selected channel, not both.
     */
    public void release() {
        LogUtil.log("ApduHandler release Begin");
        ApduChannel apduChannel = selectChannel(null);
        if (apduChannel == null) {
            LogUtil.loge("ApduHandler", "release but channel is null");
            return;
        }
        apduChannel.release();
    }
}

/*
 * Holds APDU command templates and status-word strings for secure-element applets, together with
 * getStationResponse. That method scans the executed commands in a Content for the CMD_IN_OUT
 * reply and copies a status code from it into a CardDetailBean.
 */
package com.vivo.pay.base.secard.constant;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;

import java.util.List;

/**
 * 常用指令
 */
public class ApduConstants {

    public static final String SW9000 = "9000";
    public static final String COMMAND_UID = "FFFFFFFFFF";
    /**
     * 选择aid应用
     */
    public static final String APDU_SELECT_AID = "00A40400#(aid)";

    /**
     * 激活应用
     */
    public static final String APDU_ACTIVE_APP = "80F00101#4F@(aid)";

    /**
     * 去激活应用
     */
    public static final String APDU_DISACTIVE_APP = "80F00100#4F@(aid)";

    /**
     * CPLC
     */
    public static final String APDU_CPLC = "80CA9F7F00";

    public static final String APUD_SPECIAL_AID = "80FE0708#4F@(aid)";

    /**
     * 查询应用状态
     */
    public static final String APDU_LIST_STATE = "80F24000#4F@(aid)";

    /**
     * getStationResponse compares each executed command's text with this value, ignoring case.
     */
    public static final String CMD_IN_OUT = "00B201F400";


    /**
     * 从交易记录指令的返回结果中解析出入站状态
     */
    public static CardDetailBean getStationResponse(Content content, CardDetailBean cardDetailBean) {
        // A null bean is replaced by a new one, so the method never returns null, and callers must
        // use the returned bean rather than the reference they passed.
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // content and its command list must not be null. When several commands match, the last
        // matching one with a qualifying result sets the status.
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduConstants.CMD_IN_OUT.equalsIgnoreCase(command.getCommand())) {
                // The result needs at least 20 hex characters. The code is the first byte, and
                // characters 18–19 must read 01 or 02. For example, a result starting "05" with
                // "02" there sets the status to "05", while "00" there leaves the bean unchanged.
                if (!TextUtils.isEmpty(result) && result.length() >= 20) {
                    String code = result.substring(0, 2);
                    String stType = result.substring(18, 20);
                    if (TextUtils.equals("01", stType) || TextUtils.equals("02", stType)) {
                        cardDetailBean.setStationStatus(code);
                    }
                }
            }
        }
        return cardDetailBean;
    }
}

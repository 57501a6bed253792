/*
 * Builds APDU command hex strings for selecting, listing, activating and locking applets by AID,
 * and checks response hex for success. Most builders pass an AID through wrapApduTemplete, which
 * fills the # and @ placeholders with lengths derived from the AID's byte count.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ApduUtil {
    //查找aid
    public static String getCRSAppStat(String aid) {
        return wrapApduTemplete("80F24000#4F@(aid)", aid);
    }

    //获取9f70的激活标识符
    public static int isAppActived(String data, String aid) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(aid)) return -1;
        //提取状态码
        int appCodeStartIndex = data.indexOf("9F7002");
        if (appCodeStartIndex < 0) return -1;
        String segment = data.substring(appCodeStartIndex + 8, 2 + appCodeStartIndex + 8);
        try {
            return Integer.parseInt(segment);
        } catch (Exception e) {
        }
        return -1;
    }

    //激活卡
    public static List<String> activeAid(String aid, boolean isInNfc, boolean activeStub) {
        // Commands run in list order; the select is added only when isInNfc is false and then
        // always comes first.
        List<String> commands = new ArrayList<>();
        if (!isInNfc)
            commands.add(ApduUtil.selectAid("A00000015143525300"));//添加crsins
        if (activeStub && !TextUtils.isEmpty(aid))
            commands.add(wrapApduTemplete("80FE0708#4F@(aid)", aid));//进入激活模式
        commands.add(wrapApduTemplete("80F00101#4F@(aid)", aid));//激活
        return commands;
    }

    //锁卡
    public static List<String> deActiveAid(String aid, boolean isInNfc) {
        List<String> commands = new ArrayList<>();
        if (!isInNfc)
            commands.add(ApduUtil.selectAid("A00000015143525300"));//添加crsins
        commands.add(wrapApduTemplete("80F00100#4F@(aid)", aid));
        return commands;
    }

    //获取app列表
    public static String listCRSApp(int index) {
        // Replaces P2 with "0" plus index, so index 1 gives "80F24001" followed by the # length
        // and "4F00". Passing "00" as the AID makes @ empty and # use 2.
        return wrapApduTemplete("80F24000#4F@(aid)".replace("00#", "0" + index + "#"), "00");
    }

    //选aid
    public static String selectAid(String aidParam) {

        String aid = "00A40400#(aid)";
        int aidLen = (aidParam.length()) / 2;
        String len = ByteUtil.int2Hex(aidLen);
        return aid.replace("#", len).replace("(aid)", aidParam);
    }

    private static String wrapApduTemplete(String template, String aidParam) {
        // For an 8-hex-char AID the byte count is 4, so # becomes int2Hex(6), counting the 4F tag
        // and the @ length byte, and @ becomes int2Hex(4).
        int parms_cou = (aidParam.length()) / 2;
        String len = ByteUtil.int2Hex(parms_cou);

        if ("00".equals(aidParam))
            len = "";

        return template.replace("#", ByteUtil.int2Hex("00".equals(aidParam) ? 2 : 2 + aidParam.length() / 2)).replace("@", len).replace("(aid)", aidParam);
    }

    //由具体命令封装自己的切卡成功判断
    public static boolean execSuc(String checkData, String patter) {
        if (ValueUtil.isEmpty(patter))
            return execSuc(checkData);

        // Pattern.matches requires the regex to match the whole response, not just part of it.
        return Pattern.matches(patter, checkData);
    }

    public static boolean execSuc(byte[] checkData) {
        return execSuc(ByteUtil.toHexString(checkData));
    }

    public static boolean execSuc(String checkData) {
        if (ValueUtil.isEmpty(checkData))
            return false;
        // Success means the response ends with the status word 9000.
        if (checkData.endsWith("9000"))
            return true;

        return false;
    }

    public static boolean isAidExisit(String aids, String reqAid) {
        if (TextUtils.isEmpty(aids) || TextUtils.isEmpty(reqAid)) return false;
        // Case-insensitive substring test, so an AID matches anywhere inside the concatenated
        // list.
        return aids.toLowerCase().contains(reqAid.toLowerCase());
    }
}

/*
 * Maps the card application named by the AID in @CardId to request builders and response parsers
 * paired by tag strings: amount, baseinfo, transaction and station. Request methods return Content
 * of hex APDU strings, and the matching response methods read the results recorded on its Command
 * list. Amount parsing catches and logs number errors instead of throwing. Transaction parsing
 * skips failed or all-zero responses rather than stopping.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A0000006320101053610004846464549")
public class QueryCardHeFeiMot {

    /**
     * Log tag, used only when amount parsing fails.
     */
    private static final String TAG = "QueryCardHeFeiMot";

    @CardPreApdu
    public static Content presetAPDUs(){
        // Select built from the same AID as @CardId.
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053610004846464549")
        );
        return new Content(commands);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return  new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return  new Content("00B0950000");
    }

    /**
     * 获取记录
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        // Ten commands with int2Hex(1) through int2Hex(10) in place of #, each added with the
        // pattern .*$, which as a regular expression matches anything.
        Content content = new Content();
        for (int i = 0; i < 10; i++) {
            String hex = "00B2#C400".replace("#",ByteUtil.int2Hex(i+1));
            content.addCommand(hex,".*$");
        }
        return content;
    }

    /**
     * 获取站点
     */
    @CardTagReq("station")
    public static Content reqStation() {
       return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        // A null bean becomes a new one, so the result is never null. An empty command list makes
        // get(size - 1) throw.
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        // 取最后的一个指令的响应数据
        String result =commandList.get(size - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            // Keeps the first eight hex characters after dropping the trailing four. This runs
            // outside the try, so responses shorter than twelve characters still throw.
            String amount =result.substring(0, result.length()-4).substring(0,8);
            // Only parsing and formatting are guarded: a non-hex character is logged and the
            // amount left unchanged. 000003E8 gives 1000, and FFFFFFFF gives -1 after the int
            // cast.
            try {
                cardDetailBean.setAmount(String.format("%d",(int)Long.parseLong(amount, 16)));
            }catch (Exception e){
                LogUtil2.e(TAG,"error :" + e);
            }
        }
        return cardDetailBean;
    }

    /**
     * 卡基本信息获取。
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean, List<String> baseInfo) {
        if(cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        // 取最后的一个指令的响应数据
        String result = commandList.get(size - 1).getResult();

        // Needs the 9000 suffix and 20 characters, while the fields read up to indexes 40, 48 and
        // 56. Fields not named in baseInfo keep their values, and the card number is the 19
        // characters from index 21.
        if (!TextUtils.isEmpty(result)
                && result.endsWith("9000")
                && result.length() >= 20) {
            if(baseInfo.contains("cardnum")) {
                cardDetailBean.setCardNum(result.substring(21, 40));
            }

            if(baseInfo.contains("startdate")) {
                cardDetailBean.setStartDate(result.substring(40, 48));
            }

            if(baseInfo.contains("enddate")) {
                cardDetailBean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        // Failed results are skipped and the loop goes on; successful commands beginning with
        // 00A40 are skipped the same way.
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // A response of zeros and one 9, such as 000000009000, reduces to 9 after removing
                // every 0 and is skipped.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    continue;
                }
                CardTransactionBean parserCommonTransRecord = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(parserCommonTransRecord);
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }


}

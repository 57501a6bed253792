/*
 * Reads the balance, the card number and end date, up to 21 transaction records and a station
 * status from a transit card applet, and decodes its TLV-encoded HCI events. presetAPDUs selects
 * the AID and then sends a second SELECT, so the tag requests run after both. Request and response
 * methods are paired by tag. The response methods scan the answered Content and either pick
 * replies by command text or skip SELECT replies. getTlvByTag is used only by parseHci, to find
 * fields in the decoded TLV list.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description :
 * 福州
 *  00B0950000   基本信息
 *  00B201D400 00B2#C417  00B2#8417  交易
 *  00B205BC00  站点信息
 */

@CardId("315041592E5359532E44444630310591")
public class QueryCardFuZhouMoc {
	
	private static final String TAG = "QueryCardFuZhouMoc";
	
	/**
	 * Returns the first TLV whose tag equals the given tag exactly. It returns null for an empty
	 * tag, an empty list or no match.
	 */
	private static Tlv getTlvByTag(List<Tlv> tlvlist , String tag) {
        if(ValueUtil.isEmpty(tag) || tlvlist.isEmpty() || tlvlist==null || tlvlist.size()<=0)
            return null;
        for (Tlv att : tlvlist) {
            if (att.getTag().equals(tag))
                return att;
        }
        return null;
    }
	
		@CardHciTag
		   public static HciData parseHci(String response) {
			   // Events shorter than 80 characters, or not starting with E301, give null.
			   // Otherwise the first eight characters are dropped and the rest is decoded as TLVs.
			   if(ValueUtil.isEmpty(response)||response.length()<80)return null;			
			   if(!response.startsWith("E301"))return null;
			   String temp = response.substring(8);			   
	           List<Tlv> tlvlist = new TlvDecodeUtil().buildTlvsForFull(temp);
		       // Tag 9A supplies the date part and 9F21 the time part. A missing tag yields an
		       // empty string, so fields may be blank rather than null.
		       Tlv timetag = getTlvByTag(tlvlist,"9A");	
		       String timestamp =  timetag!=null?timetag.getValue():"";
		       Tlv timetag2 = getTlvByTag(tlvlist,"9F21");
		       String timestamp2 =timetag2!=null? timetag2.getValue():"";
		       Tlv balancetag = getTlvByTag(tlvlist,"9F79");
		       // The balance (9F79) and amount (9F02) are converted with
		       // TransactionUtil.getAmountFen only when the tag is present.
		       String balance = balancetag!=null?TransactionUtil.getAmountFen(balancetag.getValue()):"";
		       Tlv amounttag = getTlvByTag(tlvlist,"9F02");
		       String amount = amounttag!=null?TransactionUtil.getAmountFen(amounttag.getValue()):"";
		       Tlv transtype = getTlvByTag(tlvlist,"9C");
		       // The first two characters of tag 9C decide the type: "00" gives "1" and anything
		       // else gives "2". Without 9C the type is empty.
		       String transType = transtype!=null?(!"00".equals((transtype.getValue()).substring(0, 2))?"2":"1"):"";
		       HciData hciData = new HciData();
		       hciData.setBalance(balance);
		       hciData.setAmount(amount);
		       // "20" is placed before the 9A value and the 9F21 value is appended, giving one
		       // time string. If both tags are missing, the result is just "20".
		       hciData.setTransTime("20"+timestamp+timestamp2);
		       hciData.setInstanceId("315041592E5359532E44444630310591");
		       hciData.setTransType(transType);
		       hciData.setCurrency(Integer.toString(156));
		       hciData.setScene(1);
		       return hciData;		       
			   }
	
	@CardPreApdu
    public static Content presetAPDUs() {
		// The second SELECT runs after the AID select, and rspCardTransction skips both replies
		// through its 00A40 check.
		List<String> cmds =  
				Arrays.asList(ApduUtil.selectAid("315041592E5359532E44444630310591"),
						"00A40000023F01");
        return new Content(cmds);
    }
	
	@CardTagReq("amount")
    public static Content reqAmount() {
		return new Content("805C000204");
	}
	
	@CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardHolder) {
        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // The balance comes only from the last command's reply.
        Command command = commandList.get(commandList.size() - 1);
        String amount = command.getResult();
        if (ApduUtil.execSuc(amount)) {
            // This removes the status word and parses the first eight hex digits. For example,
            // "000003E89000" gives "000003E8" and the amount "1000". A parse failure is logged and
            // the amount is left unset.
            amount = amount.substring(0, amount.length() - 4);
            amount = amount.substring(0, 8);
            try {			
			cardHolder.setAmount(String.format("%d",
					(int) Long.parseLong(amount, 16)));
            }catch(Exception e) {
            	LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardHolder;
    } 
	
	@CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }
	
	@CardTagRsp("baseinfo")
	public static CardDetailBean rspCardBaseInfo(Content content,
			CardDetailBean cardHolder, List<String> reqfields) {
		if (null == cardHolder) {
			cardHolder = new CardDetailBean();
		}
		for (Command command : content.getCommandList()) {
			String cmd = command.getCommand();
			String result = command.getResult();
			// Only the 00B0950000 reply is used. An empty or failed reply, or one shorter than 40
			// characters, ends the loop.
			if (!("00B0950000".equalsIgnoreCase(cmd)))continue;
			
			if (TextUtils.isEmpty(result))break;
			if (!result.endsWith("9000") || result.length() < 40) {
				break;
			}
			if(reqfields.contains("cardnum")) {
				// The card number here is the 16 characters at 24..40 and the end date the 16
				// characters at 40..56. No start date is read.
				String cardnum = result.substring(24, 40);
				cardHolder.setCardNum(cardnum);
			}
			if(reqfields.contains("enddate"))	{
				String endDate = result.substring(40, 56);
				cardHolder.setEndDate(endDate);
			}
		}
		return cardHolder;
	}
	
	
	@CardTagReq("transaction")
    public static Content reqCardTransction() {
		List<String> commands = new ArrayList<>();
		// Record 1 is read once with 00B201D400. Records 1 to 10 are then read with each of the
		// C417 and 8417 templates, making 21 reads in all.
		commands.add("00B201D400");
		int i = 0;
        while (i < 10) {
            i++;
            commands.add("00B2#C417".replace("#", ByteUtil.int2Hex(i)));
        }
        i = 0;
        while (i < 10) {
            i++;
            commands.add("00B2#8417".replace("#", ByteUtil.int2Hex(i)));
        }
		return new Content(commands);
	}
	
	@CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeans = new ArrayList<CardTransactionBean>();
        for (Command command : content.getCommandList()) {
        	String result = command.getResult();
        	// The first failed reply ends the scan, and the records parsed before it are kept.
        	if(!ApduUtil.execSuc(result))break;
        	if (command.getCommand().startsWith("00A40")){continue;}
            // 空记录跳过
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // Continuing rather than breaking lets the 8417 records still be parsed after
                // empty C417 records.
                continue;
            }
            CardTransactionBean cardTransactionBean =CardCommonParserUtils.parserCommonTransRecord(result);
            cardTransactionBeans.add(cardTransactionBean);
        }
        return cardTransactionBeans;       
    }	
    
    //站点信息 00B205BC00
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B205BC00" );
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardHolder) {
        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }
		// Each 00B205BC00 reply that succeeds and is not all zeros sets the status. When there are
		// several such replies, the last one wins.
		for (Command command : content.getCommandList()) {
			String result = command.getResult();
			String apdu = command.getCommand();
			if(!("00B205BC00".equalsIgnoreCase(apdu)))continue;
			if(!ApduUtil.execSuc(result))continue;		
			if ("9".equalsIgnoreCase(result.replaceAll("0", "")))continue;
			// Characters 18..20 decide the status: 55 maps to "03", 66 to "04", and anything else
			// to "".
			String cardStatus = result.substring(18, 20);
			if(TextUtils.equals("55", cardStatus)){
				cardHolder.setStationStatus("03");
			}else if(TextUtils.equals("66", cardStatus)){
				cardHolder.setStationStatus("04");
			}else{
				cardHolder.setStationStatus("");
			}
		}
        return cardHolder;
    }
	
	
}

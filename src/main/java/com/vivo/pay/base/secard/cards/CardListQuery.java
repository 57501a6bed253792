/*
 * Reports the activation state of each listed secure-element application through a single
 * management applet. listQuery selects that applet and sends one status command per card over a
 * channel it keeps open, then closes the channel after the last card. The input cards are left
 * untouched, and new CardStatus objects are returned in input order.
 */
package com.vivo.pay.base.secard.cards;

import com.vivo.pay.base.secard.apdu.ApduHandler;
import com.vivo.pay.base.secard.bean.CardStatus;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ApduUtil;

import java.util.ArrayList;
import java.util.List;

public class CardListQuery {

    /**
     * 查询手机端SE中安装的列表应用状态
     *
     * @param status 待查询的卡列表
     * @return 查询结果:已激活=1;未激活=0;查询失败=-1
     * @throws SeCardException
     */
    public static List<CardStatus> listQuery(List<CardStatus> status) throws SeCardException {

        // The select command for the management applet is built once here and shared by every
        // iteration.
        Content content = new Content(ApduUtil.selectAid("A00000015143525300"));
        List<CardStatus> result = new ArrayList<>();
        for (CardStatus card : status) {
            content.addCommand(new Command(ApduUtil.getCRSAppStat(card.getAid())));
            ApduHandler.getInstance().executeApduWithoutClose(content);
            String resp = content.quickResult();

            CardStatus cardStatus = new CardStatus(card.getAid(), card.getAppcode());
            // A failed command gives -1. On success, a positive result from isAppActived gives 1
            // and zero gives 0; a negative result leaves the status as the constructor set it.
            if (ApduUtil.execSuc(resp)) {
                int resultFinal = ApduUtil.isAppActived(resp, card.getAid());
                if (resultFinal > 0) {
                    cardStatus.setStatus(1);
                } else if (resultFinal == 0) {
                    cardStatus.setStatus(0);
                }
            } else {
                cardStatus.setStatus(-1);
            }

            result.add(cardStatus);
            // Clears the commands from this iteration before the next card's command is added.
            content.clear();
        }
        ApduHandler.getInstance().closeChannel();
        return result;
    }

    // 逐个选择 AID，选择成功的卡状态置为 0
    private static void checkNeedSelectAidList(List<CardStatus> list) throws SeCardException {
        Content selectContent;
        for (CardStatus card : list) {
            // Each AID is selected in its own execute call. The cards are updated in place, and a
            // card whose select fails keeps its current status.
            selectContent = new Content(ApduUtil.selectAid(card.getAid()));
            ApduHandler.getInstance().execute(selectContent);
            if (ApduUtil.execSuc(selectContent.quickResult())) {
                card.setStatus(0);
            }
        }
    }
}

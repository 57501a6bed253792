package com.vivo.pay.base.secard.apdu;

import com.vivo.pay.base.secard.exception.SeCardException;

/**
 * APDU通道接口
 */
public interface ApduChannel {

    /**
     * 打开逻辑通道或基础通道
     *
     * @param aid     AID 如果传空则为选中卡主应用，传非空值则选中指定AID应用
     * @param isBasic 打开基础通道 如果传false则是逻辑通道
     * @return 卡响应数据
     * @throws SeCardException 打开Channel发生异常抛出
     */
    String openChannel(String aid, boolean isBasic) throws SeCardException;

    /**
     * 传输指令数据
     *
     * @param apdu APDU指令
     * @return 卡响应数据
     * @throws SeCardException 传输指令发生异常抛出
     */
    String transmit(String apdu) throws SeCardException;

    /**
     * 关闭当前通道
     */
    void closeCurrentChannel();

    /**
     * 释放资源
     */
    void release();

}

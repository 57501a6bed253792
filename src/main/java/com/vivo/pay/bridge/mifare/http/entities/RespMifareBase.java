package com.vivo.pay.bridge.mifare.http.entities;

import java.util.List;

/**
 * Mifare卡初始化参数对象
 */
public class RespMifareBase {
    /**
     * 天线位置
     */
    public int antennaPosition;

    /**
     * 绑定账户最大限制
     */
    public int encryptAccountLimit;

    /**
     * 最大可以开通的门卡数量
     */
    public int maxOpenDoorCard;

    /**
     * 密钥列表
     */
    public List<MifareKeyInfo> secretKeyList;

    /**
     * 版本号
     */
    public int versionNum;

}

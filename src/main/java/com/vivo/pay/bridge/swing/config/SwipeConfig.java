package com.vivo.pay.bridge.swing.config;

/**
 * Constants are shared by value across pages and intents, so changing any string or number here
 * breaks callers that compare against the old value.
 */
public interface SwipeConfig {
    String ACTIVITY_EID_DIRECT_GUIDE = "/nfceid/eiddirectguidanceactivityforswipe";//EID前置引导页路径
    String ACTIVITY_TYPE_EXTRA_AID = "3";//MF模拟卡直接后置指定AID
    String INTENT_EXTRA_DIRECT_OPEN_CARD_AT_GUIDANCE = "extra.direct.open.card.at.guidance";//刷选引导页面是否需要直接打开卡开关

    String DCEP_BOOT = "boot" ;//开机后前置

    String NOT_DEACTIVE_TAG = "no_deactive_tag";//不需要判断失活状态的字段
    String FORCE_ACTIVE_TAG = "force_active_tag";//强制激活API
    String BUNDLE_KEY_NFC_SOURCE_PAGE = "nfc_source_page";//刷选卡管跳转类型

    String PAGE_TYPE_SWING_ICON = "entranceIcon";// 首页刷选卡管icon
    String PAGE_TYPE_SWING_TEXT = "swipeCardPageTitle";// 刷选卡管页次顶置文案
    String PAGE_TYPE_SWING_BANNER = "swipeCardPagePic";// 刷选卡管页中部banner

    String APPLY_CHANNEL_YJBK = "09";//银联办卡
    String APPLY_CHANNEL_CARD_NO = "10";//点击无卡发卡渠道
    String APPLY_CHANNEL_HJBK = "11";//hce办卡

    // 激活卡类型
    int ACTIVE_TYPE_VIVO_CARD = 101;
    int ACTIVE_TYPE_BUS = 0x01;  // 总线卡
    int ACTIVE_TYPE_MIFARE = 0x02; // easygo 卡
    int ACTIVE_TYPE_BANK = 0x03; // 银行卡
    int ACTIVE_TYPE_EID = 0x04;// Eid Ese 卡
    int ACTIVE_TYPE_CARKEY = 0x05; // Carkey 车钥匙
    int ACTIVE_TYPE_DCEP = 0x06; // DCEP 卡
    int ACTIVE_TYPE_CAMPUS = 0x07; // campus easygo 校园卡
    
}

/*
 * Maps card app codes to the application identifiers (aid) used as instance IDs for physical
 * cards, each constant pairing one code with one aid. The two static lookups scan values() in
 * declaration order and compare codes case-insensitively: contains() reports whether a code is
 * known, and getInstanceId() turns a code into its aid, falling back to the input. Several codes
 * share one aid, so the mapping runs only from code to aid and cannot be inverted by these
 * lookups.
 */
package com.vivo.pay.base.secard.constant;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public enum SnBAppCode {
    // Codes are unique across all constants, so the first match found by either scan is the only
    // one, while many constants reuse the same aid string.
    APP_CODE_SZT("0755", "535A542E57414C4C45542E454E56"),// 深圳通
    APP_CODE_BJT_MOT("9005", "A00000063201010510009156000014A1"),// 北京一卡通的出行属于MOT卡
    APP_CODE_GUANGZHOU("1020", "A0000006320101055800022058100000"),// 广州羊城通
    APP_CODE_SHANWEI("1660", "A0000006320101055800022058100000"),// 汕尾市
    APP_CODE_YANGJIANG("1662", "A0000006320101055800022058100000"),// 阳江市
    APP_CODE_JIEYANG("1663", "A0000006320101055800022058100000"),// 揭阳市
    APP_CODE_MAOMING("1668", "A0000006320101055800022058100000"),// 茂名市
    APP_CODE_JIANGMEN("1750", "A0000006320101055800022058100000"),// 江门
    APP_CODE_SHAOGUANG("1751", "A0000006320101055800022058100000"),// 韶关市
    APP_CODE_HUIZHOU("1752", "A0000006320101055800022058100000"),// 惠州
    APP_CODE_MEIZHOU("1753", "A0000006320101055800022058100000"),// 梅州市
    APP_CODE_SHANTOU("1754", "A0000006320101055800022058100000"),// 汕头市
    APP_CODE_ZHUHAI("1756", "A0000006320101055800022058100000"),// 珠海
    APP_CODE_FOSHAN("1757", "A0000006320101055800022058100000"),// 佛山
    APP_CODE_ZHAOQING("1758", "A0000006320101055800022058100000"),// 肇庆市
    APP_CODE_ZHANJIANG("1759", "A0000006320101055800022058100000"),// 湛江市
    APP_CODE_ZHONGSHAN("1760", "A0000006320101055800022058100000"),// 中山市
    APP_CODE_HEYUAN("1762", "A0000006320101055800022058100000"),// 河源市
    APP_CODE_QINGYUAN("1763", "A0000006320101055800022058100000"),// 清远市
    APP_CODE_YUNFU("1766", "A0000006320101055800022058100000"),// 云浮市
    APP_CODE_CHAOZHOU("1768", "A0000006320101055800022058100000"),// 潮州市
    APP_CODE_DONGGUAN("1769", "A0000006320101055800022058100000"),// 东莞
    APP_CODE_LNT("9007", "A0000006320101055800022058100000"),// 岭南通
    APP_CODE_LNT_SZT("2755", "A0000006320101055800022058100000"),// 岭南通-深圳通
    APP_CODE_GXT("9002", "A00000063201010553004755414E4758"),
    APP_CODE_NT("9009", "A00000063201010522604E414E544F4E"),// 南通
    APP_CODE_WHT("0027", "A0000053425748544B"),// 武汉
    APP_CODE_JLT("0432", "A0000006320101051320004A494C494E"),// 吉林市
    APP_CODE_TZT("1576", "A0000000033180869807010000000000"),// 泰州
    APP_CODE_LCT("0371", "A0000053425A5A4854"),
    APP_CODE_XIANT_MOT("0029", "A0000000037100869807010000000000"),// XIAN市出行卡
    APP_CODE_GUANGZHOU_MIX("2020", "5943542E555345525800022058100000"),// 广州羊城通
    APP_CODE_SHANWEI_MIX("2660", "5943542E555345525800022058100000"),// 汕尾市
    APP_CODE_YANGJIANG_MIX("2662", "5943542E555345525800022058100000"),// 阳江市
    APP_CODE_JIEYANG_MIX("2663", "5943542E555345525800022058100000"),// 揭阳市
    APP_CODE_MAOMING_MIX("2668", "5943542E555345525800022058100000"),// 茂名市
    APP_CODE_JIANGMEN_MIX("2750", "5943542E555345525800022058100000"),// 江门市
    APP_CODE_SHAOGUANG_MIX("2751", "5943542E555345525800022058100000"),// 韶关市
    APP_CODE_HUIZHOU_MIX("2752", "5943542E555345525800022058100000"),// 惠州
    APP_CODE_MEIZHOU_MIX("2753", "5943542E555345525800022058100000"),// 梅州市
    APP_CODE_SHANTOU_MIX("2754", "5943542E555345525800022058100000"),// 汕头市
    APP_CODE_ZHUHAI_MIX("2756", "5943542E555345525800022058100000"),// 珠海
    APP_CODE_FOSHAN_MIX("2757", "5943542E555345525800022058100000"),// 佛山
    APP_CODE_ZHAOQING_MIX("2758", "5943542E555345525800022058100000"),// 肇庆
    APP_CODE_ZHANJIANG_MIX("2759", "5943542E555345525800022058100000"),// 湛江市
    APP_CODE_ZHONGSHAN_MIX("2760", "5943542E555345525800022058100000"),// 中山市
    APP_CODE_HEYUAN_MIX("2762", "5943542E555345525800022058100000"),// 河源市
    APP_CODE_QINGYUAN_MIX("2763", "5943542E555345525800022058100000"),// 清远市
    APP_CODE_YUNFU_MIX("2766", "5943542E555345525800022058100000"),// 云浮市
    APP_CODE_CHAOZHOU_MIX("2768", "5943542E555345525800022058100000"),// 潮州市
    APP_CODE_DONGGUAN_MIX("2769", "5943542E555345525800022058100000"),// 东莞市
    APP_CODE_LNT_MIX("9008", "5943542E555345525800022058100000"),// 岭南通
    APP_CODE_LNT_SZT_MIX("3755", "5943542E555345525800022058100000"),// 岭南通_深圳通
    APP_CODE_YCT("0574", "A0000000033150869807010000000000");


    // Both fields are set by the constructor but can be changed through the setters; since each
    // constant exists once per process, a set call changes what every later lookup sees.
    private String mAppcode;
    private String mAid;

    SnBAppCode(String code, String aid) {
        mAppcode = code;
        mAid = aid;

    }

    /**
     * 判断实体卡发卡行所对应的应用或者aid是否存在
     */
    public static boolean contains(String code) {
        // A null code never matches, because equalsIgnoreCase returns false for a null argument,
        // so contains(null) returns false.
        boolean isContain = false;
        SnBAppCode[] snBAppCodes = SnBAppCode.values();
        for (SnBAppCode snBAppCode : snBAppCodes) {
            if (snBAppCode.getAppcode().equalsIgnoreCase(code)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 获取实体卡实例ID，未匹配时返回传入的appCode
     */
    public static String getInstanceId(String appCode) {
        // Example: "1660" matches APP_CODE_SHANWEI and yields the aid it shares with the other
        // non-mix cities; an unknown "1234" yields "1234" itself, and null yields null.
        SnBAppCode sCode = null;
        for (SnBAppCode code : SnBAppCode.values()) {
            if (code.getAppcode().equalsIgnoreCase(appCode)) {
                sCode = code;
                break;
            }
        }
        // A miss returns the input unchanged, so the result type alone does not tell a caller
        // whether the code was known.
        return sCode != null ? sCode.getAid() : appCode;
    }

    public String getAppcode() {
        return mAppcode;
    }

    public void setAppcode(String mAppcode) {
        this.mAppcode = mAppcode;
    }

    public String getAid() {
        return mAid;
    }

    public void setAid(String mAid) {
        this.mAid = mAid;
    }
}

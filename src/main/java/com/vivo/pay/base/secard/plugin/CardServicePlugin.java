/*
 * Keeps a table from card aid strings to the class that queries that card, and turns a code into
 * an aid. The constructor fills one HashMap per instance, once. getDetailMap gives callers that
 * same map, and they pick a query class by exact, case-sensitive aid key. getAidByCode resolves a
 * code through SnBAppCode and then, only when the type argument is 2, swaps three particular aids
 * for another aid that is also a key in the map. That swap sends the caller to a different query
 * class. The other two methods return fixed values.
 */
package com.vivo.pay.base.secard.plugin;

import com.vivo.pay.base.secard.cards.QueryCardBJCCB;
import com.vivo.pay.base.secard.cards.QueryCardBaoTou;
import com.vivo.pay.base.secard.cards.QueryCardBjXjtMot;
import com.vivo.pay.base.secard.cards.QueryCardBjt;
import com.vivo.pay.base.secard.cards.QueryCardChangAnMot;
import com.vivo.pay.base.secard.cards.QueryCardChangSha;
import com.vivo.pay.base.secard.cards.QueryCardChangZhou;
import com.vivo.pay.base.secard.cards.QueryCardChaoZhouMot;
import com.vivo.pay.base.secard.cards.QueryCardCqt;
import com.vivo.pay.base.secard.cards.QueryCardCqtMot;
import com.vivo.pay.base.secard.cards.QueryCardDL;
import com.vivo.pay.base.secard.cards.QueryCardDongguanMot;
import com.vivo.pay.base.secard.cards.QueryCardFuZhouMoc;
import com.vivo.pay.base.secard.cards.QueryCardGanZhouMot;
import com.vivo.pay.base.secard.cards.QueryCardGuangFoMot;
import com.vivo.pay.base.secard.cards.QueryCardGxt;
import com.vivo.pay.base.secard.cards.QueryCardHEB;
import com.vivo.pay.base.secard.cards.QueryCardHEBMot;
import com.vivo.pay.base.secard.cards.QueryCardHangZhouMot;
import com.vivo.pay.base.secard.cards.QueryCardHeBei;
import com.vivo.pay.base.secard.cards.QueryCardHeFeiMot;
import com.vivo.pay.base.secard.cards.QueryCardHeYuanMot;
import com.vivo.pay.base.secard.cards.QueryCardHft;
import com.vivo.pay.base.secard.cards.QueryCardHnt;
import com.vivo.pay.base.secard.cards.QueryCardHongChengTongMot;
import com.vivo.pay.base.secard.cards.QueryCardHuaiAn;
import com.vivo.pay.base.secard.cards.QueryCardHuiZhouMot;
import com.vivo.pay.base.secard.cards.QueryCardJiNanMot;
import com.vivo.pay.base.secard.cards.QueryCardJiaYingMot;
import com.vivo.pay.base.secard.cards.QueryCardJiangMenMot;
import com.vivo.pay.base.secard.cards.QueryCardJlt;
import com.vivo.pay.base.secard.cards.QueryCardLNTShenZhenMot;
import com.vivo.pay.base.secard.cards.QueryCardLNTZhuHaiMot;
import com.vivo.pay.base.secard.cards.QueryCardLanzhou;
import com.vivo.pay.base.secard.cards.QueryCardLct;
import com.vivo.pay.base.secard.cards.QueryCardLianYunGang;
import com.vivo.pay.base.secard.cards.QueryCardLingYunMot;
import com.vivo.pay.base.secard.cards.QueryCardLntMix;
import com.vivo.pay.base.secard.cards.QueryCardLntMot;
import com.vivo.pay.base.secard.cards.QueryCardMaoMingMot;
import com.vivo.pay.base.secard.cards.QueryCardMoJiangMot;
import com.vivo.pay.base.secard.cards.QueryCardNanJing;
import com.vivo.pay.base.secard.cards.QueryCardNingBoMot;
import com.vivo.pay.base.secard.cards.QueryCardNt;
import com.vivo.pay.base.secard.cards.QueryCardQdt;
import com.vivo.pay.base.secard.cards.QueryCardQdtMot;
import com.vivo.pay.base.secard.cards.QueryCardQingYuanMot;
import com.vivo.pay.base.secard.cards.QueryCardRongJiangMot;
import com.vivo.pay.base.secard.cards.QueryCardShanTouMot;
import com.vivo.pay.base.secard.cards.QueryCardShanWeiMot;
import com.vivo.pay.base.secard.cards.QueryCardShaoGuanMot;
import com.vivo.pay.base.secard.cards.QueryCardShaoXingMot;
import com.vivo.pay.base.secard.cards.QueryCardShaoXingUpgradeMot;
import com.vivo.pay.base.secard.cards.QueryCardShenYang;
import com.vivo.pay.base.secard.cards.QueryCardShenZhenMot;
import com.vivo.pay.base.secard.cards.QueryCardShiYan;
import com.vivo.pay.base.secard.cards.QueryCardSht;
import com.vivo.pay.base.secard.cards.QueryCardShtMot;
import com.vivo.pay.base.secard.cards.QueryCardSjz;
import com.vivo.pay.base.secard.cards.QueryCardSuQian;
import com.vivo.pay.base.secard.cards.QueryCardSuzhoutMot;
import com.vivo.pay.base.secard.cards.QueryCardSzt;
import com.vivo.pay.base.secard.cards.QueryCardTaiZhou;
import com.vivo.pay.base.secard.cards.QueryCardTianFuTongMot;
import com.vivo.pay.base.secard.cards.QueryCardTianJin;
import com.vivo.pay.base.secard.cards.QueryCardTzt;
import com.vivo.pay.base.secard.cards.QueryCardTztMot;
import com.vivo.pay.base.secard.cards.QueryCardWht;
import com.vivo.pay.base.secard.cards.QueryCardWuXi;
import com.vivo.pay.base.secard.cards.QueryCardXiAnt;
import com.vivo.pay.base.secard.cards.QueryCardXiNingMOT;
import com.vivo.pay.base.secard.cards.QueryCardXiZhangMot;
import com.vivo.pay.base.secard.cards.QueryCardXiaMenMot;
import com.vivo.pay.base.secard.cards.QueryCardXmt;
import com.vivo.pay.base.secard.cards.QueryCardXuZhou;
import com.vivo.pay.base.secard.cards.QueryCardYanCheng;
import com.vivo.pay.base.secard.cards.QueryCardYangZhou;
import com.vivo.pay.base.secard.cards.QueryCardYct;
import com.vivo.pay.base.secard.cards.QueryCardYctMot;
import com.vivo.pay.base.secard.cards.QueryCardYj;
import com.vivo.pay.base.secard.cards.QueryCardYuLinMot;
import com.vivo.pay.base.secard.cards.QueryCardZhanJiangMot;
import com.vivo.pay.base.secard.cards.QueryCardZhaoQingMot;
import com.vivo.pay.base.secard.cards.QueryCardZhenJiang;
import com.vivo.pay.base.secard.cards.QueryCardZhengZhouMot;
import com.vivo.pay.base.secard.cards.QueryCardZhongShanMot;
import com.vivo.pay.base.secard.cards.QueryCardZhuHaiMOT;
import com.vivo.pay.base.secard.cards.snowball.QueryCardKunMingMot;
import com.vivo.pay.base.secard.cards.snowball.QueryCardYinChuanMot;
import com.vivo.pay.base.secard.constant.SnBAppCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the plugin contract with a table built in the constructor; no method here adds or
 * removes entries after that.
 */
public class CardServicePlugin implements ICardPluginService {

    /**
     * Reported by pluginVersion; as a compile-time constant it makes every instance report 0.
     */
    private static final int VERSION = 0;
    /**
     * Values are Class objects, not instances, so nothing is constructed here. Every key is
     * upper-case hex, and HashMap.get matches whole strings exactly, so a lower-case aid or one
     * not listed gets null back.
     */
    private Map<String, Class<?>> mCardMap = new HashMap<>();

    /**
     * Adds one entry per card with put. If a key were listed twice, the later class would replace
     * the earlier one. The order of the puts otherwise has no effect, since HashMap keeps no
     * insertion order.
     */
    public CardServicePlugin() {
        mCardMap.put("A00000063201010510009156000014A1", QueryCardBjt.class);
        // This key and the next form a pair that getAidByCode switches between. With type 2, an
        // aid equal to this one (ignoring case) becomes the next line's key, so QueryCardLntMot is
        // chosen instead of QueryCardLntMix.
        mCardMap.put("5943542E555345525800022058100000", QueryCardLntMix.class);
        mCardMap.put("A0000006320101055800022058100000", QueryCardLntMot.class);
        mCardMap.put("535A542E57414C4C45542E454E56", QueryCardSzt.class);
        mCardMap.put("A00000063201010557004841494E414E", QueryCardHnt.class);
        mCardMap.put("4351515041592E5359533331", QueryCardCqt.class);
        mCardMap.put("A00000063201010553004755414E4758", QueryCardGxt.class);
        mCardMap.put("A0000000033150869807010000000000", QueryCardYct.class);
        mCardMap.put("A00000063201010522604E414E544F4E", QueryCardNt.class);
        // With type 2, getAidByCode replaces this aid with the next line's key, so QueryCardHEBMot
        // answers instead of QueryCardHEB.
        mCardMap.put("A0000000031500869807010000000000", QueryCardHEB.class);
        mCardMap.put("A0000006320101051500484145524249", QueryCardHEBMot.class);
        mCardMap.put("A0000000032660869807010000000000", QueryCardQdt.class);
        mCardMap.put("A00000063201010526600051494E4744", QueryCardQdtMot.class);
        mCardMap.put("A0000006320101051320004A494C494E", QueryCardJlt.class);
        // Keys are not all 32 characters long; this one and the next have 18. Lookups therefore
        // depend on the whole string matching, not on any fixed width.
        mCardMap.put("A0000053425A5A4854", QueryCardLct.class);
        mCardMap.put("A0000053425748544B", QueryCardWht.class);
        mCardMap.put("A0000000033180869807010000000000", QueryCardTzt.class);
        // This pair is remapped in the opposite direction. With type 2, getAidByCode replaces the
        // aid on this line with the previous line's key, so QueryCardTzt answers instead of
        // QueryCardTztMot.
        mCardMap.put("A00000063201010531805441495A484F", QueryCardTztMot.class);
        mCardMap.put("A0000000033610869807010000000000", QueryCardXmt.class);
        mCardMap.put("A0000000032300869807010000000000", QueryCardHft.class);
        mCardMap.put("A0000006320101053000004845424549", QueryCardHeBei.class);
        mCardMap.put("A000000632010105215053555A484F55", QueryCardSuzhoutMot.class);
        mCardMap.put("A0000000037100869807010000000000", QueryCardXiAnt.class);
        mCardMap.put("A000005348414E47484149544F4E4701", QueryCardSht.class);
        mCardMap.put("A00000063201010511215449414E4A49", QueryCardTianJin.class);
        mCardMap.put("A000000632010105116044414C49414E", QueryCardDL.class);
        mCardMap.put("A00000063201010512105348494A4941", QueryCardSjz.class);
        mCardMap.put("A0000006320101053000300100083010", QueryCardNanJing.class);
        mCardMap.put("A00000063201010511005348454E474A", QueryCardShenYang.class);
        mCardMap.put("A000000632010105535A4B5700000931", QueryCardLanzhou.class);
        mCardMap.put("A000000632010105535A4B5700000731", QueryCardChangSha.class);
        mCardMap.put("A0000006320101050113581058000000", QueryCardShenZhenMot.class);
        mCardMap.put("A000000632010105442053484959414E", QueryCardShiYan.class);
        mCardMap.put("A0000006320101053000300101473070", QueryCardLianYunGang.class);
        mCardMap.put("A0000006320101053000300101443110", QueryCardYanCheng.class);
        mCardMap.put("A0000006320101053000300101433180", QueryCardSuQian.class);
        mCardMap.put("A0000006320101053000300101273020", QueryCardWuXi.class);
        mCardMap.put("A000000632010105535A4B5700000472", QueryCardBaoTou.class);

        mCardMap.put("A0000006320101053000300101403040", QueryCardChangZhou.class);
        mCardMap.put("A0000006320101053000300101463030", QueryCardXuZhou.class);
        mCardMap.put("A0000006320101053000300101013120", QueryCardYangZhou.class);
        mCardMap.put("A0000006320101053000300101453080", QueryCardHuaiAn.class);
        mCardMap.put("A0000006320101053000300101303160", QueryCardTaiZhou.class);
        // This key and the QueryCardFuZhouMoc key differ only near their end, so a single wrong
        // character there selects the other card's class.
        mCardMap.put("315041592E5359532E44444630310791", QueryCardHongChengTongMot.class);
        mCardMap.put("A000000632010105850000004C415341", QueryCardXiZhangMot.class);

        mCardMap.put("A00000063201010531205348414F5849", QueryCardShaoXingMot.class);
        mCardMap.put("A0000006320101053000300101023140", QueryCardZhenJiang.class);
        mCardMap.put("A00000063201010571900059554C494E", QueryCardYuLinMot.class);
        mCardMap.put("A00000063201010539305849414D454E", QueryCardXiaMenMot.class);
        mCardMap.put("A0000006320101053610004846464549", QueryCardHeFeiMot.class);
        mCardMap.put("A000000632010105710000005849414E", QueryCardChangAnMot.class);
        mCardMap.put("A00000063201010551905A4855484149", QueryCardZhuHaiMOT.class);
        mCardMap.put("A000000632010105535A4B5700008100", QueryCardXiNingMOT.class);
        mCardMap.put("A000000632010105341047414E5A484F", QueryCardGanZhouMot.class);
        mCardMap.put("A00000063201010545005A48454E475A", QueryCardZhengZhouMot.class);
        mCardMap.put("A000005348414E474841494D4F430004", QueryCardShtMot.class);


        // These entries share one long prefix and differ only in the middle digits. An aid that is
        // off by one digit finds another card's class or no entry at all.
        mCardMap.put("A0000006320101055800022058100101", QueryCardYctMot.class);//羊城通
        mCardMap.put("A0000006320101055800029160400101", QueryCardChaoZhouMot.class);//潮州
        mCardMap.put("A0000006320101055800028559700101", QueryCardShanWeiMot.class);//汕尾
        mCardMap.put("A0000006320101055800028858200101", QueryCardShaoGuanMot.class);//韶关
        mCardMap.put("A0000006320101055800028659800101", QueryCardHeYuanMot.class);//河源
        mCardMap.put("A0000006320101055800028159200101", QueryCardMaoMingMot.class);//茂名
        mCardMap.put("A0000006320101055800027758800101", QueryCardGuangFoMot.class);//广佛
        mCardMap.put("A0000006320101055800028058900101", QueryCardJiangMenMot.class);//江门
        mCardMap.put("A0000006320101055800022158400101", QueryCardLNTShenZhenMot.class);//LNT深圳
        mCardMap.put("A0000006320101055800010560300101", QueryCardZhongShanMot.class);//中山
        mCardMap.put("A0000006320101055800013558500101", QueryCardLNTZhuHaiMot.class);//LNT珠海
        mCardMap.put("A0000006320101055800016160200101", QueryCardDongguanMot.class);//东莞
        mCardMap.put("A0000006320101055800027859500101", QueryCardHuiZhouMot.class);//惠州
        mCardMap.put("A0000006320101055800027958600101", QueryCardShanTouMot.class);//汕头
        mCardMap.put("A0000006320101055800028259300101", QueryCardZhaoQingMot.class);//肇庆
        mCardMap.put("A0000006320101055800028359100101", QueryCardZhanJiangMot.class);//湛江
        mCardMap.put("A0000006320101055800028459600101", QueryCardJiaYingMot.class);//嘉应
        mCardMap.put("A0000006320101055800028760100101", QueryCardQingYuanMot.class);//清远
        mCardMap.put("A0000006320101055800028960500101", QueryCardRongJiangMot.class);//荣江
        mCardMap.put("A0000006320101055800029059900101", QueryCardMoJiangMot.class);
        mCardMap.put("A0000006320101055800029260600101", QueryCardLingYunMot.class);//凌云

        mCardMap.put("A000000632010105535A4B5700000531", QueryCardJiNanMot.class);
        mCardMap.put("A00000063201010531200053584D4F54", QueryCardShaoXingUpgradeMot.class);
        mCardMap.put("315041592E5359532E44444630310591", QueryCardFuZhouMoc.class);
        mCardMap.put("A0000006320101050101100020080201", QueryCardYj.class);
        // This key has 26 characters and a different leading part from most others; the
        // exact-match lookup treats it like any other key.
        mCardMap.put("D156000015CCECB8AECDA8BFA8", QueryCardTianFuTongMot.class);
        mCardMap.put("A0000006320101053100000048616E67", QueryCardHangZhouMot.class);
        mCardMap.put("A00000063201010501656900FFFFFFFF", QueryCardCqtMot.class);
        mCardMap.put("A0000006320101050101100020080401", QueryCardBJCCB.class);
        mCardMap.put("A0000006320101050101100020080601", QueryCardBjXjtMot.class);
        mCardMap.put("A00000063201010531504E4253414153", QueryCardNingBoMot.class);
        // The last two classes come from the snowball package, but the map stores them the same
        // way as every other entry.
        mCardMap.put("A0000006320101056500000000004B4D", QueryCardKunMingMot.class);
        mCardMap.put("A000000632010105750000004E585943", QueryCardYinChuanMot.class);

    }


    @Override
    public String getAidByCode(String code, int type) {
        // The starting aid comes from SnBAppCode.getInstanceId alone. The checks below only
        // rewrite that result and never look at mCardMap.
        String aid = SnBAppCode.getInstanceId(code);
        // Calling equalsIgnoreCase on the literal means a null aid simply fails to match and comes
        // back as null. Matching ignores case, but the replacement is upper case. For example,
        // type 2 with "5943542e555345525800022058100000" returns
        // "A0000006320101055800022058100000", which is an exact map key.
        if (2 == type && "5943542E555345525800022058100000".equalsIgnoreCase(aid)) {//羊城通

            aid = "A0000006320101055800022058100000";
        }
        // These are separate ifs rather than else-if. No replacement value equals a later literal,
        // though, so at most one rewrite happens per call. For example, the value set above
        // matches neither of the two later strings.
        if (2 == type && "A00000063201010531805441495A484F".equalsIgnoreCase(aid)) {//台州

            // Unlike the other two rewrites, this one moves from the QueryCardTztMot key to the
            // QueryCardTzt key.
            aid = "A0000000033180869807010000000000";
        }
        if (2 == type && "A0000000031500869807010000000000".equalsIgnoreCase(aid)) {//哈尔滨

            // Type 2 turns the QueryCardHEB key into the QueryCardHEBMot key.
            aid = "A0000006320101051500484145524249";
        }
        // For any type other than 2, and for type 2 with any other aid, the value from SnBAppCode
        // is returned unchanged, letter case included.
        return aid;
    }

    @Override
    public Map<String, Class<?>> getDetailMap() {
        // Returns the field itself, not a copy. Entries a caller adds or removes therefore change
        // what every later call on this instance sees.
        return mCardMap;
    }

    @Override
    public String extend(String jsonStr) {
        // Returns null for every input without reading the argument.
        return null;
    }

    @Override
    public int pluginVersion() {
        // Always 0, taken from VERSION.
        return VERSION;
    }
}

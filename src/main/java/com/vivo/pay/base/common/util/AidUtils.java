/*
 * Holds a fixed table of card application IDs (hex strings) and five alias pairs. isAidSupported
 * checks an aid by exact membership in the table. isAidEquivalent and getAliasAid treat the two
 * members of each alias pair as interchangeable. All comparisons go through TextUtils.equals, so
 * they are exact and case-sensitive: a lowercase spelling of a listed aid never matches. Both
 * members of every alias pair also appear in the supported table, so either spelling passes
 * isAidSupported on its own.
 */
package com.vivo.pay.base.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AidUtils {
    /**
     * 判断两个aid是否相同，或互为别名
     */
    public static boolean isAidEquivalent(String cardAid, String supportAid) {
        // Handles the plain case first. TextUtils.equals also treats two nulls as equal, so
        // isAidEquivalent(null, null) returns true, while null against any string returns false.
        if(TextUtils.equals(cardAid, supportAid)) {
            return true;
        }
        // Each alias pair is tested in both directions, one if-block per direction. The method is
        // therefore symmetric: swapping cardAid and supportAid never changes the result. Adding a
        // new alias needs two blocks here and the matching two branches in getAliasAid.
        if(TextUtils.equals(supportAid, "5943542E555345525800022058100000")
                && TextUtils.equals(cardAid,"A0000006320101055800022058100000")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A0000006320101055800022058100000")
                && TextUtils.equals(cardAid,"5943542E555345525800022058100000")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A00000063201010531805441495A484F")
                && TextUtils.equals(cardAid,"A0000000033180869807010000000000")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A0000000033180869807010000000000")
                && TextUtils.equals(cardAid,"A00000063201010531805441495A484F")) {
            return true;
        }

        if(TextUtils.equals(supportAid, "A0000000031500869807010000000000")
                && TextUtils.equals(cardAid,"A0000006320101051500484145524249")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A0000006320101051500484145524249")
                && TextUtils.equals(cardAid,"A0000000031500869807010000000000")) {
            return true;
        }

        if(TextUtils.equals(supportAid, "A000005348414E474841494D4F430004")
                && TextUtils.equals(cardAid,"A00000063201010502002900FFFFFFFF")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A00000063201010502002900FFFFFFFF")
                && TextUtils.equals(cardAid,"A000005348414E474841494D4F430004")) {
            return true;
        }

        if(TextUtils.equals(supportAid, "A0000000032660869807010000000000")
                && TextUtils.equals(cardAid,"A00000063201010526600051494E4744")) {
            return true;
        }
        if(TextUtils.equals(supportAid, "A00000063201010526600051494E4744")
                && TextUtils.equals(cardAid,"A0000000032660869807010000000000")) {
            return true;
        }

        // Reached when the strings differ and none of the five pairs match; different aids outside
        // the pairs are never equivalent.
        return false;
    }

    /**
     * Builds a fresh ArrayList on every call, so a caller may modify the returned list without
     * affecting later calls. The cost is that each isAidSupported call rebuilds the whole table
     * before scanning it.
     */
    public static List<String> getSupportedAids(){
        List<String> aidList = new ArrayList<>();
        aidList.add("535A542E57414C4C45542E454E56");
        aidList.add("5943542E555345525800022058100000");
        aidList.add("A0000006320101055800022058100000");
        aidList.add("A00000063201010510009156000014A1");
        aidList.add("A00000063201010557004841494E414E");
        aidList.add("4351515041592E5359533331");
        aidList.add("A00000015143525300");
        aidList.add("A000000151000000");
        aidList.add("A000000003000000");
        aidList.add("A00000063201010553004755414E4758");
        aidList.add("A0000000033150869807010000000000");
        aidList.add("A00000063201010522604E414E544F4E");
        aidList.add("A0000000031500869807010000000000");
        aidList.add("A0000006320101051500484145524249");
        aidList.add("A0000000032660869807010000000000");
        aidList.add("A00000063201010526600051494E4744");
        aidList.add("A0000053425A5A4854");
        aidList.add("A0000006320101051320004A494C494E");
        aidList.add("A0000053425748544B");
        aidList.add("A0000000033180869807010000000000");
        aidList.add("A00000063201010531805441495A484F");
        aidList.add("A0000000033610869807010000000000");
        aidList.add("A0000000032300869807010000000000");
        aidList.add("A0000006320101053000004845424549");
        aidList.add("A000000632010105215053555A484F55");
        aidList.add("A0000000037100869807010000000000");
        aidList.add("A000005348414E47484149544F4E4701");
        aidList.add("A00000063201010511215449414E4A49");
        aidList.add("A000000632010105116044414C49414E");
        aidList.add("A00000063201010512105348494A4941");
        aidList.add("A00000063201010511005348454E474A");
        aidList.add("A0000006320101053000300100083010");
        aidList.add("A000000632010105535A4B5700000931");
        aidList.add("A000000632010105535A4B5700000731");
        aidList.add("A0000006320101050113581058000000");
        aidList.add("A000000632010105442053484959414E");
        aidList.add("A0000006320101053000300101473070");
        aidList.add("A0000006320101053000300101443110");
        aidList.add("A0000006320101053000300101433180");
        aidList.add("A0000006320101053000300101273020");
        aidList.add("A0000006320101053000300101403040");
        aidList.add("A000000632010105535A4B5700000472");
        aidList.add("A0000006320101053000300101463030");
        aidList.add("A0000006320101053000300101013120");
        aidList.add("A0000006320101053000300101453080");
        aidList.add("A0000006320101053000300101303160");
        aidList.add("315041592E5359532E44444630310791");
        aidList.add("A000000632010105850000004C415341");
        aidList.add("A00000063201010531205348414F5849");
        aidList.add("A0000006320101053000300101023140");
        aidList.add("A00000063201010571900059554C494E");
        aidList.add("A00000063201010539305849414D454E");
        aidList.add("A0000006320101053610004846464549");
        aidList.add("A000000632010105710000005849414E");
        aidList.add("A00000063201010551905A4855484149");
        aidList.add("A000000632010105535A4B5700008100");
        aidList.add("A000000632010105341047414E5A484F");
        aidList.add("A00000063201010545005A48454E475A");
        aidList.add("A000005348414E474841494D4F430004");
        aidList.add("A00000063201010502002900FFFFFFFF");
        aidList.add("A0000006320101055800022058100101");
        aidList.add("A0000006320101055800022158400101");
        aidList.add("A0000006320101055800010560300101");
        aidList.add("A0000006320101055800013558500101");
        aidList.add("A0000006320101055800016160200101");
        aidList.add("A0000006320101055800027758800101");
        aidList.add("A0000006320101055800027859500101");
        aidList.add("A0000006320101055800027958600101");
        aidList.add("A0000006320101055800028058900101");
        aidList.add("A0000006320101055800028159200101");
        aidList.add("A0000006320101055800028259300101");
        aidList.add("A0000006320101055800028359100101");
        aidList.add("A0000006320101055800028459600101");
        aidList.add("A0000006320101055800028559700101");
        aidList.add("A0000006320101055800028659800101");
        aidList.add("A0000006320101055800028760100101");
        aidList.add("A0000006320101055800028858200101");
        aidList.add("A0000006320101055800028960500101");
        aidList.add("A0000006320101055800029059900101");
        aidList.add("A0000006320101055800029160400101");
        aidList.add("A0000006320101055800029260600101");
        aidList.add("A000000632010105535A4B5700000531");
        aidList.add("A00000063201010531200053584D4F54");
        aidList.add("315041592E5359532E44444630310591");
        aidList.add("A0000006320101050101100020080201");
        aidList.add("A0000006320101053100000048616E67");
        return aidList;
    }



    /**
     * Mirrors the five pairs in isAidEquivalent as a lookup: given either member of a pair, it
     * returns the other member. For example, passing the second string of the first pair returns
     * the first string, and passing that first string back returns the second.
     */
    public static String getAliasAid(String aid) {
        if(TextUtils.equals(aid, "5943542E555345525800022058100000")) {

            return "A0000006320101055800022058100000";
        }
        if(TextUtils.equals(aid,"A0000006320101055800022058100000")) {

            return "5943542E555345525800022058100000";
        }
        if(TextUtils.equals(aid,"A00000063201010531805441495A484F") ) {

            return "A0000000033180869807010000000000" ;
        }
        if(TextUtils.equals(aid,"A0000000033180869807010000000000")) {

            return "A00000063201010531805441495A484F";
        }

        if(TextUtils.equals(aid,"A0000000031500869807010000000000") ) {

            return "A0000006320101051500484145524249";
        }
        if(TextUtils.equals(aid,"A0000006320101051500484145524249")) {

            return "A0000000031500869807010000000000";
        }

        if(TextUtils.equals(aid,"A000005348414E474841494D4F430004") ) {

            return "A00000063201010502002900FFFFFFFF";
        }
        if(TextUtils.equals(aid,"A00000063201010502002900FFFFFFFF") ) {

            return "A000005348414E474841494D4F430004";
        }

        if(TextUtils.equals(aid,"A0000000032660869807010000000000") ) {

            return "A00000063201010526600051494E4744" ;
        }
        if(TextUtils.equals(aid,"A00000063201010526600051494E4744")) {

            return "A0000000032660869807010000000000";
        }

        // Any aid outside the pairs, including null, yields an empty string rather than null, so
        // callers can pass the result to TextUtils checks without a null test.
        return "";
    }

    /**
     * True only for this one exact aid. That aid is not in the getSupportedAids table, so
     * isAidSupported returns false for it.
     */
    public static boolean isSpecialAid(String aid) {
        if(TextUtils.equals("A000000044434550",aid) ){

            return true;
        }
        return false;
    }


    /**
     * 判断aid是否在支持的应用ID列表中
     * @param aid 应用ID
     * @return 是否支持
     */
    public static boolean isAidSupported(String aid) {
        // Null and empty input are rejected up front with a log line, before the table is built.
        if(aid == null || aid.equals("")) {
            LogUtil2.d("AidUtils","aid is invalue");
            return false;
        }

        List<String> aidList = getSupportedAids();
        for(int i=0;i<aidList.size();i++) {
            String supportAid = aidList.get(i);
            // The match is an exact String.equals. An aid that is only an alias of a listed entry
            // still has to be listed itself, which every current alias is.
            if(aid.equals(supportAid)) {
                LogUtil2.d("AidUtils","current version support the card");
                return true;
            }
        }

        LogUtil2.d("AidUtils","current version don't support the card");
        return false;
    }

}

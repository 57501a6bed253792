/*
 * Holds eID capability and config strings plus a list of Respfile entries, each naming one file by
 * key and AID.
 */
package com.vivo.pay.bridge.eid.bean;

import java.util.List;

public class RespEidSkill {
    public String eidCapVersion;//卡补丁目标版本，用于判断是否需要升级补丁。
    public String eidBannerUrls;//多个之间用分号隔开
    public String eidFaqUrls;//多个之间用分号隔开
    public String eidSkill;//eid技能字信息用于上报error。示例：“IEC;USIM”。缺省为“IEC”
    public String antennaType;//天线类型，0-内置,1-外置
    public String eidSkillUrl;//提示标题url地址

    public String eidUpdateTitle;//补丁升级标题
    public String eidUpdateContent;//补丁升级内容
    public List<Respfile> file;

    /**
     * Pairs a fileKey and aid with a file value and its fileMd5; it has the same fields as
     * BaseConfigFile but is a separate type.
     */
    public static class Respfile{
        public String fileKey;
        public String aid;
        public String file;
        public String fileMd5;
    }
}

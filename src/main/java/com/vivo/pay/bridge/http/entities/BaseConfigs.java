/*
 * Carries card-count limits, banner and support text, a list of BaseConfigFile entries and two
 * version or settings strings. A toString prints every field.
 */
package com.vivo.pay.bridge.http.entities;

import java.util.List;

public class BaseConfigs {
    /**
     * Java starts both limits at 0, so an object whose limits were never assigned reports a
     * maximum of zero cards.
     */
    public int maxOpenCards;//最多开通卡数量
    public int maxOpenDoorCard;//最多开通门禁卡数量
    public String publicizePic;//卡包 门禁推广图
    public String bannerUrl;//eid轮播图片链接
    public String bannerTitle;//eid推广位标题
    public String customerServicePhone;//客服热线电话
    /**
     * toString prints this list through each BaseConfigFile's own toString; a null list prints as
     * the text null.
     */
    public List<BaseConfigFile> file;//批量文件下载
    public String doorNeighborDesc;
    public String doorBlankDesc;
    public String shtPkgSign;//	轻量化公告卡版本号（包含文件md5）
    public String appconfig;//承载原来app_setting的映射参考列表，面向业务侧
    @Override
    public String toString() {
        return "BaseConfigs{" +
                "maxOpenCards=" + maxOpenCards +
                ", maxOpenDoorCard=" + maxOpenDoorCard +
                ", publicizePic='" + publicizePic + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", customerServicePhone='" + customerServicePhone + '\'' +
                ", file=" + file +
                ", doorNeighborDesc='" + doorNeighborDesc + '\'' +
                ", doorBlankDesc='" + doorBlankDesc + '\'' +
                ", shtPkgSign='" + shtPkgSign + '\'' +
                ", appconfig='" + appconfig + '\'' +
                '}';
    }
}

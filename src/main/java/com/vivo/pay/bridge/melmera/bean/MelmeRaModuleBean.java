/*
 * Client-side module model with the same fields as the server module entries plus a sort value and
 * a card list. The constructor sets every field except cardList.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class MelmeRaModuleBean {
    public int moduleType;
    public String title;
    public String subTitle;
    public String skipLink;
    public String skipLinkType;
    public String spm;
    public String taskId;
    public String picUrl;
    public String picTxt;
    public String videoUrl;
    public int playTime;
    public int showType;
    public String traitOne;
    public String traitTwo;
    public String traitThree;
    public String traitFour;
    public String traitPicOne;
    public String traitPicTwo;
    public String traitPicThree;
    public String traitPicFour;
    public int sort;
    public String pageLabel;

    //构造函数
    public MelmeRaModuleBean(int moduleType, String title, String skipLink, String spm, String taskId, String picUrl, int showType, int playTime,String pageLabel,
                             String traitPicFour, String traitPicThree, String traitPicTwo, String traitPicOne,
                             String traitFour, String traitThree, String traitTwo, String traitOne,String skipLinkType,String videoUrl,String subTitle,String picTxt,int sort) {
        // The parameter order differs from the field order. After pageLabel, the trait pictures
        // run from four down to one, then the traits from four down to one, then skipLinkType,
        // videoUrl, subTitle, picTxt and sort. Two neighbouring String arguments swapped at a call
        // site, such as traitOne and traitTwo, still compile, so match the arguments by position.
        this.moduleType = moduleType;
        this.title = title;
        this.skipLink = skipLink;
        this.spm = spm;
        this.taskId = taskId;
        this.picUrl = picUrl;
        this.showType = showType;
        this.playTime = playTime;
        this.pageLabel = pageLabel;
        this.traitPicFour = traitPicFour;
        this.traitPicThree = traitPicThree;
        this.traitPicTwo = traitPicTwo;
        this.traitPicOne = traitPicOne;
        this.traitFour = traitFour;
        this.traitThree = traitThree;
        this.traitTwo = traitTwo;
        this.traitOne = traitOne;
        this.skipLinkType = skipLinkType;
        this.videoUrl = videoUrl;
        this.subTitle = subTitle;
        this.picTxt = picTxt;
        this.sort = sort;
    }

    /**
     * The constructor does not set this list, so it is null until it is assigned.
     */
    public List<MelmeRaHasCardBean> cardList;
}

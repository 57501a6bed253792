package com.vivo.pay.bridge.http.entities;

/**
 * Update timestamps for each config; 0 means none has been received yet.
 */
public class ConfigTime{
    public long switchTime = 0;
    //卡商信息表	dictTime	非空	Long	最新更新时间戳
    public long dictTime = 0;
    //silentTime	非空	Long	最新更新时间戳
    public long silentTime = 0;

    public long modelFileTime = 0;
    public long swipeCardPageTitleTime = 0;
    public long swipeCardPagePicTime = 0;
    public long swipeIconTime = 0;
    public long entryTime = 0;
}

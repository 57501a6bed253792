package com.vivo.pay.bridge.http.entities;

/**
 * busType picks the business a dict entry belongs to.
 */
public class DickeyValue{
    public String dictKey;
    public String dictValue;
    //1表示卡服务 2表示碰一碰 3表示交行 4表示fst 4编码模式（碰一碰模式5）表示碰一碰
    public int busType;
}

/*
 * Holds one public string field and no logic; callers read eidQrCode directly.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespEidQRCode {
    //qr空间下载地址，只有hasEID=0，才有此字段，用于生成qr码，以便用户下载某客户端
    public String eidQrCode;
}

package com.vivo.pay.bridge.mifare.http.entities;

/**
 * face sdk 验证通过后的http 返回数据bean
 */
public class FaceRealNameSuccessResult {

    //人脸识别流水
    public String faceRecordNo;

    //用户身份证号
    public String idNo;

    //用户真实用户名
    public String name;
}

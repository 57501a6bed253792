/*
 * Plain holder for a face-compare credential string and a timeout flag that defaults to false.
 */
package com.vivo.pay.bridge.eid.bean;

public class RespFaceCompare {
    public String verifyCredential;//人脸比对凭据
    public boolean timeout;//是否超时
}

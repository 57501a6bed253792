package com.vivo.pay.bridge.eid.bean;

//eid删除返回的实体类
public class RespEidDete  {
}

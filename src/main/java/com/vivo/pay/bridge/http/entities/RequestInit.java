package com.vivo.pay.bridge.http.entities;

/**
 * action_type codes are 0 open, 1 delete, 6 enable and 7 disable.
 */
public class RequestInit {
    public String app_code;//业务代码
    public  String action_type;//动作类型 0 开通；1删除 6 启用；7禁用
    public String snb_order_no;//圈存订单号
    public String extra_info;//扩展字段(用于透传money)
}

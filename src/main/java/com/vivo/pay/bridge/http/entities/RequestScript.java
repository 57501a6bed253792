package com.vivo.pay.bridge.http.entities;

/**
 * One script step; command_results sends the APDU results back.
 */
public class RequestScript {
    public String session;//会话Id
    public String current_step;//当前步骤
    public  String action_type;//动作类型 0 开通；1删除 6 启用；7禁用
    public ApduCommandsResult command_results;
    public String oem_order_no;// oem平台订单号
    public String extra_info;//扩展字段
}

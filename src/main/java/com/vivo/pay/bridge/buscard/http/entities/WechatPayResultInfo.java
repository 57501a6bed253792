package com.vivo.pay.bridge.buscard.http.entities;

public class WechatPayResultInfo {

    /**
     * status : true--成功，false--失败
     * msg :    消息
     */

    public String msg;
    /**
     * true means success and false means failure, with msg holding the text.
     */
    public boolean status;
}

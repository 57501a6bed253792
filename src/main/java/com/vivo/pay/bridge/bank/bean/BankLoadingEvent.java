/*
 * Event object that asks for a loading indicator to be shown or hidden, with an optional message.
 */
package com.vivo.pay.bridge.bank.bean;

/**
 * Description : 标识loading关闭还是打开
 */
public class BankLoadingEvent {
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    /**
     * Holds SHOW (1) or HIDE (2); the constructors accept any int without checking it.
     */
    public int isShow;
    public String message;
    public BankLoadingEvent(int isShow){
        this.isShow = isShow;
    }
    public BankLoadingEvent( int isShow,String message) {
        this.isShow = isShow;
        this.message = message;
    }
}

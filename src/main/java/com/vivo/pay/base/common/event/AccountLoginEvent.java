package com.vivo.pay.base.common.event;

/**
 * Posted on the EventBus when the user has logged in to the account.
 */
public class AccountLoginEvent {
}

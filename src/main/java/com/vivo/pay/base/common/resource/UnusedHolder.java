package com.vivo.pay.base.common.resource;

/**
 * Empty placeholder class.
 */
public class UnusedHolder {
}

package com.vivo.pay.base.common.placeholder;

/**
 * Empty class with no members.
 */
public class PlaceholderOne {
}

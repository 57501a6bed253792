/*
 * Wraps one card background image URL in a public, mutable field.
 */
package com.vivo.pay.base.common.resource;

public class CardBackground {
    public CardBackground(String url) {
        super();
        this.url = url;
    }

    public String url;
}

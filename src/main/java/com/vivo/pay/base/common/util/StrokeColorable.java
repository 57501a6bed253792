/*
 * A single-method contract for objects whose stroke colour can be set from an int colour value.
 */
package com.vivo.pay.base.common.util;

public interface StrokeColorable {
    void setStrokeColor(int color);
}

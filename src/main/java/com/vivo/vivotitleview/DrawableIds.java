/*
 * Holds a drawable resource identifier as a compile-time integer constant.
 */
package com.vivo.vivotitleview;

/**
 * 资源ID常量类
 */
public final class DrawableIds {
    public static final int drawableBack = 2131232295;
}

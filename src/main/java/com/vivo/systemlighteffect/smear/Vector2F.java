/*
 * Mutable holder for two public float coordinates, x and y.
 */
package com.vivo.systemlighteffect.smear;

/**
 * 2D 向量，表示点或方向。
 */
public class Vector2F {

    public float x;
    public float y;

}

/*
 * Shared stroke, blur, glow, spacing, fade and radius defaults as public static fields that are
 * not final, so a write from any code changes the value every later reader in the process sees.
 */
package com.vivo.systemlighteffect.smear;

/**
 * 涂抹效果默认参数
 */
public class SmearDefaults {
    public static float minStrokeWidth = 4f;
    public static float maxStrokeWidth = 15f;
    public static float blurRadius = 15f;
    public static float glowRadius = 15f;
    public static int pointCount = 10;
    public static float outlineLimit = 60f;
    public static float smearSpacing = 5f;
    public static float fadeFactor = 1.5f;
    public static float shadowOffset = 3f;
    public static float innerRadius = 8f;
    public static float dotRadius = 2f;
}

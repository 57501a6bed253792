/*
 * Holds numeric defaults and one flag as public static, non-final fields, so any caller can read
 * or overwrite them at runtime and every reader in the process sees the change; there are no
 * methods.
 */
package com.vivo.pay.base.common.verify;

/**
 * Tunable parameters, kept as mutable static fields.
 */
public class AnimConstants {
    public static float compareRatio = 0.5F;
    public static int duration = 500;
    public static int blackPoint = 20;
    public static float gammaIndex = 1.0F;
    public static float thresholdMid = 5600.0F;
    public static float thresholdHigh = 6500.0F;
    public static float thresholdLow = 2800.0F;
    public static float gradientThreshold = 0.3F;
    public static float edgeSensitivity = 0.4F;
    public static double shadowCompress = 0.069;
    public static double chromaWeight = 0.3;
    public static double spectralBias = 0.1;
    public static float contrastBoost = 2.0F;
    public static float minFactor = 0.1F;
    public static float maxOffset = 12.0F;
    public static float partRatio = 0.33F;
    /**
     * Has no initializer, so it starts as false until some caller sets it.
     */
    public static boolean enabled;
}

package com.torviria.animation.evaluators;

/**
 * Translation Modes of the evaluator.
 */
public enum PathEvaluator$PathMode {
    X, Y, ROTATION;

    /**
     * 将数值转为{@link PathEvaluator$PathMode}
     *
     * @param i 数值
     * @return {@link PathEvaluator$PathMode}
     */
    public static PathEvaluator$PathMode from(int i) {
        // Any value other than 1 or 2, including negatives, falls back to X, so this never throws.
        switch (i) {
            case 1:
                return Y;
            case 2:
                return ROTATION;
            case 0:
            default:
                return X;
        }
    }
}

/*
 * Converts time-based spring settings into spring equation coefficients: a decay rate from
 * duration and damping ratio, damping scaled by mass, a square-root frequency, and 1/(1+x).
 */
package app.animation.core;

/**
 * 弹簧数学计算工具类，将时域参数映射到弹簧微分方程的物理系数
 */
public class SpringMath {
    /**
     * Equals 2π/ln 2, about 9.065. It is the numerator of the critically damped decay rate.
     */
    private static final float twoPiOverLn2 = (float) (2 * Math.PI / Math.log(2));

    /**
     * 由时长和阻尼比计算衰减系数,
     * damping从0～1为欠阻尼阶段，=1为临界阻尼阶段，大于1时抛出异常
     */
    public static float durationToDecay(float duration, float damping) {
        if (damping > 1) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (damping == 1f) {
            // Duration 0.5 gives about 18.13. A duration of 0 gives float infinity rather than an
            // exception.
            return twoPiOverLn2 / duration;
        } else {
            // 不是临界阻尼
            double logResult = Math.log(damping / ((float) Math.sqrt(1 - damping * damping) * 0.001));
            // Example with damping 0.6 and duration 0.5: sqrt(1−0.36)=0.8, so ln(0.6/(0.8×0.001))
            // = ln 750 ≈ 6.62, and 6.62/0.3 ≈ 22.07.
            float decay = (float) (logResult / (damping * duration));
            return decay;
        }
    }
    /**
     * 阻尼参数通过质量的平方根缩放
     */
    public static float dampingFromMass(float mass, float damping) {
        // Mass 4 and damping 2 give 2/(2·2) = 0.5.
        return damping / (2 * (float) Math.sqrt(mass));
    }

    /**
     * b=sqrt(K)
     */
    public static float naturalFrequency(float value) {
        return (float) Math.sqrt(value);
    }

    /**
     * 返回 1/(1+value)
     */
    public static float inverseOnePlus(float value) {
        return 1f / (1f + value);
    }
}

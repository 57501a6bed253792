/*
 * Estimates how long and how far a fling travels while its speed decays exponentially, v(t) =
 * v0·e^(−friction·t), down to a threshold speed. A configure call stores the speed's magnitude and
 * sign separately, so each position is the magnitude formula times direction. The estimates share
 * the duration field, held in seconds, so getDistance needs a duration call first. At speeds of
 * 2000 or more, or friction of at least 3.2, fling estimates use the exponential model only above
 * 2000 and add fixed constants for the tail.
 */
package app.animation.spring;

import sybenix.util.SpringLog;

public class FlingEstimator {

    private static final int defaultThreshold = 25;

    private float threshold = Float.MIN_VALUE;

    private float startVelocity = Float.MIN_VALUE;

    private float friction = 2.2f;

    /**
     * Sign of the configured velocity: 1, −1, or 0 for a zero velocity.
     */
    private float direction;

    /**
     * Last computed duration in seconds, written by getDuration and getFlingDuration.
     */
    private float duration;
    private float distance;

    /**
     * 估算速度衰减到阈值所需的时间，参数无效时返回0
     * @return 毫秒
     */
    public float getDuration() {
        if(startVelocity==0){
            SpringLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0f;
        }else if(friction==0){
            SpringLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0f;
        }else{
            // Solves v0·e^(−f·t) = threshold for t; v0 1000, threshold 25, friction 2.2 gives |ln
            // 0.025|/2.2 ≈ 1.677 s, returned as 1677 ms.
            duration = (float) (Math.log(threshold / startVelocity) / friction);
            duration = Math.abs(duration);
            //转为毫秒
            return duration * 1000;
        }
    }

    /**
     * call after getDuration;
     */
    public float getDistance(){
        if(startVelocity==0){
            SpringLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0f;
        }else if(friction==0){
            SpringLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0f;
        }else{
            // Reads the stored seconds value, so it reflects whichever duration call ran last.
            distance = getPositionAtTime(duration);
            return distance;
        }
    }

    /**
     * 估算惯性滑动的时间
     * @return 毫秒
     */
    public float getFlingDuration(){
        if(startVelocity==0){
            SpringLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0f;
        }else if(friction==0){
            SpringLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0f;
        }else{
            float decayFriction=getDecayFactor();
            // With the default friction of 2.2 this branch covers speeds below 2000 and uses the
            // steeper 3.2 decay instead; v0 1000 gives about 1.153 s.
            if(startVelocity<2000.0 && decayFriction>friction){
                //直接使用这个边界
                duration = (float) (Math.log(threshold / startVelocity) / decayFriction);
                duration = Math.abs(duration);
            }else{
                //计算实际的摩擦力后后算实际的时间
                duration = (float) (Math.log(threshold / startVelocity) / friction);
                duration = Math.abs(duration);

                //如果使用spline算法，需要把spline进行invert减去。
                duration = duration - getSplineDuration() + getInflectionFactor();
            }
            //转为毫秒
            return duration * 1000;
        }
    }

    /**
     * 最终预期的终点距离。如果使用spline，则使用invert。
     */
    public float getFinalPosition(){
        if(startVelocity==0){
            SpringLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
            return 0f;
        }else if(friction==0){
            SpringLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
            return 0f;
        }else{
            float decayFriction=getDecayFactor();
            if(startVelocity<2000.0 && decayFriction>friction){
                // The time comes from getDuration, which uses friction rather than decayFriction
                // and also overwrites the duration field.
                distance = getPositionForVelocity(getDuration() / 1000f, decayFriction);
            }else{
                distance = getPositionAtTime(getDuration() / 1000f);
                //如果使用spline算法，需要把spline进行invert减去。
                distance = distance - getSplineDistance() + getSplineOffset();
            }
            return distance;
        }
    }

    public float getPositionAtTime(float duration){
        // Integral of the velocity up to the given seconds: v0/f·(1 − e^(−f·t)), signed by
        // direction.
        return direction * (float) (startVelocity / -friction * (Math.exp(-friction * duration) - 1.0));
    }
    public float getPositionForVelocity(float duration, float decayFriction){
        return direction * (float) (startVelocity / -decayFriction * (Math.exp(-decayFriction * duration) - 1.0));
    }

    public void startFling(float velocity){
        // Keeps whichever friction was last set, 2.2 if none.
        configure(0, velocity, defaultThreshold, friction);
    }

    /**
     * 配置FlingEstimator的基本变量
     * @param initialX  初始化的x（未使用）
     * @param initialVelocity 初始化的initialVelocity
     * @param threshold 速度阈值
     * @param gravityFriction 摩擦系数
     */
    public void configure(float initialX, float initialVelocity, float threshold, float gravityFriction) {
        this.threshold=threshold;
        // A zero velocity makes each estimate log an error and return 0.
        startVelocity = Math.abs(initialVelocity);
        friction = gravityFriction;
        direction = Math.signum(initialVelocity);
    }

    public void configureWithDefaultThreshold(float initialVelocity, float gravityFriction) {
        configure(0, initialVelocity, defaultThreshold, gravityFriction);
    }

    private float getSplineDistance() {
        // Distance a fling starting at 2000 covers before reaching the threshold.
        return direction * (float) (2000.0 / -friction * (Math.exp(-friction * getSplineDuration()) - 1.0));
    }

    private float getSplineOffset() {
        //这里的time_line需要与invert结果成一定的比例
        return direction * 557.0f;
    }

    private float getSplineDuration() {
        float result = (float) (Math.log(threshold / 2000.0) / friction);
        return Math.abs(result);
    }

    private float getInflectionFactor() {
        return 1.157f;
    }

    private float getDecayFactor() {
        return 3.2f;
    }


}

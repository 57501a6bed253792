/*
 * Drives a wave shader compiled from a raw resource and runs a repeating wave cycle on the Java
 * side. update receives the elapsed time per frame. When no wave is active and the cooldown has
 * run out, resetState draws random lengths, amplitudes and a duration and pushes them as uniforms.
 * advanceWave then moves the wave position up from baseLevel each frame until the duration passes,
 * turns the wave off and draws a new cooldown. The public range fields are read at each reset, so
 * changes take effect on the next wave.
 */
package app.effect.shader;

import app.ball.color.ColorBallResourceIds;
import app.render.util.ResourceReader;

import android.content.Context;
import android.graphics.RuntimeShader;

public class WaveShader extends RuntimeShader {
    // 波的起始位置
    public float baseLevel = 0.3f;

    // 波的结束位置
    public float peakLevel = 0.8f;

    // 波结束后下一次执行的延时时间范围 [min~max]
    public float frameLimit = 10.0f * 60;
    /**
     * frameLimit and cycleLength bound the cooldown drawn after each wave. Both are 600, in the
     * units of update's delta, so with deltas of 16 a cooldown lasts 38 updates.
     */
    public float cycleLength = 10.0f * 60;

    // 每次贝塞尔曲线执行的时间范围 [min~max]
    public float minWaveTime = 5000.0f;
    /**
     * Wave duration is this random time times the sum of the three drawn wave lengths. With both
     * bounds at 5000 and each length in [0.3, 0.4), it falls between 4500 and 6000.
     */
    public float maxWaveTime = 5000.0f;

    // 第0、2组振幅范围 [min~max]
    public float minWaveLength = 12.0f;
    /**
     * This range feeds uAmplitude0 and uAmplitude2 through amplitudeC and amplitudeD.
     */
    public float maxWaveLength = 30.0f;

    // 第0、2组波长范围 [min~max]
    public float minAmplitude = 0.3f;
    /**
     * This range feeds uWaveLength0 and uWaveLength2 through amplitudeA and amplitudeB, which also
     * enter the duration and the distance travelled.
     */
    public float maxAmplitude = 0.4f;

    // 第1组振幅范围 [min~max]
    public float minStartWaveLength = 12.0f;
    /**
     * This range feeds uAmplitude1 through highlightWave.
     */
    public float maxStartWaveLength = 30.0f;

    // 第1组波长范围 [min~max]
    public float minClockAmplitude = 0.3f;
    /**
     * This range feeds uWaveLength1 through the waveLength field.
     */
    public float maxClockAmplitude = 0.4f;

    // 剩余冷却时间
    private float elapsedTime = 0;
    // 封装一个WaveState对象
    private final WaveState state = new WaveState();
    // 传给 uClockWise 的值，2 表示随机顺时针或逆时针
    private int clockWiseMode = 1;


    /**
     * By use: curPos counts time since reset, endPos is the duration and startPos is the position
     * sent to uWavePos. amplitudeA, waveLength and amplitudeB go to uWaveLength0 to 2; amplitudeC,
     * highlightWave and amplitudeD go to uAmplitude0 to 2.
     */
    private static class WaveState {
        // 当前已执行时间
        public float curPos;
        // 当前波的位置
        public float startPos;
        // 本次波的执行时长
        public float endPos;
        // 第0组波长
        public float amplitudeA;
        // 第1组波长
        public float waveLength;
        // 第2组波长
        public float amplitudeB;
        // 第0组振幅
        public float amplitudeC;
        // 第1组振幅
        public float highlightWave;
        // 第2组振幅
        public float amplitudeD;
        // 波是否激活
        public boolean active;
    }

    public WaveShader(Context context) {
        super(ResourceReader.readRawResource(context, ColorBallResourceIds.waveShader));
    }

    /**
     * 设置顶部高亮波的高度
     */
    public void setHighlightWaveAmplitude(float value) {
        setFloatUniform("uHighlightWaveAmplitude", value);
    }

    public void setDiffusionEnable(float value) {
        setFloatUniform("uDiffusionEnable", value);
    }

    public void setDifControlPoints(float[] value) {
        setFloatUniform("uDifCP1", value[0], value[1]);
        setFloatUniform("uDifCP2", value[2], value[3]);
    }

    /**
     * 设置传递给着色器的参数 *
     */
    public void setAlpha(float value) {
        setFloatUniform("uAlpha", value);
    }

    public void setDiffusionHeight(float value) {
        setFloatUniform("uDiffusionHeight", value);
    }

    public void setFlowWidth(float value) {
        setFloatUniform("uFlowWidth", value);
    }

    public void setHighlightControlPoints(float[] value) {
        setFloatUniform("uHlCP1", value[0], value[1]);
        setFloatUniform("uHlCP2", value[2], value[3]);
    }

    // 设置波浪位置
    public void setPos(float value) {
        setFloatUniform("uPos", value);
    }

    private void setActive(float value) {
        setFloatUniform("uActive", value);
    }

    /**
     * The three lengths are drawn before endPos, which depends on their sum. uStartPos and uEndPos
     * receive baseLevel and peakLevel, not the state fields with similar names.
     */
    private void resetState(WaveState waveState) {
        waveState.active = true;
        waveState.curPos = 0.0f;
        waveState.amplitudeA = randomBetween(minAmplitude, maxAmplitude);
        waveState.waveLength = randomBetween(minClockAmplitude, maxClockAmplitude);
        waveState.amplitudeB = randomBetween(minAmplitude, maxAmplitude);
        waveState.endPos = randomBetween(minWaveTime, maxWaveTime) * (waveState.amplitudeA + waveState.waveLength + waveState.amplitudeB);
        waveState.amplitudeC = randomBetween(minWaveLength, maxWaveLength);
        waveState.highlightWave =  randomBetween(minStartWaveLength, maxStartWaveLength);
        waveState.amplitudeD = randomBetween(minWaveLength, maxWaveLength);
        setStartPos(baseLevel);
        setEndPos(peakLevel);
        setActive(1.0f);
        // Mode 2 picks 1 or 0 at random for each wave. Any other mode is sent as is, so the
        // default of 1 sends 1.
        if (clockWiseMode == 2) {
            setClockWise(Math.random() > 0.5f ? 1.0f : 0.0f);
        } else {
            setClockWise(clockWiseMode);
        }
        setWaveLength(0, waveState.amplitudeA);
        setWaveLength(1, waveState.waveLength);
        setWaveLength(2, waveState.amplitudeB);
    }

    private float randomBetween(float left, float right) {
        // Math.random lies in [0, 1), so the result lies in [left, right), and equal bounds return
        // left.
        return (float) (left + (right - left) * Math.random());
    }

    private void setAmplitude(int group, float val) {
        // Builds uAmplitude0, uAmplitude1 or uAmplitude2 from the group index.
        String uniformName = "uAmplitude" + group;
        setFloatUniform(uniformName, val);
    }

    private void setEndPos(float val) {
        setFloatUniform("uEndPos", val);
    }

    private void setClockWise(float val) {
        setFloatUniform("uClockWise", val);
    }

    private void setWaveLength(int group, float val) {
        String uniformName = "uWaveLength" + group;
        setFloatUniform(uniformName, val);
    }

    private void setWavePos(float val){
        setFloatUniform("uWavePos", val);
    }

     private void setStartPos(float val){
        setFloatUniform("uStartPos", val);
    }

    private void advanceWave(WaveState waveState, float deltaMs){
        if (waveState.active) {
            if (waveState.curPos < waveState.endPos) {
                // curPos is advanced before the ratio is taken, and the ratio is capped at 1, so
                // the last step lands exactly on the top position.
                waveState.curPos += deltaMs;
                float ratio = Math.min(1.0f, waveState.curPos / waveState.endPos);
                // Travels from baseLevel to peakLevel plus the three lengths. With lengths summing
                // to 1.0 and ratio 0.5, the result is 0.3 + (0.8 + 1.0 - 0.3) * 0.5 = 1.05.
                waveState.startPos = baseLevel + (peakLevel + waveState.amplitudeA + waveState.waveLength + waveState.amplitudeB - baseLevel) * ratio;
                setWavePos(waveState.startPos);
                // Amplitudes are sent again on every frame, though they only change at reset.
                setAmplitude(0, waveState.amplitudeC);
                setAmplitude(1, waveState.highlightWave);
                setAmplitude(2, waveState.amplitudeD);
            } else {
                // Reached on the first call after curPos has reached endPos. It stops the wave and
                // starts the cooldown.
                waveState.active = false;
                // 水波完成后，冷却时间
                elapsedTime = randomBetween(frameLimit, cycleLength);
                setActive(0.0f);
            }
        }
    }

    public void update(float deltaTimeMs) {
        // 动画未激活时：冷却结束则重置动画，否则继续冷却
        if (!state.active) {
            // The initial state is inactive with zero cooldown, so the first call starts a wave at
            // once.
            if (elapsedTime <= 0) {
                resetState(state);
            } else {
                // 更新剩余冷却时间
                elapsedTime -= deltaTimeMs;
            }
        }
        // Runs on every call. While cooling down it does nothing because the wave is inactive, and
        // on the call that resets, it advances the new wave by the same delta.
        advanceWave(state, deltaTimeMs);
    }


}

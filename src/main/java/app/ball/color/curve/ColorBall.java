/*
 * Animates one colour ball through three clock-driven values: a colour value read from a table
 * sampled every 500 ms over a 50000 ms loop, an x/y position read from a table sampled every 500
 * ms over 40000 ms, and a level that follows a 5000 ms sine wave. The constructor fills both
 * tables once. The colour table comes from a deterministic pseudo-random walk over six colour
 * indices, built as hold and transition spans, rescaled to 50000 ms and then sampled; the position
 * table samples positionCurve. Before building either table, the code first looks for a non-null
 * entry at ballIndex in arrays obtained from BallColorShaderManager and reuses it; otherwise it
 * writes the new table into that slot, and span sequences are cached the same way in static
 * arrays. After construction, callers pass a millisecond clock to the update methods and read
 * alpha, positionX, positionY and colorLevel.
 */
package app.ball.color.curve;

import app.render.util.AppLogger;

import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色球类，用于管理单个颜色球的状态和动画
 */
public class ColorBall {

    // 配置类：颜色序列生成及动画参数
    public static class BallConfig {
        // 随机转移相关参数
        public static float lowThreshold;             // 色值 0 处过渡后继续上移的概率阈值
        /**
         * Neither this nor lowThreshold has a starting value, so both begin at 0. The hash value r
         * is never below 0, so while they stay 0, a transition that reaches mapped colour 0 or 5
         * is always followed by a hold.
         */
        public static float highThreshold;            // 色值 5 处过渡后继续下移的概率阈值
        /**
         * After a transition at a middle colour, r below 0.6 keeps the direction, r from 0.6 up to
         * 0.9 holds, and larger r reverses; e.g. r = 0.75 gives a hold.
         */
        public static float transitionStart = 0.6f;   // 过渡后保持方向的概率阈值
        public static float transitionRange = 0.3f;   // 过渡后转为停留的概率范围
        public static float holdRange = 0.3f;         // 停留后反向的概率范围
        /**
         * After a hold at a middle colour, r below 0.7 steps in lastDirection, r below 0.7 + 0.3
         * steps the opposite way, and any r of at least that sum steps down (-1).
         */
        public static float bandLevel = 0.7f;         // 停留后沿上次方向的概率阈值

        // 时长配置（ms）
        public static int defaultDuration = 600;      // 默认稳定段时长
        public static int holdShort = 300;            // 色值 2/3 的稳定段时长
        public static int holdLong = 600;             // 色值 4/5 的稳定段时长
        /**
         * In alternate mode, a transition whose lower mapped colour is 0 or 1 lasts 800 ms plus up
         * to 400 ms; 2 or 3 lasts 600 plus up to 300; otherwise 1000 plus up to 500, which is also
         * the only rule in normal mode.
         */
        public static int stepDurationA = 800;        // 过渡时长基础值（色值 0/1）
        public static int stepDurationB = 400;        // 过渡时长随机范围（色值 0/1）
        public static int stepDurationC = 600;        // 过渡时长基础值（色值 2/3）
        public static int stepDurationD = 1000;       // 过渡时长基础值（其余）
        public static int stepDurationE = 300;        // 过渡时长随机范围（色值 2/3）
        public static int stepDurationF = 500;        // 过渡时长随机范围（其余）

        // 级别缩放相关参数
        public static float alphaMin = 0.9f;          // 级别缩放下限
        public static float alphaDecay = 600.0f;
        public static float alphaMax = 1.1f;          // 级别缩放上限
        /**
         * With the default 0.9 this is 45000 ms: the walk may close its loop back to the start
         * colour only after this much generated time.
         */
        public static float levelMin = 0.9f;          // 序列最短循环时长系数
        /**
         * With the default 1.2 this is 60000 ms: the walk stops adding spans once its time passes
         * this, whether or not it has returned to the start colour.
         */
        public static float speedFactor = 1.2f;       // 序列生成时长上限系数

        // 调试开关
        public static boolean debugEnabled = false;   // 调试信息总开关

        /** Default amplitude of a ball: its colour level swings between alphaMin and alphaMax. */
        public static final float DEFAULT = 1.0f;
    }

    // 颜色状态段数据结构
    public static class ColorSpan {
        /**
         * Times are milliseconds on the generated timeline. A span covers startTime inclusive to
         * endTime exclusive, as findSpan tests, and a hold span has equal fromColor and toColor.
         */
        public long startTime;
        public long endTime;
        public int fromColor;
        public int toColor;
        public boolean transition;  // true=过渡段, false=稳定段

        public ColorSpan(long start, long end, int from, int to, boolean isTransition) {
            this.startTime = start;
            this.endTime = end;
            this.fromColor = from;
            this.toColor = to;
            this.transition = isTransition;
        }
    }

    // 颜色序列缓存，避免重复生成
    private static class SpanCache {
        /**
         * Each span is copied into a new object, so the cached entries are separate from the ones
         * in the array that was built.
         */
        public final ColorSpan[] spans;

        public SpanCache(ColorSpan[] sourceSpans) {
            this.spans = new ColorSpan[sourceSpans.length];
            for (int i = 0; i < sourceSpans.length; i++) {
                ColorSpan span = sourceSpans[i];
                this.spans[i] = new ColorSpan(
                        span.startTime, span.endTime, span.fromColor, span.toColor, span.transition
                );
            }
        }
    }

    /**
     * Sequences shared by every instance, one slot per ballIndex for each mode, so ballIndex must
     * be 0 to 5; a filled slot is reused instead of running buildSequence.
     */
    private static final SpanCache[] normalCaches = new SpanCache[6];
    private static final SpanCache[] alternateCaches = new SpanCache[6];

    // 实例属性
    public final int ballIndex;
    /**
     * Shifts this ball's 5000 ms level cycle by 1000 ms per index; e.g. ball 3 reads the sine wave
     * 3000 ms ahead.
     */
    private final int phaseOffset;

    /**
     * Set while the colour table is built and set back to null afterwards, so findSpan has data
     * only during buildAlphaTable.
     */
    private ColorSpan[] spans;
    /**
     * The start value equals the length every built sequence is rescaled to, so updateAlpha has
     * the right period even when the colour table comes from the manager and no sequence is built.
     */
    private long totalDuration = 50000;

    // 位置相关属性
    private float[] positionTable;
    private int positionTableSize;
    public final ArcRing positionCurve;
    public float positionX, positionY;

    // 颜色相关属性
    public float colorLevel;
    /**
     * Set by updateAlpha from alphaTable, whose entries are colour indices, fractional partway
     * through a transition.
     */
    public float alpha;

    public float amplitude;
    private final boolean alternate;

    /**
     * Maps a runtime colour index to the colour that the duration and direction rules use.
     */
    private int[] indexMap = new int[6];
    private String[] colorNames = new String[6];

    private float[] alphaTable;
    private int alphaTableSize;

    /**
     * 构造函数
     */
    public ColorBall(float alpha, float colorLevel, float amplitude, int ballIndex, ArcRing positionCurve, boolean alternate) {
        this.amplitude = amplitude;
        this.ballIndex = ballIndex;
        this.phaseOffset = ballIndex * 1000;
        this.positionCurve = positionCurve;
        this.alpha = ballIndex;
        this.colorLevel = amplitude;
        this.positionX = alpha;
        this.positionY = colorLevel;
        this.alternate = alternate;

        // initIndexMap must run first, because building the colour table generates a sequence that
        // calls mapIndex.
        initIndexMap();
        loadAlphaTable();
        loadPositionTable();
    }

    /**
     * 映射索引
     */
    private int mapIndex(int runtimeIndex) {
        // Indices outside the map pass through unchanged.
        if (runtimeIndex < 0 || runtimeIndex >= indexMap.length) {
            return runtimeIndex;
        }
        return indexMap[runtimeIndex];
    }

    /**
     * 调整时间轴
     */
    private void adjustTimeline(List<ColorSpan> sequence, long desiredTotal) {
        // With no spans, only the recorded length changes.
        if (sequence.isEmpty()) {
            totalDuration = desiredTotal;
            return;
        }

        // Each span length is scaled by desiredTotal / totalDuration, where totalDuration is the
        // length buildSequence recorded. E.g. 45000 ms rescaled to 50000 gives about 1.111, so a
        // 600 ms hold becomes about 667 ms.
        long original = totalDuration;
        double scale = desiredTotal / (double) original;

        if (BallConfig.debugEnabled) {
            AppLogger.logInfo("BaseColorBall",
                    "色球[" + ballIndex + "] 时间调整：实际时长=" + original +
                            ", 目标时长=" + desiredTotal + ", 缩放比例=" + scale);
        }

        long cursor = 0;
        // Scaled lengths are summed in double, and each end is the rounded running sum, so
        // rounding errors do not build up; spans are rebuilt back to back, each one starting where
        // the previous one ended.
        double accum = 0;

        for (int i = 0; i < sequence.size(); i++) {
            ColorSpan span = sequence.get(i);
            long start = (i == 0) ? 0 : cursor;

            double mapped = (span.endTime - span.startTime) * scale;
            accum += mapped;

            long end = Math.round(accum);
            long duration = end - start;
            // Every span keeps at least 1 ms, so none becomes empty.
            if (duration < 1) duration = 1;

            cursor = start + duration;
            sequence.set(i, new ColorSpan(start, cursor, span.fromColor, span.toColor, span.transition));
        }

        if (!sequence.isEmpty()) {
            ColorSpan last = sequence.get(sequence.size() - 1);
            // Pins the final end to exactly desiredTotal, absorbing any gap left by rounding or
            // the 1 ms minimum.
            if (last.endTime != desiredTotal) {
                ColorSpan adjusted = new ColorSpan(last.startTime, desiredTotal, last.fromColor, last.toColor, last.transition);
                sequence.set(sequence.size() - 1, adjusted);
            }
        }

        totalDuration = desiredTotal;

        if (BallConfig.debugEnabled) {
            AppLogger.logInfo("BaseColorBall",
                    "色球[" + ballIndex + "] 时间调整完成，最终时长：" + totalDuration);
        }
    }

    /**
     * 二分查找当前时间对应的颜色段
     */
    private ColorSpan findSpan(long time) {
        if (spans == null || spans.length == 0) {
            return null;
        }

        // Times before the start map to the first span; times at or past the loop length map to
        // the last span.
        if (time < 0) {
            return spans[0];
        }
        if (time >= totalDuration) {
            return spans[spans.length - 1];
        }

        // The binary search is valid because adjustTimeline left the spans sorted and contiguous.
        int left = 0;
        int right = spans.length - 1;

        while (left <= right) {
            int mid = left + (right - left) / 2;
            ColorSpan span = spans[mid];

            if (time >= span.startTime && time < span.endTime) {
                return span;
            }

            if (time < span.startTime) {
                right = mid - 1;
            } else {
                left = mid + 1;
            }
        }

        if (BallConfig.debugEnabled) {
            AppLogger.logDebug("BaseColorBall", "二分查找失败，回退到线性查找，时间: " + time);
        }

        for (ColorSpan span : spans) {
            if (time >= span.startTime && time < span.endTime) {
                return span;
            }
        }

        return spans[spans.length - 1];
    }

    /**
     * 构建颜色序列
     */
    private void buildSequence() {
        // With the defaults, generation may run to 60000 ms and may close the loop from 45000 ms
        // on.
        long total = (long)(BallConfig.speedFactor * 50000);
        long minLoopSeconds = (long)(BallConfig.levelMin * 50000);
        totalDuration = total;

        List<ColorSpan> sequence = new ArrayList<>();
        int current = ballIndex;
        long cursorSeconds = 0;
        int direction = 0;
        // Kept in a one-element array so nextDirection can update it. Balls starting at index 3 or
        // above head down first; the others head up.
        int[] lastDirection = new int[]{current >= 3 ? -1 : 1};

        // 初始化稳定段
        long duration = stableDuration(current);
        sequence.add(new ColorSpan(cursorSeconds, cursorSeconds + duration, current, current, false));
        cursorSeconds += duration;

        while (cursorSeconds <= total) {
            direction = nextDirection(current, cursorSeconds, direction, lastDirection);
            // Adding 6 before the modulo keeps the result in 0..5: 0 - 1 gives 5, and 5 + 1 wraps
            // to 0.
            int next = (current + direction + 6) % 6;

            if (direction == 0) {
                duration = stableDuration(current);
                sequence.add(new ColorSpan(cursorSeconds, cursorSeconds + duration, current, current, false));
                cursorSeconds += duration;
            } else {
                duration = transitionTime(current, next, cursorSeconds);
                sequence.add(new ColorSpan(cursorSeconds, cursorSeconds + duration, current, next, true));
                cursorSeconds += duration;
                current = next;
            }

            // Compares mapped colours, so in alternate mode a ball 0 that reaches index 4 (also
            // mapped to 0) ends its loop there.
            if (cursorSeconds >= minLoopSeconds && mapIndex(current) == mapIndex(ballIndex)) {
                // 回到起始颜色，以当前时刻作为序列时长
                totalDuration = cursorSeconds;
                break;
            }
        }

        // Fits the sequence to exactly 50000 ms, which also sets totalDuration to 50000.
        adjustTimeline(sequence, 50000);
        spans = sequence.toArray(new ColorSpan[0]);

        if (BallConfig.debugEnabled) {
            AppLogger.logInfo("BaseColorBall",
                    "色球[" + ballIndex + "] 生成颜色序列，共" +
                            sequence.size() + "个状态时长为：" + totalDuration);
            dumpSequence();
        }
    }

    /**
     * 加载颜色序列（含缓存机制）
     */
    private void loadSequence() {
        // A hit uses the cached copy's array directly; a miss builds the sequence and caches a
        // copy of it.
        SpanCache[] cacheArray = alternate ? alternateCaches : normalCaches;
        SpanCache cache = cacheArray[ballIndex];

        if (cache != null) {
            spans = cache.spans;
            return;
        }

        buildSequence();
        cacheArray[ballIndex] = new SpanCache(spans);
    }

    /**
     * 加载透明度表
     */
    private void loadAlphaTable() {
        // The manager returns one array per mode, indexed by ballIndex.
        float[][] colorsArray = BallColorShaderManager.getInstance().getColors(alternate);

        if (colorsArray[ballIndex] != null) {
            this.alphaTable = colorsArray[ballIndex];
            this.alphaTableSize = alphaTable.length;
        } else {
            buildAlphaTable();
            if (alphaTable != null && alphaTableSize > 0) {
                colorsArray[ballIndex] = alphaTable;
            }
        }
    }

    /**
     * 构建透明度表
     */
    private void buildAlphaTable() {
        loadSequence();

        final long sampleInterval = 500;
        final long totalTime = totalDuration;

        // 50000 / 500 + 1 = 101 samples at 0, 500, …, 50000 ms; the final time is clamped to 49999
        // so that it reads the last span.
        alphaTableSize = (int)(totalTime / sampleInterval) + 1;
        alphaTable = new float[alphaTableSize];

        for (int i = 0; i < alphaTableSize; i++) {
            long time = i * sampleInterval;
            if (time >= totalTime) {
                time = totalTime - 1;
            }

            float result;

            ColorSpan span = findSpan(time);

            // With no span, the result is the ball's own index; a hold gives its colour; a
            // transition interpolates linearly, e.g. 2 to 3 over 1000 ms sampled 500 ms in gives
            // 2.5.
            if (span == null) {
                result = ballIndex;
            } else if (!span.transition) {
                result = span.fromColor;
            } else {
                long transitionTime = time - span.startTime;
                long spanTime = span.endTime - span.startTime;

                if (spanTime > 0) {
                    float ratio = (float) transitionTime / spanTime;
                    ratio = Math.max(0, Math.min(1, ratio));

                    float calcAlpha = span.fromColor + (span.toColor - span.fromColor) * ratio;
                    result = calcAlpha;
                } else {
                    result = span.toColor;
                }
            }

            alphaTable[i] = result;
        }

        // Drops only this instance's reference; the static cache keeps its copy.
        spans = null;
    }

    /**
     * 构建位置表
     */
    private void buildPositionTable() {
        final long sampleInterval = 500;
        // Positions loop every 40000 ms, separate from the colour loop: 40000 / 500 + 1 = 81
        // points, stored as 162 floats.
        final long totalTime = 40000;

        int positionTableCount = (int)(totalTime / sampleInterval) + 1;
        positionTableSize = positionTableCount * 2;
        positionTable = new float[positionTableSize];

        for (int i = 0; i < positionTableCount; i++) {
            long time = i * sampleInterval;
            if (time >= totalTime) {
                time = totalTime - 1;
            }

            // The phase runs from 0 up to just under 1, because the last sample is clamped to
            // 39999 ms; only elements 0 and 1 of the returned point are used.
            float phase = (float) time / totalTime;

            float[] pos = positionCurve.pointAtPhase(phase);

            positionTable[i * 2] = pos[0];
            positionTable[i * 2 + 1] = pos[1];
        }
    }

    /**
     * 加载位置表
     */
    private void loadPositionTable() {
        // One slot per ballIndex, shared by both modes, with the same reuse-or-fill rule as
        // loadAlphaTable.
        float[][] colorsArray = BallColorShaderManager.getInstance().getInitialColors();

        if (colorsArray[ballIndex] != null) {
            this.positionTable = colorsArray[ballIndex];
            this.positionTableSize = positionTable.length;
        } else {
            buildPositionTable();

            if (positionTable != null && positionTableSize > 0) {
                colorsArray[ballIndex] = positionTable;
            }
        }
    }

    /**
     * 计算过渡时间
     */
    private int transitionTime(int from, int to, long timeSeconds) {
        // The key mixes the ball index, both colours and the seconds digit of the start time. E.g.
        // ball 2 moving from 1 to 2 at 13400 ms gives 20000 + 100 + 20 + 3 = 20123, and equal keys
        // always give equal lengths.
        int key = ballIndex * 10000 + from * 100 + to * 10 + (int)((timeSeconds / 1000) % 10);
        double r = hashToUnit(key);

        int minColor = Math.min(mapIndex(from), mapIndex(to));

        int result;
        if (alternate) {
            if (minColor == 0 || minColor == 1) {
                result = (int)(r * (BallConfig.stepDurationB + 1)) + BallConfig.stepDurationA;
            } else if (minColor == 2 || minColor == 3) {
                result = (int)(r * (BallConfig.stepDurationE + 1)) + BallConfig.stepDurationC;
            } else {
                result = (int)(r * (BallConfig.stepDurationF + 1)) + BallConfig.stepDurationD;
            }
        } else {
            // Normal mode ignores the colour: 1000 + floor(r × 501), so 1000 to 1500 ms unless r
            // is exactly 1.
            result = (int)(r * (BallConfig.stepDurationF + 1)) + BallConfig.stepDurationD;
        }

        return result;
    }

    /**
     * 计算稳定段停留时长
     */
    private int stableDuration(int colorIndex) {
        // Mapped 2 or 3 holds 300 ms, 4 or 5 holds 600 ms, and 0 or 1 uses defaultDuration, which
        // is also 600 ms.
        int mapped = mapIndex(colorIndex);

        if (mapped == 2 || mapped == 3) {
            return BallConfig.holdShort;
        }
        if (mapped == 4 || mapped == 5) {
            return BallConfig.holdLong;
        }

        return BallConfig.defaultDuration;
    }

    /**
     * 获取颜色名称
     */
    private String colorName(int colorIndex) {
        int mapped = mapIndex(colorIndex);
        return colorNames[mapped];
    }

    /**
     * 计算下一个转移方向
     */
    private int nextDirection(int current, long timeSeconds, int direction, int[] lastDirection) {
        // r depends only on the time, so every decision made at the same millisecond draws the
        // same value.
        double r = hashToUnit((int)timeSeconds);

        int currentColor = mapIndex(current);
        int nextDirection = direction;

        // Only the ends 0 and 5 write lastDirection, so it holds the heading taken from the last
        // end reached, or the start heading if no end has been reached yet.
        switch (currentColor) {
            case 0: {
                if (direction == 0) {
                    nextDirection = 1;
                } else {
                    nextDirection = (r < BallConfig.lowThreshold) ? 1 : 0;
                }
                lastDirection[0] = 1;
                break;
            }
            case 5: {
                if (direction == 0) {
                    nextDirection = -1;
                } else {
                    nextDirection = (r < BallConfig.highThreshold) ? -1 : 0;
                }
                lastDirection[0] = -1;
                break;
            }
            default: {
                if (direction == 0) {
                    nextDirection = (r < BallConfig.bandLevel) ? lastDirection[0] :
                            (r < BallConfig.bandLevel + BallConfig.holdRange) ? -lastDirection[0] : -1;
                } else {
                    nextDirection = (r < BallConfig.transitionStart) ? direction :
                            (r < BallConfig.transitionStart + BallConfig.transitionRange) ? 0 : -direction;
                }
            }
        }

        return nextDirection;
    }

    /**
     * 转储颜色序列（调试）
     */
    private void dumpSequence() {
        if (!BallConfig.debugEnabled) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("色球[").append(ballIndex).append("] 颜色序列详情:\n");

        // Null spans are listed with -1 markers; the closing line compares the first span's start
        // colour with the last span's end colour.
        for (int i = 0; i < spans.length; i++) {
            ColorSpan s = spans[i];
            if (s == null) {
                sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                        i, -1, -1, -1, -1, "异常"));
                continue;
            }

            String type = s.transition ? "过渡" : "稳定";
            sb.append(String.format("  状态%d: %dms-%dms, %s->%s, %s\n",
                    i, s.startTime, s.endTime,
                    colorName(s.fromColor), colorName(s.toColor), type));
        }

        if (spans.length > 0) {
            ColorSpan first = spans[0];
            ColorSpan last = spans[spans.length - 1];
            if (first != null && last != null) {
                sb.append(String.format("首尾连续性检查: 开始颜色=%s, 结束颜色=%s, %s\n",
                        colorName(first.fromColor),
                        colorName(last.toColor),
                        first.fromColor == last.toColor ? "连续✓" : "不连续✗"));
            }
        }

        AppLogger.logInfo("BaseColorBall", sb.toString());
    }

    /**
     * 初始化索引映射
     */
    private void initIndexMap() {
        // Alternate mode maps runtime indices 0..5 onto colours 0, 2, 3, 5, 0, 2, so indices 0 and
        // 4, and indices 1 and 5, behave alike.
        if (alternate) {
            indexMap = new int[]{0, 2, 3, 5, 0, 2};
        } else {
            indexMap = new int[]{0, 1, 2, 3, 4, 5};
        }
    }

    /**
     * 按时间插值更新透明度
     */
    public void updateAlpha(long actualTimeMs) {
        final long sampleInterval = 500;

        // Wraps the time into the loop and splits it into a sample index and an offset; e.g. 1250
        // ms gives index 2 and offset 250, which is halfway between entries 2 and 3.
        long time = actualTimeMs % totalDuration;
        long index = time / sampleInterval;
        long offset = time % sampleInterval;

        // An index with no following entry reads the last value instead of interpolating.
        if (index >= alphaTableSize - 1) {
            alpha = alphaTable[alphaTableSize - 1];
            return;
        } else if (index < 0) {
            alpha = alphaTable[0];
            return;
        }

        if (offset == 0) {
            alpha = alphaTable[(int)index];
        } else {
            float startAlpha = alphaTable[(int)index];
            float endAlpha = alphaTable[(int)(index + 1)];
            float ratio = (float) offset / sampleInterval;
            float interpolatedAlpha = startAlpha + ratio * (endAlpha - startAlpha);

            alpha = interpolatedAlpha;
        }
    }

    /**
     * 按时间插值更新位置
     */
    public void updatePosition(long actualTimeMs) {
        final long sampleInterval = 500;
        final long totalTime = 40000;

        // Same scheme on the 40000 ms loop: e.g. 40750 ms wraps to 750, giving index 1 and offset
        // 250, so it interpolates halfway from floats 2,3 to floats 4,5.
        long index = (actualTimeMs % totalTime) / sampleInterval;
        long offset = (actualTimeMs % totalTime) % sampleInterval;

        int x = (int)(index * 2);
        int nx = (int)((index + 1) * 2);

        if (x >= positionTableSize - 2) {
            positionX = positionTable[positionTableSize - 2];
            positionY = positionTable[positionTableSize - 1];
            return;
        } else if (x < 0) {
            positionX = positionTable[0];
            positionY = positionTable[1];
            return;
        }

        if (offset == 0) {
            positionX = positionTable[x];
            positionY = positionTable[x + 1];
        } else {
            float ratio = (float) offset / sampleInterval;

            float sx = positionTable[x];
            float ex = positionTable[nx];
            positionX = sx + ratio * (ex - sx);

            float sy = positionTable[x + 1];
            float ey = positionTable[nx + 1];
            positionY = sy + ratio * (ey - sy);
        }
    }

    /**
     * 按正弦周期更新级别值
     */
    public void updateColorLevel(long actualTimeMs) {
        final long C = 5000L;

        // E.g. ball 0 at 1250 ms: theta = pi/2 and sin = 1, so the level is amplitude × 1.1; at
        // 3750 ms sin = -1, so it is amplitude × 0.9.
        long m = (actualTimeMs + (long)phaseOffset) % C;
        double theta = (float) (2 * Math.PI * m / C);
        final float ALPHA_MIN = BallConfig.alphaMin;
        final float ALPHA_MAX = BallConfig.alphaMax;
        colorLevel = (ALPHA_MIN + (ALPHA_MAX - ALPHA_MIN) * ((float)(Math.sin(theta) + 1) / 2)) * amplitude;

        // The clamp keeps float rounding inside alphaMin to alphaMax times amplitude.
        colorLevel = Math.max(ALPHA_MIN * amplitude, Math.min(ALPHA_MAX * amplitude, colorLevel));
    }

    /**
     * 将整数哈希映射到0-1的伪随机数
     */
    private double hashToUnit(int x) {
        // Xor-shift and multiply steps spread input bits across the word, so nearby inputs give
        // unrelated outputs, yet the same input always gives the same output, which makes the
        // generated sequences repeat from run to run.
        x ^= x >>> 16;
        x *= 0x85ebca6b;
        x ^= x >>> 13;
        x *= 0xc2b2ae35;
        x ^= x >>> 16;
        // Keeps the low 31 bits and divides by their maximum, giving a value from 0 to 1
        // inclusive.
        return (x & 0x7fffffff) / (double)0x7fffffff;
    }
}

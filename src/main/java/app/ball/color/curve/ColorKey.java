/*
 * Plain mutable holder for one keyframe: position, duration, speed, colour index and repeat count.
 * The two constructors differ only in repeatCount, which the four-argument form sets to 0.
 */
package app.ball.color.curve;

/**
 * 颜色关键帧
 */
public class ColorKey {
    public float position;
    public float duration;
    public float speed;
    public int colorIndex;
    public int repeatCount;

    public ColorKey(float position, float duration, float speed, int colorIndex, int repeatCount) {
        this.position = position;
        this.duration = duration;
        this.speed = speed;
        this.colorIndex = colorIndex;
        this.repeatCount = repeatCount;
    }

    public ColorKey(float position, float duration, float speed, int colorIndex) {
        this.position = position;
        this.duration = duration;
        this.speed = speed;
        this.colorIndex = colorIndex;
        this.repeatCount = 0;
    }
}

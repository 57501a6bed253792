/*
 * Holds one ball's index, a colour table and value array, an alpha scale, and three coordinates,
 * all public. The copy constructor makes a new holder that shares both arrays with its source, so
 * element writes through either object are seen by the other.
 */
package app.ball.color.curve;

/**
 * 颜色球数据类，包含颜色球的状态信息
 */
public class ColorBallData {
    public int index;
    // 颜色表引用（共享，不复制）
    public final float[][] colorTable;
    public final float[] colorValues;
    // 透明度缩放因子
    public float alphaScale = 1.0f;
    // X/Y/Z 坐标值
    public float valueX;
    public float valueY;
    public float valueZ;

    /**
     * Both arrays are stored as given, and alphaScale stays 1.0.
     */
    public ColorBallData(int index, float[][] colorTable, float[] colorValues, float valueX, float valueY, float valueZ) {
        this.index = index;
        this.colorTable = colorTable;
        this.colorValues = colorValues;
        this.valueX = valueX;
        this.valueY = valueY;
        this.valueZ = valueZ;
    }

    /**
     * Copies index, the two shared arrays, alphaScale, valueX, valueY and valueZ.
     */
    public ColorBallData(ColorBallData source) {
        this.index = source.index;
        this.colorTable = source.colorTable;
        this.colorValues = source.colorValues;
        this.alphaScale = source.alphaScale;
        this.valueX = source.valueX;
        this.valueY = source.valueY;
        this.valueZ = source.valueZ;
    }
}

/*
 * Flattens a two-dimensional float array row by row into one new array.
 */
package app.ambient.vibrancy;

public class FloatArrayUtils {
    /**
     * 将二维数组按行展开为一维数组
     *
     * @param flat 二维数组，结果长度按行数乘以第一行长度计算
     * @return 转换后的一维数组
     */
    public static float[] flatten(float[][] flat) {
        // Sized from the first row, so an empty outer array throws here, and arraycopy throws once
        // the copied rows pass rows times first-row length.
        float[] array = new float[flat.length * flat[0].length];
        int index = 0;
        for (float[] row : flat) {
            System.arraycopy(row, 0, array, index, row.length);
            index += row.length;
        }
        return array;
    }
}

/*
 * Holds a position in a two-element array together with a 1–9 index found from where that position
 * sits on the 3×3 grid set by PointView's static origin and step. The top row is numbered 1, 2, 3
 * from left to right, the middle row 4, 5, 6 from right to left, and the bottom row 7, 8, 9 from
 * left to right.
 */
package com.vivo.pay.base.common.verify.anim;

import com.android.internal.widget.LockPatternView;

import vivo.util.VLog;

/**
 * @Description : 屏幕点对象类
 **/
public class ScreenPoint {

    /**
     * The array is stored and returned without copying, so callers that edit getCoords() move this
     * point.
     */
    private float[] coords; //存放坐标数据，coords[0]是X，coords[1]是Y

    /**
     * Stays 0 when the position does not match a grid dot exactly.
     */
    private int index = 0; //存放 Cell 的 index，默认0

    public ScreenPoint(float[] coords) {
        this.coords = coords;
        computeIndex();
    }

    /**
     * As with the other constructor, the index comes from the coordinates and not from the cell.
     */
    public ScreenPoint(float[] coords, LockPatternView.Cell cell) {
        this.coords = coords;
        computeIndex();
    }


    /**
     * 拷贝构造方法
     */
    public ScreenPoint(ScreenPoint aPoint) {
        // Makes a new array so that moving the copy leaves the original alone; the index is
        // copied, not recomputed.
        coords = new float[2];
        coords[0] = aPoint.getCoords()[0];
        coords[1] = aPoint.getCoords()[1];
        index = aPoint.getIndex();
    }

    /**
     * 根据相对于 PointView 原点的横纵偏移计算 index
     */
    private void computeIndex() {
        float aPointX = getX();
        float aPointY = getY();

        float offsetX = aPointX - PointView.uiCenterX;
        float offsetY = aPointY - PointView.uiCenterY;

        // Negative offsets are only logged, and the matching below still runs.
        if (offsetX < 0 || offsetY < 0) {
            VLog.e("ScreenPoint", "getIndexFromPoint: error!");
        }
        // Exact float equality, so this works only for points built from the same column and row
        // values as the constants. Example with step 100: the offset (100, 200) gives 8, while
        // (99.5, 200) leaves the index at 0.
        if (offsetX == 0) {
            if (offsetY == 0) {
                index = 1;
            } else if (offsetY == PointView.gridStep) {
                index = 6;
            } else if (offsetY == 2 * PointView.gridStep) {
                index = 7;
            }
        } else if (offsetX == PointView.gridStep) {
            if (offsetY == 0) {
                index = 2;
            } else if (offsetY == PointView.gridStep) {
                index = 5;
            } else if (offsetY == 2 * PointView.gridStep) {
                index = 8;
            }
        } else if (offsetX == 2 * PointView.gridStep) {
            if (offsetY == 0) {
                index = 3;
            } else if (offsetY == PointView.gridStep) {
                index = 4;
            } else if (offsetY == 2 * PointView.gridStep) {
                index = 9;
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return coords[0];
    }

    public float getY() {
        return coords[1];
    }

    public float[] getCoords() {
        return coords;
    }

    /**
     * The index is not recomputed here.
     */
    public void setCoords(float[] coords) {
        this.coords = coords;
    }

    @Override
    public String toString() {
        return "ScreenPoint{" +
                "index=" + index +
                ", X=" + coords[0] +
                ", Y=" + coords[1] +
                '}';
    }
}

/*
 * Wraps BaseBean with a PointsQueryData payload whose type declares no fields.
 */
package com.vivo.pointsdk.bean;

public class PointsQueryBean extends BaseBean {
    private PointsQueryData data;

    public static class PointsQueryData {
    }

    public PointsQueryData getData() {
        return this.data;
    }

    public void setData(PointsQueryData pointsQueryData) {
    }
}

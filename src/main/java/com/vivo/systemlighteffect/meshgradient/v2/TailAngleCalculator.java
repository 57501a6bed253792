/*
 * Turns a rotation angle into two arc lengths, in degrees, for a rectangle's outline and reports
 * them to an ArcListener. The constructor measures the clockwise-from-top angle of each corner of
 * a width-by-height box centered on the origin and stores them by corner key. It then runs
 * updateArcs at once, so the listener fires during construction. setRotateAngle stores a new angle
 * and reruns updateArcs. updateArcs reads the corner map, aspect ratio and angle, picks a total
 * arc and a split with smoothStep and lerp, and calls onArcChanged with the two parts.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import app.render.util.AppLogger;

import android.graphics.Point;

import java.util.HashMap;
import java.util.Map;

public class TailAngleCalculator {
    /**
     * Called synchronously from updateArcs, including inside the constructor, so it must be usable
     * before construction returns.
     */
    private final ArcListener arcListener;
    /**
     * Degrees compared against corner angles in [0, 360]; values below 0 or above 360 fall into
     * the first or last ranges, and both end with a split of 0.5.
     */
    private float rotateAngle;
    /**
     * Above 1 selects the landscape split branch and below 1 swaps the two tail ratios; exactly 1
     * keeps the ratios unswapped but uses the portrait split branch.
     */
    private float aspectRatio;
    /**
     * Corner angles keyed TR, BR, BL and TL, filled once in the constructor.
     */
    private Map<String, Float> anglesByCorner;

    public TailAngleCalculator(float width, float height, float aspectRatio, float rotateAngle, ArcListener arcListener) {
        // Every field is assigned before updateArcs, which reads each of them.
        this.anglesByCorner = calculateCornerAngles(width, height);
        this.aspectRatio = aspectRatio;
        this.rotateAngle = rotateAngle;
        this.arcListener = arcListener;
        updateArcs();
    }

    private Map<String, Float> calculateCornerAngles(float width, float height) {

        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // Corners use a y-up frame centered on the origin, with coordinates truncated to int; for
        // 200x100 they are (100,50), (100,-50), (-100,-50) and (-100,50).
        Point topRight = new Point((int) (centerX), (int) (centerY));
        Point bottomRight = new Point((int) (centerX), (int) (-centerY));
        Point bottomLeft = new Point((int) (-centerX), (int) (-centerY));
        Point topLeft = new Point((int) (-centerX), (int) (centerY));

        Map<String, Float> angles = new HashMap<>();
        // For 200x100 this yields TR 63, BR 117, BL 243 and TL 297.
        angles.put("TR", angleOfPoint(topRight));
        angles.put("BR", angleOfPoint(bottomRight));
        angles.put("BL", angleOfPoint(bottomLeft));
        angles.put("TL", angleOfPoint(topLeft));

        AppLogger.logDebug("calculateAngles", "angles=" + angles);
        return angles;
    }

    // Clockwise angle from the top, rounded to whole degrees in [0, 360].
    private float angleOfPoint(Point point) {
        // atan2 takes y first and gives the counterclockwise angle from +x; subtracting it from 90
        // turns it into the clockwise angle from +y.
        double radians = Math.atan2(point.y, point.x);
        float degrees = (float) Math.toDegrees(radians);
        float angle = (90f - degrees) % 360;
        // Negative results wrap by 360; e.g. TL (-100,50) gives 153.43, 90 - 153.43 = -63.43, plus
        // 360 is 296.57, which rounds to 297.
        return Math.round(angle < 0 ? angle + 360 : angle);
    }

    private void updateArcs() {
        Map<String, Float> anglesByCorner = this.anglesByCorner;
        if (anglesByCorner == null) {
            return;
        }
        // calculateCornerAngles always fills all four keys, so these unboxings find a value.
        float angleBL = anglesByCorner.get("BL");
        float angleBR = anglesByCorner.get("BR");
        float angleTL = anglesByCorner.get("TL");
        float angleTR = anglesByCorner.get("TR");
        // Spans between adjacent corners: for 200x100 they are 243-117 = 126 and 117-63 = 54, so
        // the min is 54 and the max is 126.
        float corner1BottomSpan = angleBL - angleBR;
        float corner2TopSpan = angleBR - angleTR;
        float cornerMinSpan = Math.min(corner1BottomSpan, corner2TopSpan);
        float cornerMaxSpan = Math.max(corner1BottomSpan, corner2TopSpan);

        // Each corner gets a transition window 80% of the shorter span wide, centered on the
        // corner angle; a half-width of 21.6 gives tr 41.4..84.6, br 95.4..138.6, bl 221.4..264.6
        // and tl 275.4..318.6.
        float total = 0.8f * cornerMinSpan;
        float half = total / 2f;
        float tr1 = angleTR - half;
        float tr2 = angleTR + half;
        float br1 = angleBR - half;
        float br2 = angleBR + half;
        float bl1 = angleBL - half;
        float bl2 = angleBL + half;
        float tl1 = angleTL - half;
        float tl2 = angleTL + half;
        AppLogger.logDebug("tail angles", "tr1=" + tr1
                + ", tr2=" + tr2
                + ", br1=" + br1
                + ", br2=" + br2
                + ", bl1=" + bl1
                + ", bl2=" + bl2
                + ", tl1=" + tl1
                + ", tl2=" + tl2);
        // With spans 54 and 126, spanRatio = 0.7*54/126 = 0.3, ratio1 = 1.5 and ratio2 = 0.3; a
        // square box gives equal spans and a spanRatio of 0.7.
        float spanRatio = 0.7f * cornerMinSpan / cornerMaxSpan;
        float ratio1 = spanRatio + 1.0f + 0.2f;
        float ratio2 = spanRatio;
        // Used when the angle falls into none of the ranges below.
        float tailAngle1 = ratio1;
        // Below 1 the two values trade places, so every stretch that used ratio1 in landscape uses
        // ratio2 instead, and the reverse.
        if (aspectRatio < 1.0f) {
            float temp = ratio1;
            ratio1 = ratio2;
            ratio2 = temp;
        }

        // The tail factor is ratio1 before the TR window, ratio2 between TR and BR, ratio1 between
        // BR and BL, ratio2 between BL and TL and ratio1 after TL, with smoothStep blends inside
        // each window; e.g. 292.5 lies in the TL window, giving p of about 0.346 and a factor near
        // 0.715.
        if (rotateAngle <= tr1){
            tailAngle1 = ratio1;
        }else if (rotateAngle > tr1 && rotateAngle <= tr2){
            float p = smoothStep(tr1, tr2, rotateAngle);
            tailAngle1 = lerp(ratio1, ratio2, p);
        }else if (rotateAngle > tr2 && rotateAngle <= br1){
            tailAngle1 = ratio2;
        }else if (rotateAngle > br1 && rotateAngle <= br2){
            float p = smoothStep(br1, br2, rotateAngle);
            tailAngle1 = lerp(ratio2, ratio1, p);
        }else if (rotateAngle > br2 && rotateAngle <= bl1){
            tailAngle1 = ratio1;
        }else if (rotateAngle > bl1 && rotateAngle <= bl2){
            float p = smoothStep(bl1, bl2, rotateAngle);
            tailAngle1 = lerp(ratio1, ratio2, p);
        }else if (rotateAngle > bl2 && rotateAngle <= tl1){
            tailAngle1 = ratio2;
        }else if (rotateAngle > tl1 && rotateAngle <= tl2){
            float p = smoothStep(tl1, tl2, rotateAngle);
            tailAngle1 = lerp(ratio2, ratio1, p);
        }else if (rotateAngle > tl2){
            tailAngle1 = ratio1;
        }

        float arcRatio1;
        AppLogger.logDebug("tail angles", tailAngle1 + " rotateAngle = " + rotateAngle );
        // The landscape split is 0.5 at 0, 90, 180, 270 and 360 degrees, eased to spanRatio at tr1
        // and bl1 and to 1 - spanRatio at br2 and tl2; e.g. 292.5 gives s of about 0.411 and a
        // split of 0.589.
        if (aspectRatio > 1.0f) {
            if (rotateAngle <= tr1) {
                float p = smoothStep(0f, tr1, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = s;
            }else if (rotateAngle > tr1 && rotateAngle <= 90f){
                float p = smoothStep(tr1, 90f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = s;
            }else if (rotateAngle > 90f && rotateAngle <= br2){
                float p = smoothStep(90f, br2, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > br2 && rotateAngle <= 180f){
                float p = smoothStep(br2, 180f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > 180f && rotateAngle <= bl1) {
                float p = smoothStep(180f, bl1, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = s;
            }else if (rotateAngle > bl1 && rotateAngle <= 270f){
                float p = smoothStep(bl1, 270f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = s;
            }else if (rotateAngle > 270f && rotateAngle <= tl2){
                float p = smoothStep(270f, tl2, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > tl2 && rotateAngle <= 360f){
                float p = smoothStep(tl2, 360f, rotateAngle);
                float s =  lerp(spanRatio, 0.5f, p);
                arcRatio1 = 1 - s;
            }else {
                arcRatio1 = 0.5f;
            }
        }else {
            // The portrait split mirrors the landscape one: 1 - spanRatio at tr2 and bl2,
            // spanRatio at br1 and tl1, and 0.5 at each right angle.
            if (rotateAngle <= tr2) {
                float p = smoothStep(0f, tr2, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > tr2 && rotateAngle <= 90f){
                float p = smoothStep(tr2, 90f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > 90f && rotateAngle <= br1){
                float p = smoothStep(90f, br1, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = s;
            }else if (rotateAngle > br1 && rotateAngle <= 180f){
                float p = smoothStep(br1, 180f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = s;
            }else if (rotateAngle > 180f && rotateAngle <= bl2) {
                float p = smoothStep(180f, bl2, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > bl2 && rotateAngle <= 270f){
                float p = smoothStep(bl2, 270f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = 1 - s;
            }else if (rotateAngle > 270f && rotateAngle <= tl1){
                float p = smoothStep(270f, tl1, rotateAngle);
                float s = lerp(0.5f, spanRatio, p);
                arcRatio1 = s;
            }else if (rotateAngle > tl1 && rotateAngle <= 360f){
                float p = smoothStep(tl1, 360f, rotateAngle);
                float s = lerp(spanRatio, 0.5f, p);
                arcRatio1 = s;
            }else {
                arcRatio1 = 0.5f;
            }
        }

        // The total arc is the longer span scaled by the tail factor, then divided by arcRatio1,
        // so the two reported values sum to rotateL; at angle 0 for 200x100 that is 126*1.5 = 189,
        // split into 94.5 and 94.5.
        float rotateL = cornerMaxSpan * tailAngle1;
        AppLogger.logDebug("tail angles", rotateL + " arcRatio = " + arcRatio1);
        arcListener.onArcChanged(rotateL * arcRatio1, rotateL * (1 - arcRatio1));
    }

    private float smoothStep(float start, float end, float x) {
        // Clamps progress to [0, 1] and then applies 3t^2 - 2t^3, so inputs outside the window
        // hold the end values; a midpoint input gives 0.5.
        float t = Math.max(0.0f, Math.min(1.0f, (x - start) / (end - start)));
        return t * t * (3.0f - 2.0f * t);
    }

    public void setRotateAngle(float rotateAngle) {
        // Changes of 0.001 or less are ignored, so the listener is not called again for the same
        // angle.
        if (Math.abs(rotateAngle - this.rotateAngle) <= 0.001) {
            return;
        }
        this.rotateAngle = rotateAngle;
        updateArcs();
    }

    private float lerp(float start, float stop, float amount) {
        // An amount of 0 returns start and 1 returns stop; values in between blend linearly.
        return start * (1 - amount) + stop * amount;
    }

}

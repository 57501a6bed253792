/*
 * Builds closed Paths for rectangles whose four corners can each be rounded or left square, and
 * samples paths into flat x, y point lists. smoothRoundRectPath eases each rounded corner through
 * a cubic curve into a 40-degree arc and back out, and hands large radii to roundRectPath, which
 * uses plain 90-degree arcs. Both reset a passed-in Path or create one when it is null, and trace
 * the outline clockwise on screen, starting on the left edge near the top. pathToPoints and
 * appendPathPoints walk a path with PathMeasure in steps of 10 length units, storing fewer points
 * along straight runs.
 */
package app.ambient.vibrancy;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.ArrayList;

public class RoundRectPaths {
    // 0.4363323129985824 rad is 25 degrees
    public static final double COS_25_DEG = Math.cos(0.4363323129985824);
    /**
     * Together with COS_25_DEG these locate where the stretch from 25 to 65 degrees into each
     * corner's quarter circle begins and ends; that stretch is the arc smoothRoundRectPath draws.
     */
    public static final double SIN_25_DEG = Math.sin(0.4363323129985824);

    public static Path smoothRoundRectPath(Path path, final float left, final float top, final float right, final float bottom,
                                              final float cornerRadius, final boolean lt, final boolean rt, final boolean rb, final boolean lb) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        //If the parameters are invalid, return the empty path
        final float w = right - left;
        // A negative width or height returns the reset, empty path, not null as roundRectPath
        // does.
        final float h = bottom - top;
        if (w < 0 || h < 0) {
            return path;
        }

        //Use a normal round rect if corner is a large fraction of side
        if (cornerRadius * 2.2f > w || cornerRadius * 2.2f > h) {
            // For example a radius of 50 on a rectangle 100 wide gives 110 > 100, so the plain
            // version is used, and it may shrink the radius to half the smaller side.
            return roundRectPath(path, left, top, right, bottom, cornerRadius, lt, rt, rb, lb);
        }
        // These are the arc end points' insets from the corner's two edges: with radius 20,
        // smallRadius is about 1.87 and bigRadius about 11.55, so the top-left arc starts at (left
        // + 1.87, top + 11.55), exactly where the first cubic ends.
        final float smallRadius = (float) (cornerRadius - cornerRadius * COS_25_DEG);
        final float bigRadius = (float) (cornerRadius - cornerRadius * SIN_25_DEG);

        // offset4 is how far from the corner the curve leaves the straight edge, offset3 pulls the
        // outer control point back toward the corner, and offset2 slightly shifts the inner
        // control point.
        float offset2 = -0.008f * cornerRadius;
        float offset3 = 0.4f * cornerRadius;
        float offset4 = 1.1f * cornerRadius;

        // With radius 20 both sides must exceed 52; offset4 then becomes 26 and offset3 12.2
        // instead of 22 and 8, so the curve starts farther from the corner.
        if (Math.min(w, h) > 2.6f * cornerRadius) {
            //Larger shapes use wider curve offsets
            offset2 = -0.013f * cornerRadius;
            offset3 = 0.61f * cornerRadius;
            offset4 = 1.3f * cornerRadius;
        }

        // At each corner the two cubics mirror each other around the arc, and a square corner
        // still reaches the same edge points with straight lines, so the next edge always starts
        // where the code expects.
        path.moveTo(left, top + offset4);
        if (lt) {
            path.cubicTo(left, top + offset4 - offset3, left + smallRadius - offset2, top + bigRadius, left + smallRadius, top + bigRadius);
            // The top-left arc runs from 205 to 245 degrees; the line arcTo adds to reach the arc
            // start has zero length because the cubic already ends there, and the other corners
            // use the same 25-degree start within their quarter and the same 40-degree sweep.
            path.arcTo(new RectF(left, top, left + cornerRadius * 2f, top + cornerRadius * 2f), 180 + 25, 40);
            path.cubicTo(left + bigRadius, top + smallRadius - offset2, left + offset4 - offset3, top, left + offset4, top);
        } else {
            path.lineTo(left, top);
            path.lineTo(left + offset4, top);
        }
        path.lineTo(right - offset4, top);
        if (rt) {
            path.cubicTo(right - offset4 + offset3, top, right - bigRadius, top + smallRadius - offset2, right - bigRadius, top + smallRadius);
            path.arcTo(new RectF(right - cornerRadius * 2f, top, right, top + cornerRadius * 2f), 270 + 25, 40);
            path.cubicTo(right - smallRadius + offset2, top + bigRadius, right, top + offset4 - offset3, right, top + offset4);
        } else {
            path.lineTo(right, top);
            path.lineTo(right, top + offset4);
        }
        path.lineTo(right, bottom - offset4);
        if (rb) {
            path.cubicTo(right, bottom - offset4 + offset3, right - smallRadius + offset2, bottom - bigRadius, right - smallRadius, bottom - bigRadius);
            path.arcTo(new RectF(right - cornerRadius * 2f, bottom - cornerRadius * 2f, right, bottom), 0 + 25, 40);
            path.cubicTo(right - bigRadius, bottom - smallRadius + offset2, right - offset4 + offset3, bottom, right - offset4, bottom);
        } else {
            path.lineTo(right, bottom);
            path.lineTo(right - offset4, bottom);
        }
        path.lineTo(left + offset4, bottom);
        if (lb) {
            path.cubicTo(left + offset4 - offset3, bottom, left + bigRadius, bottom - smallRadius + offset2, left + bigRadius, bottom - smallRadius);
            path.arcTo(new RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 90 + 25, 40);
            path.cubicTo(left + smallRadius - offset2, bottom - bigRadius, left, bottom - offset4 + offset3, left, bottom - offset4);
        } else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - offset4);
        }
        path.lineTo(left, top + offset4);
        path.close();
        return path;
    }

    /**
     * Create a rounded rectangle path.
     * <p>
     * If the corner radius is more than half the width or height, it is reduced
     * to half of the smaller side.
     *
     * @param path         Reusable path. If null, new path would be created. When
     *                     reused the path gets reset
     * @param cornerRadius The radius for the corner
     * @return The path, or null if width or height is negative
     */
    public static Path roundRectPath(Path path, final float left, final float top, final float right, final float bottom,
                                        final float cornerRadius, final boolean lt, final boolean rt, final boolean rb, final boolean lb) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        // The size is truncated to int, so a width of 10.7 limits the radius against 10, and a
        // width of -0.5 becomes 0 and passes the check below.
        int w = (int) (right - left);
        int h = (int) (bottom - top);

        //If the parameters are invalid, return null
        if (w < 0 || h < 0) {
            // The caller's path has already been reset by the time null is returned.
            return null;
        }

        float radius = cornerRadius;
        if (cornerRadius * 2 > w || cornerRadius * 2 > h) {
            // For example a radius of 30 on a 40 by 100 rectangle becomes 20, which makes the
            // short sides fully round.
            radius = Math.min(w, h) / 2.0f;
        }
        path.moveTo(left, top + radius);
        // arcTo first draws a line to the arc's start, which coincides with the current point
        // here; each arc sweeps 90 degrees starting at 180, 270, 0 or 90.
        if (lt) path.arcTo(new RectF(left, top, left + radius * 2, top + radius * 2), 180, 90);
        else {
            path.lineTo(left, top);
            path.lineTo(left + radius, top);
        }
        path.lineTo(right - radius, top);
        if (rt) path.arcTo(new RectF(right - radius * 2, top, right, top + radius * 2), 270, 90);
        else {
            path.lineTo(right, top);
            path.lineTo(right, top + radius);
        }
        path.lineTo(right, bottom - radius);
        if (rb) path.arcTo(new RectF(right - radius * 2, bottom - radius * 2, right, bottom), 0, 90);
        else {
            path.lineTo(right, bottom);
            path.lineTo(right - radius, bottom);
        }
        path.lineTo(left + radius, bottom);
        if (lb)
            path.arcTo(new RectF(left, bottom - radius * 2, left + radius * 2, bottom), 90, 90);
        else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - radius);
        }
        path.lineTo(left, top + radius);
        path.close();
        return path;
    }

    /**
     * Convert path to list of points.
     *
     * @param path Path
     * @return One array per contour, where x-y coordinate of each point is contiguous
     */
    public static ArrayList<Float[]> pathToPoints(Path path) {
        // forceClosed is false, so no closing segment is added to open contours.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        //Path measure gives the path in contours, each contour gets its own array
        ArrayList<Float[]> pathPolygons = new ArrayList<>();

        do {
            //Length of this path contour
            float contourLength = pathMeasure.getLength();
            ArrayList<Float> contourPoints = new ArrayList<>();

            float[] currentPoint = new float[]{0, 0};
            float[] dummyPoint = new float[]{0, 0};
            float[] earlierTangent = new float[]{0, 0};
            float[] currentTangent = new float[]{0, 0};

            boolean waitingForAMove = false;

            //Sample the path every 10 units of length
            final float granularity = 10;
            float distance = 0;
            // A sample whose tangent equals the last recorded one is held back; when the tangent
            // changes, the held point and the new one are both stored. On a straight edge of
            // length 100 at the start of a contour, 0 is stored, 10 through 90 are held with only
            // 90 kept, and 90 is stored once a curved sample follows. The starting tangent of (0,
            // 0) makes the first sample count as a change, and exact float comparison means most
            // samples on a curve are stored.
            while (distance < contourLength) {
                pathMeasure.getPosTan(distance, currentPoint, currentTangent);

                if (earlierTangent[0] == currentTangent[0] && earlierTangent[1] == currentTangent[1]) {
                    //Same tangent as before, only the last such point is kept
                    dummyPoint[0] = currentPoint[0];
                    dummyPoint[1] = currentPoint[1];
                    waitingForAMove = true;
                } else {
                    earlierTangent[0] = currentTangent[0];
                    earlierTangent[1] = currentTangent[1];

                    if (waitingForAMove) {
                        contourPoints.add(dummyPoint[0]);
                        contourPoints.add(dummyPoint[1]);
                        waitingForAMove = false;
                    }
                    contourPoints.add(currentPoint[0]);
                    contourPoints.add(currentPoint[1]);
                }

                distance += granularity;
            }

            // The loop stops at the first multiple of 10 at or past the length, so the last sample
            // lies before the end and the exact end point is appended here: a length of 95 samples
            // 0 to 90 and then adds 95. A point still held back at that moment is dropped, and the
            // end point replaces it.
            if (distance - granularity < contourLength) {
                pathMeasure.getPosTan(contourLength, currentPoint, currentTangent);
                contourPoints.add(currentPoint[0]);
                contourPoints.add(currentPoint[1]);
            }

            // One array of boxed Floats per contour, in contour order, with x and y alternating.
            pathPolygons.add(contourPoints.toArray(new Float[contourPoints.size()]));
        }
        while (pathMeasure.nextContour());

        return pathPolygons;
    }

    /**
     * Same sampling rules as pathToPoints but for the first contour only, with the x, y pairs
     * appended after whatever polygon already holds.
     */
    public static void appendPathPoints(Path path, ArrayList<Float> polygon) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        //Only the first contour of the path is sampled
        {
            //Length of this path contour
            float contourLength = pathMeasure.getLength();
            ArrayList<Float> contourPoints = new ArrayList<>();

            float[] currentPoint = new float[]{0, 0};
            float[] dummyPoint = new float[]{0, 0};
            float[] earlierTangent = new float[]{0, 0};
            float[] currentTangent = new float[]{0, 0};

            boolean waitingForAMove = false;

            //Sample the path every 10 units of length
            final float granularity = 10;
            float distance = 0;
            while (distance < contourLength) {
                pathMeasure.getPosTan(distance, currentPoint, currentTangent);

                if (earlierTangent[0] == currentTangent[0] && earlierTangent[1] == currentTangent[1]) {
                    //Same tangent as before, only the last such point is kept
                    dummyPoint[0] = currentPoint[0];
                    dummyPoint[1] = currentPoint[1];
                    waitingForAMove = true;
                } else {
                    earlierTangent[0] = currentTangent[0];
                    earlierTangent[1] = currentTangent[1];

                    if (waitingForAMove) {
                        contourPoints.add(dummyPoint[0]);
                        contourPoints.add(dummyPoint[1]);
                        waitingForAMove = false;
                    }
                    contourPoints.add(currentPoint[0]);
                    contourPoints.add(currentPoint[1]);
                }

                distance += granularity;
            }

            if (distance - granularity < contourLength) {
                pathMeasure.getPosTan(contourLength, currentPoint, currentTangent);
                contourPoints.add(currentPoint[0]);
                contourPoints.add(currentPoint[1]);
            }

            polygon.addAll(contourPoints);
        }
    }
}

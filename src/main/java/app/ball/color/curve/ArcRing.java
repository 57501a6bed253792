/*
 * Models a rounded-rectangle loop, centred on centerX/centerY with corner radius r, as eight
 * segments and maps a fractional phase to a point on it. The constructor stores the geometry and
 * derives the segment lengths, their sum and the corner-arc centres. pointAtPhase adds the stored
 * phase, finds the segment covering that fraction of the perimeter, gets the unrotated point from
 * pointOnSegment and turns it about the centre. Direction 1 and -1 walk the same outline in
 * opposite orders.
 */
package app.ball.color.curve;

public class ArcRing {
    /**
     * Even indices hold quarter-arc lengths and odd ones hold straight edges. They are filled only
     * from the constructor, so later writes to radius, width or height do not change them.
     */
    public double[] segmentLengths = new double[8];
    public float[][] points = new float[4][2]; // centers of the 4 corner arcs
    public float centerX, centerY, radius, width, height, direction = 1;
    public double rotation;
    public double totalLength;
    public float phase;

    public ArcRing(float cx, float cy, float r, float w, float h, double rotation, float phase, float direction) {
        this.centerX = cx;
        this.centerY = cy;
        this.radius = r;
        this.width = w;
        this.height = h;
        this.rotation = rotation;
        this.phase = phase;
        this.direction = direction;
        computeSegments();
    }

    // Initialize 8 segments & record total length
    private void computeSegments() {
        // Calculate length of 8 segments separately
        totalLength = 0;
        // Order is left arc, top edge, top-right arc, right edge, bottom-right arc, bottom edge,
        // bottom-left arc, left edge. Example: w=100, h=60, r=10 gives arcs of 15.71, top and
        // bottom edges of 80, sides of 40, and totalLength 302.83. Edge lengths are non-negative
        // only while width and height are at least 2*radius.
        for (int i = 0; i < segmentLengths.length; i++) {
            if (i % 2 == 0) { // Arc (0, 2, 4, 6)
                segmentLengths[i] = radius * Math.PI / 2;
            } else if (i == 1 || i == 5) { // Top/Bottom line length
                segmentLengths[i] = width - 2 * radius;
            } else { // Left/Right line length
                segmentLengths[i] = height - 2 * radius;
            }
            totalLength += segmentLengths[i];
        }

        // Record the 4 corner arc centers
        float left = centerX - width / 2 + radius;
        float top = centerY - height / 2 + radius;
        // Corner centres run min-x/min-y, max-x/min-y, max-x/max-y, min-x/max-y, each inset by
        // radius.
        points[0][0] = left;
        points[0][1] = top;
        points[1][0] = centerX + width / 2 - radius;
        points[1][1] = top;
        points[2][0] = centerX + width / 2 - radius;
        points[2][1] = centerY + height / 2 - radius;
        points[3][0] = left;
        points[3][1] = centerY + height / 2 - radius;
    }

    // Point at the given offset along one of the 8 segments.
    private float[] pointOnSegment(int segmentIndex, double offset) {
        // Fraction of the segment covered by the offset
        double g = segmentLengths[segmentIndex] == 0 ? 0 : offset / segmentLengths[segmentIndex];
        float sin,cos,p;
        if (segmentIndex % 2 == 0) { // Arc (0, 2, 4, 6)
            // Convert ratio to an angle within the quarter arc
            g = g * Math.PI / 2;
            sin = (float) Math.sin(g);
            cos = (float) Math.cos(g);
            p = 0;
        } else {
            sin = 0;
            cos = 0;
            // Forward offsets count back from the end, so 1 - g is the fraction from the start;
            // reverse offsets already count from the start.
            p = (float) (1 - g);
            if (direction == -1) {
                p = (float) g;
            }
        }
        float[] p0 = new float[2];
        switch (segmentIndex) {
            case 0:
                if (direction == 1) {
                    p0[0] = points[0][0] - radius * sin;
                    p0[1] = points[0][1] - radius * cos;
                } else {
                    p0[0] = points[0][0] - radius * cos;
                    p0[1] = points[0][1] - radius * sin;
                }
                return p0;
            case 1:
                lerpPoint(points[0][0], points[0][1] - radius, points[1][0], points[1][1] - radius, p, p0);
                return p0;
            case 2:
                if (direction == 1) {
                    p0[0] = points[1][0] + radius * cos;
                    p0[1] = points[1][1] - radius * sin;
                } else {
                    p0[0] = points[1][0] + radius * sin;
                    p0[1] = points[1][1] - radius * cos;
                }
                return p0;
            case 3:
                lerpPoint(points[1][0] + radius, points[1][1], points[2][0] + radius, points[2][1], p, p0);
                return p0;
            case 4:
                if (direction == 1) {
                    p0[0] = points[2][0] + radius * sin;
                    p0[1] = points[2][1] + radius * cos;
                } else {
                    p0[0] = points[2][0] + radius * cos;
                    p0[1] = points[2][1] + radius * sin;
                }
                return p0;
            case 5:
                lerpPoint(points[2][0], points[2][1] + radius, points[3][0], points[3][1] + radius, p, p0);
                return p0;
            case 6:
                if (direction == 1) {
                    p0[0] = points[3][0] - radius * cos;
                    p0[1] = points[3][1] + radius * sin;
                } else {
                    p0[0] = points[3][0] - radius * sin;
                    p0[1] = points[3][1] + radius * cos;
                }
                return p0;
            case 7:
                lerpPoint(points[3][0] - radius, points[3][1], points[0][0] - radius, points[0][1], p, p0);
                return p0;
        }
        return new float[]{0, 0};
    }

    private void lerpPoint(float x1, float y1, float x2, float y2, float p, float[] p0) {
        p0[0] = (1 - p) * x1 + x2 * p;
        p0[1] = (1 - p) * y1 + y2 * p;
    }

    private float[] rotatePoint(float[] point) {
        double x1 = (point[0] - centerX) * Math.cos(rotation) - (point[1] - centerY) * Math.sin(rotation) + centerX;
        double y1 = (point[0] - centerX) * Math.sin(rotation) + (point[1] - centerY) * Math.cos(rotation) + centerY;
        return new float[]{(float) x1, (float) y1};
    }

    public float[] pointAtPhase(float phase) {
        float g = phase + this.phase;
        // Wraps into [0,1): 1.25 becomes 0.25 and -0.25 becomes 0.75.
        g = (float) (g - Math.floor(g));
        int segmentIndex = 0;
        double offset = 0;
        if (direction == 1) { // walk the segments forward
            double a = 0;
            for (int i = 0; i < segmentLengths.length; i++) {
                a += segmentLengths[i];
                if (a / totalLength >= g) {
                    segmentIndex = i;
                    // Example above with g = 0.25: g*totalLength is 75.71, and the running sum
                    // first reaches it at edge 1 (95.71). That leaves offset 20, which places the
                    // point 75% along the top edge.
                    offset = a - g * totalLength;
                    break;
                }
            }
        } else {
            double a = 0;
            for (int i = segmentLengths.length - 1; i >= 0; i--) {
                a += segmentLengths[i];
                if (a / totalLength >= g) {
                    // At g = 0 this stops on segment 7 with its full length, which lands on (cx0 -
                    // r, cy0), the same start point as the forward walk.
                    offset = a - g * totalLength;
                    segmentIndex = i;
                    break;
                }
            }
        }
        float[] point = pointOnSegment(segmentIndex, offset);
        return rotatePoint(point);
    }
}

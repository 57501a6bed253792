/*
 * Animates a list of screen points through five spring-driven stages and returns a new frame of
 * point positions on each call to update. The constructor maps each point's index onto a 3×3 grid,
 * mirrors the whole set so the first point lies in the top-left area, and builds one PathNode per
 * point. Every stage reads and writes node targets; update then copies those targets back into the
 * points, undoes the mirror and returns copies. The state field runs the stages in order from 1 to
 * 5. Each stage does one-time setup the first time it runs, guarded by stepStarted, and then moves
 * nodes by spring progress or, in stage 5, by phase offsets. The listener fires when stage 4 ends,
 * and reset releases the lists so that later update calls return null.
 */
package com.vivo.pay.base.common.verify.anim;

import java.util.ArrayList;

import com.vivo.pay.base.common.verify.AnimConstants;
import vivo.util.VLog;

public class TransferAnimator {

    private static final String TAG = "OooO0OO";
    /**
     * Static, so every instance shares one phase, and reset on any instance zeroes it for all of
     * them; stage 5 advances it and finishes once it reaches 4.
     */
    public static float phase = 0.0f;
    /**
     * Attractor point carried from one getVelocityDirection call to the next, so results depend on
     * nodes being visited in ascending index order.
     */
    private float[] lastDirection;
    /**
     * One node per point, in the same order; node targets are the live positions that update
     * copies out each frame.
     */
    private ArrayList<PathNode> nodes;
    private OnFinishListener listener;

    /**
     * Current stage: 1 to 5 select advanceStep1 to advanceStep5, and 6 means finished, so update
     * only re-emits positions; 100 is set only briefly before the next stage number.
     */
    private int state = 1;
    private boolean initialized = false;
    /**
     * 0 none, 1 x negated, 2 y negated, 3 both negated; chosen once in the constructor and
     * reapplied in update to map node positions back to the caller's orientation.
     */
    private int mirrorMode = 0;
    /**
     * Sums the deltaTime values of the running stage; the sum is added to totalDuration and zeroed
     * when the stage ends.
     */
    private int stepElapsed = 0;
    private int totalDuration = 0;

    /**
     * One perpendicular offset per node after the first, indexed by node index minus one and
     * rebuilt by updatePhase.
     */
    private ArrayList<Float> phaseOffsets = new ArrayList<>();
    /**
     * Highest index marked by markFixedNodes, not counting the last node, which is marked without
     * touching this field; stage 1 ends when this node's spring settles, so it must hold a valid
     * index by then.
     */
    private int maxIndex = -1;
    /**
     * True once the running stage has done its one-time setup; each stage clears it when it ends
     * so the next stage sets up on its first frame.
     */
    private boolean stepStarted = false;
    private int maxDistanceIndex = 0;
    /**
     * Highest index that stage 3 newly marks fixed; it stays at -1 when no node is newly marked.
     */
    private int lastMovedIndex = -1;
    /**
     * Gap between consecutive aim points along the stage 4 and 5 line, computed once in stage 4.
     */
    private float spacing = 0.0f;
    /**
     * Line tilt in degrees used by computeAimPoint: 0 unless stage 4 picks a signed random angle
     * for more than five nodes.
     */
    private int aimAngle = 0;
    /**
     * Working copy of the caller's points, kept in the mirrored frame between frames.
     */
    private ArrayList<ScreenPoint> points = new ArrayList<>();

    /**
     * Called on the update frame where stage 4 ends, before stage 5 runs.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Works on copies made with the ScreenPoint copy constructor. The order matters: the mirror
     * reads the first point's grid coordinate, and nodes are built from the mirrored coordinates,
     * so all stage logic runs in the mirrored frame.
     */
    public TransferAnimator(ArrayList<ScreenPoint> originalPoints) {
        for (ScreenPoint sp : originalPoints) {
            points.add(new ScreenPoint(sp));
        }
        logPoints(TAG, "origin TransferList", points);

        // 按索引设置每个点的网格坐标
        applyDirectionPreset(points);
        logPoints(TAG, "convertCoordinateSystem TransferList", points);

        // 按第一个点的位置做镜像
        applyMirror(true);
        logPoints(TAG, "step0 TransferList", points);

        // Build working nodes from points
        if (nodes == null) {
            nodes = new ArrayList<PathNode>();
            for (ScreenPoint sp : points) {
                float[] coords = sp.getCoords();
                // Cloned so the node never holds the array that getCoords returned; PathNode
                // clones again for its own current and target.
                coords = coords.clone();
                PathNode pathStep = new PathNode(coords);
                nodes.add(pathStep);
            }
            // A zero delta fills phaseOffsets for the current phase without advancing it.
            updatePhase(0);
        }
    }

    /**
     * Stops the animation for good: points, nodes and phaseOffsets become null, so update returns
     * null at its first check, and the static phase is zeroed for every instance. totalDuration is
     * logged before it is cleared.
     */
    public void reset() {
        state = 1;
        mirrorMode = 0;
        initialized = false;
        stepStarted = false;
        phase = 0.0f;

        VLog.d(TAG, "fullDuration=" + this.totalDuration);
        totalDuration = 0;
        aimAngle = 0;

        if (points != null) {
            points.clear();
            points = null;
        }

        if (nodes != null) {
            nodes.clear();
            nodes = null;
        }
        if (phaseOffsets != null) {
            phaseOffsets.clear();
            phaseOffsets = null;
        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Advances the running stage by deltaTime, which is summed per stage and handed to each
     * spring's advanceAnimation. Returns null when points is null or empty; otherwise returns one
     * new ScreenPoint per point, built after node targets are copied in and the mirror is undone.
     */
    public ArrayList<ScreenPoint> update(long deltaTime) {
        if (points == null || points.size() <= 0) {
            return null;
        }

        switch (this.state) {
            case 1: {
                advanceStep1(deltaTime);
                break;
            }
            case 2: {
                advanceStep2(deltaTime);
                break;
            }
            case 3: {
                advanceStep3(deltaTime);
                break;
            }
            case 4: {
                advanceStep4(deltaTime);
                break;
            }
            case 5: {
                advanceStep5(deltaTime);
                break;
            }
            default:
                break;
        }
        // Node targets replace the point coordinates every frame, so the inverse mirror below
        // starts from fresh values and does not stack across frames.
        int i = 0;
        for (; i < nodes.size(); i += 1) {
            float[] newValue = nodes.get(i).getTarget().clone();
            points.get(i).setCoords(newValue);
        }

        logPoints(TAG, "Running TransferList", points);

        // A mirror is its own inverse, so applying the constructor's mode again returns positions
        // to the caller's orientation.
        applyMirror(false);

        logPoints(TAG, "result TransferList", points);

        ArrayList<ScreenPoint> res = new ArrayList<ScreenPoint>();
        for (ScreenPoint sp: points) {
            res.add(new ScreenPoint(sp));
        }
        return res;
    }

    /**
     * Stage 1 moves the nodes chosen by markFixedNodes toward getNodeTarget: the last node heads
     * for its predecessor and other fixed nodes rise by fadeRate. Free nodes aim at their own
     * target and stay put. The stage ends when the spring of node maxIndex settles.
     */
    private boolean advanceStep1(long stepDuration) {
        boolean result = true;
        stepElapsed += stepDuration;
        if (!stepStarted) {
            stepStarted = true;
            // Must run before any velocity factor or target is computed, since both branch on
            // which nodes are fixed.
            markFixedNodes();
            initNodeStates(nodes.size(), AnimConstants.DisplayTuning.lowThreshold, AnimConstants.DisplayTuning.daylightKelvin);
            for (int i = 0; i < nodes.size(); i++) {
                float massParam = getVelocityFactor(i, true);
                nodes.get(i).setMassTarget(massParam);
                float[] dir = getNodeTarget(i);
                nodes.get(i).setAim(dir[0], dir[1]);

                float[] pos = nodes.get(i).getCurrent();
                float dist = distance(pos, dir);
                nodes.get(i).setDistance(dist);
                // The spring runs from 0 to dist, scaled by 100 inside setNodeDisplay, so its
                // value is the distance travelled so far.
                setNodeDisplay(i, 0, dist);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            // The start is the node's original position, so each frame places the node at a fresh
            // distance from it rather than adding to the previous frame.
            float[] inter = interpolateNode(i, stepDuration, nodes.get(i).getCurrent(), nodes.get(i).getAim());
            nodes.get(i).setTargetArray(inter);
        }
        // Only node maxIndex is checked; other nodes may still be moving when the stage switches,
        // and stage 2 restarts every spring from the node's current target.
        result &= nodes.get(maxIndex).isMassDone();
        if (result) {
            stepStarted = false;
            state = 100;
            VLog.d(TAG, "step1: stepDuration=" + stepElapsed);
            totalDuration += stepElapsed;
            stepElapsed = 0;
            state = 2;
        }
        return true;
    }

    /**
     * Stage 2 pulls each fixed node toward a point between its neighbours found by
     * getVelocityDirection, starting from where stage 1 left it; free nodes aim at their own
     * position. The stage ends when the last node's spring settles.
     */
    private boolean advanceStep2(long stepDuration) {
        boolean result = true;
        stepElapsed += stepDuration;
        if (!stepStarted) {
            stepStarted = true;
            maxDistanceIndex = 0;
            float largestDistance = 0.0f;
            initNodeStates(nodes.size(), AnimConstants.DisplayTuning.midThreshold, AnimConstants.DisplayTuning.tungstenKelvin);
            for (int i = 0; i < nodes.size(); i += 1) {
                float massParam = getVelocityFactor(i, true);
                nodes.get(i).setMassTarget(massParam);
                // Must be called in ascending order because getVelocityDirection reads and updates
                // the lastDirection left by the previous index.
                float[] dir = getVelocityDirection(i);
                nodes.get(i).setAim(dir[0], dir[1]);

                float[] pos = nodes.get(i).getTarget();
                // The stage-1 end position becomes the fixed start for every frame of this stage.
                nodes.get(i).setLastPosition(pos[0], pos[1]);

                float dist = distance(pos, dir);
                nodes.get(i).setDistance(dist);

                if (dist > largestDistance) {
                    maxDistanceIndex = i;
                    largestDistance = dist;
                }

                setNodeDisplay(i, 0, dist);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            float[] inter = interpolateNode(i, stepDuration, nodes.get(i).getLastPosition(), nodes.get(i).getAim());
            nodes.get(i).setTargetArray(inter);
        }
        // Completion waits on the last node only.
        result &= nodes.get(nodes.size() - 1).isMassDone();
        if (result) {
            stepStarted = false;
            state = 100;
            VLog.d(TAG, "step2: stepDuration=" + stepElapsed);
            totalDuration += stepElapsed;
            stepElapsed = 0;
            state = 3;
        }
        return true;
    }

    /**
     * Stage 3 marks fixed every node after the first that is still free and sends it toward
     * getNodeTarget, which is its position raised by fadeRate. Nodes that were already fixed keep
     * the springs, starts and aims left from stage 2.
     */
    private boolean advanceStep3(long stepDuration) {
        boolean result = true;
        stepElapsed += stepDuration;
        if (!stepStarted) {
            stepStarted = true;
            for (int i = 0; i < nodes.size(); i += 1) {
                // Node 0 is never marked fixed; getVelocityDirection and getVelocityFactor rely on
                // this because they read index - 1 for fixed nodes.
                if (i != 0) {
                    PathNode displayNode = nodes.get(i);
                    if (!displayNode.isFixed()) {
                        displayNode.markFixed();

                        // Reconfigures the spring this node already holds from stage 2, so
                        // setNodeDisplay below has a spring to reset.
                        setNodeState(i, AnimConstants.DisplayTuning.lowThreshold, AnimConstants.DisplayTuning.daylightKelvin);
                        float massParam = this.getVelocityFactor(i, true);
                        displayNode.setMassTarget(massParam);

                        float[] dir = this.getNodeTarget(i);
                        displayNode.setAim(dir[0], dir[1]);

                        float[] pos = displayNode.getTarget();
                        displayNode.setLastPosition(pos[0], pos[1]);

                        float dist = distance(pos, dir);
                        displayNode.setDistance(dist);
                        setNodeDisplay(i, 0, dist);

                        // Tracks the highest newly fixed index, whose spring decides when this
                        // stage ends.
                        lastMovedIndex = Math.max(lastMovedIndex, i);
                    }
                }
            }
        }
        // When no node was newly fixed, nothing is moved and result stays true, so the stage ends
        // on its first frame.
        if (lastMovedIndex > 0) {
            for (int i = 0; i < nodes.size(); i++) {
                float[] inter = interpolateNode(i, stepDuration, nodes.get(i).getLastPosition(), nodes.get(i).getAim());
                nodes.get(i).setTargetArray(inter);
            }
            result &= nodes.get(lastMovedIndex).isMassDone();
        }
        if (result) {
            stepStarted = false;
            state = 100;
            VLog.d(TAG, "step3: stepDuration=" + stepElapsed);
            totalDuration += stepElapsed;
            stepElapsed = 0;
            state = 4;
        }
        return true;
    }

    /**
     * Stage 4 lines the nodes up from node 0 along a direction set by node 1, optionally tilted by
     * a random angle, with a spacing based on the grid width. Each node springs from its stage-3
     * end position to its aim. The stage ends when the node with the longest travel settles, and
     * then the listener is notified.
     */
    private boolean advanceStep4(long stepDuration) {
        boolean result = true;
        stepElapsed += stepDuration;
        if (!stepStarted) {
            stepStarted = true;
            // 确定射击角度
            int baseAngle = 15;
            // Math.random is in [0, 1), so after rounding jitter is 0 to 21 and the angle passed
            // to chooseDirection is 15 to 36 degrees.
            int jitter = (int) Math.round(Math.random() * (baseAngle + 6));
            int baseWithRandom = baseAngle + jitter;

            // chooseDirection reads nodes 0 to 3; with five or fewer nodes aimAngle stays 0 and
            // the line is not tilted.
            if (nodes.size() > 5) {
                aimAngle = baseWithRandom;
                aimAngle = chooseDirection(aimAngle);
                VLog.d(TAG, "aimByDirection: angle=" + aimAngle);
            }

            initNodeStates(nodes.size(), AnimConstants.DisplayTuning.halfScale, AnimConstants.DisplayTuning.d65Kelvin);

            int count = nodes.size();
            float maxX = -1.0f;
            maxDistanceIndex = 0;
            for (int i = 0; i < count; i += 1) {
                float[] coord = nodes.get(i).getCurrent();
                if (coord[0] > maxX) {
                    maxX = coord[0];
                }
            }

            // Spreads the nodes across the width from x = -1 to the rightmost original x; for
            // example, maxX 1 with 4 nodes gives span 2 and spacing 0.5, before the lower clamp to
            // splitRatio.
            float span = Math.abs(-1.0f - maxX);
            spacing = span / count;
            if (spacing < AnimConstants.DisplayTuning.splitRatio) {
                spacing = AnimConstants.DisplayTuning.splitRatio;
            }

            // Three nodes always use 0.33, overriding the clamp.
            if (nodes.size() == 3) {
                spacing = 0.33f;
            }


            float largestDistance = 0.0f;
            PathNode firstNode = nodes.get(0);
            for (int i = 0; i < nodes.size(); i++) {
                // false skips offsetByIndex, so stage 4 uses the raw neighbour-based factor.
                float massParam = this.getVelocityFactor(i, false);
                nodes.get(i).setMassTarget(massParam);

                // Node 0 keeps its original position as its aim; the other nodes get points along
                // the line computed from it.
                float[] dir = {firstNode.getCurrent()[0], firstNode.getCurrent()[1]};
                if (i > 0) {
                    computeAimPoint(dir, i, aimAngle);
                }
                nodes.get(i).setAim(dir[0], dir[1]);
                VLog.d(TAG, "step4: init aim[" + i + "]=(" + dir[0] + "," + dir[1] + ")");

                float[] pos = nodes.get(i).getTarget();
                nodes.get(i).setLastPosition(pos[0], pos[1]);
                float dist = distance(pos, dir);
                nodes.get(i).setDistance(dist);
                if (dist > largestDistance) {
                    maxDistanceIndex = i;
                    largestDistance = dist;
                }
                setNodeDisplay(i, 0, dist);
            }
        }
        for (int i = 0; i < nodes.size(); i += 1) {
            float[] value = interpolateNode(i, stepDuration, nodes.get(i).getLastPosition(), nodes.get(i).getAim());
            nodes.get(i).setTargetArray(value);
            VLog.d(TAG, "step4: update newPoint[" + i + "]=(" + value[0] + "," + value[1] + ")");
        }
        // maxDistanceIndex is the node with the longest travel, found during setup.
        result &= nodes.get(maxDistanceIndex).isMassDone();
        VLog.d(TAG, "step4:over=" + result);
        if (result) {
            stepStarted = false;
            VLog.d(TAG, "step4: stepDuration=" + stepElapsed);
            totalDuration += stepElapsed;
            stepElapsed = 0;
            state = 5;
            if (listener != null) {
                listener.onFinish();
            }
        }
        return true;
    }

    /**
     * Stage 5 places every node after the first directly at its line point, without springs, on
     * its first frame. On each later frame it advances phase and places them again with the new
     * perpendicular offsets. The stage ends once phase reaches 4.
     */
    private boolean advanceStep5(long stepDuration) {
        boolean result = true;
        stepElapsed += stepDuration;
        if (!stepStarted) {
            stepStarted = true;
            PathNode firstNode = nodes.get(0);
            for (int i = 0; i < nodes.size(); i += 1) {
                // Line points are always measured from node 0's original position, not from where
                // node 0 is drawn.
                float[] dir = {firstNode.getCurrent()[0], firstNode.getCurrent()[1]};
                if (i > 0) {
                    computeAimPoint(dir, i, aimAngle);
                    nodes.get(i).setTarget(dir[0], dir[1]);
                    VLog.d(TAG, "step5: init aim[" + i + "]=(" + dir[0] + "," + dir[1] + ")");
                }
            }
        } else {
            // phase grows by a fixed gammaToe whenever deltaTime is non-zero, so stage 5 lasts a
            // number of frames rather than a length of time.
            updatePhase(stepDuration);
            for (int i = 1; i < nodes.size(); i += 1) {
                // dir is the node's own target array, which computeAimPoint overwrites in place;
                // setTarget then stores a fresh copy.
                float[] dir = nodes.get(i).getTarget();
                if (i > 0) {
                    computeAimPoint(dir, i, aimAngle);
                }
                nodes.get(i).setTarget(dir[0], dir[1]);
                VLog.d(TAG, "step5: update point[" + i + "]=(" + dir[0] + "," + dir[1] + ")");
            }
        }
        // Stage 6 matches no case in update, so positions stay where stage 5 left them.
        result &= phase >= 4;
        if (result) {
            stepStarted = false;
            state = 100;
            VLog.d(TAG, "step5: stepDuration=" + stepElapsed);
            totalDuration += stepElapsed;
            stepElapsed = 0;
            state = 6;
        }
        return true;
    }

    // 按点的索引(1-9)设置对应的网格坐标
    private void applyDirectionPreset(ArrayList<ScreenPoint> pointList) {
        for (ScreenPoint sp : pointList) {
            ScreenPoint copy = sp;
            int idx = copy.getIndex();
            float[] coords = copy.getCoords();
            // Builds a 3×3 grid with x growing rightwards and y upwards: 1 to 3 run along the top
            // row left to right, 4 to 6 run back along the middle row, and 7 to 9 run along the
            // bottom, with 5 at the centre (0, 0). Indices outside 1 to 9 keep their coordinates.
            switch (idx) {
                case 1:
                    coords[0] = -1.0f;
                    coords[1] = 1.0f;
                    break;
                case 2:
                    coords[0] = 0.0f;
                    coords[1] = 1.0f;
                    break;
                case 3:
                    coords[0] = 1.0f;
                    coords[1] = 1.0f;
                    break;
                case 4:
                    coords[0] = 1.0f;
                    coords[1] = 0.0f;
                    break;
                case 5:
                    coords[0] = 0.0f;
                    coords[1] = 0.0f;
                    break;
                case 6:
                    coords[0] = -1.0f;
                    coords[1] = 0.0f;
                    break;
                case 7:
                    coords[0] = -1.0f;
                    coords[1] = -1.0f;
                    break;
                case 8:
                    coords[0] = 0.0f;
                    coords[1] = -1.0f;
                    break;
                case 9:
                    coords[0] = 1.0f;
                    coords[1] = -1.0f;
                    break;
            }
        }
    }

    /**
     * Turns the node's spring progress into a point on the segment from start toward target; zero
     * progress, including a settled spring, returns target itself, so the node lands exactly on
     * its aim.
     */
    private float[] interpolateNode(int nodeIndex, long deltaTime, float[] start, float[] target) {
        float progress = updateNodeProgress(nodeIndex, deltaTime);
        if (progress == 0.0f) {
            return target;
        }
        return interpolate(progress, start, target);
    }

    /**
     * Advances the node's spring by deltaTime and returns its value divided by 100, which is the
     * distance travelled in grid units because setNodeDisplay scales distances by 100. Returns 0
     * without advancing anything for an index outside nodes or a spring already at equilibrium.
     */
    private float updateNodeProgress(int nodeIndex, long deltaTime) {
        if (nodeIndex >= 0
                && nodeIndex < nodes.size()) {
            SpringForce massState = nodes.get(nodeIndex).getMass();
            VLog.d(TAG, "index = " + nodeIndex);
            if (!massState.isAtEquilibrium()) {
                VLog.d(TAG, nodeIndex + " = getFinalPosition:" + massState.getFinalPosition());
                massState.advanceAnimation(deltaTime);
                VLog.d(TAG, nodeIndex + " = mMassState.mValue:" + massState.getValue());
                return massState.getValue() / 100f;
            }
        }
        return 0;
    }

    /**
     * Returns (i + 1) / count of value: with 4 nodes, index 0 gets a quarter and index 3 the whole
     * value.
     */
    private float scaleByIndex(int i, float value) {
        return (i + 1.0f) / nodes.size() * 1.0f * value;
    }

    /**
     * Adds a share of (sharpness - contrastGain) that grows with the index and reaches the full
     * difference at the last node.
     */
    private float offsetByIndex(int i, float value) {
        return (i + 1.0f) / nodes.size() * (AnimConstants.DisplayTuning.sharpness - AnimConstants.DisplayTuning.contrastGain) + value;
    }

    // 从 a 向 b 移动一段随索引增大的距离
    private float[] interpolateByIndex(int index, float[] a, float[] b) {
        // Because scaleByIndex passes a fraction of the full distance, the last node reaches b and
        // node 0 of four covers a quarter of the way.
        return interpolate(scaleByIndex(index, distance(a, b)), a, b);
    }

    /**
     * Moves value units from a toward b: a = (0, 0), b = (3, 4) and value 2.5 give distance 5 and
     * the point (1.5, 2). A zero value returns b itself, not a copy.
     */
    private float[] interpolate(float value, float[] a, float[] b) {
        if (value == 0) {
            return b;
        } else {
            float aimDistance = distance(a, b);
            float xFactor = b[0] - a[0];
            float yFactor = b[1] - a[1];
            float xOffset = xFactor * (value / aimDistance);
            float yOffset = yFactor * (value / aimDistance);
            return new float[]{a[0] + xOffset, a[1] + yOffset};
        }
    }

    // 根据前四个节点的布局返回射击角度、其相反数或 0
    private int chooseDirection(int angle) {
        PathNode node1 = nodes.get(0);
        float y1 = node1.getCurrent()[1];
        float x1 = node1.getCurrent()[0];
        PathNode node2 = nodes.get(1);
        float y2 = node2.getCurrent()[1];
        float x2 = node2.getCurrent()[0];
        PathNode node3 = nodes.get(2);
        float y3 = node3.getCurrent()[1];
        float x3 = node3.getCurrent()[0];
        PathNode node4 = nodes.get(3);
        float y4 = node4.getCurrent()[1];
        float x4 = node4.getCurrent()[0];
        int direction = 1;
        // Nodes 0 and 1 in one row: the top row always flips the tilt, and the middle row flips it
        // when node 2 is below, or level while node 3 is not above.
        if (y1 == y2) {
            if (y1 == 1) {
                direction = -1;
            } else if (y1 == 0 && !(y3 > y1) && (y3 < y1 || !(y4 > y1))) {
                direction = -1;
            }
        } else if (x1 == x2) {
            if (x1 != 1 && (x1 != 0 || x3 > x1 || (!(x3 < x1) && x4 > x1))) {
                direction = -1;
            }
        } else if ((Math.abs(x1 - x2) == 1 && Math.abs(y1 - y2) == 1) // 相邻为斜对角, 且左/右对角线
                || (Math.abs(x1 - x2) == 2 && Math.abs(y1 - y2) == 2)) {
            // Diagonal step of one or two cells: node 2 above and left of node 1 gives 0, an
            // untilted line; node 2 above otherwise, or level and to the right, flips the tilt.
            if (y3 > y2 && x3 < x2) {
                direction = 0;
            } else if (y3 > y2 || (!(y3 < y2) && x3 > x2)) {
                direction = -1;
            }
        } else if (x1 > x2 && y1 - y2 == 2) {
            if (x3 > x2) {
                direction = -1;
            }
        } else if (x2 - x1 == 2 && y1 - y2 == 1) {
            if (y3 > y2) {
                direction = -1;
            }
        } else if (x3 < x2) {
            direction = -1;
        }
        // direction is 1, -1 or 0, so the result is angle, -angle or 0.
        direction *= angle;
        return direction;
    }

    // 以第一个节点为起点, 按前两个节点的方向和角度放置第 index 个节点的射击点, 并加上相位偏移
    private void computeAimPoint(float[] output, int index, int angle) {
        PathNode currentNode = nodes.get(0);
        float y2 = currentNode.getCurrent()[1];
        float x2 = currentNode.getCurrent()[0];

        PathNode nextNode = nodes.get(1);
        float y3 = nextNode.getCurrent()[1];
        float x3 = nextNode.getCurrent()[0];
        // In every branch below, the point is node 0 plus delta along one unit vector plus
        // changeValue along a unit vector perpendicular to it, both rotated by angle. With angle 0
        // and node 1 to the right, sin1 = 1, cos1 = 0, sin2 = 0 and cos2 = 1, giving (x + delta, y
        // + changeValue): a horizontal line with vertical offsets.
        float sin1 = (float) Math.sin(Math.toRadians(90 - angle));
        float sin2 = (float) Math.sin(Math.toRadians(angle + 0));
        float cos1 = (float) Math.cos(Math.toRadians(90 - angle));
        float cos2 = (float) Math.cos(Math.toRadians(angle + 0));

        float sinA = (float) Math.sin(Math.toRadians(angle + 90));
        float sinB = (float) Math.sin(Math.toRadians(0 - angle));
        float cosA = (float) Math.cos(Math.toRadians(angle + 90));
        float cosB = (float) Math.cos(Math.toRadians(0 - angle));

        float deltaSin1 = (float) Math.sin(Math.toRadians(45 - angle));
        float deltaSin2 = (float) Math.sin(Math.toRadians(45 + angle));
        float deltaCos1 = (float) Math.cos(Math.toRadians(45 - angle));
        float deltaCos2 = (float) Math.cos(Math.toRadians(45 + angle));

        // 63.44 and 26.56 add up to 90 degrees, so a1 equals c3 and c1 equals a3; these serve the
        // branches where node 1 is one cell across and two down, or two across and one down.
        float a1 = (float) Math.sin(Math.toRadians(63.44 - angle));
        float a3 = (float) Math.sin(Math.toRadians(angle + 26.56));

        float c1 = (float) Math.cos(Math.toRadians(63.44 - angle));
        float c3 = (float) Math.cos(Math.toRadians(angle + 26.56));
        // delta grows linearly with index, so nodes are evenly spaced along the line; changeValue
        // is this node's current offset from updatePhase.
        float delta = spacing * index;
        float changeValue = phaseOffsets.get(index - 1);
        // When node 1 coincides with node 0, no branch writes, and output keeps the values it came
        // in with.
        if (y2 == y3) {
            // 两点在同一横线
            if (x2 > x3) {
                output[0] = x2 - sin1 * delta + changeValue * sin2;
                output[1] = y2 + delta * cos1 + changeValue * cos2;
            } else if (x2 < x3) {
                output[0] = x2 + sin1 * delta - changeValue * sin2;
                output[1] = y2 + delta * cos1 + changeValue * cos2;
            }
        } else if (y2 > y3) {
            if (x2 > x3) {
                if (Math.abs(x2 - x3) == 1 && Math.abs(y2 - y3) == 2) {
                    output[0] = x2 - delta * a3 - changeValue * a1;
                    output[1] = y2 - delta * c3 + changeValue * c1;
                } else {
                    output[0] = x2 - delta * deltaSin1 + changeValue * deltaSin2;
                    output[1] = y2 - delta * deltaCos1 - changeValue * deltaCos2;
                }
            } else if (x2 < x3) {
                if (Math.abs(x2 - x3) == 2 && Math.abs(y2 - y3) == 1) {
                    output[0] = x2 + delta * a1 + changeValue * a3;
                    output[1] = y2 - delta * c1 + changeValue * c3;
                } else if (Math.abs(x2 - x3) == 1 && Math.abs(y2 - y3) == 2) {
                    output[0] = x2 + delta * a3 + changeValue * a1;
                    output[1] = y2 - delta * c3 + changeValue * c1;
                } else {
                    output[0] = x2 + delta * deltaSin1 - changeValue * deltaSin2;
                    output[1] = y2 - delta * deltaCos1 - changeValue * deltaCos2;
                }
            } else {
                output[0] = x2 + changeValue * sinA + delta * sinB;
                output[1] = y2 + changeValue * cosA - delta * cosB;
            }
        } else if (y2 < y3) {
            if (x2 > x3) {
                output[0] = x2 - deltaSin1 * delta - deltaSin2 * changeValue;
                output[1] = y2 + deltaCos1 * delta - deltaCos2 * changeValue;
            } else if (x2 < x3) {
                output[0] = x2 + deltaSin1 * delta - deltaSin2 * changeValue;
                output[1] = y2 + deltaCos1 * delta + deltaCos2 * changeValue;

            } else {
                // Straight up: the row case's sin1/cos1 and sin2/cos2 pairs are reused with the
                // step and offset roles swapped.
                float changeValue1 = phaseOffsets.get(index - 1);
                output[0] = x2 + sin1 * changeValue1 - sin2 * delta;
                output[1] = y2 + cos1 * changeValue1 + cos2 * delta;
            }
        }
    }

    /**
     * Returns the stage 2 aim for a node. A free node keeps its current target; a fixed node moves
     * toward an attractor built from its neighbours and covers (index + 1) / count of the way
     * through interpolateByIndex. Node 0 must be free, since fixed nodes read index - 1.
     */
    private float[] getVelocityDirection(int index) {
        int prevIndex = index - 1;
        int nextIndex = index + 1;
        PathNode node = nodes.get(index);
        if (!node.isFixed()) {
            return node.getTarget();
        }
        // Last node: with three nodes or a free predecessor it moves toward the predecessor; after
        // a fixed predecessor it follows the attractor left by the previous call.
        if (index == nodes.size() - 1) {
            PathNode prevNode = nodes.get(prevIndex);
            float[] direction;
            if (nodes.size() == 3) {
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, prevNode.getTarget());
            } else if (prevNode.isFixed()) {
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, lastDirection);
            } else {
                VLog.d(TAG, "getVelocityDirection: 单个固定点");
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, prevNode.getTarget());
            }
            return direction;
        } else {
            PathNode prevNode = nodes.get(prevIndex);
            boolean prevFixed = prevNode.isFixed();

            PathNode nextNode = nodes.get(nextIndex);
            boolean nextFixed = nextNode.isFixed();

            float[] direction;
            if (!prevFixed && !nextFixed) {
                VLog.d(TAG, "getVelocityDirection: 2个固定点");
                // Both neighbours free: the attractor is their midpoint, saved for the next index.
                lastDirection = midpoint(prevNode.getTarget(), nextNode.getTarget());
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, lastDirection);
            } else if (prevFixed && nextFixed) {
                VLog.d(TAG, "getVelocityDirection: 2个脱离点");
                // Both neighbours fixed: the saved attractor moves a quarter of the way toward the
                // next node's target, so a run of fixed nodes shares a slowly shifting point.
                direction = midpoint(lastDirection, nextNode.getTarget());
                lastDirection = midpoint(lastDirection, direction);
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, lastDirection);
            } else {
                VLog.d(TAG, "getVelocityDirection: 1个固定点1个脱离点");
                // One free neighbour: the attractor lies three quarters of the way from the fixed
                // neighbour to the free one, so a free prev (0, 0) and a fixed next (1, 0) give
                // (0.25, 0).
                direction = midpoint(prevNode.getTarget(), nextNode.getTarget());
                if (!prevFixed) {
                    lastDirection = midpoint(direction, prevNode.getTarget());
                    direction = lastDirection;
                } else {
                    lastDirection = midpoint(direction, nextNode.getTarget());
                    direction = lastDirection;
                }
                direction = node.getTarget();
                direction = interpolateByIndex(index, direction, lastDirection);
            }
            return direction;
        }
    }

    /**
     * Returns the value passed to each spring's setVelocityFactor: 1 for a free node, and for a
     * fixed node a value based on how its slopes to the two neighbours compare. When b is true,
     * the index-based offset is added.
     */
    private float getVelocityFactor(int index, boolean b) {
        float factor = 1;
        int prevIndex = index - 1;
        int nextIndex = index + 1;
        PathNode currentStep = nodes.get(index);
        boolean currentFixed = currentStep.isFixed();
        if (currentFixed) {
            // Fixed last node: 0.5 after a fixed predecessor, otherwise 1.
            if (index == nodes.size() - 1) {
                PathNode prevStep = nodes.get(prevIndex);
                if (prevStep.isFixed()) {
                    VLog.d(TAG, "getVelocityFactor: 单个脱离点 = 0.5");
                    factor = 0.5f;
                } else {
                    VLog.d(TAG, "getVelocityFactor: 单个固定点 = 1");
                }
            } else {
                PathNode prevStep = nodes.get(prevIndex);
                boolean prevFixed = prevStep.isFixed();
                PathNode nextStep = nodes.get(nextIndex);
                boolean nextFixed = nextStep.isFixed();
                // Slopes are |dx| / |dy| between target positions; a neighbour in the same row
                // gives an infinite ratio, which is replaced by 1.
                float kFront = Math.abs(prevStep.getTarget()[0] - currentStep.getTarget()[0])
                        / Math.abs(prevStep.getTarget()[1] - currentStep.getTarget()[1]);
                float kBehind = Math.abs(nextStep.getTarget()[0] - currentStep.getTarget()[0])
                        / Math.abs(nextStep.getTarget()[1] - currentStep.getTarget()[1]);
                if (Float.isInfinite(kFront)) {
                    kFront = 1.0f;
                }
                if (Float.isInfinite(kBehind)) {
                    kBehind = 1f;
                }
                VLog.d(TAG, "kfront=" + kFront);
                VLog.d(TAG, "kbehind=" + kBehind);
                if (!prevFixed && !nextFixed) {
                    // Both neighbours free: equal slopes give 2, and kFront 0 with kBehind 1 gives
                    // 1 + 1/2 = 1.5, so the factor falls toward 1 as the slopes differ.
                    factor = (1 + 1 / (1 + Math.abs(kFront - kBehind)));
                    VLog.d(TAG, "getVelocityFactor: 2个固定点 = " + factor);
                } else if (prevFixed && nextFixed) {
                    // Both neighbours fixed: base 0.75, with the next neighbour's slope halved.
                    factor = (float) (0.75f + 1 / (1 + Math.abs(kFront - kBehind * 0.5f)));
                    VLog.d(TAG, "getVelocityFactor: 2个脱离点 = " + factor);
                } else {
                    // Mixed: the slope toward the fixed neighbour is halved before the two are
                    // compared.
                    factor = (float) (0.75f + 1 / (1 + (!prevFixed ? Math.abs(kFront - kBehind * 0.5f) : Math.abs(kFront * 0.5f - kBehind))));
                    VLog.d(TAG, "getVelocityFactor: 1个固定点1个脱离点 = " + factor);
                }
            }
        }

        if (b) {
            factor = offsetByIndex(index, factor);
        }

        return factor;
    }

    /**
     * Gives every node a spring, reusing an existing one, with damping ratio 1, stiffness from the
     * third argument and equilibrium fraction from the second.
     */
    private void initNodeStates(int nodeCount, float velocityFactor, float initialValue) {
        for (PathNode node : nodes) {
            SpringForce massState = node.getMass();
            if (massState == null) {
                massState = new SpringForce();
            }
            massState.setDampingRatio(1.0f);
            massState.setStiffness(initialValue);
            massState.setEquilibriumFraction(velocityFactor);
            node.setMass(massState);
        }
    }

    /**
     * Rebuilds phaseOffsets, one per node after the first, as a damped sine of each node's table
     * entry plus the shared phase; a non-zero deltaTime first advances phase by gammaToe.
     */
    private void updatePhase(long deltaTime) {
        phaseOffsets.clear();
        float progress = nodes.size();
        // base depends only on the node count and sets the overall size of the offsets through the
        // exponential below.
        double base = AnimConstants.DisplayTuning.chromaStep + (AnimConstants.DisplayTuning.chromaWeight - AnimConstants.DisplayTuning.chromaStep) / (10 - progress);
        if (deltaTime != 0) {
            phase += AnimConstants.DisplayTuning.gammaToe;
        }
        // Adjacent entries differ by 0.5, so sin(2π(s + phase)) flips sign from one node to the
        // next, which gives a zigzag. e^(base - s - phase) makes nodes near node 0 swing less than
        // later ones, and all of them shrink as phase grows.
        double[] adjustedSpeeds = new double[]{3.75, 3.25, 2.75, 2.25, 1.75, 1.25, 0.75, 0.25};
        for (int i = 0; i < nodes.size() - 1; i++) {
            double calcPhase;
            // Six or fewer nodes start two entries in, at 2.75; node counts up to nine stay inside
            // the eight-entry table.
            if (progress - 1.0f < 6) {
                calcPhase = adjustedSpeeds[i + 2];
            } else {
                calcPhase = adjustedSpeeds[i];
            }
            // Example: s = 0.25 and phase 0 give sin(π/2) = 1, times e^(base - 0.25).
            calcPhase = Math.sin(2 * Math.PI * (calcPhase + phase)) * Math.pow(2.718281828459045, (base - (calcPhase + phase)));
            phaseOffsets.add((float) calcPhase);
        }
    }

    private float distance(float[] a, float[] b) {
        return (float) Math.sqrt(Math.abs((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1])));
    }

    /**
     * Reconfigures one node's spring in place, with the same argument mapping as initNodeStates;
     * nothing happens for a null node list or an index out of range.
     */
    private void setNodeState(int nodeIndex, float velocityFactor, float initialValue) {
        if (this.nodes == null) {
            return;
        }
        if (nodeIndex >= 0 && nodeIndex < this.nodes.size()) {
            SpringForce state = this.nodes.get(nodeIndex).getMass();
            if (state == null) {
                state = new SpringForce();
            }

            state.setDampingRatio(1.0f);
            state.setStiffness(initialValue);
            state.setEquilibriumFraction(velocityFactor);
        }
    }

    /**
     * Aim for stages 1 and 3: the last node goes to its predecessor's target, a fixed node to its
     * own target raised by fadeRate, and a free node returns its own target array, so it does not
     * move. getCurrentX and getCurrentY read target, not current.
     */
    private float[] getNodeTarget(int index) {
        PathNode node = nodes.get(index);
        if (index == nodes.size() - 1) {
            PathNode prevNode = nodes.get(index - 1);
            return new float[]{prevNode.getCurrentX(), prevNode.getCurrentY()};
        } else if (node.isFixed()) {
            // 对于固定点,返回当前位置在y方向偏移后的目标点
            return new float[]{node.getCurrentX(), node.getCurrentY() + AnimConstants.DisplayTuning.fadeRate};
        } else {
            float[] target = node.getTarget();
            return target;
        }
    }

    /**
     * True only for the centre grid cell, index 5, which mirroring leaves in place.
     */
    private boolean isZero(float[] point) {
        return point[0] == 0.0f && point[1] == 0.0f;
    }

    /**
     * Restarts the node's spring at curValue and sends it to total, both times 100; interpolation
     * divides by 100 again, so a distance of 0.5 becomes a final position of 50.
     */
    private void setNodeDisplay(int index, float curValue, float total) {
        if (index < 0 || index >= nodes.size()) {
            return;
        }

        SpringForce massState = nodes.get(index).getMass();
        if (massState == null) {
            return;
        }

        massState.reset();
        massState.setValue(curValue * 100);
        massState.setFinalPosition(total * 100);
    }

    /**
     * Returns a new array; on a null input it logs and returns (Float.MIN_VALUE, Float.MIN_VALUE).
     */
    private float[] midpoint(float[] point1, float[] point2) {
        if (point1 != null && point2 != null) {
            float[] result = new float[]{(point1[0] + point2[0]) / 2, (point1[1] + point2[1]) / 2};
            return result;
        }
        VLog.e(TAG, "midpointCoordinate: error! null point.");
        return new float[]{Float.MIN_VALUE, Float.MIN_VALUE};
    }

    /**
     * Walks from the last node to the first and marks the nodes that move in stage 1, mostly every
     * other node counted from the end; the last node is always marked and node 0 never. Example
     * with five nodes and no centre cell: 4 is marked as the last; 3 is second to last, but node 2
     * is not the centre, so it is skipped; 2 matches the odd-count parity and is marked; 1 is
     * skipped. That gives fixed nodes 2 and 4 and maxIndex 2.
     */
    private void markFixedNodes() {
        int primaryCount = 0;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            PathNode node = nodes.get(i);
            float[] target = node.getTarget();
            if (i == nodes.size() - 1) {
                node.markFixed();
                continue;
            }
            if (i == 0) {
                continue;
            }

            // 检查是否在特殊边界情况
            if (isZero(target)) {
                // With five or fewer nodes the centre cell is always marked; with more, a centre
                // cell at index 1 stays free.
                if (nodes.size() - 2 <= 3) {
                    node.markFixed();
                    maxIndex = Math.max(maxIndex, i);
                    continue;
                }
                if (i - 1 == 0) {
                    continue;
                }
            }

            // 检查倒数第二个节点
            if (i == nodes.size() - 2 && (nodes.size() - 2 < 3 || isZero(nodes.get(nodes.size() - 3).getTarget()))) {
                node.markFixed();
                maxIndex = Math.max(maxIndex, i);
                continue;
            }

            // Odd counts mark even indices and even counts mark odd ones. When a node of that
            // parity is the centre cell, its successor is marked instead, and primaryCount
            // switches the remaining lower nodes to the other parity.
            if (nodes.size() % 2 == 1) {
                if (i % 2 == 0 && primaryCount == 0) {
                    if (isZero(target) && !node.isFixed()) {
                        int nextIndex = i + 1;
                        PathNode nextNode = nodes.get(nextIndex);
                        if (!nextNode.isFixed()) {
                            nextNode.markFixed();
                            maxIndex = Math.max(maxIndex, nextIndex);
                        }
                        primaryCount++;
                    } else if (!node.isFixed()) {
                        node.markFixed();
                        maxIndex = Math.max(maxIndex, i);
                    }
                } else if (i % 2 == 1 && primaryCount != 0 && !node.isFixed()) {
                    node.markFixed();
                    maxIndex = Math.max(maxIndex, i);
                }
            } else if (i % 2 == 1 && primaryCount == 0) {
                if (isZero(target) && !node.isFixed()) {
                    int nextIndex = i + 1;
                    PathNode nextNode = nodes.get(nextIndex);
                    if (!nextNode.isFixed()) {
                        nextNode.markFixed();
                        maxIndex = Math.max(maxIndex, nextIndex);
                    }
                    primaryCount++;
                } else if (!node.isFixed()) {
                    node.markFixed();
                    maxIndex = Math.max(maxIndex, i);
                }
            } else if (i % 2 == 0 && primaryCount != 0 && !node.isFixed()) {
                node.markFixed();
                maxIndex = Math.max(maxIndex, i);
            }
        }
    }

    /**
     * Logs, at verbose level, the label followed by one "index=(x, y)" entry per point.
     */
    public static void logPoints(String tag, String point, ArrayList<ScreenPoint> d) {
        StringBuilder sb = new StringBuilder();
        for (ScreenPoint s: d) {
            float x = s.getCoords()[0];
            float y = s.getCoords()[1];
            sb.append(s.getIndex() + "=(" + x + ", " + y +") ");
            sb.append(" ");
        }
        VLog.v(tag, point +"," + sb.toString());
    }

    /**
     * With init true, runs once and picks a mirror that moves the first grid point into (-1, 1),
     * (-1, 0), (0, 1) or (0, 0); for example, (1, -1) is negated on both axes to (-1, 1). With
     * init false, it reapplies the chosen mode, which undoes it, and mode 0 returns at once.
     */
    private void applyMirror(boolean init) {
        if (init) {
            if (initialized) {
                return;
            }

            float[] firstPoint = points.get(0).getCoords();
            initialized = true;

            if (firstPoint[0] == -1.0f && firstPoint[1] == 1.0f) {
                return;
            } else if (firstPoint[0] == -1.0f && firstPoint[1] == 0.0f) {
                return;
            } else if (firstPoint[0] == 0.0f && firstPoint[1] == 1.0f) {
                return;
            } else if (firstPoint[0] == 0.0f && firstPoint[1] == 0.0f) {
                return;
            } else if (firstPoint[0] == 0.0f || (firstPoint[0] == -1.0f && firstPoint[1] == -1.0f)) {
                for (ScreenPoint point : points) {
                    float[] coords = point.getCoords();
                    // The zero check keeps 0 as +0.0f instead of -0.0f.
                    coords[1] = coords[1] == 0 ? 0.0f : -coords[1];
                }
                mirrorMode = 2;
                return;
            } else if (firstPoint[1] == 0.0f || (firstPoint[0] == 1.0f && firstPoint[1] == 1.0f)) {
                for (ScreenPoint point : points) {
                    float[] coords = point.getCoords();
                    coords[0] = coords[0] == 0 ? 0.0f : -coords[0];
                }
                mirrorMode = 1;
                return;
            } else if (firstPoint[0] == 1.0f && firstPoint[1] == -1.0f) {
                for (ScreenPoint point : points) {
                    float[] coords = point.getCoords();
                    coords[0] = coords[0] == 0 ? 0.0f : -coords[0];
                    coords[1] = coords[1] == 0 ? 0.0f : -coords[1];
                }
                mirrorMode = 3;
                return;
            }
        } else if (mirrorMode == 0) {
            return;
        }
        // Reached with init false and a non-zero mode, or with init true when the first point is
        // off the grid, in which case the mode is still 0 and nothing changes.
        if (mirrorMode == 2) {
            VLog.d(TAG, "step0: VERTICAL_MIRRORING");
            for (ScreenPoint point : points) {
                float[] coords = point.getCoords();
                coords[1] = -coords[1];
            }
            return;
        } else if (mirrorMode == 1) {
            VLog.d(TAG, "step0: HORIZONTAL_MIRRORING");
            for (ScreenPoint point : points) {
                float[] coords = point.getCoords();
                coords[0] = -coords[0];
            }
            return;
        } else if (mirrorMode == 3) {
            VLog.d(TAG, "step0: DIAGONAL_MIRRORING");
            for (ScreenPoint point : points) {
                float[] coords = point.getCoords();
                coords[0] = -coords[0];
                coords[1] = -coords[1];
            }
            return;
        }
    }

    /**
     * Per-point animation record: current holds the mirrored start position and is never
     * reassigned, target is the position drawn each frame, aim and lastPosition are the end and
     * start of the running stage, and mass is the spring that drives it.
     */
    private class PathNode {
        private boolean fixed = false;
        private float[] current;
        private float[] aim;
        private float[] lastPosition;
        private float[] target;
        private SpringForce mass;

        /**
         * Clones twice so current and target never share an array.
         */
        public PathNode(float[] pos) {
            this.current = pos.clone();
            this.target = pos.clone();
        }

        public float[] getCurrent() {
            return current;
        }

        public float[] getLastPosition() {
            return lastPosition;
        }

        public float[] getTarget() {
            return target;
        }

        public boolean isFixed() {
            return fixed;
        }

        public void setDistance(float distance) {
        }

        public SpringForce getMass() {
            return mass;
        }

        public void markFixed() {
            this.fixed = true;
        }

        public float[] getAim() {
            return aim;
        }

        /**
         * setTarget stores a new array, while setTargetArray keeps the caller's array, which may
         * be the aim array itself when interpolate returns its target.
         */
        public void setTarget(float x, float y) {
            this.target = new float[]{x, y};
        }

        public void setTargetArray(float[] value) {
            this.target = value;
        }

        public void setLastPosition(float x, float y) {
            this.lastPosition = new float[]{x, y};
        }

        /**
         * Does nothing until the node has a spring, so initNodeStates must run first.
         */
        public void setMassTarget(float dampingRatio) {
            if (mass != null) {
                mass.setVelocityFactor(dampingRatio);
            }
        }

        public void setAim(float x, float y) {
            aim = new float[]{x, y};
        }

        public void setMass(SpringForce state) {
            mass = state;
        }

        /**
         * Reads target, so these return the live position, not the original one.
         */
        public float getCurrentX() {
            return target[0];
        }

        public float getCurrentY() {
            return target[1];
        }

        /**
         * Needs a spring to be set; stage 1 gives every node one through initNodeStates before any
         * stage checks this.
         */
        public boolean isMassDone() {
            return mass.isAtPosition();
        }
    }
}

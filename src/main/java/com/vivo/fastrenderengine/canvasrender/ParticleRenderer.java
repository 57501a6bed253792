/*
 * Simulates and draws a 2D particle system on an Android Canvas as textured quads. A caller feeds
 * millisecond timestamps to update. Each call emits new particles at emitRate per second from an
 * arc, rectangle or point emitter and advances every live particle. It moves expired particles
 * into a small reuse pool and rewrites the inherited vertex, texture-coordinate and color arrays
 * with two triangles per particle. draw then renders those arrays with Canvas.drawVertices, under
 * the node's rotation and translation in MODE_WORLD, or untransformed in MODE_LOCAL because
 * positions there already include the node position from spawn time. The range setters fill
 * RandomRange and RandomVector4 fields that resetParticle samples at spawn, so they affect only
 * particles emitted afterwards.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ParticleRenderer extends CanvasRender.MeshNode {
    /**
     * Draw mode values. In MODE_LOCAL the node position is added to each particle at spawn and the
     * vertices are drawn without the node transform. In MODE_WORLD particle positions stay
     * relative to the node, and draw applies its rotation and translation.
     */
    public static int MODE_LOCAL = 1;
    public static int MODE_WORLD = 0;
    /**
     * Emitter shape values, compared against emitterType in resetParticle, advance and drawShape;
     * any other value leaves a particle's start position and direction untouched at spawn.
     */
    public static int SHAPE_ARC = 0;
    public static int SHAPE_POINT = 2;
    public static int SHAPE_RECT = 1;
    /**
     * Head of the singly linked list of live particles; new particles are pushed on the front, and
     * activeCount tracks the list length.
     */
    private Particle activeHead = null;
    private int activeCount = 0;
    private RandomRange alphaRange;
    private RandomRange accelYRange;
    private float baseRotation = 0.0f;
    /**
     * Base particle lifetime in seconds; resetParticle adds a random amount up to speedJitter on
     * top.
     */
    private float minSpeed = 5.0f;
    private RandomRange spinRange;
    private boolean clipDraw = false;
    /**
     * Fraction of a particle's life at which its alpha peaks; kept in [0, 1] by setDamping and
     * copied into each particle at spawn.
     */
    private float damping = 0.33333f;
    private float duration;
    private int drawMode = MODE_LOCAL;
    private int emitRate;
    private int emitterType = SHAPE_ARC;
    /**
     * Acts as a speed: arc and rect particles move along their direction vector by gravity units
     * per second.
     */
    private float gravity = 50.0f;
    /**
     * Timestamp up to which emission has been accounted for; it advances only by whole particles,
     * so fractional emission carries into the next update.
     */
    private long lastEmitTime;
    /**
     * Timestamp of the previous update; 0 after construction or reset, so the first update
     * advances particles by the whole timestamp.
     */
    private long lastUpdateTime;
    private boolean linearInterp;
    private int maxParticles = 1000;
    /**
     * Head of a linked list of recycled particles, capped at 50 entries by update.
     */
    private Particle pooledHead = null;
    private Paint shapePaint;
    private boolean showShape;
    private RandomRange rotateRange;
    /**
     * colorRange samples a particle's start color and colorGradient its end color, each as {R, G,
     * B, A}.
     */
    private RandomVector4 colorRange, colorGradient;
    private float startAngle = 0;
    private float sweepAngle = 360;
    private int pooledCount = 0;
    private RandomRange scaleXRange;
    private RandomRange startXRange;
    private RandomRange startYRange;
    private RandomRange sizeRange;
    private RandomRange velocityRange;
    private boolean randomScale = false;
    private float radius = 50f;
    private float baseScale = 1.0f;
    private boolean continuous;
    private float rectWidth = 100f;
    private float rectHeight = 100f;
    private float speedJitter;
    /**
     * With baseRotation 0, this default makes rect particles move toward negative y, which is up
     * on a Canvas.
     */
    private float baseRotationJitter = -1;
    private Interpolator2 xInterpolator;
    private Interpolator2 yInterpolator;

    /**
     * Optional per-axis replacement for the built-in motion: given the particle's age in seconds
     * and its start and end coordinate, it returns the position.
     */
    public interface Interpolator2 {
        public float interpolate(float age, float start, float end);
    }

    /**
     * Uniform sample in [min, min + range); a negative range samples downward from min.
     */
    private static class RandomRange {
        public float min;
        public float range;

        private RandomRange() {
        }

        public float nextRandom() {
            return this.min + (((float) Math.random()) * this.range);
        }
    }

    /**
     * Samples four independent channels, each uniform in [min, min + range), returned in R, G, B,
     * A order as advance and fillVertices expect.
     */
    private static class RandomVector4 {
        public float minA;
        public float minB;
        public float minG;
        public float minR;
        public float rangeA;
        public float rangeB;
        public float rangeG;
        public float rangeR;

        private RandomVector4() {
        }

        public float[] nextVector() {
            return new float[]{this.minR + (((float) Math.random()) * this.rangeR), this.minG + (((float) Math.random()) * this.rangeG), this.minB + (((float) Math.random()) * this.rangeB), this.minA + (((float) Math.random()) * this.rangeA)};
        }
    }

    /**
     * Per-particle simulation state; the next field links it into either the active list or the
     * pool.
     */
    private class Particle {
        public float age;
        public float[] color;
        public float damping = 0.33333f;
        public float endX;
        public float endY;
        public float gravity;
        public float halfWidth;
        public float lifetime;
        public Particle next = null;
        public float posX;
        public float posY;
        public float scale = 1.0f;
        public float startScale = 1.0f;
        public float endScale = 1.0f;
        public float scaleFactor = 1.0f;
        public float startX;
        public float startY;
        public float halfHeight;
        public float velocityX;
        public float velocityY;
        public float[] startColor;
        public float[] endColor;
        public boolean clipDraw;

        /**
         * Returns true when the particle is already dead, checked before elapsedTime is added. A
         * particle whose age passes its lifetime is still drawn for that frame and removed on the
         * next update, and a lifetime of 0 or less expires on the first update.
         */
        public boolean advance(float elapsedTime) {
            if (this.lifetime <= 0f || this.age >= this.lifetime) {
                return true;
            }
            this.age += elapsedTime;
            float progress = Math.min(this.age / this.lifetime, 1f);
            // True once progress passes the damping fraction; selects the falling half of the
            // alpha envelope or the curve.
            boolean isNearEnd = !(progress <= this.damping);
            if (ParticleRenderer.this.xInterpolator == null) {
                if (ParticleRenderer.this.emitterType == ParticleRenderer.SHAPE_POINT) {
                    // Linear mode treats endX as an offset from startX; otherwise endX is an
                    // absolute target. For example, start 10, end 30 and progress 0.5 give 25 in
                    // linear mode and 20 otherwise.
                    if (ParticleRenderer.this.linearInterp) {
                        this.posX = this.startX + (this.endX * progress);
                    } else {
                        this.posX = this.startX + ((this.endX - this.startX) * progress);
                    }
                } else {
                    // Straight-line motion: with unit direction (0, 1), gravity 50 and age 2 s,
                    // the particle is 100 units below its start.
                    this.posX = (this.velocityX * this.gravity * this.age) + this.startX;
                }
            } else {
                this.posX = ParticleRenderer.this.xInterpolator.interpolate(this.age, this.startX, this.endX);
            }
            if (ParticleRenderer.this.yInterpolator == null) {
                if (ParticleRenderer.this.emitterType == ParticleRenderer.SHAPE_POINT) {
                    if (ParticleRenderer.this.linearInterp) {
                        this.posY = this.startY + (this.endY * progress);
                    } else {
                        this.posY = this.startY + ((this.endY - this.startY) * progress);
                    }
                } else {
                    this.posY = (this.velocityY * this.gravity * this.age) + this.startY;
                }
            } else {
                this.posY = ParticleRenderer.this.yInterpolator.interpolate(this.age, this.startY, this.endY);
            }
            // Scale goes linearly from startScale to endScale; fillVertices multiplies the
            // half-size by it.
            this.scale = this.startScale + ((this.endScale - this.startScale) * progress);
            // A color is computed only when both a start and an end color were sampled; otherwise
            // color is not updated here.
            if (!(this.startColor == null || this.endColor == null)) {
                if (this.color == null) {
                    this.color = new float[4];
                }
                this.color[0] = this.startColor[0] + ((this.endColor[0] - this.startColor[0]) * progress);
                this.color[1] = this.startColor[1] + ((this.endColor[1] - this.startColor[1]) * progress);
                this.color[2] = this.startColor[2] + ((this.endColor[2] - this.startColor[2]) * progress);
                if (this.clipDraw) {
                    // Before the damping point alpha follows progress directly; after it, the
                    // piecewise curve is used, and scaleFactor scales only the change from the
                    // start alpha.
                    float evaluateCurve = isNearEnd ? evaluateCurve(progress) : progress;
                    this.color[3] = this.startColor[3] + (evaluateCurve * (this.endColor[3] - this.startColor[3]) * this.scaleFactor);
                } else {
                    float envelope = 1.0f;
                    if (!(this.damping == 0.0f || this.damping == 1.0f)) {
                        // Alpha rises over [0, damping] and falls over [damping, 1]. For example,
                        // with damping 0.25 and progress 0.5 the factor is 0.5 / 0.75 ≈ 0.667.
                        envelope = isNearEnd ? (1f - progress) / (1f - this.damping) : progress / this.damping;
                    }
                    // With damping at 0 or 1 the envelope stays 1, so alpha is just the
                    // interpolated value times scaleFactor.
                    this.color[3] = (this.startColor[3] + ((this.endColor[3] - this.startColor[3]) * progress)) * envelope * this.scaleFactor;
                }
            }
            return false;
        }
        
        // 分段线性透明度曲线函数
        private float evaluateCurve(float t) {
            // 确保t在0-1范围内
            t = Math.max(0f, Math.min(1f, t));
            
            // 定义关键点时间: 0, 0.2, 0.4, 0.6, 0.7, 0.8, 0.9, 1.0
            float[] times = {0f, 0.2f, 0.4f, 0.6f, 0.7f, 0.8f, 0.9f, 1f};
            
            // 定义对应的透明度值: 1, 0.6, 0.8, 0.4, 0.8, 0.2, 0.4, 0
            float[] values = {1f, 0.6f, 0.8f, 0.4f, 0.8f, 0.2f, 0.4f, 0f};
            
            // 查找t所在的区间
            for (int i = 0; i < times.length - 1; i++) {
                // Boundaries are inclusive, so a shared key time such as 0.2 matches the earlier
                // segment, which yields the same value either way. For example, t = 0.65 falls in
                // [0.6, 0.7] with localT 0.5, giving 0.4 + 0.5 × 0.4 = 0.6.
                if (t >= times[i] && t <= times[i + 1]) {
                    // 在这个区间内进行线性插值
                    float localT = (t - times[i]) / (times[i + 1] - times[i]);
                    return values[i] + localT * (values[i + 1] - values[i]);
                }
            }
            
            // 如果超出范围，返回最后一个值
            return values[values.length - 1];
        }
    }

    /**
     * Passes the paint to the base node; no vertex buffers exist until an update leaves live
     * particles.
     */
    public ParticleRenderer(Paint paint) {
        super(paint);
    }

    /**
     * Apart from point emitter positions, which default to 0, fields with no configured range are
     * not overwritten, so a pooled particle keeps the values from its previous life.
     */
    private Particle resetParticle(Particle particle) {
        float f;
        float f2;
        // A null argument creates a new particle; update passes null only when the pool is empty.
        if (particle == null) {
            particle = new Particle();
        }
        particle.age = 0.0f;
        // Lifetime in seconds: with the default minSpeed 5 and a speedJitter of 2, it lies in [5,
        // 7).
        particle.lifetime = this.minSpeed + (((float) Math.random()) * this.speedJitter);
        if (this.randomScale) {
            // The random factor lies in [0.5, 1]; since random() + 0.5 reaches 1 or more half the
            // time, about half of the particles get exactly 1.
            particle.scaleFactor = Math.min(1.0f, ((float) Math.random()) + 0.5f);
        } else {
            particle.scaleFactor = this.baseScale;
        }
        particle.clipDraw = this.clipDraw;
        particle.damping = this.damping;
        // A size range from setSizeRange gives square quads with equal half-width and half-height;
        // otherwise the two optional ranges size each axis separately.
        if (this.startXRange != null) {
            f2 = this.startXRange.nextRandom();
            particle.halfWidth = f2;
            particle.halfHeight = f2;
        } else {
            if (this.startYRange != null) {
                particle.halfWidth = this.startYRange.nextRandom();
            }
            if (this.rotateRange != null) {
                particle.halfHeight = this.rotateRange.nextRandom();
            }
        }
        // velocityRange, filled by setVelocityRange, sets the starting scale; sizeRange, filled by
        // setScaleRange, sets the ending scale.
        if (this.velocityRange != null) {
            particle.startScale = this.velocityRange.nextRandom();
        }
        if (this.sizeRange != null) {
            particle.endScale = this.sizeRange.nextRandom();
        }
        if (this.emitterType == SHAPE_ARC) {
            // In MODE_LOCAL the node rotation is added to the start angle, so the emission arc
            // turns with the node even though particles are drawn untransformed. Example:
            // startAngle 0, rotation 90 and sweep 30 give directions between 90 and 120 degrees.
            f2 = this.drawMode == MODE_LOCAL ? this.startAngle + this.rotation : this.startAngle;
            f2 += ((float) Math.random()) * this.sweepAngle;
            particle.velocityX = (float) Math.cos(Math.toRadians((double) f2));
            particle.velocityY = (float) Math.sin(Math.toRadians((double) f2));
            // The start point lies at a random fraction of the radius along the emission
            // direction, so particles begin inside the sector they fly out of.
            particle.startX = (this.radius * particle.velocityX) * ((float) Math.random());
            particle.startY = (this.radius * particle.velocityY) * ((float) Math.random());
            particle.gravity = this.gravity;
        } else if (this.emitterType == SHAPE_RECT) {
            // Every rect particle shares the direction set by setBaseRotation; the vector is used
            // as given, so its length also scales the speed.
            particle.velocityX = this.baseRotation;
            particle.velocityY = this.baseRotationJitter;
            // The start point is uniform over a rectWidth by rectHeight box centered on the
            // origin.
            particle.startX = this.rectWidth * (((float) Math.random()) - 0.5f);
            particle.startY = this.rectHeight * (((float) Math.random()) - 0.5f);
            particle.gravity = this.gravity;
        } else if (this.emitterType == SHAPE_POINT) {
            // Point emitters take start and end positions from their optional ranges, using 0 when
            // a range is unset.
            particle.startX = this.scaleXRange != null ? this.scaleXRange.nextRandom() : 0.0f;
            particle.endX = this.alphaRange != null ? this.alphaRange.nextRandom() : 0.0f;
            particle.startY = this.accelYRange != null ? this.accelYRange.nextRandom() : 0.0f;
            particle.endY = this.spinRange != null ? this.spinRange.nextRandom() : 0.0f;
        }
        // Adds the node position at spawn time; later moves of the node do not shift particles
        // already emitted.
        if (this.drawMode == MODE_LOCAL) {
            f2 = particle.startX + this.posX;
            f = particle.startY + this.posY;
            particle.endX = particle.endX + this.posX;
            particle.endY = particle.endY + this.posY;
            particle.startX = f2;
            particle.startY = f;
        }
        // setAlphaRange fills colorRange, used for the start color, and setColorRange fills
        // colorGradient, used for the end color.
        if (this.colorRange != null) {
            particle.startColor = this.colorRange.nextVector();
        }
        if (this.colorGradient != null) {
            particle.endColor = this.colorGradient.nextVector();
        }
        return particle;
    }

    private void drawShape(Canvas canvas) {
        // The outline paint is built once, so its stroke width reflects the emitter type at the
        // first shape draw only.
        if (this.shapePaint == null) {
            this.shapePaint = new Paint();
            this.shapePaint.setStyle(Paint.Style.STROKE);
            this.shapePaint.setStrokeWidth((float) (this.emitterType == SHAPE_POINT ? 10 : 5));
            this.shapePaint.setColor(Color.CYAN);
        }
        if (this.emitterType == SHAPE_ARC) {
            // useCenter is true, so the sector is drawn with its two radii, covering the area
            // where arc particles start.
            canvas.drawArc(-this.radius, -this.radius, this.radius, this.radius, this.startAngle, this.sweepAngle, true, this.shapePaint);
        } else if (this.emitterType == SHAPE_RECT) {
            canvas.drawRect(-this.rectWidth / 2f, -this.rectHeight / 2f, this.rectWidth / 2f, this.rectHeight / 2f, this.shapePaint);
        } else if (this.emitterType == SHAPE_POINT) {
            canvas.drawPoint(0.0f, 0.0f, this.shapePaint);
        }
    }

    private void drawVertices(Canvas canvas) {
        if (this.activeCount > 0) {
            // The count is activeCount * 12 because Canvas.drawVertices counts float values, two
            // per vertex. An index count of 0 draws the vertices in array order, and colors may be
            // null when no start color range is set.
            canvas.drawVertices(this.vertexMode, this.activeCount * 12, this.vertices, 0, this.texCoords, 0, this.colors, 0, this.indices, 0, 0, this.paint);
        }
    }

    private void applyTransform(Canvas canvas) {
        // Rotates about the node's center in parent coordinates, then translates so content drawn
        // at the origin lands at the node position.
        if (this.rotation != 0.0f) {
            canvas.rotate(this.rotation, this.posX + (this.width / 2f), this.posY + (this.height / 2f));
        }
        if (this.posX != 0.0f || this.posY != 0.0f) {
            canvas.translate(this.posX, this.posY);
        }
    }

    /**
     * Writes the particle at position index into slots index * 12 to index * 12 + 11 of vertices
     * and texCoords, and index * 6 to index * 6 + 5 of colors, one color per vertex.
     */
    private void fillVertices(Particle particle, int index) {
        float halfWidth = particle.halfWidth * particle.scale;
        float halfHeight = particle.halfHeight * particle.scale;
        if (this.vertices != null && this.vertices.length >= index * 12) {
            int offset = index * 12;
            // 每个粒子由两个三角形组成
            this.vertices[offset] = particle.posX - halfWidth;
            this.vertices[offset + 1] = particle.posY - halfHeight;
            this.vertices[offset + 2] = this.vertices[offset];
            this.vertices[offset + 3] = particle.posY + halfHeight;
            this.vertices[offset + 4] = particle.posX + halfWidth;
            this.vertices[offset + 5] = this.vertices[offset + 3];
            this.texCoords[offset] = 0.0f;
            this.texCoords[offset + 1] = 0.0f;
            this.texCoords[offset + 2] = 0.0f;
            this.texCoords[offset + 3] = 1.0f;
            this.texCoords[offset + 4] = 1.0f;
            this.texCoords[offset + 5] = 1.0f;
            this.vertices[offset + 6] = this.vertices[offset];
            this.vertices[offset + 7] = this.vertices[offset + 1];
            this.vertices[offset + 8] = this.vertices[offset + 4];
            this.vertices[offset + 9] = this.vertices[offset + 3];
            this.vertices[offset + 10] = this.vertices[offset + 4];
            this.vertices[offset + 11] = this.vertices[offset + 1];
            this.texCoords[offset + 6] = 0.0f;
            this.texCoords[offset + 7] = 0.0f;
            this.texCoords[offset + 8] = 1.0f;
            this.texCoords[offset + 9] = 1.0f;
            this.texCoords[offset + 10] = 1.0f;
            this.texCoords[offset + 11] = 0.0f;
            if (particle.color != null) {
                // advance stores alpha at index 3, and Color.argb takes alpha first, with float
                // channels in 0 to 1.
                int argb = Color.argb(particle.color[3], particle.color[0], particle.color[1], particle.color[2]);
                this.colors[index * 6] = argb;
                this.colors[(index * 6) + 1] = argb;
                this.colors[(index * 6) + 2] = argb;
                this.colors[(index * 6) + 3] = argb;
                this.colors[(index * 6) + 4] = argb;
                this.colors[(index * 6) + 5] = argb;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the rotation and translation from affecting later drawing on
        // the same canvas.
        canvas.save();
        // World mode draws particles under the node transform. Local mode draws them untransformed
        // because their coordinates already include the node position, and applies the transform
        // only for the outline.
        if (this.drawMode == MODE_WORLD) {
            applyTransform(canvas);
            if (this.showShape) {
                drawShape(canvas);
            }
            drawVertices(canvas);
        } else if (this.drawMode == MODE_LOCAL) {
            drawVertices(canvas);
            if (this.showShape) {
                applyTransform(canvas);
                drawShape(canvas);
            }
        }
        canvas.restore();
    }

    public void setShowShape(boolean showShape) {
        this.showShape = showShape;
    }

    /**
     * Angles are in degrees: particles leave between angle and angle + angleJitter, so 45 and 90
     * give 45 to 135.
     */
    public void setAngleRange(float angle, float angleJitter) {
        this.startAngle = angle;
        this.sweepAngle = angleJitter;
    }

    /**
     * Drops all live and pooled particles and the buffers; the next update measures time from 0
     * again and rebuilds the arrays when particles appear.
     */
    public void reset() {
        this.lastUpdateTime = 0;
        this.lastEmitTime = 0;
        this.activeHead = null;
        this.pooledHead = null;
        this.activeCount = 0;
        this.pooledCount = 0;
        this.vertices = null;
        this.texCoords = null;
        this.colors = null;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Seconds; emission stops once the timestamp reaches duration * 1000 unless continuous is set,
     * and live particles then run out their lifetimes.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setClipDraw(boolean clipDraw) {
        this.clipDraw = clipDraw;
    }

    /**
     * Particles per second; 0 stops emission, since the computed count is then always 0 and the
     * division by emitRate is never reached.
     */
    public void setEmitRate(int emitRate) {
        this.emitRate = emitRate;
    }

    public void setEmitterType(int emitterType) {
        this.emitterType = emitterType;
    }

    public void setRandomScale(boolean randomScale) {
        this.randomScale = randomScale;
    }

    public void setSpeedJitter(float speedJitter) {
        this.speedJitter = speedJitter;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void setLinearInterp(boolean linearInterp) {
        this.linearInterp = linearInterp;
    }

    /**
     * Caps activeCount; update clamps each batch so the live count does not exceed it.
     */
    public void setMaxParticles(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    /**
     * Sets the end-color sampler that advance interpolates toward.
     */
    public void setColorRange(float minR, float minG, float minB, float minA, float rangeR, float rangeG, float rangeB, float rangeA) {
        this.colorGradient = new RandomVector4();
        this.colorGradient.minR = minR;
        this.colorGradient.minG = minG;
        this.colorGradient.minB = minB;
        this.colorGradient.minA = minA;
        this.colorGradient.rangeR = rangeR;
        this.colorGradient.rangeG = rangeG;
        this.colorGradient.rangeB = rangeB;
        this.colorGradient.rangeA = rangeA;
    }

    /**
     * Sets the ending scale range.
     */
    public void setScaleRange(float min, float range) {
        this.sizeRange = new RandomRange();
        this.sizeRange.min = min;
        this.sizeRange.range = range;
    }

    /**
     * Sets the start-color sampler; its presence also makes update allocate the colors array.
     */
    public void setAlphaRange(float minR, float minG, float minB, float minA, float rangeR, float rangeG, float rangeB, float rangeA) {
        this.colorRange = new RandomVector4();
        this.colorRange.minR = minR;
        this.colorRange.minG = minG;
        this.colorRange.minB = minB;
        this.colorRange.minA = minA;
        this.colorRange.rangeR = rangeR;
        this.colorRange.rangeG = rangeG;
        this.colorRange.rangeB = rangeB;
        this.colorRange.rangeA = rangeA;
    }

    /**
     * Sets the half-size range shared by both axes of every quad.
     */
    public void setSizeRange(float min, float range) {
        this.startXRange = new RandomRange();
        this.startXRange.min = min;
        this.startXRange.range = range;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    /**
     * Sets the starting scale range.
     */
    public void setVelocityRange(float min, float range) {
        this.velocityRange = new RandomRange();
        this.velocityRange.min = min;
        this.velocityRange.range = range;
    }

    public void setRectSize(float w, float h) {
        this.rectWidth = w;
        this.rectHeight = h;
    }

    /**
     * Clamps into [0, 1]: 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setDamping(float damping) {
        this.damping = Math.min(Math.max(damping, 0.0f), 1.0f);
    }

    /**
     * Expects rising millisecond timestamps; a timestamp not greater than the previous one is
     * ignored. Emission runs first, so new particles are advanced in the same call.
     */
    public void update(long timeStamp) {
        if (timeStamp <= this.lastUpdateTime) {
            return;
        }
        Particle particle;
        float time = (float) timeStamp;
        int emitCount;
        // Compares the absolute timestamp, not a delta, with the duration converted to
        // milliseconds.
        if (time < this.duration * 1000.0f || this.continuous) {
            if (this.activeCount < this.maxParticles) {
                // Elapsed time since lastEmitTime, in seconds, times emitRate, truncated. For
                // example, emitRate 30 and 50 ms give 1.5, so 1 particle.
                emitCount = (int) (((float) (timeStamp - this.lastEmitTime)) / 1000.0f * ((float) this.emitRate));
                if (this.activeCount + emitCount > this.maxParticles) {
                    emitCount = this.maxParticles - this.activeCount;
                }
                if (emitCount > 0) {
                    // lastEmitTime advances by the time the emitted whole particles represent,
                    // 1000 / 30 ≈ 33 ms in the example, keeping the remainder for next time. When
                    // the cap is reached it jumps to the current timestamp so no backlog builds
                    // up.
                    this.lastEmitTime = this.activeCount + emitCount >= this.maxParticles ? timeStamp : this.lastEmitTime + (long) (emitCount * 1000.0f / this.emitRate);
                    for (int i = 0; i < emitCount; i++) {
                        this.activeCount++;
                        // Reuses a pooled particle when one is available, resetting it before
                        // linking it into the active list.
                        if (this.pooledHead != null) {
                            this.pooledCount--;
                            particle = this.pooledHead;
                            this.pooledHead = particle.next;
                            particle = resetParticle(particle);
                            particle.next = null;
                        } else {
                            particle = resetParticle(null);
                        }
                        if (this.activeHead != null) {
                            particle.next = this.activeHead;
                        }
                        this.activeHead = particle;
                    }
                }
            }
        }
        if (this.activeCount > 0) {
            // Every live particle, including those just emitted, advances by the time since the
            // previous update, in seconds.
            float elapsedSeconds = ((float) (timeStamp - this.lastUpdateTime)) / 1000.0f;
            Particle current = this.activeHead;
            Particle previous = null;
            while (current != null) {
                if (current.advance(elapsedSeconds)) {
                    this.activeCount--;
                    // Unlinks the dead particle; previous stays put so the next node is checked
                    // against the same predecessor.
                    if (previous != null) {
                        previous.next = current.next;
                    } else {
                        this.activeHead = current.next;
                    }
                    particle = current.next;
                    // 回收到对象池，最多保留 50 个
                    if (this.pooledCount < 50) {
                        this.pooledCount++;
                        Particle particle4 = this.pooledHead;
                        if (particle4 == null) {
                            particle4 = null;
                        }
                        current.next = particle4;
                        this.pooledHead = current;
                    }
                    // Continues from the successor saved before current.next was overwritten by
                    // the pool link; dead particles beyond the pool limit are simply dropped.
                    current = particle;
                } else {
                    previous = current;
                    current = current.next;
                }
            }
            if (this.activeCount > 0) {
                // Buffers grow to the live count rounded up to a multiple of 50 particles: 120
                // live particles give 150, so 1800 floats each and 900 colors. update never
                // shrinks them.
                if (this.vertices == null || this.vertices.length < this.activeCount * 12) {
                    emitCount = (int) (Math.ceil(((float) this.activeCount) * 1.0f / 50.0f) * 50.0d);
                    this.vertices = new float[(emitCount * 12)];
                    this.texCoords = new float[(emitCount * 12)];
                    if (this.colorRange != null) {
                        this.colors = new int[(emitCount * 6)];
                    }
                }
                // Colors need six ints per particle, half the float count, and are also created
                // here when a start color range was set after the buffers were sized.
                if (this.colorRange != null && (this.colors == null || this.colors.length < this.vertices.length / 2)) {
                    this.colors = new int[this.vertices.length / 2];
                }
                // Quads are written in list order, newest first, so drawVertices draws newer
                // particles before older ones.
                int index = 0;
                current = this.activeHead;
                while (current != null) {
                    fillVertices(current, index);
                    current = current.next;
                    index++;
                }
            }
        }
        // Recorded even when no particles are live, so the next elapsed time is measured from this
        // call.
        this.lastUpdateTime = timeStamp;
    }

    /**
     * Direction vector (x, y) for rect particles, used unnormalized, with rotation as x and radian
     * as y.
     */
    public void setBaseRotation(float rotation, float radian) {
        this.baseRotation = rotation;
        this.baseRotationJitter = radian;
    }
}

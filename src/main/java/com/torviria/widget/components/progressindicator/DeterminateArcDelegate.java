/*
 * Draws a determinate circular ring on a canvas that setupCanvas first centers and turns so angle
 * 0 points up. setupCanvas also fixes the sweep direction, scaled stroke, cap radius and ring
 * radius that drawTrack and drawIndicator read, so it must run before them. drawIndicator paints
 * an arc between two fractions with optional rounded caps, or, for fractions of 2 or more, a full
 * ring shaded by a cached sweep gradient.
 */
package com.torviria.widget.components.progressindicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.torviria.core.utils.DisplayUtils;

/**
 * This class implements the drawing for the determinate circular drawable.
 *
 */
final class DeterminateArcDelegate extends DrawingDelegate {

	private int direction = 1;

	private float strokeWidth;

	private float capRadius;

	private float radius;

	private SweepGradient sweepGradient;

	public DeterminateArcDelegate(CircularIndicatorSpec spec) {
		super(spec);
	}

	/**
	 * Intrinsic size is the ring diameter plus padding on both sides, e.g. size 48 and padding 4
	 * give 56.
	 */
	private int getSize() {
		return spec.size + (spec.padding * 2);
	}

	// Draws a rounded cap of the arc at the given angle.
	private void drawRoundCap(
			@NonNull Canvas canvas,
			@NonNull Paint paint,
			float arcStrokeWidth,
			float endCapRadius,
			float drawingDegree) {
		// Rotated to the cap angle, the cap is a rounded rectangle as wide as the stroke, sitting
		// on the x-axis at the ring radius.
		canvas.save();
		canvas.rotate(drawingDegree);
		RectF endCapOval =
				new RectF(
						radius - (arcStrokeWidth / 2),
						endCapRadius,
						radius + (arcStrokeWidth / 2),
						-endCapRadius);
		canvas.drawRoundRect(endCapOval, endCapRadius, endCapRadius, paint);

		canvas.restore();
	}

	// Stroke width and cap radius are scaled by the given factor.
	@Override
	public void setupCanvas(
			@NonNull Canvas canvas,  float scale) {
		CircularIndicatorSpec spec = this.spec;
		float trackCircleSize = (spec.size / 2f) + spec.padding;
		canvas.translate(trackCircleSize, trackCircleSize);
		canvas.rotate(-90);

		// "Clip" drawing to a square shape.
		canvas.clipRect(-trackCircleSize, -trackCircleSize, trackCircleSize, trackCircleSize);
		// A non-default direction reverses the sweep, and a right-to-left locale reverses it
		// again.
		direction = spec.direction == CircularIndicatorSpec.INDICATOR_DIRECTION_DEFAULT ? 1 : -1;
		if (DisplayUtils.isDefaultLocaleRtl()) {
			direction *= -1;
		}
		strokeWidth = spec.strokeWidth * scale;
		capRadius = spec.maxCapRadius * scale;
		// Radius reaches the stroke's center using the unscaled stroke, e.g. size 48 and stroke 4
		// give 22.
		radius = (spec.size - spec.strokeWidth) / 2f;
		if ((CircularIndicatorSpec.isGrowthModeSupported() && spec.growthMode == 2)
				|| (CircularIndicatorSpec.isAlignmentSupported() && spec.alignment == CircularIndicatorSpec.INDICATOR_ALIGNMENT_START)) {
			// Keeps the outer edge fixed as the stroke shrinks: scale 0.5 with stroke 4 moves the
			// radius to 23, so the thinner stroke spans 22–24 instead of 20–24.
			radius += ((1f - scale) * spec.strokeWidth) / 2f;
		} else if ((CircularIndicatorSpec.isGrowthModeSupported() && spec.growthMode == 1)
				|| (CircularIndicatorSpec.isAlignmentSupported() && spec.alignment == CircularIndicatorSpec.INDICATOR_ALIGNMENT_END)) {
			// Keeps the inner edge fixed instead: the same numbers give radius 21 and a span of
			// 20–22.
			radius -= ((1f - scale) * spec.strokeWidth) / 2f;
		}
	}

	/**
	 * The canvas must have been translated and rotated before entering here, see setupCanvas().
	 * Draws the arc between the start and end fractions. When both fractions are 2 or more, a full
	 * gradient ring is drawn, rotated by the start fraction.
	 */
	@Override
	void drawIndicator(
			@NonNull Canvas canvas,
			@NonNull Paint paint,
			 float startFraction,
			 float endFraction,
			 int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setAntiAlias(true);

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		if (startFraction >= 2 && endFraction >= 2) {
			// The whole part of the start fraction is dropped, e.g. 2.25 turns the ring 90 degrees
			// in the sweep direction.
			canvas.rotate((startFraction - 2) * 360f * this.direction);
			if (capRadius > 0 && Math.abs(360f) <= 360f) {
				paint.setStyle(Paint.Style.FILL);
				paint.setShader(null);
				drawRoundCap(canvas, paint, strokeWidth, capRadius, 360f);
			}
			RectF bounds = new RectF(-radius, -radius, radius, radius);
			paint.setStyle(Paint.Style.STROKE);
			paint.setShader(getSweepGradient(color, bounds));
			// Draw 360 circle.
			canvas.drawArc(bounds, 0, 360, false, paint);
		} else {
			float startDegree = startFraction * 360f * this.direction;
			float drawingDegree;
			if (endFraction >= startFraction) {
				drawingDegree = (endFraction - startFraction) * 360f * direction;
			} else {
				// A smaller end fraction wraps past the full turn, e.g. start 0.75 and end 0.25
				// sweep 180 degrees.
				drawingDegree = (endFraction + 1 - startFraction) * 360f * direction;
			}
			RectF bounds = new RectF(-radius, -radius, radius, radius);

			canvas.drawArc(bounds, startDegree, drawingDegree, false, paint);
			// Draw Round caps
			if (capRadius > 0 && Math.abs(drawingDegree) < 360f) {
				// Caps are skipped for a full-circle sweep and drawn filled at both ends of the
				// arc.
				paint.setStyle(Paint.Style.FILL);
				drawRoundCap(canvas, paint, strokeWidth, capRadius, startDegree);
				// Draw round end cap
				drawRoundCap(canvas, paint, strokeWidth, capRadius, startDegree + drawingDegree);
			}
		}
	}

	// Draw the trough ring
	@Override
	void drawTrack(@NonNull Canvas canvas, @NonNull Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setAntiAlias(true);
		paint.setColor(spec.indicatorColor);
		paint.setStrokeWidth(strokeWidth);
		// Clears any sweep gradient left on the shared paint by drawIndicator.
		paint.setShader(null);
		RectF bounds = new RectF(-radius, -radius, radius, radius);
		canvas.drawArc(bounds, 0, 360, false, paint);
	}

	@Override
	public int getHeight() {
		return getSize();
	}

	@Override
	public int getWidth() {
		return getSize();
	}

	/** Color the cached gradient was built for. */
	private int cachedColor = 0;

	public SweepGradient getSweepGradient(int color, RectF oval) {
		// Rebuilds the gradient only when the color changes or none exists yet.
		if (color != cachedColor || null == sweepGradient) {
			int[] midColor =
					new int[] {
							ColorUtils.setAlphaComponent(color, 0),
							ColorUtils.setAlphaComponent(color, 10),
							ColorUtils.setAlphaComponent(color, 50),
							ColorUtils.setAlphaComponent(color, 150),
							ColorUtils.setAlphaComponent(color, 200),
							ColorUtils.setAlphaComponent(color, 255),
							color
					};
			cachedColor = color;
			// Centered on the canvas origin, alpha ramps from transparent at an eighth of a turn
			// to opaque at seven eighths.
			sweepGradient =
					new SweepGradient(
							oval.centerX(),
							oval.centerY(),
							midColor,
							new float[] {0.125f, 0.2f, 0.25f, (float) 0.375f, 0.5f, (float)7*0.125f, 1.0f});
		}
		return sweepGradient;
	}
}

/*
 * Draws a circular progress ring by handing each frame to a DrawingDelegate, which prepares the
 * canvas, paints the track, then paints the indicator with 0 and the current progress as its
 * fractions. Progress is a 0–1 float derived from the drawable level, where FULL_LEVEL (10000)
 * means complete, so callers drive it through setLevel or setFraction.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.torviria.core.utils.OriginLog;

/**
 * A class for drawing a drawable that represents the progress. The drawing itself is done by a
 * {@link DrawingDelegate}.
 */
public final class CircularProgressDrawable extends IndicatorDrawable {
	private float progress;

	private DrawingDelegate delegate;

	private float getProgress() {
		return progress;
	}

	private void setProgress(float value) {
		progress = value;
		invalidateSelf();
	}

	CircularProgressDrawable(
			Context context,
			CircularIndicatorSpec spec, DrawingDelegate drawingDelegate) {
		super(context, spec);
		setDelegate(drawingDelegate);
		setGrowFraction(1f);
	}

	/** Creates the determinate drawable */
	public static CircularProgressDrawable createDeterminate(
			Context context,
			CircularIndicatorSpec spec) {
		return new CircularProgressDrawable(context, spec, new DeterminateArcDelegate(spec));
	}

	/** Creates the indeterminate drawable */
	public static CircularProgressDrawable createIndeterminate(
			Context context,
			CircularIndicatorSpec spec) {
		return new CircularProgressDrawable(context, spec, new IndeterminateRingDelegate(spec));
	}

	@Override
	boolean changeVisible(
			boolean visible,
			boolean restart,
			boolean animate) {
		boolean visibilityChanged = super.changeVisible(visible, restart, animate);

		return visibilityChanged;
	}

	void setDelegate(DrawingDelegate drawingDelegate) {
		this.delegate = drawingDelegate;
		drawingDelegate.setDrawable(this);
	}

	void setFraction(float fraction) {
		// Maps a 0–1 fraction onto the level range, e.g. 0.25 becomes level 2500, which
		// onLevelChange turns back into progress 0.25.
		setLevel((int) (CircularIndicatorSpec.FULL_LEVEL * fraction));
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		Rect clipBounds = new Rect();
		// Skips drawing when there are no bounds, the drawable is hidden, or the canvas clip is
		// empty.
		if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipBounds)) {
			return;
		}
		// The save/restore pair undoes whatever transform or clip the delegate applies, so later
		// drawing on this canvas is unaffected.
		canvas.save();
		delegate.prepareCanvas(canvas, getGrowFraction());

		delegate.drawTrack(canvas, paint);
		// The indicator uses the first configured color with its alpha replaced by the drawable's
		// alpha.
		int argb = ColorUtils.setAlphaComponent(spec.indicatorColors[0], getAlpha());

		delegate.drawIndicator(canvas, paint, 0, getProgress(), argb);

		canvas.restore();
	}

	@Override
	public int getIntrinsicHeight() {
		return delegate.getHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return delegate.getWidth();
	}

	@Override
	public void jumpToCurrentState() {
		// Resyncs progress from the current level.
		setProgress((float) getLevel() / CircularIndicatorSpec.FULL_LEVEL);
	}

	@Override
	protected boolean onLevelChange(int level) {
		OriginLog.debug("onLevelChange level : " + level);
		setProgress((float)level / CircularIndicatorSpec.FULL_LEVEL);
		return true;
	}
}

package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

import app.res.values.ids.MiscIds;
import app.res.values.ids.StyleableIds;
import app.res.values.ids.TextIds;

/**
 * A class for specifying the properties and behaviors for progress indicators that will determine
 * how they will look.
 *
 */
public class CircularIndicatorSpec {
	/** Default drawing direction; it is reversed for right-to-left locales. */
	public static final int INDICATOR_DIRECTION_DEFAULT = 0;

	/**
	 * Never more than half the stroke width. It is set in the constructor.
	 */
	public int maxCapRadius;

	/** The width of the trough and progress indicator, given in pixels. */
	public int strokeWidth;

	public boolean isRounded;

	/** The default Deterministic Indicator size, given in pixels. */
	public int size;

	public int indicatorType;

	public boolean isFlipped;
	public int padding;
	public int[] indicatorColors = new int[0];

	/** The color used for the regular indicator track. */
	public int indicatorColor;

	/**
	 * True for any alignment other than inside, including values that match no named constant.
	 */
	public boolean hasAlignment() {
		return alignment != INDICATOR_ALIGNMENT_INSIDE;
	}

	/** Designate that the progress indicator should be aligned inside of the indicator track. */
	public static final int INDICATOR_ALIGNMENT_INSIDE = 0;

	/** Designate that the progress indicator should be aligned to the left of the indicator track. */
	public static final int INDICATOR_ALIGNMENT_START = 1;

	/**
	 * Designate that the progress indicator should be aligned to the right of the indicator track.
	 */
	public static final int INDICATOR_ALIGNMENT_END = 2;

	public int alignment;

	public static boolean isAlignmentSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * True for any growth mode other than in-time.
	 */
	public boolean hasGrowthMode() {
		return growthMode != INDICATOR_GROWTH_MODE_IN_TIME;
	}

	/**
	 * Designate that the size of the indicator growth animation should be determined based on the
	 * corresponding time in the growth animation.
	 */
	public static final int INDICATOR_GROWTH_MODE_IN_TIME = 0;

	public static boolean isGrowthModeSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public void loadSize(
			Context context, TypedArray a) {
		Resources res = context.getResources();
		int circleSize = res.getDimensionPixelSize(
				MiscIds.indicatorSize);
		int circleInset = res.getDimensionPixelSize(
				MiscIds.indicatorInset);
		// Must run after strokeWidth is loaded, because the diameter is never less than two stroke
		// widths. A 4 px stroke with a 6 px attribute gives a size of 8.
		size =
				Math.max(
						a.getDimensionPixelSize(StyleableIds.circularIndicatorSize, circleSize),
						strokeWidth * 2);
		padding = a.getDimensionPixelSize(StyleableIds.circularIndicatorInset, circleInset);
		direction = a.getInt(StyleableIds.circularIndicatorDirection, INDICATOR_DIRECTION_DEFAULT);
	}

	public int growthMode;

	public int direction;
	/** Level value that stands for full progress. */
	public static final int FULL_LEVEL = 10000;

	/**
	 * Attribute values take precedence, and the dimension resources serve only as defaults.
	 */
	protected CircularIndicatorSpec(
			Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		int defaultStrokeWidth =
				context
						.getResources()
						.getDimensionPixelSize(
								MiscIds.indicatorStrokeWidth);
		TypedArray a =
				context.obtainStyledAttributes(attrs, StyleableIds.circularIndicator, defStyleAttr, defStyleRes);
		strokeWidth =
				a.getDimensionPixelSize(
						StyleableIds.circularIndicatorStrokeWidth, defaultStrokeWidth);
		isRounded = a.getBoolean(
						StyleableIds.circularIndicatorRounded, false);
		// The cap radius is limited to half the stroke width.
		maxCapRadius =
				Math.min(a.getDimensionPixelSize(StyleableIds.circularIndicatorCapRadius, 0), strokeWidth / 2);
		growthMode =
				a.getInt(
						StyleableIds.circularIndicatorGrowthMode,
						CircularIndicatorSpec.INDICATOR_GROWTH_MODE_IN_TIME);
		alignment =
				a.getInt(
						StyleableIds.circularIndicatorAlignment,
						INDICATOR_ALIGNMENT_INSIDE);

		// Order matters here. The track color falls back to indicatorColors[0], and loadSize reads
		// strokeWidth, so each load has to run after the values it reads.
		loadIndicatorColors(context, a);
		loadIndicatorColor(context, a);
		loadFlipped(context, a);
		loadSize(context, a);
		// The TypedArray is recycled only after every loader has read from it.
		a.recycle();
	}

	private void loadIndicatorColors(
			Context context, TypedArray a) {
		if (!a.hasValue(StyleableIds.circularIndicatorColors)) {
			// Falls back to the default indicator color resource.
			indicatorColors = new int[] {context.getResources().getColor(TextIds.indicatorColor)};
			return;
		}

		// A reference is read as a list of colors, anything else as a single color.
		if (a.peekValue(StyleableIds.circularIndicatorColors).type != TypedValue.TYPE_REFERENCE) {
			indicatorColors = new int[] {a.getColor(StyleableIds.circularIndicatorColors, -1)};
		} else {
			indicatorColors =
					context
							.getResources()
							.getIntArray(a.getResourceId(StyleableIds.circularIndicatorColors, -1));
		}
		// An empty array resource is rejected here, because later reads of indicatorColors[0]
		// depend on at least one entry.
		if (indicatorColors.length == 0) {
			throw new IllegalArgumentException(
					"indicatorColors cannot be empty when indicatorColor is not used.");
		}
	}

	private void loadIndicatorColor(
			Context context, TypedArray a) {
		if (a.hasValue(StyleableIds.circularIndicatorTrackColor)) {
			indicatorColor = a.getColor(StyleableIds.circularIndicatorTrackColor, -1);
		} else {
			indicatorColor = indicatorColors[0];
			// Falls back to the first indicator color, dimmed by the theme's disabled alpha.
			TypedArray themeAttrs = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
			// Uses 0.2 when the theme gives no disabledAlpha. A value of 0.3 gives alpha (int)
			// 76.5, which is 76.
			float disableAlpha = themeAttrs.getFloat(0, 0.2f);
			themeAttrs.recycle();
			indicatorColor = ColorUtils.setAlphaComponent(indicatorColor, (int) (disableAlpha * 255));
		}
	}

	public void loadFlipped(
			Context context, TypedArray a) {
		// Indicator type 1 is drawn flipped.
		indicatorType = a.getInt(StyleableIds.circularIndicatorType, 0);
		isFlipped = indicatorType == 1;
	}

}

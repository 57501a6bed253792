/*
 * A TextureView that sizes itself to the video's aspect ratio within the parent's measure
 * constraints. setVideoSize and setRotation store the values that onMeasure reads, and they
 * request a layout only when a value changes. onMeasure swaps the parent's width and height specs
 * for a 90 or 270 degree rotation. It then scales the video size according to which dimensions are
 * EXACTLY or AT_MOST. Until both video dimensions are positive, it falls back to getDefaultSize.
 */
package com.vivo.pay.melmera.video;

import android.content.Context;
import android.view.TextureView;

public class MelmeRaTextureView extends TextureView {
    private int videoHeight;
    private int videoWidth;
    public MelmeRaTextureView(final Context context) {
        super(context);
    }

    /**
     * Skipping an unchanged size avoids a layout pass when the same size is reported repeatedly.
     */
    public void setVideoSize(int width, int height) {
        if ((this.videoWidth != width) || (this.videoHeight != height)) {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int parentWidthMeasureSpec = widthMeasureSpec, parentHeightMeasureSpec = heightMeasureSpec;

        float rotation = getRotation();
        // After a quarter turn, the view's width spans the parent's height, so the specs are
        // swapped before measuring.
        if ((rotation == 90) || (rotation == 270)) {
            parentWidthMeasureSpec = heightMeasureSpec;
            parentHeightMeasureSpec = widthMeasureSpec;
        }

        // This result is kept only while the video size is unknown. Then the video size counts
        // only under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, parentWidthMeasureSpec);
        int height = getDefaultSize(videoHeight, parentHeightMeasureSpec);

        if ((videoWidth > 0) && (videoHeight > 0)) {
            final int widthMode = MeasureSpec.getMode(parentWidthMeasureSpec);
            width = MeasureSpec.getSize(parentWidthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(parentHeightMeasureSpec);
            height = MeasureSpec.getSize(parentHeightMeasureSpec);

            // Cross-multiplying compares the aspect ratios without floats. For example, video
            // 1920x1080 in an exact 1080x1080 box gives 2073600 > 1166400, so height becomes
            // 1080*1080/1920 = 607 after integer truncation, and width stays 1080.
            if ((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)) {
                // the size is fixed
                if ((videoWidth * height) < (width * videoHeight)) {
                    width = (height * videoWidth) / videoHeight;
                } else if ((videoWidth * height) > (width * videoHeight)) {
                    height = (width * videoHeight) / videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // height follows the aspect ratio, limited by an AT_MOST height
                int calculatedHeight = (width * videoHeight) / videoWidth;
                // For example, exact width 1000 and video 1600x900 give calculatedHeight 562.
                // Under AT_MOST 500, height stays 500 and width shrinks to 1600*500/900 = 888,
                // below the exact width.
                if ((heightMode == MeasureSpec.AT_MOST) && (calculatedHeight > height)) {
                    width = (videoWidth * height) / videoHeight;
                } else {
                    height = calculatedHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // width follows the aspect ratio, limited by an AT_MOST width
                int calculatedWidth = (height * videoWidth) / videoHeight;
                // This mirrors the exact-width case: the width is reduced to the AT_MOST limit and
                // the height is recomputed from it.
                if ((widthMode == MeasureSpec.AT_MOST) && (calculatedWidth > width)) {
                    height = (videoHeight * width) / videoWidth;
                } else {
                    width = calculatedWidth;
                }
            } else {
                // neither dimension is fixed
                int actualWidth = videoWidth;
                int actualHeight = videoHeight;

                // The video's natural size is scaled down to an AT_MOST height first, then to an
                // AT_MOST width. An UNSPECIFIED dimension sets no limit.
                if ((heightMode == MeasureSpec.AT_MOST) && (actualHeight > height)) {
                    actualWidth = (height * videoWidth) / videoHeight;
                    actualHeight = height;
                }

                if ((widthMode == MeasureSpec.AT_MOST) && (actualWidth > width)) {
                    actualHeight = (videoHeight * width) / videoWidth;
                    actualWidth = width;
                }

                width = actualWidth;
                height = actualHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(final float rotation) {
        // onMeasure depends on rotation, so a changed rotation must trigger a new measure. An
        // equal value is ignored.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}

/*
 * Fills the whole view with a left-to-right linear gradient, starting from the notice-board colour
 * and blending into the end colour.
 */
package com.vivo.pay.melmera.view;

import app.wallet.pay.melmera.MelmeRaColor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class NoticeBoardGradientView extends View {

    private final Paint gradientPaint;
    private int[] gradientColors;
    private int startColor;
    private int endColor;
    private final float[] gradientPositions;

    public NoticeBoardGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeBoardGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        startColor = ContextCompat.getColor(context, MelmeRaColor.noticeBoardGradient);
        gradientPaint = new Paint();
        // The end colour is never assigned, so the array holds the int default 0 (transparent) for
        // it.
        gradientColors = new int[] { startColor, endColor };
        // Stops at 0 and 0.63 of the width: in a 400 px view the blend ends at 252 px, and CLAMP
        // fills the rest with the end colour.
        gradientPositions = new float[] { 0.0f, 0.63f };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Built on every draw from the current width, so a resize needs no extra handling.
        Shader gradient = new LinearGradient(0, 0, width, 0,
                gradientColors, gradientPositions,  Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawRect(0, 0, width, height, gradientPaint);
    }
}

/*
 * Places two bitmap-mesh layers under one BlurNode and gives both paints one shared colour filter,
 * built from a colour matrix with saturation and scale adjustments. The secondary layer is added
 * to the group before the primary one. Only the group is attached to the effect, and setSize keeps
 * it matching the effect's size.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

import java.util.HashMap;

public class ImageAmbientLightEffect extends BaseCanvasEffect {

    private int gridSize = 80;
    private float tileSize = 72f;
    private float spacing = 4f;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private ColorMatrix colorMatrix;
    private ColorMatrixColorFilter colorFilter; //颜色矩阵

    private CanvasRender.BitmapMeshNode primaryLayer;

    private CanvasRender.BitmapMeshNode secondaryLayer;

    private CanvasRender.BlurNode imageGroup;


    public ImageAmbientLightEffect(Context context) {
        super(context);

        new HashMap<>();

        colorMatrix = new ColorMatrix();

        // 可以添加更多颜色调整
        colorMatrix.setSaturation(0.4f); // 调整饱和度
        colorMatrix.setScale(1.5f, 1.5f, 1.5f, 1f); // 增加亮度

        // The filter is created once after the matrix is configured, and the single instance is
        // given to both paints so the two layers get the same colour treatment.
        colorFilter = new ColorMatrixColorFilter(colorMatrix);



        primaryPaint = new Paint();
        secondaryPaint = new Paint();

        primaryPaint.setColorFilter(colorFilter);
        secondaryPaint.setColorFilter(colorFilter);

        primaryLayer = new CanvasRender.BitmapMeshNode(primaryPaint);
        secondaryLayer = new CanvasRender.BitmapMeshNode(secondaryPaint);
        imageGroup = new CanvasRender.BlurNode(spacing, gridSize);
        // The children are added in a fixed order: secondaryLayer first, then primaryLayer.
        imageGroup.addChild(secondaryLayer);
        imageGroup.addChild(primaryLayer);

        addNode(imageGroup);
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        // The group is sized only here, so it follows every size change of the effect.
        imageGroup.setSize(w, h);
    }
}

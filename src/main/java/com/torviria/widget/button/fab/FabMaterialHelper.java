/*
 * Configures layered visual effects for a floating button. The constructor builds a five-layer
 * FabConfig, registers it through FabConfig.setInstance and creates a FabShader;
 * applyBackgroundBlur later reads that config back through getInstance. The setup methods each
 * create a ViewEffectBuilder for blur, shadow or ripple, and the press-state and ripple setters do
 * nothing until their matching setup has run. The apply methods call view methods by name through
 * ReflectionUtils and catch any failure, logging it when debugging is on; only applyBackgroundBlur
 * also falls back to a supplied drawable.
 */
package com.torviria.widget.button.fab;

import app.effect.light.view.ViewEffectBuilder;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.widget.button.fab.shader.FabConfig;
import com.torviria.widget.button.fab.shader.FabLayer;
import com.torviria.widget.button.fab.shader.FabShader;

import java.util.ArrayList;
import java.util.List;

public class FabMaterialHelper {
    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public interface PressCallback {
        default void onPressStart() {}
        default void onPressEnd() {}
        default void onPressCancel() {}
    }

    private Context context;
    //深色模式
    private boolean darkMode;
    //边框颜色
    private int borderColor = Color.parseColor("#dedede");
    private int fillColor = Color.parseColor("#ffffff");
    //点按态颜色
    private int pressedFillColor = Color.parseColor("#f2f2f2");
    private int shadowAlpha = 125;
    private ViewEffectBuilder blurMaterial;
    private ViewEffectBuilder shadowMaterial;
    private ViewEffectBuilder rippleMaterial;
    private FabShader vibrancyHelper;

    /**
     * The colour scheme, and with it the shared FabConfig and shader, is built at construction.
     */
    public FabMaterialHelper(Context context,boolean isDarkMode) {
        this.context = context;
        this.darkMode = isDarkMode;
        initColorScheme();
    }

    /**
     * 初始化颜色配置
     */
    private void initColorScheme() {
        // 初始化图层配置
        FabConfig config = new FabConfig();

        // 构建5层配置
        List<FabLayer> layers = new ArrayList<>();

        // Layers are read by position: applyBackgroundBlur rewrites the entry at index 3, so
        // inserting a layer before it would change which layer gets the colour.
        layers.add(new FabLayer(6, new int[]{153, 153, 153}, 0.99f));

        layers.add(new FabLayer(13, new int[]{255, 255, 255}, 0.99f));

        layers.add(new FabLayer(0, new int[]{255, 255, 255}, 0.5f));

        // 第4层颜色在 applyBackgroundBlur 中更新
        layers.add(new FabLayer(11, new int[]{0,122,255}, 0.99f));

        layers.add(new FabLayer(4, new int[]{255, 255, 255}, 0.1f));

        config.layers = layers;
        // The config is registered before the FabShader is created.
        FabConfig.setInstance(config);
        vibrancyHelper = new FabShader(context);

    }

    /**
     * 更新按钮按压状态
     */
    public void setPressedState(boolean isPressed) {

        // shadowMaterial stays null until setupShadowMaterial runs; before then this call has no
        // effect.
        if(shadowMaterial!=null){
            if(isPressed){
                shadowMaterial.enableAmbientLight();
            }else{
                shadowMaterial.disableAmbientLight();
            }
        }

    }


    /**
     * 配置Blur材质效果
     */
    public void setupBlurMaterial(View view) {
        // Blur radius of 3 dp converted to pixels, against 22 dp for the shadow material.
        BlurMaskFilter blurFilter = new BlurMaskFilter(DensityUtils.dpToPxSystem(3.0f), BlurMaskFilter.Blur.NORMAL);
        blurMaterial = ViewEffectBuilder.create(view);
        blurMaterial.addBorderHighLight(); // 添加边框高光
        blurMaterial.setEffectRect(1,1,1,0);
        blurMaterial.setEffectIntValue(fillColor, fillColor);
        blurMaterial.setEffectType(shadowAlpha);
        blurMaterial.setEffectCount(borderColor);
        blurMaterial.setMaskFilter(blurFilter);
        blurMaterial.setEffectScale(DensityUtils.dpToPxSystem(1.0f));// 1dp,转换过
        blurMaterial.setEffectFlag(true);
        blurMaterial.setBorderHighLightAnim(darkMode,3);
    }

    /**
     * 配置Shadow材质效果
     */
    public void setupShadowMaterial(View view) {
        BlurMaskFilter blurFilter = new BlurMaskFilter(DensityUtils.dpToPxSystem(22.0f), BlurMaskFilter.Blur.NORMAL);
        shadowMaterial = ViewEffectBuilder.create(view);
        shadowMaterial.addBorderHighLight(); // 添加边框高光
        shadowMaterial.setEffectRect(1,0,1,0);
        shadowMaterial.setEffectType(240);
        shadowMaterial.setMaskFilter(blurFilter);
        shadowMaterial.setEffectCount(pressedFillColor);
        shadowMaterial.setEffectFlag(true);
        shadowMaterial.setBorderHighLightAnim(darkMode,3);
    }

    /**
     * 配置Ripple材质效果
     */
    public void setupRippleMaterial(View view,float duration, int intensity, int maxRadius, float startY, float startX) {

        // Radius is half of maxRadius scaled by VFabButton.shadowScale. The centre is placed at
        // the view's horizontal midpoint plus startX, and at maxRadius/2 plus startY vertically.
        float radius = maxRadius *VFabButton.shadowScale/2.0f;

        // 初始化环境光效果Builder
        rippleMaterial = ViewEffectBuilder.create(view);

        // 设置效果渲染顺序
        rippleMaterial.setEffectDrawOrder(4, 0);

        // 添加光源
        rippleMaterial.addAmbientLight();

        // 更新当前Builder
        rippleMaterial.setEffectParams(view.getId(),
                radius,
                view.getWidth()/2.0f+startX,
                maxRadius/2.0f+startY);
        rippleMaterial.setEffectValue(view.getId(), duration);
        //设置蔓延颜色
        setRippleColor(view,intensity);
        //设置渐变效果
        rippleMaterial.setAmbientLightMode(view.getId());
    }




    /**
     * 应用背景模糊效果
     */
    public void applyBackgroundBlur(View fabView, int blurRadius, int borderRadius,Drawable backgroundDrawable) {
        try {
            List<FabLayer> layerss = FabConfig.getInstance().layers;
            FabLayer edgeLayer = layerss.get(3);
            // The blurRadius argument is treated as a packed colour: 0xFF007AFF splits into
            // {0,122,255} and becomes the fourth layer's RGB.
            edgeLayer.setRgb(splitColor(blurRadius));

            // Any exception from these reflective calls or the shader goes to the catch, which
            // swaps in backgroundDrawable.
            ReflectionUtils.invokeMethodAuto(fabView, "setMaterial", 0, 1);
            ReflectionUtils.invokeMethodAuto(fabView, "setMaterialCornerRadius", borderRadius / 2.0f);
            vibrancyHelper.applyToView(fabView);

            vibrancyHelper.setLayers(layerss);
            vibrancyHelper.setGeometry(borderRadius / 2.0f, borderRadius, borderRadius); // 圆角

            // 应用Shader
            ReflectionUtils.invokeMethodAuto(fabView, "setVibrancyEffect", vibrancyHelper.getShader(),1);
        } catch (Exception e) {
            if(OriginLog.debugEnabled)
                OriginLog.debugWithTag("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            fabView.setBackground(backgroundDrawable);
        }
    }

    /**
     * 设置定制材质参数
     */
    public void applyCustomizedMaterial(View view) {
        try {
            float refractionIntensity = 0.1f;
            float interpolation = 0.4f;

            // Fixed argument list passed by reflection; the target method must accept this exact
            // count and order of values.
            ReflectionUtils.invokeMethodAuto(view, "setMaterialCustomized",
                    refractionIntensity,
                    interpolation,
                    fillColor,
                    interpolation,
                    6,
                    0,
                    0f,
                    0,
                    0,
                    0f,
                    0,
                    1f,
                    0,
                    1);

        } catch (Exception e) {
            if(OriginLog.debugEnabled)
                OriginLog.debugWithTag("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());

        }
    }

    /**
     * 应用按压状态变化
     */
    public void setBlurPressed(boolean isPressed) {
        if(blurMaterial!=null){
            if(isPressed){
                blurMaterial.enableAmbientLight();
            }else{
                blurMaterial.disableAmbientLight();
            }
        }
    }

    /**
     * 更新Ripple按压状态
     */
    public void setRippleState(View view,boolean isPressed) {
        if(rippleMaterial!=null){
            if (isPressed) {
                // Pressing sets the light mode directly, while releasing starts the builder's fade
                // animation instead.
                rippleMaterial.setAmbientLightMode(view.getId());
            } else {
                //动画渐变
                rippleMaterial.startAmbientLightAnimation(view.getId());
            }
        }
    }

    /**
     * 应用Ripple材质
     */
    public void applyRippleMaterial(View fabView) {
        try {
            ReflectionUtils.invokeMethodAuto(fabView, "setMaterialCustomized",
                    0.22f,
                    0.0f,
                    pressedFillColor,
                    0.99f,
                    11,
                    0,
                    0f,
                    0,
                    0,
                    0.0f,
                    0,
                    1f,
                    0,
                    1);

        } catch (Exception e) {
            if(OriginLog.debugEnabled)
                OriginLog.debugWithTag("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());

        }
    }

    public void setRippleColor(View view,int intensity) {
        if(rippleMaterial!=null){
            int[] colorArray = {intensity,intensity};
            // In night mode the second size stop drops to 0.7; otherwise both stops stay at 1.0.
            float[] sizeArray = NightModeUtils.isNightMode(context)?new float[]{1.0f, 0.7f}:new float[]{1.0f,1.0f};
            float[] time = {0.0f, 1.0f};
            rippleMaterial.setEffectArrays(view.getId(), colorArray, sizeArray, time);
        }
    }


    public void setRippleAlpha(View view,float alpha) {
        if(rippleMaterial!=null){
            rippleMaterial.setEffectValue(view.getId(),alpha);
        }
    }

    public void setRippleScale(View view,float radius, float currentScale, float maxRadius, float startX, float startY) {
        if(rippleMaterial!=null){
            rippleMaterial.setEffectValue(view.getId(), currentScale);
            // Unlike setupRippleMaterial, the centre here uses maxRadius/2 + startX for x rather
            // than half the view width.
            rippleMaterial.setEffectParams(view.getId(), radius, radius, radius, maxRadius/2.0f+startX, maxRadius/2.0f+startY);
        }
    }




    /**
     * Takes the red, green and blue bytes and drops alpha; masking with 0xff makes the sign of the
     * shifted int irrelevant, so 0xFF007AFF yields {0,122,255}.
     */
    public int[] splitColor(int color) {
        int c0 = (color >> 16) & 0xff;
        int c1 = (color >> 8) & 0xff;
        int c2 = color & 0xff;
        return new int[] {c0,c1,c2};
    }


}

/*
 * Holds integer resource constants for the colour-ball code in a single final class. The first
 * block is plain numeric IDs written as literals. The second block names the shader sources, with
 * each value taken from the generated R.raw entry of the same resource name. Every member is
 * public static final, so callers read the values directly and never create an instance.
 */
package app.ball.color;

import com.vivo.nfcbaseapp.R;

/**
 * 资源 ID 常量。
 */
public final class ColorBallResourceIds {
    /**
     * These are fixed int literals, not references into R, unlike the shader entries below, which
     * take their values from R.raw.
     */
    public static final int resourceId01 = 2131755027;
    public static final int resourceId02 = 2131755009;
    public static final int resourceId03 = 2131755010;
    public static final int resourceId04 = 2131755011;
    public static final int resourceId05 = 2131755015;
    public static final int resourceId06 = 2131755017;
    public static final int resourceId07 = 2131755016;
    public static final int resourceId08 = 2131755018;
    public static final int resourceId09 = 2131755024;
    public static final int resourceId10 = 2131755028;
    public static final int resourceId11 = 2131755030;
    public static final int resourceId12 = 2131755031;
    public static final int resourceId13 = 2131755043;
    public static final int resourceId14 = 2131755038;
    public static final int resourceId15 = 2131755050;
    public static final int resourceId16 = 2131755052;
    public static final int resourceId17 = 2131755066;
    public static final int resourceId18 = 2131755064;

    /** Shader sources the shader classes name; raw resources of those names. */
    public static final int alphaRampShaderId = R.raw.alpha_ramp_shader;
    public static final int arcShaderId = R.raw.arc_shader;
    public static final int ballColorShaderId = R.raw.ball_color_shader;
    public static final int ballShader = R.raw.ball_shader;
    public static final int blurShader = R.raw.blur_shader;
    public static final int diffusionShaderId = R.raw.diffusion_shader;
    public static final int featherShaderId = R.raw.feather_shader;
    public static final int gradientShaderId = R.raw.gradient_shader;
    /**
     * This refers to gradient_shader2, a different raw resource from gradientShaderId above, even
     * though the names are close.
     */
    public static final int gradientShader = R.raw.gradient_shader2;
    public static final int indentShader = R.raw.indent_shader;
    public static final int shadowShader = R.raw.shadow_shader;
    public static final int waveShader = R.raw.wave_shader;
    public static final int smearShader = R.raw.smear_shader;
}

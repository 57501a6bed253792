/*
 * Rounds the corners of views, either by clipping them to an outline or by replacing their
 * background with a BorderDrawable. The default radii are resolved once, lazily, from the theme by
 * passing the level numbers 100 to 103 through getThemeRadius with the app context from BaseLib.
 * Integer type codes choose which corners are rounded: 1 rounds all corners, 2 only the top, 3
 * only the bottom, and 4 (background path only) none.
 */
package com.vivo.pay.base.common.util

import android.content.Context
import android.graphics.Outline
import android.view.View
import app.device.LogUtils
import androidx.core.content.ContextCompat
import com.torviria.core.utils.BorderDrawable
import com.torviria.core.utils.G2CornerUtils
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.ic.BaseLib

/**
 * 设置圆角的工具类
 */
object WG2CornerUtil {

    @get:JvmName("radiusS")
    private val radiusSDefault by lazy { 100f.f2() }

    @get:JvmName("radiusM")
    private val radiusMDefault by lazy { 101f.f2() }

    private val radiusLDefault by lazy { 102f.f2() }

    private val radiusXlDefault by lazy { 103f.f2() }

    /**
     * The receiver is truncated to an Int and used as the theme radius level, with isResponse
     * false; for example, 100f asks for level 100.
     */
    private fun Float.f2() : Float {
        // 按主题圆角等级取半径
        return getThemeRadius(BaseLib.getContext(), this.toInt(), false).toFloat()
    }

    /**
     * 返回默认中半径
     */
    @JvmStatic
    fun getRadiusMDefault() = radiusMDefault

    /**
     * 返回默认小半径
     */
    @JvmStatic
    fun getRadiusSDefault() = radiusSDefault

    /**
     * @param radius 圆角半径
     * @param type 1: 4圆角，2: 上圆角（下方为直角），3: 下圆角（上方为直角）
     * @param view 给view设置圆角
     */
    @JvmStatic
    fun applyCornerOutline(radius: Float, type: Int, view: View) {
        // For type 1 the radius argument is not used; the small default radius is applied instead.
        if (type == 1) {
            G2CornerUtils.setG2Outline(view, getRadiusSDefault())
        } else {
            if (type == 2) {
                // 上圆角，下方为直角
                view.outlineProvider = object : android.view.ViewOutlineProvider() {
                    override fun getOutline(outlineView: View?, outline: Outline?) {
                        val width = outlineView?.width!!
                        val height = outlineView.height
                        // The rect reaches radius pixels below the view, so the bottom rounded
                        // corners fall outside it and the visible bottom edge stays square. For
                        // example, height 200 and radius 24 give a rect ending at 224.
                        G2CornerUtils.setG2OutlineRoundRectLegacy(outline, 0, 0, width, (height + radius).toInt(), radius)
                    }
                }
            } else if (type == 3) {
                // 下圆角，上方为直角
                view.outlineProvider = object : android.view.ViewOutlineProvider() {
                    override fun getOutline(outlineView: View?, outline: Outline?) {
                        // Starting the rect radius pixels above the view hides the top rounded
                        // corners. For example, radius 24 gives a top of -24.
                        val topMargin = 0 - radius
                        G2CornerUtils.setG2OutlineRoundRectLegacy(outline, 0, topMargin.toInt(), outlineView?.width!!, outlineView.height, radius)
                    }
                }
            }
            // Clipping makes the outline cut the drawn content. This runs for every type except 1,
            // including types that set no provider.
            view.clipToOutline = true
        }
    }

    /**
     * 给多个view设置指定半径的圆角
     */
    @JvmStatic
    fun setCornerRadius(radius: Float, vararg views: View) {
        for (v in views) {
            G2CornerUtils.setG2Outline(v, radius)
        }
    }

    /**
     * 通过背景来设置圆角
     */
    @JvmStatic
    fun applyCornerBackground(context: Context, radius: Float, type: Int, colorBgId: Int, view: View) {
        // If the colour lookup fails, the error is logged and the drawable is built with colour 0,
        // which is fully transparent.
        var color = 0
        try {
            color = ContextCompat.getColor(context, colorBgId)
        } catch (e: Exception) {
            LogUtils.logError("WG2CornerUtil", e.message.toString())
        }
        val borderDrawable = BorderDrawable(radius, color)
        borderDrawable.setUseFallback(true)
        // Types 2 and 3 turn on the first two flags and the last two flags respectively, matching
        // the top and bottom corners in the doc comment. Any value outside 1 to 4 makes no
        // setCornerRounding call.
        if (type == 1) {
            borderDrawable.setCornerRounding(true, true, true, true)
        } else if (type == 2) {
            borderDrawable.setCornerRounding(true, true, false, false)
        } else if (type == 3) {
            borderDrawable.setCornerRounding(false, false, true, true)
        } else if (type == 4) {
            borderDrawable.setCornerRounding(false, false, false, false)
        }
        view.background = borderDrawable
    }

    @JvmStatic
    fun setDefaultCornerRadius(vararg views: View) {
        // Gives each view the same outline that type 1 of applyCornerOutline applies.
        for (v in views) {
            G2CornerUtils.setG2Outline(v, getRadiusSDefault())
        }
    }


    @JvmStatic
    fun getThemeRadius(context: Context, radiusLevel: Int, isResponse: Boolean) : Int {
        // The theme's radius for the level is truncated to an Int.
        return VThemeIconUtils.getFilletRadius(context, radiusLevel, isResponse).toInt()
    }
}

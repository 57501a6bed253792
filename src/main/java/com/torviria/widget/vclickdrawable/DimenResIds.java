package com.torviria.widget.vclickdrawable;

/**
 * VCLickDrawable各维度资源值定义
 */
public final class DimenResIds {

    /**
     * Fixed resource id; must match the generated R value.
     */
    public static final int dimenId = 2131166529;
}

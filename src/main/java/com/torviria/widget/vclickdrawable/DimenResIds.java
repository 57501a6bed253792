package com.torviria.widget.vclickdrawable;

/**
 * VCLickDrawable各维度资源值定义
 */
public final class DimenResIds {

    /**
     * Fixed resource id; must match the generated R value.
     */
    public static final int dimenId = 2131166529;

    /** Named field the callers use, pointing at the resource of that name. */
    public static final int cornerRadius = com.vivo.nfcbaseapp.R.dimen.cornerRadius;
}

/*
 * Text view base for toolbar text that, when the toolbar has the lumin effect enabled at
 * construction, creates a LuminEffect and draws it under the text on every frame;
 * setPerTextEffectValidStart forwards a start position to it.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

public class VToolbarTextViewMergeLumin extends VFontLimitedTextView{

    protected VToolbar toolbar;

    private Object luminEffect;

    public VToolbarTextViewMergeLumin(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        // Checked only here: enabling the effect later leaves luminEffect null, so onDraw draws
        // nothing extra.
        if(toolbar.isLuminEffectEnabled()) {
            luminEffect = new LuminEffect(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 启用光感效果时先绘制光感效果
        if(toolbar.isLuminEffectEnabled()&&luminEffect!=null && luminEffect instanceof LuminEffect) {
            ((LuminEffect) luminEffect).draw(canvas);
        }
        // Drawn after the effect so the text appears on top of it.
        super.onDraw(canvas);
    }

    // 设置光感效果的有效起始位置
    public void setPerTextEffectValidStart(int start) {
        if (luminEffect != null && luminEffect instanceof LuminEffect) {
            ((LuminEffect)luminEffect).setValidStart(start);
        }
    }
}

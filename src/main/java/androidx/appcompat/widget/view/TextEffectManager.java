/*
 * Passes a valid-start value and draw calls on to two optional text effect helpers, and skips any
 * helper that is null.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;

public class TextEffectManager {
    private GenerateTextEffectHelper generateEffectHelper;
    private ReplaceTextEffectHelper replaceEffectHelper;

    public TextEffectManager(TextView textView) {
    }

    public void setValidStart(int validStart) {
        if (generateEffectHelper != null) {
            generateEffectHelper.setPerTextEffectValidStart(validStart);
        }
    }

    /**
     * The generate helper draws before the replace helper, so on a shared canvas the replace
     * effect is painted on top.
     */
    public void drawEffects(Canvas canvas) {
        if (generateEffectHelper != null) {
            generateEffectHelper.onDraw(canvas);
        }
        if (replaceEffectHelper != null) {
            replaceEffectHelper.onDraw(canvas);
        }
    }
}

/*
 * Host-side hooks for a card: background, content padding, corner radius, compat-padding flag.
 */
package app.ui.shadow;

import android.graphics.drawable.Drawable;

public interface CardBackgroundDelegate {

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    void setContentPadding(int left, int top, int right, int bottom);

    float getRadius();

}

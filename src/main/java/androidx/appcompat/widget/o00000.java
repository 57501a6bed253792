package androidx.appcompat.widget;

import android.os.Build;
import android.view.View;

public class o00000 {

    public static void setTooltipText(View view, CharSequence tooltipText) {
        // View.setTooltipText exists only from API 26, so older versions go through TooltipCompatHandler.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(tooltipText);
        } else {
            TooltipCompatHandler.setTooltipText(view, tooltipText);
        }
    }
}

/*
 * Decides from the launch intent whether the swipe screen should be replaced by a no-card layout
 * hosting a SwipeGuideFragment, and records in a bit flag that it did so. handleIntent is the
 * entry point, showNoCardView does the swap and isNoCardShown reports it afterwards.
 */
package app.swipe.bridge;

import wallet.core.common.storage.prefs.VThemeModeUtils;
import app.res.ids2.ColorIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.fingerprint.dialog.SwipeGuideFragment;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.swipe.activity.NewSwipeActivity;
import com.vivo.pay.swipe.utils.SwipeStatic;

public class DoubleClickHandler {

    /**
     * Bit 1 is set once the no-card view has been requested and is never cleared in this class.
     */
    private int flags = 0;

    public static boolean isSecurityEnabled() {
        return VThemeModeUtils.getInstance().getBoolean("vivo_wallet_start_security", false, true);
    }

    public boolean isNoCardShown() {
        return (flags & 1) == 1;
    }

    public void handleIntent(NewSwipeActivity activity) {
        Intent intent = activity.getIntent();
        // Stays null when the activity has no intent, so neither "2" nor "6" matches and the
        // normal layout is kept.
        String cardNum = null;
        if (intent != null) {
            String from = intent.getStringExtra("lb_from");
            cardNum = SwipeStatic.mapLegacyCardType(from);
        }
        if ("2".equals(cardNum) || "6".equals(cardNum)) {
            SwipeStatic.initWindow(activity, activity.getWindow());
            showNoCardView(activity);
        }
    }

    public void showNoCardView(NewSwipeActivity activity) {
        if (activity == null) {
            return;
        }
        // Set before the layout swap, so isNoCardShown returns true even if the swap throws and
        // the activity is finished below.
        flags |= 1;
        try {
            activity.setContentView(LayoutResIds.activity_no_card);
            activity.adaptNavigationBar(activity.findViewById(ResourceIds.no_card_container), ColorIds.nav_bar_color);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            SwipeGuideFragment fragment = new SwipeGuideFragment();
            int containerId = ResourceIds.no_card_container;
            fragmentTransaction.add(containerId, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            LogUtil2.d("DoubleClick", "showNoCardView:" + e);
            // Any failure while building the no-card screen closes the activity instead of leaving
            // a half-built layout.
            activity.finish();
        }
    }

    public void release() {
    }
}

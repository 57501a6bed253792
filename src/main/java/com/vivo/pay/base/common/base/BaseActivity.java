/*
 * Ties each screen into shared infrastructure for its whole lifecycle. attachBaseContext pins
 * display density, onCreate registers with EventBus, pushes onto ActivityStack and starts the
 * ThemeIconHelper fillet listener, and onDestroy undoes each of these. onResume refreshes
 * cornerRadius, which the corner and list styling helpers convert to rounded styling, while
 * applyMargins sets side margins. showPrivacyDialog gates first-run consent on a shared
 * preference, and two EventBus handlers react to CardModel and CardHolder events.
 */
package com.vivo.pay.base.common.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.torviria.core.utils.BorderDrawable;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.privacycompliance.PrivacyComplianceDialog;
import com.torviria.widget.privacycompliance.PrivacyComplianceListener;
import com.vivo.pay.base.common.AnimatorIds;
import com.vivo.pay.base.common.ColorIds;
import com.vivo.pay.base.common.StringIds;
import com.vivo.pay.base.common.resource.DisplayDpiUtils;
import com.vivo.pay.base.common.resource.UnusedHolder;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.wallet.base.account.utils.PayAccountUtils;
import app.card.bridge.model.CardBase;
import app.card.bridge.model.CardHolder;
import app.card.bridge.model.CardModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BlurBaseActivity {

    /**
     * Corner radius in dp, read from ThemeIconHelper on every onResume and converted to pixels by
     * the styling helpers; before the first onResume it is still 0.
     */
    public float cornerRadius;

    private static final String USER_PROTOCOL_URL = "https://privacy.example/#/privacy";

    /**
     * Runs on each account update and posts an UnusedHolder event on EventBus only if the user is
     * logged in at that moment; onDestroy unregisters it from PayAccountUtils.
     */
    protected OnBBKAccountsUpdateListener accountsUpdateListener = accounts -> {
        LogUtil2.i("BaseActivity|nfcbaseapp", "mOnBBKAccountsUpdateListener");
        if (PayAccountUtils.isLoggedIn(BaseActivity.this)) {
            EventBus.getDefault().post(new UnusedHolder());
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * 设置圆角
     *
     * @param views views to update
     */
    public void applyCornerBackgrounds(View... views) {
        // An explicit null array returns early, while null entries inside the array are skipped
        // one by one in the loop below.
        if (views == null) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "views is null , return");
            return;
        }

        if (!ThemeIconHelper.getInstance().isRomVersionSupported()) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "is not os5.0 , return");
            return;
        }

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                LogUtil2.d("BaseActivity|nfcbaseapp", "view is null, continue...");
                continue;
            }
            int topMargin = i == 1 ? DensityUtils.dpToPxSystem(20) : 0;
            LogUtil2.d("BaseActivity|nfcbaseapp", "mCurrentCorners = " + cornerRadius);
            LogUtil2.d("BaseActivity|nfcbaseapp", "topMargin = " + topMargin);
            // Each view gets its own BorderDrawable built from cornerRadius in pixels and the
            // colorId14 color, then WG2CornerUtil applies its default corner radius to it.
            BorderDrawable borderDrawable = new BorderDrawable(DensityUtils.dpToPxSystem(cornerRadius), androidx.core.content.ContextCompat.getColor(this, ColorIds.colorId14));
            view.setBackgroundDrawable(borderDrawable);
            WG2CornerUtil.setDefaultCornerRadius(view);
        }
    }

    /**
     * Styles a run of list items as one group, choosing the treatment by position: a single item
     * passes all true to animateProgress, the first of several passes true, true, false, false
     * with outline mode 2, the last passes false, false, true, true with outline mode 3, and
     * middle items get only margins, flags and onViewRecycled. Example: with three items, indexes
     * 0, 1 and 2 take the first, middle and last branches.
     */
    public void applyListContentStyle(VListContent... views) {
        if (views == null) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "views is null , return");
            return;
        }

        if (!ThemeIconHelper.getInstance().isRomVersionSupported()) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "is not os5.0 , return");
            return;
        }

        for (int i = 0; i < views.length; i++) {
            VListContent view = views[i];
            if (view == null) {
                LogUtil2.d("BaseActivity|nfcbaseapp", "view is null, continue...");
                continue;
            }
            ReflectionUtils.setViewNightMode(view, 0);
            // The single-item check must come first: with one view, index 0 is also the last index
            // and would otherwise get the first-item treatment.
            if (views.length == 1) {
                view.setItemSpacing(DensityUtils.dpToPxSystem(4));
                view.setMarginStartAndEnd(DensityUtils.dpToPxSystem(14));
                view.setAlignment(DensityUtils.dpToPxSystem(4));
                view.animateProgress(DensityUtils.dpToPxSystem(cornerRadius), true, true, true, true);
                view.onViewRecycled();
                WG2CornerUtil.setDefaultCornerRadius(view);
            } else if (i == 0) {
                view.setItemSpacing(DensityUtils.dpToPxSystem(4));
                view.animateProgress(DensityUtils.dpToPxSystem(cornerRadius), true, true, false, false);
                view.setMarginStartAndEnd(DensityUtils.dpToPxSystem(14));
                view.updateFlags(true, true);
                view.onViewRecycled();
                WG2CornerUtil.applyCornerOutline(WG2CornerUtil.getRadiusSDefault(),2, view);
            } else if (views.length -1 == i){
                view.setAlignment(DensityUtils.dpToPxSystem(4));
                view.animateProgress(DensityUtils.dpToPxSystem(cornerRadius), false, false, true, true);
                view.setMarginStartAndEnd(DensityUtils.dpToPxSystem(14));
                view.updateFlags(false, true);
                view.onViewRecycled();
                WG2CornerUtil.applyCornerOutline(WG2CornerUtil.getRadiusSDefault(),3, view);
            } else {
                view.setMarginStartAndEnd(DensityUtils.dpToPxSystem(14));
                view.updateFlags(true, true);
                view.onViewRecycled();
            }
        }
    }

    protected void closeSelf() {
        finish();
    }

    /**
     * 设置左右边距
     *
     * @param views views to update
     */
    public void applyMargins(View... views) {
        if (views == null) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "views is null , return");
            return;
        }

        if (!ThemeIconHelper.getInstance().isRomVersionSupported()) {
            LogUtil2.d("BaseActivity|nfcbaseapp", "is not os5.0 , return");
            return;
        }

        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                LogUtil2.d("BaseActivity|nfcbaseapp", "view is null, continue...");
                continue;
            }
            // Every view gets 20 dp left and right margins and a 0 bottom margin, but only the
            // view at index 1 gets a 20 dp top margin. Example: for three views the top margins
            // are 0, 20 dp and 0.
            int topMargin = i == 1 ? DensityUtils.dpToPxSystem(20) : 0;
            LogUtil2.d("BaseActivity|nfcbaseapp", "topMargin = " + topMargin);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only FrameLayout and LinearLayout params are changed; views in other parent types
            // keep their margins.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams1.setMargins(DensityUtils.dpToPxSystem(20), topMargin, DensityUtils.dpToPxSystem(20), 0);
                view.setLayoutParams(layoutParams1);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams1.setMargins(DensityUtils.dpToPxSystem(20), topMargin, DensityUtils.dpToPxSystem(20), 0);
                view.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Removes this activity from ActivityStack and finishes it; onDestroy calls it to drop the
     * entry pushed in onCreate.
     */
    protected void popActivity() {
        ActivityStack.getInstance().finishActivity(BaseActivity.this);
    }

    protected void showPrivacyDialog(Context context) {
        // The dialog shows only while the isfirstshow preference is true, which is also its value
        // when never stored; once the user accepts it is false and this method returns at once.
        boolean isfirst = (boolean) SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).getValue("isfirstshow", true);
        if (!isfirst) {
            return;
        }
        String topString = context.getResources().getString(StringIds.stringId36);
        SpannableStringBuilder contentStr = new SpannableStringBuilder(topString);
        String userProtocol = context.getResources().getString(StringIds.stringIdUserProtocol);
        // Only the user-protocol substring of the message becomes a link and is recolored.
        // Example: if it starts at index 12 and is 4 characters long, both spans cover 12 to 16.
        int startUserProtocol = topString.indexOf(userProtocol);
        int endUserProtocol = startUserProtocol + userProtocol.length();
        contentStr.setSpan(new URLSpan(USER_PROTOCOL_URL), startUserProtocol, endUserProtocol, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        LogUtil2.i("BaseActivity|nfcbaseapp", "nfcbaseapp ::::startUserProtocol " + startUserProtocol + "   endUserProtocol  " + endUserProtocol + " contentStr " + topString);
        contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#579CF8")), startUserProtocol, endUserProtocol, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        PrivacyComplianceDialog.Builder builder = new PrivacyComplianceDialog.Builder(this);
        builder.setTitle(getString(StringIds.stringId37));
        builder.setPositiveButton(getString(StringIds.stringId18));
        builder.setListener(new PrivacyComplianceListener() {
            @Override
            public void onNegativeClick() {
                SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("isfirstshow", true);
                finish();
            }

            @Override
            public void onPositiveClick() {
                // Accepting stores false so the dialog is not shown again and posts a CardBase
                // event; declining keeps the preference true and closes this activity.
                SharedPrefsHelper.getInstance(BaseApplication.getAppContext()).put("isfirstshow", false);
                EventBus.getDefault().post(new CardBase());
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

        });
        builder.setMessage2(contentStr);
        PrivacyComplianceDialog privacy = builder.create();
        privacy.show();
        // getDialog may return null, so these settings apply only when a dialog exists; blocking
        // cancel leaves the buttons as the only way out.
        if (privacy.getDialog() != null) {
            privacy.getDialog().setCancelable(false);
            privacy.getDialog().getWindow().setWindowAnimations(AnimatorIds.animatorId1);
        }
    }

    /**
     * 禁止dpi变化
     *
     * @param newBase new context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LogUtil2.i("BaseActivity|nfcbaseapp", "disabledDisplayDpiChange");
        // Runs after super.attachBaseContext so the base context is in place, and since
        // attachBaseContext precedes onCreate this takes effect before any layout is inflated.
        DisplayDpiUtils.disableDisplayDpiChange(this, 0, true);
    }


    protected void initExtra() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second register call for the same instance, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initExtra();
        ActivityStack.getInstance().push(this);
        ThemeIconHelper.getInstance().registerFilletListener();

    }

    /**
     * Delivered on the main thread, so showChildAccountDialog, empty here, may touch views; both
     * handlers are named childAccount and EventBus picks one by the posted event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void childAccount(CardModel cardModel) {
        LogUtil2.i("ActivityBase", "childAccount showDialog");
        showChildAccountDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void childAccount(CardHolder cardHolder) {
        LogUtil2.i("ActivityBase", "childAccount finish");
        closeSelf();
    }

    protected void showChildAccountDialog() {
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        PayAccountUtils.unregisterAccountsUpdateListener(this, accountsUpdateListener);
        super.onDestroy();
        popActivity();
        ThemeIconHelper.getInstance().unregisterFilletListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a corner setting changed while this screen was in the background
        // is used by the next styling call.
        cornerRadius = ThemeIconHelper.getInstance().getCornerRadius();
    }


    @Override
    public void finish() {
        super.finish();
    }
}

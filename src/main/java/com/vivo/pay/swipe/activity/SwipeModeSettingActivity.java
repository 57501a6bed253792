/*
 * Shows the swipe mode settings screen, built from a master switch, two selectable rows for mode 1
 * and mode 2, and an animation preview, all driven by a SwipeModeViewModel. onCreate builds the
 * views, asks the view model to load the stored mode and registers an observer on modeLiveData.
 * Each mode value that arrives repaints the switch, the radios, the animation and the
 * accessibility descriptions. Taps on the rows or the switch never change those views directly;
 * they call viewModel.setMode, so the observer is the one place where the UI follows the mode.
 * onResume reapplies ROM-dependent styling and decides, from the current touch exploration state,
 * whether the switch row handles clicks itself.
 */
package com.vivo.pay.swipe.activity;

import app.res.ids2.ColorIds;
import app.res.ids2.ColorResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.bank.swipe.module.viewmodel.SwipeModeViewModel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.VToolbarListener;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.swipe.utils.SwipeReportUtil;
import com.vivo.pay.swipe.view.HardwareLottieView;

/**
 * Registered with ARouter under this path, so other modules can open the screen by its route
 * string instead of by class.
 */
@Route(path = "/swing/SwipeModeSettingActivity")
/**
 * 刷卡模式设置界面
 */
public class SwipeModeSettingActivity extends SwingBaseLoadingActivity {

    private VToolbar toolbar;
    private LinearLayout animationContainer;
    private HardwareLottieView lottieView;
    /**
     * The radios are created in code rather than inflated, then placed as the custom widgets of
     * lightModeItem and silentModeItem.
     */
    private VRadioButton lightRadio;
    private VRadioButton silentRadio;
    /**
     * Taken from switchItem's switch view in initViews; its checked state is on for modes 1 and 2
     * and off for any other mode.
     */
    private VLoadingMoveBoolButton modeSwitch;
    private SwipeModeViewModel viewModel;
    private LinearLayout contentLayout;
    private WalletNestedScrollView scrollView;
    private RelativeLayout rootLayout;
    private VListContent switchItem;
    private VListContent lightModeItem;
    private VListContent silentModeItem;
    private VDivider lightDivider;
    private VDivider silentDivider;

    @Override
    public boolean shouldApplyIconTint() {
        return true;
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        // After the base back handling runs, the scroll view is also returned to the top.
        scrollToTop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置状态栏
        this.setTransparentStatusBar();
        this.setNavigationBarTheme();
        super.onCreate(savedInstanceState);
        // 初始化显示内容
        setContentView(LayoutResIds.swipeModeSetting);
        // The order matters: initViewModel must come before initViews, which calls
        // viewModel.loadMode. initViews must come before the toolbar, navigation bar and listener
        // setup, because those read rootLayout, scrollView, the list items and modeSwitch, which
        // are assigned there.
        initViewModel();
        initViews();
        initToolbar();
        adaptNavigationBar(rootLayout, getBackgroundColorId());
        initListeners();
        SwipeReportUtil.reportHomeShow();

        // Needs both scrollView and toolbar, so it can only run after initViews and initToolbar.
        NestedScrollBlurUtils.attachBlurScrollListener(scrollView, toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新布局样式
        updateLayout();
        // Click handling is decided again on every resume, because touch exploration can be turned
        // on or off while the screen is in the background.
        setupSwitchClickListener();
    }

    /**
     * Runs on each resume. It sets the dividers, margins, list item styles, corner backgrounds and
     * root color; on supported ROM versions it also adjusts contentLayout padding and the switch
     * row's margins, alignment and corner flags.
     */
    private void updateLayout() {
        // 确保分割线可见性正确
        updateDividers();

        // 更新布局间距和颜色
        applyMargins(contentLayout, animationContainer);

        applyListContentStyle(lightModeItem, silentModeItem);

        applyCornerBackgrounds(contentLayout);

        // 特定样式调整
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            contentLayout.setPadding(0, DensityUtils.dpToPxSystem(4), 0, -DensityUtils.dpToPxSystem(3));
            switchItem.setMarginStartAndEnd(DensityUtils.dpToPxSystem(14));
            switchItem.setAlignment(DensityUtils.dpToPxSystem(4));
            switchItem.animateProgress(DensityUtils.dpToPxSystem(cornerRadius), false, false, true, true);
            switchItem.onViewRecycled();
            switchItem.updateFlags(false, true);
        }

        // 设置背景色
        rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), getBackgroundColorId()));
    }

    /**
     * Shared by the toolbar, the navigation bar adaptation and the root background, so all three
     * use the same color for the current ROM.
     */
    private int getBackgroundColorId() {
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            return ColorIds.backgroundColorSupported;
        }
        return ColorIds.backgroundColorDefault;
    }

    // 切换到静音模式的界面状态
    private void selectSilentMode() {
        // Any non-off mode shows the switch as on, and the two radios are set opposite to each
        // other, so only the silent row looks selected.
        modeSwitch.setChecked(true);
        if (lightRadio != null) {
            lightRadio.setChecked(false);
        }
        if (silentRadio != null) {
            silentRadio.setChecked(true);
        }
        // 确保动画显示
        animationContainer.setVisibility(View.VISIBLE);

        // 加载静音模式动画
        lottieView.setAnimation("swing_silent/swing_silent.json");
        // The animation file and its image folder are both set before initRenderMode is called.
        lottieView.setImageAssetsFolder("swing_silent/images");
        lottieView.initRenderMode();
    }

    // 切换到亮屏模式的界面状态
    private void selectLightMode() {
        modeSwitch.setChecked(true);
        if (lightRadio != null) {
            lightRadio.setChecked(true);
        }
        if (silentRadio != null) {
            silentRadio.setChecked(false);
        }
        // 确保动画显示
        animationContainer.setVisibility(View.VISIBLE);

        // 加载亮屏模式动画
        lottieView.setAnimation("swing_light/swing_light.json");
        lottieView.setImageAssetsFolder("swing_light/images");
        lottieView.initRenderMode();
    }

    /**
     * The radios and the switch are made non-focusable so accessibility focus lands on the whole
     * row. Each row's description is state text, then title, then subtitle for the mode rows; for
     * example, a checked light row reads the radioCheckedDesc string followed by its title and
     * subtitle. The observer calls this after every mode change, so the text follows the state.
     */
    private void updateContentDescriptions() {
        // 初始化单选按钮的无障碍描述
        lightRadio.setFocusable(false); // 父容器可聚焦
        silentRadio.setFocusable(false); // 父容器可聚焦
        if (modeSwitch != null) {
            modeSwitch.setFocusable(false);
        }
        // 设置初始状态描述
        if (switchItem != null && modeSwitch != null) {
            switchItem.setContentDescription(getString(modeSwitch.isChecked() ? ColorResIds.switchOnDesc : ColorResIds.switchOffDesc) + switchItem.getTitleView().getText() + getString(ColorResIds.switchDesc));
        }

        if (lightModeItem != null && lightRadio != null) {
            lightModeItem.setContentDescription(getString(lightRadio.isChecked() ? ColorResIds.radioCheckedDesc : ColorResIds.radioUncheckedDesc) + lightModeItem.getTitleView().getText() + lightModeItem.getSubtitleView().getText());
        }

        if (silentModeItem != null && silentRadio != null) {
            silentModeItem.setContentDescription(getString(silentRadio.isChecked() ? ColorResIds.radioCheckedDesc : ColorResIds.radioUncheckedDesc) + silentModeItem.getTitleView().getText() + silentModeItem.getSubtitleView().getText());
        }
    }

    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(ResourceIds.toolbar);
        setToolbarBackground(toolbar, getBackgroundColorId());
        toolbar.setToolbarMode(2, true);
        toolbar.setTitle(getString(ColorResIds.toolbarTitle));
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setVToolbarBlureAlpha(0.0F);
        toolbar.setFitSystemHeightByWindowInsets(true);
        // 工具栏高度变化时同步调整滚动区域的顶部内边距
        toolbar.addHeightChangeListener(new VToolbarListener() {
            @Override
            public void onHeightChanged(int scrollY, int offset) {
                // Posted to the scroll view's message queue so the change runs after this callback
                // returns. The top padding is set to offset and the content is scrolled back by
                // the same amount, with child clipping turned off. For example, an offset of 120
                // px gives 120 px of top padding and a scrollBy of -120.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setClipChildren(scrollView, false);
                        ViewUtils.setPaddingTop(scrollView, offset);
                        scrollView.scrollBy(0, -offset);
                    }
                });
            }
        });
        // Brought to the front so it draws over the scroll content that moves underneath it.
        toolbar.bringToFront();
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    private void initViews() {
        // 初始化单选按钮
        lightRadio = new VRadioButton(this);
        silentRadio = new VRadioButton(this);
        lightRadio.setClickable(false);
        silentRadio.setClickable(false);
        rootLayout = findViewById(ResourceIds.rootLayout);
        silentDivider = findViewById(ResourceIds.silentDivider);
        lightDivider = findViewById(ResourceIds.lightDivider);
        contentLayout = findViewById(ResourceIds.contentLayout);
        scrollView = findViewById(ResourceIds.scrollView);
        animationContainer = findViewById(ResourceIds.animationContainer);
        lightModeItem = findViewById(ResourceIds.lightModeItem);
        silentModeItem = findViewById(ResourceIds.silentModeItem);
        lightModeItem.setCustomWidgetView(lightRadio);
        silentModeItem.setCustomWidgetView(silentRadio);
        lightModeItem.setBackground(new ListSelectorDrawable(this));
        silentModeItem.setBackground(new ListSelectorDrawable(this));
        switchItem = findViewById(ResourceIds.switchItem);
        // The cast requires switchItem's switch view to be a VLoadingMoveBoolButton.
        modeSwitch = (VLoadingMoveBoolButton) switchItem.getSwitchView();
        lottieView = findViewById(ResourceIds.lottieView);
        scrollView.setViewIndent(true);
        // Loading starts before initListeners registers the observer. LiveData hands its latest
        // value to an observer once that observer becomes active, so a mode loaded early still
        // reaches the UI.
        viewModel.loadMode();
        // Gives the rows descriptions for the initial widget states before any mode has arrived.
        updateContentDescriptions();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SwipeModeViewModel.class);
    }

    /**
     * On supported ROM versions only the light divider is shown; otherwise only the silent divider
     * is shown.
     */
    private void updateDividers() {
        if (ThemeIconHelper.getInstance().isRomVersionSupported()) {
            silentDivider.setVisibility(View.GONE);
            lightDivider.setVisibility(View.VISIBLE);
        } else {
            silentDivider.setVisibility(View.VISIBLE);
            lightDivider.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // 观察模式变化
        viewModel.modeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                // Null values are ignored. Mode 1 selects light, mode 2 selects silent, and any
                // other value, including 0, puts the screen in the off state; for example,
                // setMode(0) from the switch ends in selectOffMode.
                if (mode == null) return;
                SwipeReportUtil.reportPageButton(mode);
                if (mode == 1) {
                    selectLightMode();
                } else if (mode == 2) {
                    selectSilentMode();
                } else {
                    selectOffMode();
                }
                updateContentDescriptions();
            }
        });
        // 设置点击事件
        lightModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps only request a mode; the views change when the observer receives it.
                viewModel.setMode(1);
            }
        });

        silentModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setMode(2);
            }
        });

        // 设置开关变化监听
        modeSwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton vMoveBoolButton, boolean isChecked) {
                // Turning the switch on always requests mode 1, whichever row was selected before,
                // and turning it off requests 0.
                if (isChecked) {
                    viewModel.setMode(1);
                } else {
                    viewModel.setMode(0);
                }
            }
        });

    }

    private void selectOffMode() {
        // INVISIBLE keeps the preview's space in the layout, so the list below does not move when
        // the mode is off. The light animation is still loaded, so the hidden view holds the asset
        // that mode 1 uses.
        animationContainer.setVisibility(View.INVISIBLE);
        modeSwitch.setChecked(false);
        if (lightRadio != null) {
            lightRadio.setChecked(false);
        }
        if (silentRadio != null) {
            silentRadio.setChecked(false);
        }
        // 加载亮屏模式动画
        lottieView.setAnimation("swing_light/swing_light.json");
        lottieView.setImageAssetsFolder("swing_light/images");
        lottieView.initRenderMode();
    }

    private void setupSwitchClickListener() {
        if (switchItem == null || modeSwitch == null) return;

        // Without touch exploration the row listener is removed and the switch handles taps
        // itself; with touch exploration on, the whole row acts as the toggle.
        if (!AccessibilityUtils.isTouchExplorationActive()){
            switchItem.setOnClickListener(null);
            return;
        }
        switchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row flips the switch by hand and refreshes its description right away so it
                // matches the new state. It then sends 1 or 0 to the view model, in the same way
                // as the switch listener.
                modeSwitch.setChecked(!modeSwitch.isChecked()); // 切换开关状态

                switchItem.setContentDescription(getString(modeSwitch.isChecked() ? ColorResIds.switchOnDesc : ColorResIds.switchOffDesc) + switchItem.getTitleView().getText() + getString(ColorResIds.switchDesc));

                // 根据状态联动数据
                if (modeSwitch.isChecked()) {
                    viewModel.setMode(1);
                } else {
                    viewModel.setMode(0);
                }
            }
        });
    }
}

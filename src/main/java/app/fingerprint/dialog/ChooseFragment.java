/*
 * Lets the user pick one of up to three radio rows, saves the choice through ChooseModeSettings,
 * and shows a matching child fragment in the fl_content container. onAttach copies the card list
 * from an AutoSwingSettingActivity host. onViewCreated then runs initViews, bindListeners and
 * showCardFragment in that order. A row tap goes clickListener, then a selectX method, then
 * setChecked, then checkedChangeListener; that listener saves the mode, swaps the child fragment
 * and reports the choice. selectedIndex, checkedFromClick and the cached child fragments are
 * shared by these paths, and onResume reapplies styling through refreshLayout.
 */
package app.fingerprint.dialog;

import app.card.bridge.data.dto.CardDisplayInfo;
import app.wallet.card.fingerprint.DrawableResIds;
import app.res.ids2.LayoutResIds;
import app.res.ids2.ResourceIds;
import app.wallet.card.fingerprint.StringResIds;
import app.nfc.aid.ChooseModeSettings;
import app.wallet.resources.widgets.ui.base.BasePayFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarListener;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.selection.VRadioButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.helpers.SwipeSwitchUtils;
import com.vivo.pay.base.common.base.BaseActivity;
import com.vivo.pay.base.common.responsive.WalletNestedScrollView;
import com.vivo.pay.base.common.util.NestedScrollBlurUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.ThemeIconHelper;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.swipe.activity.AutoSwingSettingActivity;
import com.vivo.pay.swipe.utils.SwipeReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseFragment extends BasePayFragment {
    private static final String TAG = "ChooseFragment";
    // 卡片列表
    private final List<CardDisplayInfo> cardList = new ArrayList<>();
    private VToolbar toolbar;
    private WalletNestedScrollView contentScrollView;

    private VRadioButton firstOptionRadio;
    private VRadioButton secondOptionRadio;
    private VRadioButton thirdOptionRadio;
    private RelativeLayout backgroundLayout;
    private VDivider divider;
    private LinearLayout footerLayout;
    /**
     * Created lazily and kept, so switching back to a row reuses the same child instance instead
     * of building a new one each time.
     */
    private BasePayFragment firstFragment;
    private BasePayFragment secondFragment;
    /**
     * Whichever child fragment was last put into fl_content; both showCardFragment and the checked
     * listener set it just before replacing.
     */
    private BasePayFragment currentFragment;
    private VListContent firstOptionItem;
    private VListContent secondOptionItem;
    private VListContent thirdOptionItem;
    /**
     * Holds the fl_content container itself; it is hidden when there are no cards so only the
     * no-card page shows.
     */
    private View emptyStateView;
    /**
     * Stays null until the no-card page is first shown; once set, it also stops the checked
     * listener from swapping child fragments.
     */
    private View noCardLayout;

    /**
     * -1 means nothing has been read yet; initViews then loads the stored mode, while a later view
     * rebuild on the same instance keeps the last choice.
     */
    private int selectedIndex = -1;
    // 控制是否由点击事件触发选中（区分用户交互和程序同步状态）
    private boolean checkedFromClick = false;

    public interface ChangeCallback {
    }

    /**
     * Runs on every resume, so the divider, row styling and background follow the current theme
     * support and host activity each time the screen returns.
     */
    private void refreshLayout() {
        // 分割线显示隐藏
        divider.setVisibility(ThemeIconHelper.getInstance().isRomVersionSupported() ? View.GONE : View.VISIBLE);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // 根据第三项是否显示，调整圆角样式
            if (thirdOptionItem.getVisibility() == View.VISIBLE) {
                // With the third row visible, all three rows are passed, third first; otherwise
                // only the second and first rows are styled.
                baseActivity.applyListContentStyle(thirdOptionItem, secondOptionItem, firstOptionItem);
            } else {
                baseActivity.applyListContentStyle(secondOptionItem, firstOptionItem);
            }

            // 底部按钮布局圆角和边距样式
            baseActivity.applyMargins(footerLayout);
        }

        if (activity instanceof AutoSwingSettingActivity) {
            AutoSwingSettingActivity autoSwingSettingActivity = (AutoSwingSettingActivity) activity;
            // The background color comes from the host's current swing layout mode, so it changes
            // whenever that mode does.
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(activity,autoSwingSettingActivity.getSwingLayoutMode()));
        }
    }

    /**
     * Must run after initViews, because every view field it touches is still null before then.
     */
    private void bindListeners() {
        firstOptionItem.setOnClickListener(clickListener);
        secondOptionItem.setOnClickListener(clickListener);
        thirdOptionItem.setOnClickListener(clickListener);

        firstOptionRadio.setOnCheckedChangeListener(checkedChangeListener);
        secondOptionRadio.setOnCheckedChangeListener(checkedChangeListener);
        // The no-op listener replaces the shared clickListener set above, so taps on the disabled
        // third row never reach selectThirdOption.
        thirdOptionItem.setEnabled(false);
        thirdOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //NOOP
            }
        });
    }

    /**
     * Chooses which child to show from selectedIndex, or shows the no-card page when the copied
     * list is empty.
     */
    private void showCardFragment(View viewRoot) {
        // 如果卡列表为空，显示没有卡的空白页
        if (cardList.isEmpty()) {
            LogUtil2.d(TAG, "card list is empty.");
            // 显示无卡状态布局
            showNoCardLayout(viewRoot);
            // 隐藏卡片内容容器
            emptyStateView.setVisibility(View.GONE);
            // 不显示卡片列表
            return;
        }

        // Only the single-card value picks DefaultCardListFragment; any other value, including the
        // third option, falls to CardChooseFragment and resets the stored mode to 0.
        if (ChooseModeSettings.isSingleCardValue(selectedIndex)) {
            secondFragment = DefaultCardListFragment.newInstance();
            currentFragment = secondFragment;
        } else {
            firstFragment = CardChooseFragment.newInstance();
            currentFragment = firstFragment;
            // 默认第一个
            ChooseModeSettings.setChooseCardMode(0);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(ResourceIds.fl_content, currentFragment);
        // Commits even after the host has saved its state, at the cost that this replacement may
        // be lost on restore instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Inflates the no-card page at most once; the early return makes repeat calls harmless.
     */
    private void showNoCardLayout(View viewRoot) {
        //采用ViewStub，预留一层Stub
        if (noCardLayout != null) {
            LogUtil2.e(TAG, "mNoCardLayout != null.");
            return;
        }
        // After a ViewStub inflates it leaves the view tree, so a null stub means the page already
        // exists and is found by its own id.
        ViewStub stub = viewRoot.findViewById(ResourceIds.noCardLayout_stub);
        if (stub == null) {
            noCardLayout = viewRoot.findViewById(ResourceIds.no_card_layout);
        } else {
            noCardLayout = stub.inflate();
        }
        VBlankView mBridgeCardBlankView = noCardLayout.findViewById(ResourceIds.default_no_card_blank_view);

        // The blank view is only filled while attached, because the strings are read through the
        // activity's resources.
        if (getActivity() != null) {
            VBlankView.Builder builder = new VBlankView.Builder(mBridgeCardBlankView);
            builder.applyDefaults();
            builder.setIconResource(DrawableResIds.image_bus_no_card_day);
            builder.setBlankText2(getActivity().getResources().getString(StringResIds.da_guide_aid_switch_log));
            builder.setAssistText(getActivity().getResources().getString(StringResIds.da_flutter_launch));
            builder.build();
            mBridgeCardBlankView.show();
        }
    }

    /**
     * Does nothing when detached; otherwise it sets up the toolbar look, its height handling, back
     * navigation and tap-to-top.
     */
    private void initToolbar(View view) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        toolbar = view.findViewById(ResourceIds.toolbar);
        // 设置Toolbar背景色
        if (activity instanceof AutoSwingSettingActivity){
            AutoSwingSettingActivity autoSwingSettingActivity = (AutoSwingSettingActivity) activity;
            autoSwingSettingActivity.setToolbarBackground(toolbar,autoSwingSettingActivity.getSwingLayoutMode());
        }
        toolbar.setTitleAndToolbarMode(2, true);

        // 设置 Toolbar 文本
        toolbar.setTitle(SwipeSwitchUtils.getSwipeTipText());
        // 设置 Toolbar 返回按钮图标
        toolbar.setNavigationIcon(VToolbar.ICON_TYPE_BACK);
        toolbar.setVToolbarBlureAlpha(0);
        toolbar.setFitSystemHeightByWindowInsets(true);
        toolbar.bringToFront();
        toolbar.setHeightChangeListener(new VToolbarListener() {

            @Override
            public void onHeightChanged(final int paddingHeight, final int paddingHeight2) {
                // Posted so the padding change runs after the current layout pass, once the new
                // toolbar height is in effect.
                contentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setClipChildren(contentScrollView, false);
                        ViewUtils.setPaddingTop(contentScrollView, paddingHeight2);
                        // Scrolling back by the same amount keeps the content in place: with
                        // paddingHeight2 of 120, the top padding becomes 120 and the view scrolls
                        // up by 120.
                        contentScrollView.scrollBy(0, -paddingHeight2);
                    }
                });
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // 设置标题点击事件，点击可以回到顶部
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScrollToTop();
            }
        });
    }

    /**
     * Null-safe, so it can be called before the view exists; it animates the scroll back to the
     * origin.
     */
    public void smoothScrollToTop() {
        if (contentScrollView != null) {
            contentScrollView.smoothScrollTo(0, 0);
        }
    }

    private void initViews(View viewRoot) {
        contentScrollView = viewRoot.findViewById(ResourceIds.scrollView);
        contentScrollView.setViewIndent(true);
        // 初始化Toolbar
        initToolbar(viewRoot);
        // The radios are built in code and placed into the rows through setCustomWidgetView, so
        // they have no ids of their own.
        firstOptionRadio = new VRadioButton(getActivity());
        secondOptionRadio = new VRadioButton(getActivity());
        thirdOptionRadio = new VRadioButton(getActivity());

        //设置非clickable
        firstOptionRadio.setClickable(false);
        // Non-clickable and non-focusable, so taps land on the row and go through clickListener
        // rather than toggling the radio directly.
        firstOptionRadio.setFocusable(false);
        // The tag reuses the row's id constant, which lets checkedChangeListener tell which row a
        // radio belongs to by comparing its tag with the same ids.
        firstOptionRadio.setTag(ResourceIds.rb_first_item);
        secondOptionRadio.setClickable(false);
        secondOptionRadio.setFocusable(false);
        secondOptionRadio.setTag(ResourceIds.rb_second_item);
        // The third radio is disabled outright rather than just made non-clickable, and it never
        // gets a checked listener.
        thirdOptionRadio.setEnabled(false);
        thirdOptionRadio.setTag(ResourceIds.rb_third_item);
        backgroundLayout = viewRoot.findViewById(ResourceIds.wallet_activity_root);
        divider = viewRoot.findViewById(ResourceIds.vdivider);
        footerLayout = viewRoot.findViewById(ResourceIds.button_bar_layout);
        firstOptionItem = (VListContent) viewRoot.findViewById(ResourceIds.rb_first_item);
        secondOptionItem = (VListContent) viewRoot.findViewById(ResourceIds.rb_second_item);
        thirdOptionItem = (VListContent) viewRoot.findViewById(ResourceIds.rb_third_item);
        // When NFC swipe is supported the third row is hidden, which also makes refreshLayout
        // style only two rows.
        if (SwipeSwitchUtils.isNfcSwipeSupported()) {
            thirdOptionItem.setVisibility(View.GONE);
        }
        if (selectedIndex == -1) {
            selectedIndex = ChooseModeSettings.getChooseCardMode();
        }
        firstOptionItem.setCustomWidgetView(firstOptionRadio);
        secondOptionItem.setCustomWidgetView(secondOptionRadio);
        thirdOptionItem.setCustomWidgetView(thirdOptionRadio);
        // Checked states are set here, before bindListeners attaches the checked listener, so
        // restoring them saves nothing and swaps no fragment.
        firstOptionRadio.setChecked(ChooseModeSettings.isDefaultModeValue(selectedIndex));
        secondOptionRadio.setChecked(ChooseModeSettings.isSingleCardValue(selectedIndex));
        thirdOptionRadio.setChecked(ChooseModeSettings.isChooseCardValue(selectedIndex));

        // This is the same container that child fragments are placed into.
        emptyStateView = viewRoot.findViewById(ResourceIds.fl_content);

        initToolbar(viewRoot);
        updateContentDescriptions();
    }

    public static ChooseFragment newInstance() {
        return new ChooseFragment();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Copies the host's cards into the fragment's own list, so later changes to the host list
        // don't reach cardList until the next attach.
        if (context instanceof AutoSwingSettingActivity) {
            AutoSwingSettingActivity autoSwingSettingActivity = (AutoSwingSettingActivity) context;
            List<CardDisplayInfo> infoList = autoSwingSettingActivity.getCardList();
            cardList.clear();
            cardList.addAll(infoList);
            autoSwingSettingActivity.getCardViewModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResIds.fragment_choose, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout();
    }

    /**
     * Unlike the other two, this never sets checkedFromClick; the third radio has no checked
     * listener, so only the visual state changes.
     */
    private void selectThirdOption() {
        if (thirdOptionRadio.isChecked()) {
            return;
        }
        thirdOptionRadio.setChecked(true);
        secondOptionRadio.setChecked(false);
        firstOptionRadio.setChecked(false);
    }

    /**
     * Returns early if already checked, so a repeat tap saves nothing and reports nothing.
     * Otherwise the flag is raised just before the radio that turns on, and the listener clears it
     * on that first checked=true event.
     */
    private void selectSecondOption() {
        if (secondOptionRadio.isChecked()) {
            return;
        }
        checkedFromClick = true;
        secondOptionRadio.setChecked(true);
        firstOptionRadio.setChecked(false);
        thirdOptionRadio.setChecked(false);
    }

    private void selectFirstOption() {
        if (firstOptionRadio.isChecked()) {
            return;
        }
        checkedFromClick = true;
        firstOptionRadio.setChecked(true);
        secondOptionRadio.setChecked(false);
        thirdOptionRadio.setChecked(false);
    }

    /**
     * Builds each row's spoken text as checked or unchecked wording, then title, then subtitle; a
     * checked second row reads as the checked string followed by its title and subtitle. The third
     * row is left as is.
     */
    private void updateContentDescriptions() {
        secondOptionItem.setContentDescription(getString(secondOptionRadio.isChecked() ? StringResIds.item_checked : StringResIds.item_not_checked)
                + secondOptionItem.getTitleView().getText()
                + secondOptionItem.getSubtitleView().getText());
        firstOptionItem.setContentDescription(getString(firstOptionRadio.isChecked() ? StringResIds.item_checked : StringResIds.item_not_checked)
                + firstOptionItem.getTitleView().getText()
                + firstOptionItem.getSubtitleView().getText());
    }

    /**
     * The order matters: views first, then listeners, then the child fragment, then the blur
     * listener, which needs both toolbar and contentScrollView set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil2.d(TAG, "onViewCreated:");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 初始化视图
        initViews(view);
        // 绑定事件
        bindListeners();
        showCardFragment(view);

        NestedScrollBlurUtils.attachBlurScrollListener(contentScrollView, toolbar);
    }
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            // The tag set in initViews is unboxed to int here; a radio without a tag would fail
            // this cast.
            int viewTag = (int) button.getTag();
            LogUtil2.d(TAG, "onCheckedChanged: fromClick = " + checkedFromClick + "  isChecked = " + checked);
            // Only the event for the newly checked radio gets past this point. For a tap on the
            // first row, setChecked(true) arrives with the flag set and clears it. The following
            // setChecked(false) on the second row then arrives with the flag off and returns.
            if (checkedFromClick  && checked ) {
                checkedFromClick = false;
            } else {
                LogUtil2.d(TAG, "mCheckedFromClick=" + checkedFromClick + ", return ...");
                return;
            }
            // 点击了查看全部卡
            if (viewTag == ResourceIds.rb_third_item) {
                // Branch for the third radio, which opens another wallet screen and does not
                // change the stored mode or the child fragment.
                CommonHelpers.goToWalletMelmeRa(getContext());
                return;
            }

            // The first row stores mode 0 and the second stores mode 1, and selectedIndex is kept
            // in step so later view rebuilds and reports use the same value.
            if (viewTag == ResourceIds.rb_first_item) {
                ChooseModeSettings.setChooseCardMode(0);
                if (firstFragment == null) {
                    firstFragment = CardChooseFragment.newInstance();
                }
                currentFragment = firstFragment;
                selectedIndex = 0;
            } else if (viewTag == ResourceIds.rb_second_item) {
                ChooseModeSettings.setChooseCardMode(1);
                if (secondFragment == null) {
                    secondFragment = DefaultCardListFragment.newInstance();
                }
                currentFragment = secondFragment;
                selectedIndex = 1;
            }

            // While the no-card page is showing, the mode is still saved and reported but no child
            // is put into the hidden container.
            if (noCardLayout == null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(ResourceIds.fl_content, currentFragment);
                ft.commitAllowingStateLoss();
            }

            // Reported after the swap, using the string form of the new selectedIndex.
            SwipeReportUtil.reportPopup(ChooseModeSettings.chooseModeToString(selectedIndex));
        }
    };


    /**
     * Rows are matched by view id; any id other than the first two falls to the third branch. The
     * content descriptions are refreshed after every tap.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ResourceIds.rb_first_item) {
                selectFirstOption();
            } else if (id == ResourceIds.rb_second_item) {
                selectSecondOption();
                Map<String, String> map = new HashMap<>();
                // Read after selectSecondOption, so a tap on the second row reports 1 whether it
                // was newly checked or already checked.
                map.put("switch_status", secondOptionRadio.isChecked() ? "1" : "0");
                DataReportHelper.reportTraceEvent("349|002|01|252", map, 1);
            } else {
                selectThirdOption();
            }

            updateContentDescriptions();
        }
    };

    /**
     * Public alias that lets the host request the same animated scroll to the top.
     */
    public void scrollContentToTop() {
        smoothScrollToTop();
    }

    public void setChangeCallback(ChangeCallback callback) {
    }
}

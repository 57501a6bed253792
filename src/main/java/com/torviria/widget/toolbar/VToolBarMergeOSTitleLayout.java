/*
 * Bridges one title-bar API onto three backends, chosen once from the merged ROM version: a bare
 * BbkTitleView, a BbkTitleView taken from a VHoldingLayout, or a VToolbar. The constructor reads
 * icon dimensions and sets osTitleType, and onFinishInflate then builds the backend. Every getter
 * and setter branches on osTitleType and dereferences bbkTitleView or vToolbar, so they must run
 * only after inflation. Icon and button kinds pass through convertButtonType to translate between
 * the two backends' codes. Menu clicks from either backend go through onMenuItemClick to the one
 * stored listener.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;

/**
 * <p> 标题栏
 * <p> 本类用于桥接 VToolbar 、BbkTitleView 以及 VHoldingLayout
 */
@Deprecated
public class VToolBarMergeOSTitleLayout extends LinearLayout implements VToolbarInternal.MenuItemClickListener {
    /**
     * These menu ids reuse BbkTitleView's icon constants for both backends, so the same id finds
     * the icon through findIconView or through VToolbar.getMenuItemView.
     */
    public static final int menuIndex1Id = com.vivo.common.BbkTitleView.RIGHT_ICON_FIRST;
    public static final int menuPopupId = com.vivo.common.BbkTitleView.RIGHT_ICON_SEC;
    private AttributeSet attrs;
    private Context context;
    // 4080: 直接使用 BbkTitleView；4081: 使用 VHoldingLayout 中的 BbkTitleView；4082: 使用 VToolbar.
    protected int osTitleType;
    private boolean editMode = false;
    private CharSequence subtitle;
    protected float romVersion;
    // BbkTitleView 兼容容器.
    private BbkTitleView bbkTitleView;
    private VToolbar vToolbar;

    // HoldingLayout 兼容容器.
    private VHoldingLayout holdingLayout;

    /**
     * Left icon width and its start margin, in pixels. leftIconBoxSize copies the width, so the
     * box that convertBackgroundToIcon fits the drawable into is square.
     */
    private int leftIconSize;
    private int leftIconPadding;
    private int leftIconBoxSize;

    /**
     * Single receiver for menu clicks from either backend; when it is null, onMenuItemClick
     * reports the click as unhandled.
     */
    private VToolbarInternal.MenuItemClickListener menuItemClickListener;

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        leftIconSize = ResourcesUtils.getDimensionPixelSizeSafe(context, R.dimen.torviria_vtoolbar_normal_title_left_btn_icon_width_rom14_0);
        leftIconPadding = ResourcesUtils.getDimensionPixelSizeSafe(context, R.dimen.torviria_vtoolbar_normal_title_left_btn_start_margin_rom14_0);
        leftIconBoxSize = leftIconSize;

        // Must run before onFinishInflate, which builds the backend from the osTitleType and
        // romVersion set here.
        initOSTitleType();

        // 全局一般布局垂直排列.
        setOrientation(LinearLayout.VERTICAL);
    }

    // 根据 osTitleType 将按钮更新为背景或者图标.
    private int convertButtonType(int buttonType){
        // Toward VToolbar (mode 4082), BbkTitleView button constants become the codes 3859, 3857,
        // 3874 and 0; for example TITLE_BTN_BACK gives 3859. Any other value, such as a drawable
        // id, passes through unchanged.
        if(osTitleType != 4080 && osTitleType != 4081){
            if(buttonType == BbkTitleView.TITLE_BTN_BACK){
                buttonType = 3859;
            }else if(buttonType == BbkTitleView.TITLE_BTN_CREATE){
                buttonType = 3857;
            }else if(buttonType == BbkTitleView.TITLE_BTN_NEW){
                buttonType = 3874;
            }else if(buttonType == BbkTitleView.TITLE_BTN_NORMAL){
                buttonType = 0;
            }
        }else{
            // Toward BbkTitleView the same codes map back, so 3859 gives TITLE_BTN_BACK, and
            // values already in BbkTitleView form are kept.
            if(buttonType == 3859){
                buttonType = BbkTitleView.TITLE_BTN_BACK;
            }else if(buttonType == 3857){
                buttonType = BbkTitleView.TITLE_BTN_CREATE;
            }else if(buttonType == 3874){
                buttonType = BbkTitleView.TITLE_BTN_NEW;
            }else if(buttonType == 0){
                buttonType = BbkTitleView.TITLE_BTN_NORMAL;
            }else if(buttonType == BbkTitleView.TITLE_BTN_BACK
                    || buttonType == BbkTitleView.TITLE_BTN_CREATE
                    || buttonType == BbkTitleView.TITLE_BTN_NEW
                    || buttonType == BbkTitleView.TITLE_BTN_NORMAL
            ){
                // 已是 BbkTitleView 的按钮类型，保持不变.
            }else{
                // 资源解析
                // 对int id 的转换
                int originalButtonType = buttonType;
                // Any other value is treated as an id and resolved through
                // ToolbarDimens.dimenToPxDirect with the cached ROM version. If the result is not
                // a valid resource id, the original value is returned instead.
                buttonType = ToolbarDimens.dimenToPxDirect(buttonType, context, romVersion);
                if(!ResourcesUtils.isValidResourceId(buttonType)){
                    buttonType = originalButtonType;
                }
            }
        }
        return buttonType;
    }

    /**
     * Calls getIconViewById on the BbkTitleView by reflection and returns null whenever the call
     * yields anything that is not a View.
     */
    private View findIconView(int id){
        Object view = ReflectionUtils.invokeMethod(bbkTitleView,"getIconViewById", new Class[]{int.class}, new Object[]{id});
        return view instanceof View ? (View)view : null;
    }

    /**
     * Gives a TextView's text as a String, or null for other views or a null text; the result
     * becomes the title of the menu items built in setMenuItemClickListener.
     */
    private String getViewText(View view){
        if(view instanceof TextView){
            TextView tv = (TextView)view;
            if(tv.getText()!=null){
                return tv.getText()+"";
            }
        }
        return null;
    }

    /**
     * Moves the left button's background drawable into its start compound drawable, scaled to fit
     * a box leftIconSize wide and leftIconBoxSize high with its aspect ratio kept and centered
     * horizontally. Nothing happens for null, for a non-TextView, or for a button that shows text,
     * which is why setNavigationIcon clears the text first.
     */
    private void convertBackgroundToIcon(View leftBtn){
        if(leftBtn == null){
            return;
        }

        if(!(leftBtn instanceof TextView)){
            return;
        }
        TextView leftBtnTV = (TextView)leftBtn;
        // 文本存在时，不生效.
        if(!TextUtils.isEmpty(leftBtnTV.getText())){
            return;
        }

        ViewUtils.setMinimumWidth(leftBtn,leftIconSize);
        ViewUtils.setMinimumHeight(leftBtn,leftIconPadding);

        // The background is removed before it becomes the compound drawable, so the image is drawn
        // once as the icon rather than also as the background.
        Drawable drawable = ((TextView) leftBtn).getBackground();  // 左侧按钮的背景
        ((TextView) leftBtn).setBackground(null);                  // 去除左侧按钮的背景
        int imageBoxWidth = leftIconSize;
        int imageBoxHeight = leftIconBoxSize;

        // Width is fitted first, then height, so both limits hold. With a 24-pixel box, a 48x36
        // drawable becomes 24x18, and a 12x36 drawable keeps its width and is then scaled by 24/36
        // to 8x24.
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        if(dWidth > imageBoxWidth){
            float scale = (float)imageBoxWidth / (float)dWidth;
            dWidth = imageBoxWidth;
            dHeight = (int) (scale * dHeight);
        }
        if(dHeight > imageBoxHeight){
            float scale = (float)imageBoxHeight / (float)dHeight;
            dWidth = (int) (scale * dWidth);
            dHeight = imageBoxHeight;
        }

        Rect bounds = new Rect(0, 0, dWidth, dHeight);
        // Only horizontal centering is applied: the 8x24 drawable above shifts right by (24 - 8) /
        // 2 = 8, and its top stays at 0.
        bounds.offset((imageBoxWidth - dWidth)/2, 0);
        drawable.setBounds(bounds);
        ((TextView) leftBtn).setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Chooses the backend from the merged ROM version: 14.0 and above gives 4082, 11.0 through
     * 11.5 inclusive gives 4081, and everything else, such as 10.0 or 12.0, gives 4080. It also
     * caches the version in romVersion for later dimension and title-centering lookups.
     */
    protected void initOSTitleType(){
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        this.romVersion = romVersion;
        if(romVersion >= 14.0f){
            osTitleType = 4082;
        }else if(romVersion >= 11.0f && romVersion <= 11.5f){
            osTitleType = 4081;
        }else{
            osTitleType = 4080;
        }
    }

    public int getOSTitleType() {
        return osTitleType;
    }

    /**
     * Builds the backend once the XML children exist. In mode 4080 a new BbkTitleView is inserted
     * at index 0, above any inflated children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        if(osTitleType == 4080){
            bbkTitleView = new BbkTitleView(context, attrs);
            addView(bbkTitleView, 0, layoutParams);
        }else if(osTitleType == 4081){
            // 将原来的子view都迁移到 HoldingLayout 中去
            holdingLayout = new VHoldingLayout(context, attrs);

            // In mode 4081 the holding layout fills the height and takes over every inflated
            // child. childCount is read once, and getChildAt(0) is used on each pass because each
            // removal shifts the remaining children down.
            layoutParams.height = LayoutParams.MATCH_PARENT;
            int childCount = getChildCount();
            for(int index=0; index<childCount; index++){
                View originChild = getChildAt(0);
                if (originChild == null || originChild == holdingLayout){
                    continue;
                }

                ViewGroup midParent = (ViewGroup) originChild.getParent();
                if(midParent!=null){
                    midParent.removeView(originChild);
                }
                holdingLayout.addView(originChild);
            }
            addView(holdingLayout, layoutParams);
            holdingLayout.logFinishInflate();

            // In this mode the BbkTitleView is not created here. It is fetched from the holding
            // layout's header sub-views under the key "BbkTitleView", after the children are moved
            // in and logFinishInflate has run.
            bbkTitleView = (BbkTitleView) holdingLayout.getHeaderSubViews().get("BbkTitleView");
        }else{
            // A VToolbar created in code gets no onFinishInflate call from the inflater, so it is
            // called directly after the toolbar is added at index 0.
            vToolbar = new VToolbar(context, attrs);
            addView(vToolbar, 0, layoutParams);
            vToolbar.onFinishInflate();
        }
    }

    /**
     * Forwards every menu click, from either backend, to the stored listener, and returns false
     * when none is set.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return menuItemClickListener == null ? false : menuItemClickListener.onMenuItemClick(item);
    }

    /**
     * Index 0 is the BbkTitleView right button, matched in VToolbar by menu item 65361, the same
     * id that setMenuItemClickListener reports for right-button clicks.
     */
    public View getMenuIndex0View(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getRightButton();
        }else{
            return vToolbar.getMenuItemView(65361);
        }
    }

    public View getMenuIndex1View(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return findIconView(menuIndex1Id);
        }else{
            return vToolbar.getMenuItemView(menuIndex1Id);
        }
    }

    public View getMenuPopupView(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return findIconView(menuPopupId);
        }else{
            return vToolbar.getMenuItemView(menuPopupId);
        }
    }

    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getCenterView();
        }else{
            return vToolbar.getCenterTitleView();
        }
    }

    /**
     * Each backend getter returns null in modes that do not use that backend: getVToolbar outside
     * 4082, getBbkTitleView in 4082, and getHoldingLayout outside 4081.
     */
    public VToolbar getVToolbar() {
        return vToolbar;
    }

    public BbkTitleView getBbkTitleView() {
        return bbkTitleView;
    }

    public HoldingLayout getHoldingLayout() {
        return holdingLayout;
    }

    @SuppressLint("RestrictedApi")
    public View getNavigationView(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getLeftButton();
        }else{
            return vToolbar.getNavButtonView();
        }
    }

    @SuppressLint("RestrictedApi")
    public View getLeftButton(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getLeftButton();
        }else{
            return vToolbar.getLeftButton();
        }
    }

    @SuppressLint("RestrictedApi")
    public TextView getTitleView(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getCenterView();
        }else{
            return vToolbar.getTitleTextView();
        }
    }

    @SuppressLint("RestrictedApi")
    public View getRightButton(){
        if(osTitleType == 4080 || osTitleType == 4081){
            return bbkTitleView.getRightButton();
        }else{
            return vToolbar.getRightButton();
        }
    }

    /**
     * In BbkTitleView modes this takes the title view's last child, going down one level if that
     * child is a ViewGroup. In VToolbar mode it is menu item 65521.
     */
    public View getPopupView(){
        if(osTitleType == 4080 || osTitleType == 4081){
            int lastIndex = bbkTitleView.getChildCount() - 1;
            View view = bbkTitleView.getChildAt(lastIndex);
            if(view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup)view;
                view = viewGroup.getChildAt(viewGroup.getChildCount()-1);
            }
            return view;
        }else{
            return vToolbar.getMenuItemView(65521);
        }
    }

    public void setCenterTitleText(CharSequence text){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.setCenterText(text);
        }else{
            vToolbar.setCenterTitleText(text);
        }
    }

    /**
     * Clearing the compound drawables first removes any icon that setNavigationIcon placed there,
     * so the text does not appear beside an old icon.
     */
    public void setLeftButtonText(CharSequence text){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.showLeftButton();
            bbkTitleView.getLeftButton().setCompoundDrawables(null,null,null,null);
            bbkTitleView.setLeftButtonText(text);
        }else{
            vToolbar.setLeftButtonText(text);
        }
    }

    /**
     * Order matters in BbkTitleView modes: the text is emptied before convertBackgroundToIcon,
     * which does nothing while the button shows text. Both backends receive resId through
     * convertButtonType.
     */
    public void setNavigationIcon(int resId) {
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.showLeftButton();
            bbkTitleView.setLeftButtonIcon(convertButtonType(resId));
            bbkTitleView.setLeftButtonText("");

            convertBackgroundToIcon(bbkTitleView.getLeftButton());
        }else{
            vToolbar.setNavigationIcon(convertButtonType(resId));
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.showLeftButton();
            bbkTitleView.setLeftButtonClickListener(listener);
        }else{
            vToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Works like setLeftButtonText on the right side: old compound drawables are cleared before
     * the text is set.
     */
    public void setRightButtonText(CharSequence text){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.showRightButton();
            bbkTitleView.getRightButton().setCompoundDrawables(null,null,null,null);
            bbkTitleView.setRightButtonText(text);
        }else{
            vToolbar.setRightButtonText(text);
        }
    }

    public void setTitle(CharSequence text){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.setCenterText(text);
        }else{
            vToolbar.setTitle(text);
        }
    }

    /**
     * Edit mode forces the BbkTitleView main title to the center through reflection. Leaving it
     * restores the centering value from ToolbarUtils.getMainTitleCenterValue for this ROM version.
     */
    public void setEditMode(boolean mode){
        editMode = mode;
        if(osTitleType == 4080 || osTitleType == 4081){
            if(mode){
                ReflectionUtils.invokeMethod(bbkTitleView,"setMainTitleViewCenter", new Class[]{boolean.class},
                        new Object[]{Boolean.TRUE});
            }else{
                ReflectionUtils.invokeMethod(bbkTitleView,"setMainTitleViewCenter", new Class[]{boolean.class},
                        new Object[]{ToolbarUtils.getMainTitleCenterValue(context,romVersion,2,false,null)});
            }
        }else{
            vToolbar.setEditMode(mode);
        }
    }

    /**
     * In VToolbar mode, hiding passes null as the subtitle and showing re-applies the text cached
     * by setSubtitle; before any setSubtitle call, showing also passes null.
     */
    public void setSubTitleViewVisible(boolean visible){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.setCenterSubViewVisible(visible);
        }else{
            vToolbar.setSubtitle(visible ? subtitle : null);
        }
    }

    /**
     * Caches the text for setSubTitleViewVisible. In BbkTitleView modes an empty or null text
     * hides the sub view instead of setting an empty text.
     */
    public void setSubtitle(CharSequence text){
        subtitle = text;
        if(osTitleType == 4080 || osTitleType == 4081){
            if(TextUtils.isEmpty(text)){
                bbkTitleView.setCenterSubViewVisible(false);
            }else{
                bbkTitleView.setCenterSubViewVisible(true);
                bbkTitleView.setCenterSubText(text);
            }
        }else{
            vToolbar.setSubtitle(text);
        }
    }

    public void setTitleDividerVisibility(boolean visibility){
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.showDivider(visibility);
        }else{
            vToolbar.setTitleDividerVisibility(visibility);
        }
    }

    /**
     * Stores the listener, then wires clicks. In BbkTitleView modes the right button and the two
     * icon views each build an OooO0O0 item with id 65361, menuIndex1Id or menuPopupId and the
     * clicked view's text, and pass it to onMenuItemClick. In VToolbar mode this layout registers
     * itself, so clicks reach the same method. Passing null still installs the handlers, whose
     * clicks then return false.
     */
    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(VToolbarInternal.MenuItemClickListener listener){
        this.menuItemClickListener = listener;
        if(osTitleType == 4080 || osTitleType == 4081){
            bbkTitleView.setRightButtonClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    androidx.appcompat.widget.view.OooO0O0 menuItem = new androidx.appcompat.widget.view.OooO0O0(context);
                    menuItem.OooOOO0(65361, 0,  v, getViewText(v));
                    onMenuItemClick(menuItem);
                }
            });
            bbkTitleView.setIconViewOnClickListner(menuIndex1Id, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.widget.view.OooO0O0 menuItem = new androidx.appcompat.widget.view.OooO0O0(context);
                        menuItem.OooOOO0(menuIndex1Id, 0, v, getViewText(v));
                        onMenuItemClick(menuItem);
                    }
                });
            bbkTitleView.setIconViewOnClickListner(menuPopupId, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.widget.view.OooO0O0 menuItem = new androidx.appcompat.widget.view.OooO0O0(context);
                        menuItem.OooOOO0(menuPopupId, 0, v, getViewText(v));
                        onMenuItemClick(menuItem);
                    }
                });
        }else{
            vToolbar.setMenuItemClickListener(this);
        }
    }

    /**
     * Does nothing unless the mode is 4081, the only mode that creates a holding layout.
     */
    public void setHoldingLayoutInterceptEnabled(boolean interceptEnabled){
        if(getOSTitleType() != 4081){
            return;
        }
        getHoldingLayout().setInterceptEnabled(interceptEnabled);
    }

    public float getRomVersion() {
        return romVersion;
    }
}

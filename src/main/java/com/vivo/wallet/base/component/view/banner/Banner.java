/*
 * Deprecated auto-scrolling image carousel. The constructor sets defaults, then XML attributes,
 * then builds a full-size pager and a bar holding an indicator row and a one-line title. A
 * BannerDataSource supplies the item list and binds each image and title. setBannerAdapter loads
 * that list and installs the pager adapter and page listener. Auto-scroll runs through a weakly
 * held Handler that reposts itself every scrollIntervalSeconds; touch down pauses it, and release
 * or cancel restarts it. Each page selection folds the pager position into the data range and
 * refreshes currentPosition, the enabled dot and the title.
 */
package com.vivo.wallet.base.component.view.banner;

import app.device.DensityUtils;
import app.device.LogUtils;
import app.resources.widgets.Colors;
import app.resources.widgets.Drawables;
import app.resources.widgets.Ids;
import app.shared.core.lib.resources.SwipeCardItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Banner extends RelativeLayout {

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: defaults must exist before initAttributes so XML values can override them,
     * and initViews reads the resulting fields when it builds the child views.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ///初始化默认参数
        initDefaults(context);
        //初始化xml配置
        initAttributes(context, attrs);
        //初始化视图结构
        initViews(context);

    }

    /**
     * 指示点资源
     */
    private int indicatorResId = Drawables.defaultIndicator;

    /**
     * 指示栏对齐方式
     */
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    /**
     * 指示点间间隔
     */
    private int dotSpacing;
    /**
     * 指示点周围padding
     */
    private int dotPadding;
    /**
     * 水平padding值
     */
    private int horizontalPadding;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 底部布局背景
     */
    private Drawable background;
    /**
     * 标题颜色
     */
    private int titleColor = Color.WHITE;
    /**
     * Banner间隔
     */
    private int scrollIntervalSeconds = 3;
    /**
     * Banner滚动过渡速度
     */
    private int pageChangeDuration = 300;
    /**
     * 当前页
     */
    protected int currentPosition;
    /**
     * Created in initViews and added first so it fills the banner beneath the indicator bar.
     */
    private SLooperViewPager viewPager;
    /**
     * 指示器布局
     */
    private LinearLayout indicatorLayout;
    /**
     * 标题显示控件
     */
    private TextView titleView;

    /**
     * Replaced by the data source's own list in loadDataSource. Its size drives the adapter page
     * count and the modulo in onPageSelected.
     */
    protected List dataList = new ArrayList();
    private Context context;


    private OnBannerItemClickListener itemClickListener;

    /**
     * Built during field initialization with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread constructing the view.
     */
    private Handler scrollHandler = new BannerHandler(this);

    /**
     * Keeps startAutoScroll from starting a second repost chain while one is queued;
     * pauseAutoScroll clears it.
     */
    private boolean autoScrolling = false;

    private int titleMargin = 0;


    /**
     * Holds the banner only weakly so queued delayed messages do not keep the view reachable;
     * messages that arrive after the banner is collected are dropped.
     */
    private static class BannerHandler extends Handler {
        WeakReference<Banner> bannerRef;

        public BannerHandler(Banner banner) {
            super();
            this.bannerRef = new WeakReference<Banner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            Banner banner = bannerRef.get();
            // Only the code 5 posted by startAutoScroll is handled. Each tick scrolls one page,
            // then posts a fresh copy with the same code and arg1, delayed arg1 seconds; e.g. arg1
            // 3 reposts after 3000 ms. A new message is obtained because the delivered one is
            // recycled after handleMessage returns.
            if (msg.what == 5 && banner != null) {
                LogUtils.logDebug("banner", "handleMessage");
                banner.scrollToPage(banner.currentPosition);
                Message message = obtainMessage();
                message.what = msg.what;
                message.arg1 = msg.arg1;
                sendMessageDelayed(message, msg.arg1 * 1000);
            }
        }
    }

    private BannerDataSource dataSource;


    /**
     * Maps one styled attribute to its field. Each lookup passes the current field value as the
     * fallback, so defaults from initDefaults survive when a value cannot be read. Unknown
     * attributes are ignored.
     */
    private void parseAttribute(int attr, TypedArray typedArray) {
        if (attr == SwipeCardItem.bannerIndicatorSrc) {
            indicatorResId = typedArray.getResourceId(attr, Drawables.defaultIndicator);
        } else if (attr == SwipeCardItem.bannerBackground) {
            background = typedArray.getDrawable(attr);
        } else if (attr == SwipeCardItem.bannerDotSpacing) {
            dotSpacing = typedArray.getDimensionPixelSize(attr, dotSpacing);
        } else if (attr == SwipeCardItem.bannerHorizontalPadding) {
            horizontalPadding = typedArray.getDimensionPixelSize(attr, horizontalPadding);
        } else if (attr == SwipeCardItem.bannerDotPadding) {
            dotPadding = typedArray.getDimensionPixelSize(attr, dotPadding);
        } else if (attr == SwipeCardItem.bannerGravity) {
            gravity = typedArray.getInt(attr, gravity);
        } else if (attr == SwipeCardItem.bannerScrollInterval) {
            scrollIntervalSeconds = typedArray.getInteger(attr, scrollIntervalSeconds);
        } else if (attr == SwipeCardItem.bannerPageChangeDuration) {
            pageChangeDuration = typedArray.getInteger(attr, pageChangeDuration);
        } else if (attr == SwipeCardItem.bannerTitleColor) {
            titleColor = typedArray.getColor(attr, titleColor);
        } else if (attr == SwipeCardItem.bannerTitleSize) {
            textSize = typedArray.getDimensionPixelSize(attr, textSize);
        } else if (attr == SwipeCardItem.bannerTitleMargin) {
            this.titleMargin = typedArray.getDimensionPixelSize(attr, titleMargin);
        }
    }


    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SwipeCardItem.BannerStyleable);
        // Only attributes actually set in XML are visited, so unset ones keep their defaults.
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            parseAttribute(attr, typedArray);
        }
        // Returns the TypedArray to its pool; it must not be read after this.
        typedArray.recycle();
    }


    /**
     * 初始化默认属性
     */
    private void initDefaults(Context context) {
        // Pixel defaults from DensityUtils; parseAttribute replaces them with pixel sizes when XML
        // supplies them.
        dotSpacing = DensityUtils.dpToPx(context, 3);
        dotPadding = DensityUtils.dpToPx(context, 6);
        horizontalPadding = DensityUtils.dpToPx(context, 10);
        textSize = DensityUtils.spToPx(context, 8);
        background = new ColorDrawable(getResources().getColor(Colors.defaultBackground));
    }


    private void initViews(Context context) {
        this.context = context;
        viewPager = new SLooperViewPager(context);
        //viewpager预加载前后5页
        viewPager.setOffscreenPageLimit(5);
        addView(viewPager, new RelativeLayout.LayoutParams(-1, -1));
        // 滚动时长不超过轮播间隔
        pageChangeDuration = pageChangeDuration > scrollIntervalSeconds * 1000 ? scrollIntervalSeconds * 1000 : pageChangeDuration;
        // Installs the custom scroller so page changes animate over the capped duration.
        new ViewPagerScroller(this.context).attachToPager(viewPager, pageChangeDuration);

        //指示点栏
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setBackground(background);
        //左右边距
        bottomLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
        //对齐方式
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            bottomParams.addRule(ALIGN_PARENT_TOP);
        } else {
            bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        }

        addView(bottomLayout, bottomParams);

        //指示点
        indicatorLayout = new LinearLayout(context);
        // The id lets the title's RIGHT_OF and LEFT_OF rules below refer to this row.
        indicatorLayout.setId(Ids.indicatorLayoutId);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(-2, -2);
        bottomLayout.addView(indicatorLayout, indicatorParams);

        int indicatorHeight = getResources().getDrawable(indicatorResId).getIntrinsicHeight();
        // Title height is the indicator drawable's intrinsic height plus dotPadding above and
        // below; e.g. a 9 px dot with 18 px padding gives 45 px.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, indicatorHeight + dotPadding * 2);
        // 标题
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        bottomLayout.addView(titleView, titleParams);

        // The title sits beside the indicator. With LEFT gravity it sits to the indicator's right
        // with right-aligned text; with RIGHT, centre or any other horizontal gravity it sits to
        // the indicator's left.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity == Gravity.LEFT) {
            indicatorParams.addRule(ALIGN_PARENT_LEFT);
            titleParams.addRule(RIGHT_OF, Ids.indicatorLayoutId);
            titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if (horizontalGravity == Gravity.RIGHT) {
            indicatorParams.addRule(ALIGN_PARENT_RIGHT);
            titleParams.addRule(LEFT_OF, Ids.indicatorLayoutId);
        } else {
            // gravity default and center_horizontal
            indicatorParams.addRule(CENTER_HORIZONTAL);
            titleParams.addRule(LEFT_OF, Ids.indicatorLayoutId);
        }

    }


    /**
     * 校验数据是否有效
     */
    private boolean isDataValid() {
        // Called only from startAutoScroll, so auto-scroll starts only when a pager exists and the
        // list has at least one item.
        if (viewPager == null) {
            LogUtils.logError("banner", "ViewPager is not exist!");
            return false;
        }

        if (dataList == null || dataList.size() == 0) {
            LogUtils.logError("banner", "DataList must be not empty!");
            return false;
        }
        LogUtils.logDebug("banner", "isValid size;" + dataList.size());
        return true;
    }


    /**
     * 滚动到指定页
     */
    private void scrollToPage(int current) {
        // Asks the pager for the item after current, animated; every auto-scroll tick advances
        // through here.
        viewPager.setCurrentItem2(current + 1, true);
    }


    /**
     * 设置循环播放器
     */
    private void setupPager() {
        // A fresh adapter is built on each load so the pager creates its pages from the current
        // dataList.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(new BannerPageChangeListener());
    }

    /**
     * 更新指示符
     *
     * @param pagerPosition
     */
    private void updateIndicator(int pagerPosition) {
        // Disables every dot and then enables only the selected one. If pagerPosition is not below
        // the dot count, getChildAt returns null and no dot is enabled.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setEnabled(false);
        }
        View selectedDot = indicatorLayout.getChildAt(pagerPosition);
        if (selectedDot != null) {
            selectedDot.setEnabled(true);
        }

        if (titleView != null) {
            // Bound from currentPosition rather than the argument; onPageSelected sets both to the
            // same value before calling.
            dataSource.bindTitle(titleView, currentPosition);
        }
    }


    private final class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels) {
            if (titleView != null) {
                // Fades the title across a swipe. Alpha follows the offset above one half and its
                // complement at or below it, so offset 0.2 gives 0.8 and 0.7 gives 0.7; the
                // dimmest point is 0.5 at mid-swipe. The title is rebound on every scroll
                // callback.
                if (positionOffset > 0.5f) {
                    dataSource.bindTitle(titleView, currentPosition);
                    titleView.setAlpha(positionOffset);
                } else {
                    titleView.setAlpha((1 - positionOffset));
                    dataSource.bindTitle(titleView, currentPosition);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                // The external listener receives the raw pager position, before the modulo below.
                pageChangeListener.onPageSelected(position);
            }
            // Folds the pager position into the data range; e.g. position 7 with 3 items gives 1.
            currentPosition = position % dataList.size();
            updateIndicator(currentPosition);
        }

    }


    /**
     * banner图片适配器
     */
    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image and the click listener use the same position, so a click reports the index
            // that was bound to that page.
            dataSource.bindImage(imageView, position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerClick(position);
                    }
                }
            });
            // The view is added here and removed in destroyItem; it also serves as its own key
            // object, which is why isViewFromObject compares by identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
            // keeping cached views.
            return POSITION_NONE;
        }
    }

    /**
     * 开始滑动
     */
    public void startAutoScroll() {
        // Needs valid data and no running chain. pauseAutoScroll first clears any queued messages
        // so only one chain exists. The first tick waits a fixed 3000 ms; later ticks wait arg1
        // seconds.
        if (isDataValid() && (!autoScrolling)) {
            pauseAutoScroll();
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = scrollIntervalSeconds;
            scrollHandler.sendMessageDelayed(msg, 3000);
            autoScrolling = true;
        } else {
            LogUtils.logDebug("banner", "goScroll return");
        }

    }

    /**
     * 暂停滑动
     */
    public void pauseAutoScroll() {
        LogUtils.logDebug("banner", "pauseScroll");
        // A null token removes every callback and message of this handler, which ends the repost
        // chain.
        scrollHandler.removeCallbacksAndMessages(null);
        autoScrolling = false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on ACTION_DOWN stops auto-scroll from moving pages under a drag; UP or CANCEL
        // restarts it. The event always continues to super, so the pager still receives it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //pause
                pauseAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //start
                startAutoScroll();
                break;

        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 设置数据源
     *
     * @param dataSource
     */
    public void setBannerAdapter(BannerDataSource dataSource) {
        // Loads immediately, so getData must already return the list when the source is set.
        this.dataSource = dataSource;
        loadDataSource();
    }


    private void loadDataSource() {
        List list = dataSource.getData();
        // A null list leaves the previous dataList and adapter in place.
        if (list == null) {
            LogUtils.logDebug("banner", "setSource: list==null");
            return;
        }
        // Keeps the source's list object itself, so the adapter's count reads this list.
        this.dataList = list;
        setupPager();
    }


    /**
     * banner点击回调接口
     */
    public interface OnBannerItemClickListener {

        void onBannerClick(int position);

    }


    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.itemClickListener = onBannerItemClickListener;
    }


    /**
     * 设置页面切换时长
     *
     * @param pageChangeDuration
     */
    public void setPageChangeDuration(int pageChangeDuration) {
        this.pageChangeDuration = pageChangeDuration;
    }

    /**
     * 页面改变回调接口
     */
    public interface OnPageChangeListener {

        void onPageSelected(int pagerPosition);
    }

    /**
     * 页面改变回调
     */
    private OnPageChangeListener pageChangeListener;


    public void setPageChangeListenerr(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }


}

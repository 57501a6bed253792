/*
 * Wraps whatever adapter is set in a LoopPagerAdapter and hides pager positions from callers, so
 * setCurrentItem, getCurrentItem and the caller's page listeners deal only in real positions. One
 * internal listener is the only listener registered with the ViewPager; it converts each pager
 * position with toRealPosition and forwards the result to the listeners kept in pageListeners.
 * When the pager comes to rest at its first or last adapter position, it jumps without animation
 * to the pager position for that real item, which keeps the pages looping. setAdapter must run
 * before any position call, since each of them goes through loopAdapter.
 */
package com.vivo.wallet.base.component.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可循环轮播的ViewPager
 */
public class SLooperViewPager extends ViewPager {

    /**
     * Created by setAdapter around the caller's adapter and null until then; every conversion
     * between real and pager positions goes through it.
     */
    private LoopPagerAdapter loopAdapter;
    /**
     * Listeners added by callers. It is created on the first add and stays null if none were
     * added, which each forwarding loop checks.
     */
    private List<OnPageChangeListener> pageListeners;

    /**
     * Created in the field initializer, so it already exists when the constructor calls
     * initPageListener.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        /**
         * 在处理监听时，真实位置为最后一页且positionOffset>0.5时按第一页回调，否则按最后一页回调
         * */
        private float lastOffset = -1;
        private float lastPosition = -1;

        @Override
        public void onPageSelected(int position) {
            int realPosition = loopAdapter.toRealPosition(position);

            // Only changes of real position are reported. If a jump lands on a pager position that
            // maps to the real item already reported, callers are not told again; lastPosition
            // starts at -1, so the first selection always goes out.
            if (lastPosition != realPosition) {
                lastPosition = realPosition;

                if (pageListeners != null) {
                    for (int i = 0; i < pageListeners.size(); i++) {
                        OnPageChangeListener pageListener = pageListeners.get(i);
                        if (pageListener != null) {
                            pageListener.onPageSelected(realPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter == null) {
                return;
            }

            int realPosition = loopAdapter.toRealPosition(position);

            /**
             * 当继续滑动到第一个、最后一个的时候，更改实际显示的Item位置
             */
            if (0 == positionOffset && 0 == lastOffset && (position == 0 || position == loopAdapter.getCount() - 1)) {
                // Goes through this class's setCurrentItem, which maps the real position back to a
                // pager position.
                setCurrentItem(realPosition, false);
            }

            lastOffset = positionOffset;

            if (pageListeners != null) {
                for (int i = 0; i < pageListeners.size(); i++) {
                    OnPageChangeListener pageListener = pageListeners.get(i);
                    if (pageListener != null) {
                        // While on the last real item, callers never see a nonzero offset: they
                        // get either that item or item 0, with no partial scroll in between.
                        if (realPosition != loopAdapter.getRealCount() - 1) {
                            pageListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                        }else if(positionOffset > 0.5) {
                            pageListener.onPageScrolled(0, 0, 0);
                        }else{
                            pageListener.onPageScrolled(realPosition, 0, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                // Read from super because this class's getCurrentItem already returns a real
                // position.
                int pagerPosition = SLooperViewPager.super.getCurrentItem();
                int realPosition = loopAdapter.toRealPosition(pagerPosition);

                /**
                 * 停止滚动在首尾位置时，跳转到对应的真实Item位置
                 */
                if (state == SCROLL_STATE_IDLE && (pagerPosition == 0 || pagerPosition == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (pageListeners != null) {
                for (int i = 0; i < pageListeners.size(); i++) {
                    OnPageChangeListener pageListener = pageListeners.get(i);
                    if (pageListener != null) {
                        pageListener.onPageScrollStateChanged(state);
                    }
                }
            }
        }
    };

    public SLooperViewPager(Context context) {
        this(context, null);
    }

    public SLooperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPageListener();
    }

    private void initPageListener() {
        // 只向父类注册内部监听器，外部注册的监听器保存在pageListeners中并由内部监听器转发
        if (pageChangeListener != null) {
            // Removing first keeps the listener from being registered twice if this method is
            // called again.
            super.removeOnPageChangeListener(pageChangeListener);
        }
        // This must call super, because this class's addOnPageChangeListener only stores the
        // listener in pageListeners and never reaches the ViewPager.
        super.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (pageListeners == null) {
            pageListeners = new ArrayList<OnPageChangeListener>();
        }
        pageListeners.add(listener);
    }

    @Override
    public void setCurrentItem(int pos, boolean smoothScroll) {
        // Real positions are turned into pager positions for scrolling here; the one-argument
        // overload and the internal listener both route through this method.
        super.setCurrentItem(loopAdapter.toPagerPosition(pos), smoothScroll);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (pageListeners != null) {
            pageListeners.remove(listener);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the wrapper, not the adapter that was passed to setAdapter.
        return loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Places the pager on real item 0, without animation, right after wrapping.
        setCurrentItem(0, false);
    }

    @Override
    public void setCurrentItem(int item) {
        // Defaults to a smooth scroll. The position is mapped only once, in the two-argument
        // override.
        setCurrentItem(item, true);
    }
}

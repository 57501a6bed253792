/*
 * Wraps another PagerAdapter so a pager can loop. With more than one real item it reports two
 * extra pages, one at each end, and folds each pager position back to a real index before creating
 * or destroying a page. Lifecycle calls and isViewFromObject pass straight through. Each method
 * that uses the inner adapter checks it for null first and returns a neutral value when none is
 * set.
 */
package com.vivo.wallet.base.component.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 包装适配器实现循环轮播
 */
public class LoopPagerAdapter extends PagerAdapter {


    private PagerAdapter innerAdapter;


    LoopPagerAdapter(PagerAdapter adapter) {
        this.innerAdapter = adapter;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (innerAdapter != null) {
            innerAdapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (innerAdapter != null) {
            innerAdapter.finishUpdate(container);
        }
    }


    @Override
    public int getCount() {
        // With 0 or 1 real items no extra pages are added, so a single item never loops onto
        // copies of itself.
        if (innerAdapter == null) {
            return -1;
        } else {
            /**
             * 重点
             * 这里假如总数为3
             *  pager数量就是3+2=5
             */
            return innerAdapter.getCount() <= 1 ? innerAdapter.getCount() : innerAdapter.getCount() + 2;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (null == innerAdapter) {
            return null;
        } else {
            return innerAdapter.instantiateItem(container, toRealPosition(position));
        }
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        if (innerAdapter == null) {
            return false;
        }
        return innerAdapter.isViewFromObject(arg0, arg1);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces the pager to rebuild all pages on notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (innerAdapter != null) {
            // Passes the pager position unconverted, unlike instantiateItem and destroyItem.
            innerAdapter.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 将真实位置转为viewpager的position
     * @param position
     * @return
     */
    public int toPagerPosition(int position) {
        // Inverse of toRealPosition for in-range indices; e.g. with 3 items real 0 maps to pager 1
        // and real 2 to pager 3.
        return getRealCount() > 1 ? position + 1 : position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (innerAdapter != null) {
            innerAdapter.startUpdate(container);
        }
    }

    /**
     * 将viewpager的position转为真实的pager位置
     * 2-1=1 % 3 = 1
     *
     * @param position
     * @return
     */
    public int toRealPosition(int position) {
        final int realCount = getRealCount();
        // Guards the modulo below against division by zero.
        if (realCount == 0) {
            return 0;
        }
        // Shifts by one for the leading extra page, then wraps negatives. With 3 items, pager 0
        // gives -1, corrected to 2 (the last item), and pager 4 gives 3 % 3 = 0 (the first item).
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }



    public int getRealCount() {
        if (innerAdapter == null) {
            return -1;
        } else {
            return innerAdapter.getCount();
        }
    }
}

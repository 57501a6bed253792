/*
 * Lays out a fixed number of icon-and-label cells as a horizontally paged grid of rows by columns
 * in a ViewPager2, with a page indicator beneath it, styled from XML attributes or from chained
 * setters. Callers set sizes, counts and listeners, then call refreshView, which computes the page
 * count, updates the indicator and creates or refreshes the inner PageAdapter. The adapter fills
 * each page with cells on bind and hands each cell's global index to the bind, click and
 * long-click listeners. In loop mode the page list gets a copy of the last page at the front and a
 * copy of the first page at the end, and the page callback jumps off those copies without
 * animation.
 */
package com.vivo.nfc;

import mifare.res.ids.LayoutIds;
import mifare.res.ids.StringIds;
import mifare.res.ids.StyleableArrays;
import mifare.res.ids.ViewIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.nfc.view.CustomFlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPager extends FrameLayout {
    private ViewPager2 viewPager;
    private VPageIndicator indicator;
    /**
     * Starts as the display width, and the first adapter creation replaces it with this view's
     * measured width; each cell is screenWidth / columns wide, so 1080 px over 4 columns gives 270
     * px cells.
     */
    private int screenWidth = 0;
    private int marginTop = 10;
    private int marginBottom = 10;
    private int spacing = 10;
    private int itemWidth = 50;
    private int itemHeight = 50;
    private int textColor = Color.BLACK;
    private int textSize = 10;
    private int iconSpacing = 5;
    private int rows = 2;
    private int columns = 4;
    /**
     * Recomputed only inside getPageSize; the click listeners and onBindViewHolder read this
     * field, so it reflects rows and columns as of the last getPageSize call.
     */
    private int itemsPerPage = rows * columns;
    private int itemCount = 0;
    private boolean loop = false;
    private PageAdapter adapter;
    private float downX;
    private float downY;
    /**
     * Maps adapter positions to pages. The PageAdapter keeps this same list object, so clearing
     * and refilling it in setAdapter changes the adapter's item count before notifyDataSetChanged
     * runs.
     */
    private List<Integer> pageIndices = new ArrayList<>();

    private OnItemBindListener itemBindListener;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        readAttributes(context, attrs);
        initView();
    }

    /**
     * With attrs null, every field keeps its initial value unconverted; otherwise each dimension
     * default is converted from dp (text size from sp), so an absent attribute yields, for
     * example, 10 dp in pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableArrays.attrSetTwo);
        marginTop = ta.getDimensionPixelSize(StyleableArrays.attrIndex20, BitmapUtils.dpToPx(getContext(), marginTop));
        marginBottom = ta.getDimensionPixelSize(StyleableArrays.attrIndex17, BitmapUtils.dpToPx(getContext(), marginBottom));
        spacing = ta.getDimensionPixelSize(StyleableArrays.attrIndex23, BitmapUtils.dpToPx(getContext(), spacing));
        itemWidth = ta.getDimensionPixelSize(StyleableArrays.attrIndex16, BitmapUtils.dpToPx(getContext(), itemWidth));
        itemHeight = ta.getDimensionPixelSize(StyleableArrays.attrIndex14, BitmapUtils.dpToPx(getContext(), itemHeight));
        textColor = ta.getColor(StyleableArrays.attrIndex22, Color.BLACK);
        textSize = ta.getDimensionPixelSize(StyleableArrays.attrIndex18, BitmapUtils.spToPx(getContext(), textSize));
        iconSpacing = ta.getDimensionPixelSize(StyleableArrays.attrIndex15, BitmapUtils.dpToPx(getContext(), iconSpacing));
        rows = ta.getInt(StyleableArrays.attrIndex21, rows);
        columns = ta.getInt(StyleableArrays.attrIndex13, columns);
        loop = ta.getBoolean(StyleableArrays.attrIndex19, false);
        // Recycled once all reads are done; nothing may read from ta after this.
        ta.recycle();
    }


    /**
     * Runs only once an adapter exists. It rebuilds the shared layout params so changed columns or
     * item sizes apply, then rebinds every page.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.initLayoutParams();
            adapter.notifyDataSetChanged();
            // Position 0 is the copy of the last page, so position 1 shows the first real page
            // after the rebind.
            if (loop && getPageSize() > 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Inflates the pager-and-indicator layout into this frame and keeps the indicator in step with
     * the selected page.
     */
    private void initView() {
        View root = View.inflate(getContext(), LayoutIds.layoutId05, null);
        viewPager = root.findViewById(ViewIds.viewId51);
        indicator = root.findViewById(ViewIds.viewId03);
        addView(root);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With 3 pages in loop mode the list holds 5 positions. Selecting 0 jumps to 3,
                // the last real page, and selecting 4 jumps to 1; each jump fires onPageSelected
                // again with a middle position, which then updates the indicator.
                int pageSize = getPageSize();
                if (loop && pageSize > 1) {
                    if (position == 0) { // 滑到第一个虚拟页
                        viewPager.setCurrentItem(pageIndices.size() - 2, false); // 瞬间跳转到最后一个真实页
                    } else if (position == pageIndices.size() - 1) { // 滑到最后一个虚拟页
                        viewPager.setCurrentItem(1, false); // 瞬间跳转到第一个真实页
                    } else {
                        // Subtracting 1 maps the adapter position to the real page, because position 0
                        // is virtual. Virtual pages leave the selection to the jump's own callback.
                        indicator.setSelection(position - 1);
                    }
                } else {
                    // Without looping, adapter positions equal page numbers.
                    indicator.setSelection(position);
                }
            }
        });
    }

    private int getAutoHeight() {
        return getOnesHeight() * rows + (rows - 1) * spacing;
    }

    private int getOnesHeight() {
        return (int) (itemHeight + iconSpacing + textSize * 1.133);
    }


    /**
     * Rebuilds the page list: 3 pages give [0, 1, 2], and in loop mode [2, 0, 1, 2, 0].
     */
    private void setAdapter(final int pageSize) {
        pageIndices.clear();
        for (int i = 0; i < pageSize; i++) {
            pageIndices.add(i);
        }
        if (loop && pageSize > 1) {
            // Inserts a copy of the last page at the front, then appends page 0 at the end; the
            // single-argument add(0) boxes to an append, not an insert at index 0.
            pageIndices.add(0, pageIndices.get(pageIndices.size() - 1));
            pageIndices.add(0);
        }

        if (adapter == null) {
            // The first adapter is created in a posted task so that the measured width is known
            // for the cell width; adapter stays null until that task runs.
            post(new Runnable() {
                @Override
                public void run() {
                    screenWidth = CustomViewPager.this.getMeasuredWidth();
                    adapter = new PageAdapter(viewPager.getContext(), LayoutIds.layoutId03, pageIndices);
                    viewPager.setAdapter(adapter);
                    // Keeps one page built on each side of the current one.
                    viewPager.setOffscreenPageLimit(1);
                    if (loop && pageSize > 1) {
                        // Starts on the first real page rather than on the copy at position 0.
                        viewPager.setCurrentItem(1, false);
                    }
                }
            });
        } else {
            refreshAdapter();
        }
    }

    public CustomViewPager setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Values of zero or less are ignored, which keeps getPageSize and the cell-width division from
     * dividing by zero.
     */
    public CustomViewPager setColumns(int columns) {
        if (columns > 0) {
            this.columns = columns;
        }
        return this;
    }

    /**
     * Ignores zero or negative counts, so this setter can never bring the count back to 0;
     * refreshView does nothing while the count is 0.
     */
    public CustomViewPager setItemCount(int itemCount) {
        if (itemCount > 0) {
            this.itemCount = itemCount;
        }
        return this;
    }

    /**
     * Takes dp and stores pixels. Like the other setters it only stores the value, and refreshView
     * applies it.
     */
    public CustomViewPager setItemHeight(int itemHeight) {
        this.itemHeight = BitmapUtils.dpToPx(getContext(), itemHeight);
        return this;
    }

    public CustomViewPager setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        return this;
    }

    public CustomViewPager setItemBindListener(OnItemBindListener itemBindListener) {
        this.itemBindListener = itemBindListener;
        return this;
    }

    /**
     * Read by setAdapter, onPageSelected and onBindViewHolder; changing it needs a refreshView so
     * the page list is rebuilt with or without the copies.
     */
    public CustomViewPager setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public CustomViewPager setItemWidth(int itemWidth) {
        this.itemWidth = BitmapUtils.dpToPx(getContext(), itemWidth);
        return this;
    }

    public CustomViewPager setMarginBottom(int marginBottom) {
        this.marginBottom = BitmapUtils.dpToPx(getContext(), marginBottom);
        return this;
    }

    public CustomViewPager setMarginTop(int marginTop) {
        this.marginTop = BitmapUtils.dpToPx(getContext(), marginTop);
        return this;
    }

    public CustomViewPager setTextSize(int textSize) {
        this.textSize = BitmapUtils.spToPx(getContext(), textSize);
        return this;
    }

    public CustomViewPager setRows(int rows) {
        if (rows > 0) {
            this.rows = rows;
        }
        return this;
    }

    /**
     * Stored as the given color int, with no unit conversion.
     */
    public CustomViewPager setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public CustomViewPager setIconSpacing(int iconSpacing) {
        this.iconSpacing = BitmapUtils.dpToPx(getContext(), iconSpacing);
        return this;
    }

    public CustomViewPager setSpacing(int spacing) {
        this.spacing = BitmapUtils.dpToPx(getContext(), spacing);
        return this;
    }

    /**
     * Applies the current settings: it sets the pager's margins, shows the indicator only for more
     * than one page, sizes the indicator to the real page count, and rebuilds the page list and
     * adapter. Call it after the setters.
     */
    public void refreshView() {
        if (itemCount == 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;
        viewPager.setLayoutParams(lp);
        int pageSize = getPageSize();
        indicator.setVisibility(pageSize > 1 ? View.VISIBLE : View.GONE);
        indicator.setCount(pageSize);
        setAdapter(pageSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Measures the drag from the last down point. If a move's vertical distance exceeds the
        // horizontal one, for example dx 5 and dy 20, the event returns false without reaching the
        // pager. Ties and wider horizontal moves go through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时记录当前的位置
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveDX = ev.getX() - downX;
                float moveDY = ev.getY() - downY;
                if (Math.abs(moveDX) < Math.abs(moveDY)) {
                    // 纵向滑动时不向子视图分发
                    return false;
                }
                break;
            default:
                break;
        }
        // 默认交给子类处理
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据数据大小和每页需要展示的数量计算页数
     */
    public int getPageSize() {
        // Ceiling division: 10 items at 2 rows by 4 columns give 10 / 8 = 1, plus 1 for the
        // remainder, so 2 pages; 16 items give exactly 2 and 0 items give 0. It also refreshes the
        // itemsPerPage field that other members read.
        itemsPerPage = rows * columns;
        return itemCount / itemsPerPage + ((itemCount % itemsPerPage > 0) ? 1 : 0);
    }

    /**
     * Holds the page and slot captured at bind time and reports the global index page *
     * itemsPerPage + slot; for example, page 1, slot 2 with 8 per page gives 10.
     */
    private class ItemClickListener implements OnClickListener {
        private int position;
        private int currentPage;

        public ItemClickListener(int currentPage, int position) {
            this.position = position;
            this.currentPage = currentPage;
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentPage * itemsPerPage + position);
            }
        }
    }

    /**
     * Uses the same index arithmetic as ItemClickListener. It returns true even without a
     * listener, so a long press is always consumed.
     */
    private class ItemLongClickListener implements OnLongClickListener {
        private int position;
        private int currentPage;

        public ItemLongClickListener(int currentPage, int position) {
            this.position = position;
            this.currentPage = currentPage;
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(currentPage * itemsPerPage + position);
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Receives each cell's icon and label views and the cell's global index at bind time; the
     * label text it sets also feeds the accessibility description.
     */
    public interface OnItemBindListener {
        void onBind(ImageView imgView, TextView textView, int position);
    }

    /**
     * Builds page content on bind rather than in holders: each bind clears the holder's flex
     * layout and inflates fresh cells, so no per-item views survive holder reuse.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        private List<Integer> items;
        private int layoutResId;
        private Context context;

        /**
         * Shared by every cell and rebuilt only by initLayoutParams, which runs from the
         * constructor and from refreshAdapter.
         */
        private ViewGroup.LayoutParams itemParams;
        private LinearLayout.LayoutParams textParams;
        private LinearLayout.LayoutParams iconParams;

        public PageAdapter(Context context, int layoutResId, List<Integer> items) {
            this.context = context;
            this.layoutResId = layoutResId;
            this.items = items;
            initLayoutParams();
        }

        public void initLayoutParams() {
            // Each cell gets one column's share of screenWidth, so columns must be positive.
            itemParams = new ViewGroup.LayoutParams(screenWidth / columns, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getItemCount() {
            // Counts adapter positions including the loop copies, for example 5 for 3 looping
            // pages.
            return (items == null || items.size() == 0) ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            holder.flexLayout.removeAllViews();
            // Maps the adapter position to a real page the same way onPageSelected does: with 3
            // looping pages, positions 0 to 4 become pages 2, 0, 1, 2 and 0.
            int pageCount = getPageSize();
            int trueIndex = position;
            if (loop && pageCount > 1) {
                if (position == 0) {      // 第一个虚拟页映射到最后一个真实页
                    trueIndex = pageCount - 1;
                } else if (position == getItemCount() - 1) {   // 最后一个虚拟页映射到第一个真实页
                    trueIndex = 0;
                } else {  // 中间的页向前偏移一位
                    trueIndex = position - 1;
                }
            }
            // Full pages get itemsPerPage cells and the last page gets the remainder: 10 items at
            // 8 per page leave 2, while 16 items leave a full page of 8.
            int count = itemsPerPage;
            if (trueIndex == pageCount - 1) {
                count = itemCount % itemsPerPage > 0 ? itemCount % itemsPerPage : itemsPerPage;
            }
            for (int i = 0; i < count; i++) {
                View view = View.inflate(getContext(), LayoutIds.pagerGridItem, null);
                LinearLayout linearLayout = view.findViewById(ViewIds.viewId17);
                linearLayout.setLayoutParams(itemParams);
                ImageView iconView = view.findViewById(ViewIds.viewId12);
                iconView.setLayoutParams(iconParams);
                TextView tvLabel = view.findViewById(ViewIds.viewId14);
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tvLabel.setTextColor(textColor);
                tvLabel.setLayoutParams(textParams);
                tvLabel.setGravity(Gravity.CENTER);
                if (itemBindListener != null) {
                    // The global index is page * itemsPerPage + slot, so page 1, slot 0 with 8 per
                    // page binds item 8.
                    itemBindListener.onBind(iconView, tvLabel, trueIndex * itemsPerPage + i);
                }
                // The listeners capture the real page, so cells on a loop copy report the same
                // indices as the page they copy.
                linearLayout.setOnClickListener(new ItemClickListener(trueIndex, i));
                linearLayout.setOnLongClickListener(new ItemLongClickListener(trueIndex, i));
                // Runs after the bind listener so the description reads the label text the
                // listener just set, joined with fixed string resources.
                ViewAccessibilityUtils.bindClickAction(linearLayout,
                        tvLabel.getText().toString() + "\uff0c" + getContext().getString(StringIds.stringId29),
                        getContext().getString(StringIds.stringId28), getContext().getString(StringIds.stringId35));
                holder.flexLayout.addView(view);
            }
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches holders itself.
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            return new PageViewHolder(view);
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {

            private CustomFlexboxLayout flexLayout;

            public PageViewHolder(View itemView) {
                super(itemView);
                // The flex settings are applied once when the holder is created, not on each bind.
                flexLayout = itemView.findViewById(ViewIds.viewId10);
                flexLayout.setAlignContent(3);
                flexLayout.setAlignItems(0);
                flexLayout.setFlexDirection(0);
                flexLayout.setFlexWrap(1);
            }
        }
    }
}

/*
 * A vertical wheel picker view that draws a list of strings and lets the user drag or fling it
 * until one row rests in the middle band. While dragging, onTouchEvent changes scrollOffset
 * directly. On release, fling or alignToItem start the Scroller toward a row-aligned offset, and
 * computeScroll copies the Scroller's position into scrollOffset each frame while the flinging
 * flag is set. onDraw turns scrollOffset back into the selected index and a pixel offset through
 * computeItemIndexAndOffset, then paints the rows in five horizontal bands, each with its own
 * paint. The selection listener is called from fling with the destination text when the animation
 * starts, not when it ends.
 */
package com.vivo.wallet.base.component.view.wheelpicker;

import app.resources.widgets.Colors;
import app.resources.widgets.Dimens;
import app.device.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

public class WheelPicker extends View {
    private static final String TAG = "WheelPicker";

    private ArrayList<String> items = new ArrayList<>();  /*显示的数据*/
    private int selectPosition;  /* 当前选中项的位置,0为最小值*/
    private String selectItemText; /*当前选中项的文字*/
    private int initialOffset; /* 初始偏移量，像素级别*/
    private int itemHeight; /*每一项的高度，像素级别*/
    /**
     * When aligned, scrollOffset equals initialOffset - index * itemHeight, so item 0 sits at
     * initialOffset and higher indices have smaller or negative offsets; dragging the finger down
     * increases it and moves toward index 0.
     */
    private int scrollOffset; /*滚动偏移量,像素级别*/
    /**
     * Sets the measured height in AT_MOST mode and the fading edge length, and drawItems draws one
     * row more than this count.
     */
    private int visibleItemCount = 5; /* item总的显示个数*/
    /*选中字段*/
    private String pickText;
    /**
     * Appended after every item's text when drawn, before pickText.
     */
    private String numberText = "";
    /*选中时间字段*/
    private String selectPickText;

    private int pickerTextColor = Color.BLACK;
    private float pickerTextSize;
    private Paint pickerTextPaint;

    private int farTextColor = 0xFFC8C8C8;
    private float farTextSize;
    private Paint farTextPaint;

    private int selectedItemTextColor = 0xFF777777;
    private float selectedItemTextSize;
    private Paint selectedItemTextPaint;

    private int scrollItemTextColor = 0xFFAAAAAA;
    private float scrollItemTextSize;
    private Paint scrollItemTextPaint;

    private float selectedPickerTextSize;
    private float selectPickTextPaddingLeft = 20.0f;
    private float paddingLeft;
    private float paddingRight;
    private Paint selectPickTextPaint;

    private Scroller scroller; /* 用于自动流畅滚动*/

    private VelocityTracker velocityTracker; /* 用于检测松开手指后滚动的速度*/

    private int touchSlop;  /*判断滚动的最小值*/
    private int minFlingVelocity; /* 判断快速滚动的最小值*/
    private int maxFlingVelocity; /* 判断快速滚动的最大值*/

    private int scrollState = SCROLL_STATE_IDLE;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;

    private float lastTouchY;
    private float downY;
    /**
     * Gates computeScroll: set by fling, cleared by stopFling and whenever the scroll state
     * becomes IDLE, so the Scroller's position is only copied while this is true.
     */
    private boolean flinging = false;

    /**
     * When true, indices wrap modulo the list size in computeItemIndexAndOffset and drawItems, and
     * fling does not clamp the destination to the list ends.
     */
    private boolean wrapWheel = false;
    private OnSelectChangedListener onSelectChangedListener;

    private final float density;

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int farTextSize = getResources().getDimensionPixelSize(Dimens.wheelPickerFarTextSize);
        int scrollItemTextSize = getResources().getDimensionPixelSize(Dimens.wheelPickerScrollItemTextSize);
        int selectedItemTextSize = getResources().getDimensionPixelSize(Dimens.wheelPickerSelectedItemTextSize);
        int selectedPickerTextSize = getResources().getDimensionPixelSize(Dimens.wheelPickerScrollItemTextSize);
        density = getResources().getDisplayMetrics().density;
        // At density 1 this gives itemHeight 43 and, below, initialOffset 32; the worked examples
        // in this class use these values.
        itemHeight = (int) (43 * density);
        pickerTextSize = 17 * density;

        pickerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pickerTextPaint.setColor(getResources().getColor(Colors.wheelPickerLine));
        pickerTextPaint.setTextSize(pickerTextSize);
        pickerTextPaint.setTextAlign(Paint.Align.CENTER);

        this.farTextSize = farTextSize;
        farTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        farTextPaint.setColor(farTextColor);
        farTextPaint.setTextSize(this.farTextSize);
        farTextPaint.setTextAlign(Paint.Align.CENTER);

        this.scrollItemTextSize = scrollItemTextSize;
        scrollItemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollItemTextPaint.setColor(getResources().getColor(Colors.wheelPickerScrollItemText));
        scrollItemTextPaint.setTextSize(this.scrollItemTextSize);
        scrollItemTextPaint.setTextAlign(Paint.Align.CENTER);

        this.selectedItemTextSize = selectedItemTextSize;
        selectedItemTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedItemTextPaint.setColor(getResources().getColor(Colors.wheelPickerSelectedItemText));
        selectedItemTextPaint.setTextSize(this.selectedItemTextSize);
        selectedItemTextPaint.setTextAlign(Paint.Align.CENTER);

        this.selectedPickerTextSize = selectedPickerTextSize;
        selectPickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPickTextPaint.setColor(getResources().getColor(Colors.wheelPickerSelectedItemText));
        selectPickTextPaint.setTextSize(this.selectedPickerTextSize);
        selectPickTextPaint.setTextAlign(Paint.Align.LEFT);

        scroller = new Scroller(context, new DecelerateInterpolator(3.0f));

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Needs itemHeight, which is set above, because the fade length is derived from it.
        updateFadingEdge();

        // Also sets scrollOffset, so the wheel starts with item 0 in the selected row.
        setInitialOffset((int) (32 * density));
    }

    /**
     * 根据滚动的像素值计算对应项的位置
     *
     * @param scrollOffset 像素偏移量
     * @return int[0]是对应位置，int[1]是偏移量
     */
    private int[] computeItemIndexAndOffset(int scrollOffset) {
        // Java division and remainder truncate toward zero, so the loop below normalizes. Example:
        // scrollOffset -54 gives index 1 and remainder -11; since -11 <= 32 - 43, the loop yields
        // index 2 and offset 32, which is item 2 aligned.
        int itemIndexByOffset = -scrollOffset / itemHeight;
        int itemOffset = scrollOffset % itemHeight;
        // Brings itemOffset into the range (initialOffset - itemHeight, ...], advancing the index
        // once per row removed; the returned offset is the baseline of the first drawn row.
        while (itemOffset <= initialOffset - itemHeight) {
            itemOffset += itemHeight;
            itemIndexByOffset++;
        }
        if(!wrapWheel){
            return new int[]{itemIndexByOffset, itemOffset};
        }else{
            // In wrap mode, the index is folded into 0..size-1 by adding or subtracting the list
            // size.
            while(itemIndexByOffset < 0 && items.size() > 0){
                itemIndexByOffset += items.size();
            }
            // The size checks keep these loops from spinning forever when the list is empty.
            while(itemIndexByOffset >= items.size() && items.size() > 0){
                itemIndexByOffset -= items.size();
                if(itemIndexByOffset == 0){
                    if(items.size() == 0){
                        break;
                    }
                }
            }

            return new int[]{itemIndexByOffset, itemOffset};
        }

    }

    /**
     * Draws visible rows top to bottom, starting at baseline y, but paints only rows whose
     * baseline lies within [startY, endY]; onDraw calls this once per band so each band uses its
     * own paint.
     */
    private void drawItems(Canvas canvas, float startY, float endY, float x, float y, Paint paint, boolean isSelect) {
        int itemCount = items.size();
        if (itemCount <= 0) {
            return;
        }
        canvas.save();
        final int itemCountHalf = visibleItemCount + 1;
        for (int i = 0; i < itemCountHalf; i++) {
            // The first row drawn is two rows above the selected one, so the selected row's
            // baseline is y + 2 * itemHeight (32 + 86 = 118 at density 1).
            int itemIndex = selectPosition - 2 + i;
            if(wrapWheel){
                // Adding itemCount before the modulo keeps indices down to -itemCount
                // non-negative, e.g. -1 with 10 items becomes 9.
                itemIndex = (itemIndex + itemCount) % itemCount;
            }
            if (itemIndex >= 0 && itemIndex < itemCount) {
                if (y >= startY && y <= endY) {
                    String content = items.get(itemIndex) + numberText + (pickText == null ? "" : pickText);
                    if (isSelect) {
                        canvas.drawText(content, x, y, paint);
                        if (!TextUtils.isEmpty(selectPickText)) {
                            float width = measureTextWidth(content);
                            // The suffix is placed right of the centered content: x plus half its
                            // width, measured with selectPickTextPaint, plus the padding. Its
                            // baseline is fixed at the aligned selected row rather than following
                            // y.
                            canvas.drawText(selectPickText, x + width / 2.0f + selectPickTextPaddingLeft, initialOffset + itemHeight * 2, selectPickTextPaint);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            canvas.drawText(content, x, y, paint);
                        }
                    }
                }
            }
            // Advances one row per iteration whether or not the row was drawn, so rows keep their
            // positions even when an index is skipped.
            y += itemHeight;
        }
        canvas.restore();
    }

    /**
     * 特殊处理滚动后的位置，以便对齐item
     */
    private void alignToItem() {
        // Measures how far scrollOffset is from row alignment; a non-zero remainder is passed to
        // fling as a distance, so a release at -60 (remainder -92 % 43 = -6) moves about one fifth
        // of that before snapping.
        int offset = (scrollOffset - initialOffset) % itemHeight;
        if (offset != 0) {
            fling(offset);
        }
    }

    /**
     * 自动滚动到下一个位置
     */
    private void fling(int distance) {
        flinging = true;

        // The distance is divided by 5 to get the travel, then snapped to a row boundary. Example:
        // scrollOffset 32 and velocity -1000 give -200, so the target is -168; (-168 - 32) % 43 =
        // -28, so the target becomes -140, which is item 4. Truncation means the snap always moves
        // toward initialOffset.
        int velocity = distance / 5;
        int actualDistance = velocity + scrollOffset;
        int adjustOffset = (actualDistance - initialOffset) % itemHeight;
        actualDistance += - adjustOffset;
        int finalDistance = actualDistance - scrollOffset;

        int[] destPosition = computeItemIndexAndOffset(actualDistance);
        int destItemPos = destPosition[0];
        LogUtils.logDebug(TAG, "fling destination Position is :" + destItemPos + ", wrapWheel : " + wrapWheel);

        if(!wrapWheel) {
            // Without wrapping, a destination past either end is replaced by the exact aligned
            // offset of the first or last item.
            if (destItemPos <= 0) {
                destItemPos = 0;
                finalDistance = initialOffset - scrollOffset;
            } else if (destItemPos >= items.size() - 1) {
                destItemPos = items.size() - 1;
                finalDistance = initialOffset - (items.size() - 1) * itemHeight - scrollOffset;
            }
        }

        // Lasts at least 1000 ms and lengthens by 100 ms per row travelled: a 172 px move gives
        // 400, so it takes 1000 ms.
        scroller.startScroll(0, scrollOffset,
                0, finalDistance,
                Math.max(1000, (Math.abs(finalDistance) * 100 / itemHeight)));
        invalidate();

        String destItem = null;
        // Occurs with an empty list, where the clamp gives size - 1 = -1; the listener then gets
        // an empty string as the new text.
        if(destItemPos < 0
                || destItemPos >= items.size()) {
            if (onSelectChangedListener != null) {
                LogUtils.logDebug(TAG, "onTimeChanged, desPos:" + destItemPos + ", old:" + selectItemText + ", new:");
                onSelectChangedListener.onSelectChanged(selectItemText, "");
                selectItemText = "";
            }
        } else {

            destItem = items.get(destItemPos);
            // Fires only when the destination text differs from the last reported text, so a fling
            // that ends on the same row reports nothing.
            if (onSelectChangedListener != null
                    && !destItem.equals(selectItemText)) {
                LogUtils.logDebug(TAG, "onTimeChanged, desPos:" + destItemPos + ", old:" + selectItemText + ", new:" + destItem);
                onSelectChangedListener.onSelectChanged(selectItemText, destItem);
                selectItemText = destItem;
            }
        }
    }

    /**
     * 设置滚动状态
     */
    private void setScrollState(int newState) {
        // Repeated transitions to the same state are ignored; only a change to IDLE clears
        // flinging.
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if(newState == SCROLL_STATE_IDLE){
            flinging = false;
        }
    }


    /**
     * 设置数据
     */
    public void setItems(ArrayList<String> list, int visibleItemCount) {
        // A null list leaves the current items untouched; otherwise the list's contents are copied
        // into this view's list.
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        this.visibleItemCount = visibleItemCount;
        // Turns wrapping off when the list is shorter than the visible count; a later
        // setWrapWheel(true) turns it back on, so the order of these calls matters.
        if(items.size() < this.visibleItemCount){
            wrapWheel = false;
        }
        updateFadingEdge();

        invalidate();
    }

    /**
     * Sets scrollOffset to initialOffset so the next onDraw, which recomputes selectPosition from
     * scrollOffset, shows item 0.
     */
    public void reset(){
        selectPosition = 0;
        if(!items.isEmpty()){
            selectItemText = items.get(0);
        }else{
            selectItemText = "";
        }
        scrollOffset = initialOffset;
        invalidate();
    }

    /**
     * Fills the list with the decimal strings from begin to end inclusive, for example 1..12 gives
     * 12 items; begin > end leaves it empty. No invalidate is issued here.
     */
    public void setNumberRange(int begin, int end, int visibleItemCount){
        items.clear();
        for(int i = begin; i <= end; i++){
            items.add(String.valueOf(i));
        }
        this.visibleItemCount = visibleItemCount;
        if(items.size() < this.visibleItemCount){
            wrapWheel = false;
        }
        updateFadingEdge();
    }

    /**
     * Stops computeScroll from following the Scroller, so the wheel stays at its current
     * scrollOffset, which may be between rows.
     */
    public void stopFling(){
        flinging = false;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if(!flinging){
            return;
        }
        // computeScrollOffset returns true while the animation runs; invalidate leads to another
        // draw and computeScroll call, and once the animation finishes, the state returns to IDLE.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    public String getSelectItemText() {
        return selectItemText;
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getWidth() / 2 is integer division before the float paddings are added.
        float xPos = (getWidth()) / 2 + paddingLeft - paddingRight;

        int[] itemPosAndOffset = computeItemIndexAndOffset(scrollOffset);
        selectPosition = itemPosAndOffset[0];
        int offset = itemPosAndOffset[1];

        // Band limits at density 1 with height 215 (five rows): middle 43, center 86, bottom 129,
        // lower 172. Row baselines 32, 75, 118, 161 and 204 fall one per band, with 118 in the
        // selected band.
        int viewTopY = 0 - initialOffset;
        int viewCenterY = (getHeight() - itemHeight) / 2;
        int viewMiddleY = (getHeight() - (itemHeight * 3)) / 2;
        int viewBottomY = (getHeight() + itemHeight) / 2;
        int viewLowerY = (getHeight() + (itemHeight * 3)) / 2;

        //绘制选中区域的分隔线
        pickerTextPaint.setStrokeWidth(1);
        // The lower separator sits 5dp above the bottom of the center row (124 at density 1), the
        // upper one at its top (86); both use pickerTextPaint.
        canvas.drawLine(0, (getHeight() + (itemHeight)) / 2 - 5 * density, getWidth(), (getHeight() + (itemHeight)) / 2 - 5 * density, pickerTextPaint);
        canvas.drawLine(0, (getHeight() - (itemHeight)) / 2, getWidth(), (getHeight() - (itemHeight)) / 2, pickerTextPaint);


        // Bands from top to bottom use the far, scroll, selected, scroll and far paints; the top
        // and bottom bands extend initialOffset beyond the view so partly scrolled rows are still
        // drawn.
        drawItems(canvas, viewTopY, viewMiddleY,
                xPos,
                offset, farTextPaint, false);
        drawItems(canvas, viewMiddleY, viewCenterY,
                xPos,
                offset, scrollItemTextPaint, false);
        drawItems(canvas, viewCenterY, viewBottomY,
                xPos,
                offset, selectedItemTextPaint, true);
        drawItems(canvas, viewBottomY, viewLowerY,
                xPos,
                offset, scrollItemTextPaint, false);
        drawItems(canvas, viewLowerY, getHeight() + initialOffset,
                xPos,
                offset, farTextPaint, false);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultWidth;
        int resultHeight;


        // In AT_MOST mode the width becomes 100dp and the height becomes visibleItemCount rows; in
        // other modes the size set by super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            resultWidth = (int) (100 * density);
            resultHeight = itemHeight * visibleItemCount;
            setMeasuredDimension(resultWidth, resultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            resultWidth = (int) (100 * density);
            resultHeight = heightSize;
            setMeasuredDimension(resultWidth, resultHeight);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            resultWidth = widthSize;
            resultHeight = itemHeight * visibleItemCount;
            setMeasuredDimension(resultWidth, resultHeight);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // The tracker is obtained lazily and fed every event so the release velocity covers the
        // whole gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastTouchY = downY;
                // A touch during an animation stops it where it is and returns to IDLE, which
                // clears flinging.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float eventY = event.getY();
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // Deltas are truncated to whole pixels on each event.
                    int dy = (int) (eventY - lastTouchY);
                    scrollOffset += dy;
                    invalidate();
                } else if ((int) Math.abs(eventY - downY) > touchSlop) {
                    setScrollState(SCROLL_STATE_TOUCH_SCROLL);
                }
                lastTouchY = eventY;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second, capped at the system maximum, and passed as
                // the distance to fling.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity();
                // A fast release flings with its velocity; a slow one, or a gesture taken away
                // (ACTION_CANCEL), only snaps to the nearest row. In both cases the state becomes
                // FLING so that computeScroll runs.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(initialVelocity) > minFlingVelocity) {
                    fling(initialVelocity);
                } else {
                    alignToItem();
                }
                setScrollState(SCROLL_STATE_FLING);

                // The tracker is released on ACTION_UP or ACTION_CANCEL and obtained again on the
                // next touch.
                velocityTracker.recycle();
                this.velocityTracker = null;
                break;
        }

        return true;
    }


    private float measureTextWidth(String text) {
        return selectPickTextPaint.measureText(text);
    }

    /**
     * Each item is parsed as an int, so this is meant for lists built by setNumberRange. A
     * non-numeric item before a match throws NumberFormatException, and no match leaves the
     * position unchanged. Example: items 1..12 and value 3 give index 2 and scrollOffset 32 - 86 =
     * -54.
     */
    public void setScrollItemPositionByRange(int value) {
        for (int i = 0; i < items.size(); i++) {
            if (value == Integer.parseInt(items.get(i))) {
                selectPosition = i;
                selectItemText = items.get(i);
                scrollOffset = initialOffset - selectPosition * itemHeight;
                invalidate();
                return;
            }
        }
    }

    /**
     * Matches by exact string equality; value must be non-null because equals is called on it.
     */
    public void setScrollItemPositionByRange(String value) {
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i))) {
                selectPosition = i;
                selectItemText = items.get(i);
                scrollOffset = initialOffset - selectPosition * itemHeight;
                invalidate();
                return;
            }
        }
    }

    /**
     * Also moves scrollOffset to this value, which aligns item 0 in the selected row.
     */
    public void setInitialOffset(int initialOffset) {
        this.initialOffset = initialOffset;
        this.scrollOffset = initialOffset;
    }

    /**
     * Changes the row pitch used by every offset computation and by the fading edge length;
     * scrollOffset is not adjusted.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        updateFadingEdge();
    }

    public void setNumberText(String numberText) {
        this.numberText = numberText;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * The text is appended to every drawn row after numberText.
     */
    public void setPickText(String pickText) {
        this.pickText = pickText;
        if (!(pickText == null || pickText.equals(""))) {
            farTextPaint.setTextAlign(Paint.Align.CENTER);
            scrollItemTextPaint.setTextAlign(Paint.Align.CENTER);
            pickerTextPaint.setTextAlign(Paint.Align.CENTER);
            selectedItemTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setPickerTextColor(int pickerTextColor) {
        this.pickerTextColor = pickerTextColor;
        pickerTextPaint.setColor(pickerTextColor);
    }

    public void setScrollItemBackground(int color){
    }

    public void setListItemTextRightPadding(int padding){
    }
    public void setPickerTextLeftPadding(int padding){
    }
    public void setPickerTextSize(float pickerTextSize) {
        // The argument is in dp and is converted to pixels with the display density; this paint
        // draws only the separator lines in onDraw.
        this.pickerTextSize = pickerTextSize * density;
        pickerTextPaint.setTextSize(this.pickerTextSize);
        updateFadingEdge();
    }

    public void setScrollItemTextColor(int scrollItemTextColor) {
        this.scrollItemTextColor = scrollItemTextColor;
        scrollItemTextPaint.setColor(scrollItemTextColor);
    }

    public void setScrollItemTextSize(float scrollItemTextSize) {
        this.scrollItemTextSize = scrollItemTextSize * density;
        scrollItemTextPaint.setTextSize(this.scrollItemTextSize);
        updateFadingEdge();
    }

    /**
     * A non-empty suffix switches its paint to center alignment, so the suffix is centered on the
     * point computed in drawItems rather than starting there.
     */
    public void setSelectPickText(String selectPickText) {
        this.selectPickText = selectPickText;
        if (!TextUtils.isEmpty(selectPickText)) {
            selectPickTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setSelectPickTextPaddingLeft(float selectPickTextPaddingLeft) {
        this.selectPickTextPaddingLeft = selectPickTextPaddingLeft;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        selectedItemTextPaint.setColor(selectedItemTextColor);
    }

    public void setSelectedItemTextSize(float selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize * density;
        selectedItemTextPaint.setTextSize(this.selectedItemTextSize);
        updateFadingEdge();
    }

    /**
     * The argument is in dp, like the other size setters.
     */
    public void setSelectedPickerTextSize(float selectedPickerTextSize) {
        this.selectedPickerTextSize = selectedPickerTextSize * density;
        selectPickTextPaint.setTextSize(this.selectedPickerTextSize);
    }

    /**
     * The fade length is half the default height, for example 43 * 5 / 2 = 107 px.
     */
    private void updateFadingEdge(){
        setFadingEdgeLength(itemHeight * visibleItemCount / 2);
    }

    public void setWrapWheel(boolean wrapWheel) {
        this.wrapWheel = wrapWheel;
    }

    /**
     * Receives the previously reported text and the destination text as item strings; newTime is
     * empty when no valid item exists.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged(String oldTime, String newTime);
    }

    /**
     * Both edges use a fixed strength of 0.9 regardless of scroll position.
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.9f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.9f;
    }

    public void setShaderColor(int color) {
    }
}

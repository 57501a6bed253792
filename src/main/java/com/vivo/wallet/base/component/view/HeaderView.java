package com.vivo.wallet.base.component.view;

import app.resources.widgets.Ids;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A header view with a title, a second title and left and right buttons.
 */
public class HeaderView extends RelativeLayout {
    /*
     * Used to display second title
     */
    private TextView secondTitleView;

    /*
     * Used to display title
     */
    private TextView titleView;

    /*
     * The left button
     */
    private Button leftButton;

    /*
     * The right button
     */
    private Button rightButton;

    /*
     * The view that receives the title click event
     */
    private View clickTarget;

    /*
     * The list view for title click event
     */
    private ListView listView;

    /*
     * Adjust the layout according to text
     */
    private HeaderTextWatcher textWatcher = null;

    /*
     * The width of header layout
     */
    int measuredWidth;

    /*
     * The height of header layout
     */
    int measuredHeight;

    /*
     * The resources of this view
     */
    private Resources resources = getResources();

    /**
     * Refresh header layout
     */
    class HeaderTextWatcher implements TextWatcher {
        private HeaderLayoutHelper layoutHelper = null;

        /**
         * Constructor
         * @param context The context
         */
        HeaderTextWatcher(Context context) {
            this.layoutHelper = new HeaderLayoutHelper(context);
        }

        /**
         * Refresh header layout
         *
         * @return True: Header layout has been refreshed
         */
        boolean refresh() {
            return this.layoutHelper.bind(HeaderView.this, new int[] {measuredWidth,
                    measuredHeight});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            refresh();
        }
    }

    /**
     * Help the Header layout refresh
     */
    static class HeaderLayoutHelper {
        // The width of header layout
        private int containerWidth = 0;

        // The height of header layout
        private int containerHeight = 0;

        // The header layout
        private HeaderView header = null;

        // Width left for the buttons beside the shortened title
        private int remainingWidth = 0;

        // The width of left button
        private int leftWidth = 0;

        // The width of right button
        private int rightWidth = 0;

        // Left button margins
        private int leftMargins = 0;

        // Right button margins
        private int rightMargins = 0;

        // The width of title text
        private int titleWidth = 0;

        // Left button view
        private Button leftButton = null;

        // Right button view
        private Button rightButton = null;

        // Title view
        private TextView titleView = null;

        // Second title view
        private TextView secondTitleView = null;

        // The number of maximum characters for shortened title
        private int maxTitleChars = 2;

        HeaderLayoutHelper(Context context) {
            // Nothing
        }

        /*
         * Check whether the view display text
         */
        private boolean hasVisibleText(TextView view) {
            return view != null && view.getVisibility() == View.VISIBLE
                    && view.getText() != null
                    && view.getText().toString().replaceAll(" ", "").length() > 0;
        }

        /*
         * Measure view width
         */
        private int measureViewWidth(TextView view) {
            int retWidth = 0;
            // Measures a view's width as the larger of its text and its background's intrinsic
            // width, plus padding and margins. A view that is not visible still counts its padding
            // and margins.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (hasVisibleText(view)) {
                    retWidth = (int) view.getPaint().measureText(view.getText().toString());
                    Drawable bg = view.getBackground();
                    if (bg != null && retWidth < bg.getIntrinsicWidth()) {
                        retWidth = bg.getIntrinsicWidth();
                    }
                } else {
                    Drawable bg = view.getBackground();
                    retWidth = bg != null ? bg.getIntrinsicWidth() : 0;
                }
            }

            if (view != null) {
                // The layout params are assumed to be RelativeLayout.LayoutParams, as they are for
                // children of this layout.
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) view.getLayoutParams();
                retWidth += view.getPaddingLeft() + params.leftMargin
                        + view.getPaddingRight() + params.rightMargin;
            }

            return retWidth;
        }

        private boolean measureViews() {
            leftButton = header.getLeftButton();
            rightButton = header.getRightButton();
            titleView = header.getTitle();
            secondTitleView = header.getSecondTitle();
            leftWidth = measureViewWidth(leftButton);
            rightWidth = measureViewWidth(rightButton);
            if (leftButton != null) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
                leftMargins = params.leftMargin + params.rightMargin;
            }
            if (rightButton != null) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
                rightMargins = params.leftMargin + params.rightMargin;
            }
            // titleWidth is the wider of the title and the second title, since both are stacked
            // over the same area.
            if (titleView != null && titleView.getVisibility() == View.VISIBLE
                    && titleView.getText() != null) {
                titleWidth =
                        (int) titleView.getPaint().measureText(titleView.getText().toString());
                int secondTitleWidth = 0;
                if (secondTitleView != null && secondTitleView.getVisibility() == View.VISIBLE
                        && secondTitleView.getText() != null) {
                    secondTitleWidth = (int) secondTitleView.getPaint().measureText(
                            secondTitleView.getText().toString());
                }
                if (titleWidth <= secondTitleWidth) {
                    titleWidth = secondTitleWidth;
                }
            }
            return true;
        }

        /*
         * Display the maximum title text
         * True: The title can be displayed according to the original width
         * False: The title will be displayed according to the maximum characters for shortened
         * title
         */
        private boolean layoutTitle() {
            // Width of the shortened title: the first maxTitleChars + 1 characters plus "...".
            // With maxTitleChars 2 and title "Wallet", "Wal..." is measured. A title of three
            // characters or fewer is measured whole, still with "..." added.
            float titleWidth =
                    hasVisibleText(titleView) ? titleView.getPaint().measureText(
                            (titleView.getText().toString().length() > maxTitleChars ? titleView.getText()
                                    .toString().substring(0, maxTitleChars + 1)
                                    : titleView.getText().toString())
                                    + "...")
                            : 0;
            // If both buttons at full width plus the shortened title exceed the container, the
            // width left over for the two buttons is kept in remainingWidth and the caller shares
            // it out. For example, a container of 720 with a title of 200 leaves 520.
            if (leftWidth + titleWidth + rightWidth > containerWidth) {
                remainingWidth = containerWidth - (int) Math.floor(titleWidth);
                return false;
            }

            if (leftButton != null) {
                // leftWidth includes margins, but setMaxWidth limits the view's own width, so the
                // margins are subtracted again.
                leftButton.setMaxWidth(leftWidth - leftMargins);
            }

            if (rightButton != null) {
                rightButton.setMaxWidth(rightWidth - rightMargins);
            }

            applyPadding(leftWidth, rightWidth);
            return true;
        }

        /*
         * Display button areas and title areas responsively
         */
        private boolean distributeWidths() {
            if (layoutTitle()) {
                return true;
            }

            /*
             * The inner class for managing buttons
             */
            class WidthSlot {
                private TextView slotView;
                private int preferredWidth;
                private int allottedWidth;
                private int reservedWidth;

                WidthSlot(TextView view, int preferredWidth, int reservedWidth) {
                    this.slotView = view;
                    this.preferredWidth = preferredWidth;
                    this.allottedWidth = preferredWidth;
                    this.reservedWidth = reservedWidth;
                }
            }

            WidthSlot[] slots = {
                    new WidthSlot(leftButton, leftWidth, leftMargins),
                    new WidthSlot(rightButton, rightWidth, rightMargins)
            };

            // slots[0] always holds the wider button, so in the overflow case the narrower one is
            // fitted first to half the space and the wider one takes what remains.
            if (slots[0].preferredWidth < slots[1].preferredWidth) {
                WidthSlot s = slots[0];
                slots[0] = slots[1];
                slots[1] = s;
            }

            for (int i = 0; i < slots.length; ++i) {
                // Each button is first fitted against the whole remaining width. Only the sum is
                // checked next.
                slots[i].allottedWidth = fitWidth(slots[i].slotView, remainingWidth);
            }

            // Together they overflow. The narrower slot is capped at half of remainingWidth, for
            // example 260 of 520, and the wider one gets the rest, 520 minus what the narrower one
            // took.
            if (slots[0].allottedWidth + slots[1].allottedWidth > remainingWidth) {
                slots[1].allottedWidth = fitWidth(slots[1].slotView, remainingWidth
                        / slots.length);
                slots[0].allottedWidth = fitWidth(slots[0].slotView, remainingWidth
                        - slots[1].allottedWidth);
            } else if (slots[1].preferredWidth < (remainingWidth - slots[0].allottedWidth)) {
                slots[1].allottedWidth = slots[1].preferredWidth;
            }

            for (int i = 0; i < slots.length; ++i) {
                if (slots[i].slotView != null) {
                    slots[i].slotView.setMaxWidth(slots[i].allottedWidth
                            - slots[i].reservedWidth);
                }
            }

            // The slots may have been swapped, so the widths are mapped back to left and right
            // before padding is applied.
            if (slots[0].slotView == leftButton) {
                applyPadding(slots[0].allottedWidth, slots[1].allottedWidth);
            } else {
                applyPadding(slots[1].allottedWidth, slots[0].allottedWidth);
            }

            return true;
        }

        /*
         * Adjust the padding for alignment view
         */
        private void applyPadding(int leftPadding, int rightPadding) {
            // paddingSide is the larger of the two button areas. The title can only be centred in
            // the container if half of the free space covers this larger side.
            int paddingSide = leftPadding < rightPadding ? rightPadding : leftPadding;
            if (null == titleView) {
                return;
            }
            // Here titleWidth is the full measured width of the wider title line, not the
            // shortened width from layoutTitle. When the buttons and title fill the container, the
            // title is padded exactly by the button widths.
            if (containerWidth <= leftPadding + rightPadding + titleWidth) {
                titleView.setPaddingRelative(leftPadding, titleView.getPaddingTop(),
                        rightPadding, titleView.getPaddingBottom());
                // secondTitleView is dereferenced without a null check, so this path expects the
                // second title view to be present.
                if (secondTitleView.getVisibility() == View.VISIBLE) {
                    secondTitleView.setPaddingRelative(leftPadding,
                            secondTitleView.getPaddingTop(), rightPadding,
                            secondTitleView.getPaddingBottom());
                }
            } else if ((containerWidth - titleWidth) / 2 >= paddingSide) {
                titleView.setPaddingRelative((containerWidth - titleWidth) / 2,
                        titleView.getPaddingTop(), (containerWidth - titleWidth) / 2,
                        titleView.getPaddingBottom());
                if (secondTitleView.getVisibility() == View.VISIBLE) {
                    secondTitleView.setPaddingRelative((containerWidth - titleWidth) / 2,
                            secondTitleView.getPaddingTop(), (containerWidth - titleWidth) / 2,
                            secondTitleView.getPaddingBottom());
                }
            } else if (leftPadding > rightPadding) {
                titleView.setPaddingRelative(leftPadding, titleView.getPaddingTop(),
                        containerWidth - leftPadding - titleWidth, titleView
                                .getPaddingBottom());
                if (secondTitleView.getVisibility() == View.VISIBLE) {
                    secondTitleView.setPaddingRelative(leftPadding,
                            secondTitleView.getPaddingTop(), containerWidth - leftPadding
                                    - titleWidth, secondTitleView.getPaddingBottom());
                }
            } else {
                titleView.setPaddingRelative(containerWidth - rightPadding - titleWidth,
                        titleView.getPaddingTop(), rightPadding, titleView
                                .getPaddingBottom());
                if (secondTitleView.getVisibility() == View.VISIBLE) {
                    secondTitleView.setPaddingRelative(containerWidth - rightPadding
                            - titleWidth, secondTitleView.getPaddingTop(), rightPadding,
                            secondTitleView.getPaddingBottom());
                }
            }
        }

        /**
         * Refresh header layout
         * @param header Header view
         * @param widthAndHeight The width and height of header layout
         * @return True: Bind successful
         */
        boolean bind(HeaderView header, int[] widthAndHeight) {
            this.header = header;
            // widthAndHeight must hold at least two entries: index 0 is the width and index 1 the
            // height. A zero or negative size, as before the first measure pass, makes bind return
            // false without touching any view.
            this.containerWidth = widthAndHeight[0];
            this.containerHeight = widthAndHeight[1];
            if (containerWidth <= 0 || containerHeight <= 0 || this.header == null) {
                return false;
            }

            // measureViews must run before distributeWidths, because layoutTitle and applyPadding
            // read the widths, margins and view references it stores in this helper.
            measureViews();
            return distributeWidths();
        }

        /**
         * Calculate the view width according to the view text
         * @param view The view
         * @param preferredWidth The maximum width
         * @return The view width
         */
        int fitWidth(TextView view, int preferredWidth) {
            // The view must not be null. A null slot view, such as a missing button, would fail
            // here.
            String text = view.getText().toString();
            Paint paint = view.getPaint();
            int elementWidth = 0;
            if (hasVisibleText(view)) {
                int elementTextWidth = (int) paint.measureText(text);
                // If the text is at least twice the available width, even two lines cannot fit, so
                // the full available width is returned.
                if (elementTextWidth >= preferredWidth * 2) {
                    return preferredWidth;
                }
                int separator = 0;
                // Looks for the first split where the leading part is at least as wide as the
                // trailing part, so the text breaks into two lines of roughly equal width.
                for (separator = 0; separator < text.length(); separator++) {
                    int leftWidth = (int) paint.measureText(text.substring(0, separator + 1));
                    int rightWidth = (int) paint.measureText(text.substring(separator + 1,
                            text.length()));
                    if (leftWidth >= rightWidth) {
                        break;
                    }
                }

                // Index at which the text is split into two lines
                int splitIndex = separator + 1;
                // If no balanced split was found before the last character, the split goes before
                // the last character, so the second line is never empty for text of two or more
                // characters.
                if (separator >= text.length() - 1) {
                    splitIndex = text.length() - 1;
                }

                int leftPartWidth = (int) paint.measureText(text.substring(0, splitIndex));
                int rightPartWidth = (int) paint.measureText(text.substring(splitIndex,
                        text.length()));
                // The two-line width is the wider line. For example, lines of 90 and 80 pixels
                // give 90, before padding and margins are added.
                elementWidth = leftPartWidth > rightPartWidth ? leftPartWidth : rightPartWidth;
            }

            elementWidth += view.getPaddingLeft() + view.getPaddingRight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) params;
                elementWidth += marginParams.leftMargin + marginParams.rightMargin;
            }

            if (elementWidth <= preferredWidth) {
                return elementWidth;
            }

            return preferredWidth;
        }
    }

    /**
     * Initialize resources
     */
    public void initViews() {
        leftButton = (Button) findViewById(Ids.leftButton);
        rightButton = (Button) findViewById(Ids.rightButton);
        titleView = (TextView) findViewById(Ids.title);
        secondTitleView = (TextView) findViewById(Ids.secondTitle);
        // The same watcher is attached to all four views, so any text change recomputes the whole
        // header layout. This requires the views from the layout, otherwise these calls fail with
        // null.
        leftButton.addTextChangedListener(textWatcher);
        rightButton.addTextChangedListener(textWatcher);
        titleView.addTextChangedListener(textWatcher);
        secondTitleView.addTextChangedListener(textWatcher);
        // Use the entire HeaderView as the target of the title click
        clickTarget = this;
    }

    /**
     * Get left button
     * @return The left button view
     */
    public Button getLeftButton() {
        return leftButton;
    }

    /**
     * Get right button
     * @return The right button view
     */
    public Button getRightButton() {
        return rightButton;
    }

    /**
     * Get second title
     * @return The second title view
     */
    public TextView getSecondTitle() {
        return secondTitleView;
    }

    /**
     * Get title
     * @return The title view
     */
    public TextView getTitle() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The layout is refreshed before super.onMeasure, so the max widths and paddings it sets
        // take effect in this same pass. The size is read from the measure specs whatever their
        // mode.
        textWatcher.refresh();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftButtonBackground(int drawableID) {
        setLeftButtonVisibility(View.VISIBLE);
        if (leftButton != null) {
            leftButton.setText(null);
            leftButton.setBackgroundResource(drawableID);
        }
    }

    public void setLeftButtonBackground(Drawable drawable) {
        setLeftButtonVisibility(View.VISIBLE);
        if (leftButton != null) {
            leftButton.setText(null);
            leftButton.setBackground(drawable);
        }
    }

    /**
     * Set a click listener for left button
     * @param onClickListener The click listener of left button
     */
    public void setLeftButtonClickListener(android.view.View.OnClickListener onClickListener) {
        setLeftButtonVisibility(View.VISIBLE);
        if (onClickListener != null) {
            leftButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set whether the left button is enabled
     * @param enabled Whether the left button is enabled
     */
    public void setLeftButtonEnable(boolean enabled) {
        if (leftButton != null) {
            leftButton.setEnabled(enabled);
        }
    }

    /**
     * Set the text of left button
     * @param resid The text resource ID
     */
    public void setLeftButtonText(int resid) {
        setLeftButtonText(resources.getString(resid));
    }

    /**
     * Set the text of left button
     * @param text The text of left button
     */
    public void setLeftButtonText(String text) {
        setLeftButtonVisibility(View.VISIBLE);
        if (leftButton != null) {
            // Setting text clears the background, and setting a background clears the text, so a
            // button shows either text or an image, not both.
            setLeftButtonBackground((Drawable) null);
            leftButton.setText(text);
        }
    }

    /**
     * Set left button text color
     * @param color The text color
     */
    public void setLeftButtonTextColor(int color) {
        if (leftButton != null) {
            leftButton.setTextColor(color);
        }
    }

    /**
     * Set left button visibility
     * @param visibility The visibility of left button
     */
    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * Set a click listener for title
     * @param onClickListener The click listener of title
     */
    public void setOnTitleClickListener(android.view.View.OnClickListener onClickListener) {
        setTitleVisibility(View.VISIBLE);
        if (onClickListener != null) {
            titleView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set the background of right button
     * @param drawableID The resource ID of background
     */
    public void setRightButtonBackground(int drawableID) {
        setRightButtonVisibility(View.VISIBLE);
        if (rightButton != null) {
            rightButton.setText(null);
            rightButton.setBackgroundResource(drawableID);
        }
    }

    public void setRightButtonBackground(Drawable drawable) {
        setRightButtonVisibility(View.VISIBLE);
        if (rightButton != null) {
            rightButton.setText(null);
            rightButton.setBackground(drawable);
        }
    }

    /**
     * Set click listener of right button
     * @param onClickListener The click listener of right button
     */
    public void setRightButtonClickListener(android.view.View.OnClickListener onClickListener) {
        setRightButtonVisibility(View.VISIBLE);
        if (onClickListener != null) {
            rightButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set whether the right button is enabled
     * @param enabled Whether the right button is enabled
     */
    public void setRightButtonEnable(boolean enabled) {
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
    }

    /**
     * Set the text of right button
     * @param resid The resource ID
     */
    public void setRightButtonText(int resid) {
        setRightButtonText(resources.getString(resid));
    }

    /**
     * Set the text of right button
     * @param text The text
     */
    public void setRightButtonText(String text) {
        setRightButtonVisibility(View.VISIBLE);
        if (rightButton != null) {
            setRightButtonBackground((Drawable) null);
            rightButton.setText(text);
        }
    }

    /**
     * Set the text color of right button
     * @param color The text color
     */
    public void setRightButtonTextColor(int color) {
        setRightButtonVisibility(View.VISIBLE);
        if (rightButton != null) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * Set right button visibility
     * @param visibility The visibility of right button
     */
    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Set the text of second title
     * @param charSequence The text of second title
     */
    public void setSecondTitle(CharSequence charSequence) {
        setSecondTitleVisibility(View.VISIBLE);
        if (secondTitleView != null) {
            secondTitleView.setText(charSequence);
        }
    }

    /**
     * Set the text of second title
     * @param resId The text resource ID
     */
    public void setSecondTitle(int resId) {
        setSecondTitleVisibility(View.VISIBLE);
        if (secondTitleView != null) {
            secondTitleView.setText(resId);
        }
    }

    /**
     * Set text color of second title
     * @param color The text color
     */
    public void setSecondTitleColor(int color) {
        if (secondTitleView != null) {
            secondTitleView.setTextColor(color);
        }
    }

    /**
     * Set second title visibility
     * @param visibility The visibility of second title
     */
    public void setSecondTitleVisibility(int visibility) {
        // When the second title is hidden, the title gets fresh wrap-content and match-parent
        // params. Any rules or margins it had before are dropped.
        if (View.GONE == visibility) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            titleView.setLayoutParams(params);
        }
        secondTitleView.setVisibility(visibility);
    }

    /**
     * Set the text of title
     * @param title The text of title
     */
    public void setTitle(CharSequence title) {
        setTitleVisibility(View.VISIBLE);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Scroll the list view to its first item after clicking the header
     * @param listView The list view
     */
    public void setTitleClickToListViewSelection0(ListView listView) {
        if (listView != null) {
            this.listView = listView;
            // The click goes to the whole header, as set in initViews, not to the title view. This
            // must be called after initViews, otherwise clickTarget is null.
            clickTarget.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeaderView.this.listView.setSelection(0);
                }
            });
        }
    }

    /**
     * Set title text color
     * @param color The text color
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Set the visibility of title view
     * @param visibility The visibility of title view
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Set the title text
     * @param resid The text resource ID
     */
    public void setTitle(int resid) {
        setTitleVisibility(View.VISIBLE);
        if (titleView != null) {
            titleView.setText(resid);
        }
    }

    /**
     * Constructor
     */
    public HeaderView(Context context, AttributeSet attrs) {
        // A defStyle of -1 is passed on to the superclass constructor.
        this(context, attrs, -1);
    }

    /**
     * Constructor
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textWatcher = new HeaderTextWatcher(context);
    }
}

/*
 * Pull-to-refresh header whose visible size is the layout height of an inflated content view,
 * which starts at zero and grows or shrinks as the user drags. onPull adds each drag delta to that
 * height and toggles the ready and normal states against triggerHeight. isRefreshing runs on
 * release: past the threshold it enters state 2 and settles at triggerHeight, otherwise it
 * collapses to 0. setState keeps the progress bar and status text in step with the shared state
 * field that onPull and isRefreshing both read.
 */
package com.vivo.wallet.base.component.view.pullrefresh.view;

import app.resources.widgets.Ids;
import app.resources.widgets.Layouts;
import app.wallet.base.resources.widgets.Strings;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.frameworksupport.widget.CompatProgressBar;
import com.vivo.wallet.base.component.view.handler.MessageHandler;
import com.vivo.wallet.base.component.view.listener.HeaderCallback;

public class WalletRefreshHeader
        extends LinearLayout
        implements HeaderCallback
{
    /**
     * Its LayoutParams.height is the header's visible height; getVisibleHeight and
     * setVisibleHeight read and write only this value.
     */
    private LinearLayout contentView;

    /**
     * Holds one of the codes listed at setState; onPull changes it only while it is 0 or 1.
     */
    private int state = 0;



    private CompatProgressBar progressBar;
    private TextView statusText;


    /**
     * Set once in initView and never recomputed; used as the ready threshold and as the resting
     * height while refreshing.
     */
    public int triggerHeight;

    private void initView()
    {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
        setPadding(0, 0, 0, 0);

        // Inflated with no parent, so the layout params come from addView below, with height 0,
        // and the header starts hidden.
        contentView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(Layouts.refresh_header, null);

        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(contentView, lp2);

        this.setGravity(Gravity.BOTTOM);


        progressBar = (CompatProgressBar) contentView.findViewById(Ids.refresh_progress);
        statusText = (TextView) contentView.findViewById(Ids.refresh_status_text);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        triggerHeight = getMeasuredHeight();
    }


    @Override
    public int getType()
    {
        return 0;
    }

    public WalletRefreshHeader(Context paramContext)
    {
        this(paramContext, null);
    }

    public WalletRefreshHeader(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        new MessageHandler();
        initView();
    }

    @Override
    public View getHeaderView()
    {
        return this;
    }

    /**
     * Animates over 300 ms from the current visible height to the target, writing each frame
     * through setVisibleHeight, so values are clamped at 0.
     */
    private void animateVisibleHeight(int targetHeight)
    {

        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        animator.setDuration(300L).start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {

                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });

        animator.start();

    }

    @Override
    public void onPull(float moveY, float allMoveY)
    {
        int myTop = getTop();

        // A downward delta grows the header only while its top sits at 0; an upward delta shrinks
        // it only while something is visible. For example, visible 10 and moveY -15 gives -5,
        // which setVisibleHeight clamps to 0.
        if (moveY > 0 && myTop == 0)
        {
            setVisibleHeight(((int) moveY + getVisibleHeight()));
        } else if (moveY < 0 && getVisibleHeight() > 0)
        {
            // Re-lays the header at top 0 before shrinking, so it collapses from a fixed top edge.
            layout(getLeft(), 0, getRight(), getHeight());
            setVisibleHeight(((int) moveY + getVisibleHeight()));
        }

        // Skips refreshing (2) and done (3), so dragging during a refresh does not overwrite the
        // loading text. With triggerHeight 120, a visible height of 130 gives ready and 100 gives
        // normal.
        if (state <= 1)
        {
            if (getVisibleHeight() > triggerHeight)
                setReadyState();
            else
                setNormalState();
        }

    }

    /**
     * Called on release: starts refreshing when pulled past the trigger height,
     * then animates the header to its resting height.
     */
    @Override
    public boolean isRefreshing()
    {
        int height = getVisibleHeight();
        boolean flag = false;
        // The flag is true only on the transition into state 2, so a second release while already
        // refreshing returns false.
        if (getVisibleHeight() > triggerHeight && state < 2)
        {
            setState(2);
            flag = true;
        }


        // Net result: in state 2 the header animates to triggerHeight, and in any other state to
        // 0. With triggerHeight 120, a release at 150 starts refreshing and settles at 120, while
        // a release at 90 collapses to 0.
        if (state == 2 && height > triggerHeight)
        {
            animateVisibleHeight(triggerHeight);
        }

        if (state != 2)
        {
            animateVisibleHeight(0);
        }

        if (state == 2)
        {
            animateVisibleHeight(triggerHeight);
        }
        return flag;
    }

    public void setReadyState()
    {
        setState(1);
    }

    public void setNormalState()
    {
        setState(0);
    }


    public int getState()
    {
        return state;
    }

    public int getVisibleHeight()
    {
        return ((LayoutParams) contentView.getLayoutParams()).height;
    }

    // States: 0 normal, 1 ready to release, 2 refreshing, 3 done
    @SuppressWarnings("deprecation")
    public void setState(int stateTmp)
    {
        // Repeating the current state returns early, so the text and progress bar are left
        // untouched.
        if (stateTmp == state)
        {
            return;
        }

        // The progress bar is shown only while refreshing; every other code hides it.
        if (stateTmp == 2)
        {
            progressBar.setVisibility(View.VISIBLE);
        } else if (stateTmp == 3)
        {
            progressBar.setVisibility(View.GONE);
        } else
        {
            progressBar.setVisibility(View.GONE);
        }

        switch (stateTmp)
        {
            case 0:
                statusText.setText(Strings.refresh_normal);
                break;
            case 1:
                if (state != 1)
                {
                    statusText.setText(Strings.refresh_ready);
                }
                break;
            case 2:
                statusText.setText(Strings.refresh_loading);

                break;
            case 3:
                statusText.setText(Strings.refresh_done);
                break;
        }

        // Stored after the views are updated. A code outside 0 to 3 is still stored, with the
        // progress bar hidden and the text unchanged.
        state = stateTmp;
    }

    public void setVisibleHeight(int height)
    {
        // Negative heights, from upward drags or animations, clamp to 0 so the header never
        // inverts.
        if (height < 0)
        {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        // Writing the params back asks for a new layout pass, so the new height takes effect on
        // screen.
        contentView.setLayoutParams(lp);
    }


    public int getVisibleWidth()
    {
        return 0;
    }
}

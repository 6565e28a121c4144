/*
 * Lets the user drag a wrapped content view down to trigger a refresh or up to trigger loading
 * more, with a text header above it and a text footer below it. Each touch move is halved and
 * added to pullDownY or pullUpY, and onLayout shifts the header, content and footer by their sum.
 * Releasing past a bar's height sets REFRESHING or LOADING, calls the listener, and springs back
 * so that bar stays in view. The caller must then call refreshFinish or loadmoreFinish, which
 * shows the result for 500 ms, resets the state and springs back to zero.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的下拉刷新/上拉加载控件，按调用方的用法重写

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 包住一个实现了 Pullable 的子 view：下拉刷新，上拉加载更多
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Result codes for the finish methods; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT means idle; REFRESHING and LOADING last from the release until finish's delayed reset
     * runs.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener listener;
    private TextView header;
    private TextView footer;
    // 下拉距离(>=0)和上拉距离(<=0)
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event, so each MOVE applies only the change since the last one.
     */
    private float lastY;
    /**
     * Set once a MOVE changes a pull distance during this gesture; after that, the child receives
     * the gesture's remaining events as cancellations.
     */
    private boolean dragged;
    /**
     * Kept so that a new touch or a new spring-back can cancel the one that is running.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = makeBar(context, "下拉刷新");
        footer = makeBar(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private TextView makeBar(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        // 50 dp tall; a pull must go beyond this height to trigger on release.
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 结束刷新；空闲时不做任何事 */
    public void refreshFinish(int result) {
        // Both finish methods share one path, so either one ends whichever operation is running;
        // the label that changes depends on state, not on which method was called.
        finish(result);
    }

    /** 结束加载（正在刷新时同样结束刷新）；空闲时不做任何事 */
    public void loadmoreFinish(int result) {
        finish(result);
    }

    private void finish(int result) {
        if (state == INIT) {
            return;
        }
        if (state == REFRESHING) {
            header.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        } else {
            footer.setText(result == SUCCEED ? "加载成功" : "加载失败");
        }
        // State stays REFRESHING or LOADING for these 500 ms, so a release cannot start a new
        // operation until then, and a second finish call in that window posts another reset.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                header.setText("下拉刷新");
                footer.setText("上拉加载更多");
                // springBack reads state after it has been set to INIT, so both targets are 0 and
                // the bar slides away.
                springBack();
            }
        }, 500);
    }

    /**
     * Returns the first child that is neither bar; the constructor adds the header and footer
     * first, so a child declared in XML comes after them.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    private boolean canPullDown(View v) {
        // A child that does not implement Pullable never starts a pull, though the layout still
        // consumes its touches.
        return v instanceof Pullable && ((Pullable) v).canPullDown();
    }

    private boolean canPullUp(View v) {
        return v instanceof Pullable && ((Pullable) v).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any spring-back where it is, so the pull continues from the
                // current distance.
                lastY = ev.getY();
                dragged = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the movement makes the pull feel resistant: a 200 px finger drag moves
                // the content 100 px.
                float dy = (ev.getY() - lastY) / 2; // 阻尼
                lastY = ev.getY();
                // A pull down that already exists keeps taking moves, including upward ones that
                // shrink it; a new one starts only when there is no pull up, no load is running,
                // the finger moves down and the content is at its top.
                if (pullDownY > 0 || (pullUpY == 0 && state != LOADING && dy > 0 && canPullDown(content))) {
                    // Clamped at 0, so dragging back up ends the pull instead of producing a
                    // negative offset.
                    pullDownY = Math.max(0, pullDownY + dy);
                    dragged = true;
                } else if (pullUpY < 0 || (pullDownY == 0 && state != REFRESHING && dy < 0 && canPullUp(content))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    dragged = true;
                }
                if (dragged) {
                    if (state == INIT) {
                        // Labels change only while idle, so the in-progress texts set on release
                        // are not overwritten during further drags.
                        header.setText(pullDownY > header.getHeight() ? "释放立即刷新" : "下拉刷新");
                        footer.setText(-pullUpY > footer.getHeight() ? "释放立即加载" : "上拉加载更多");
                    }
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The thresholds are the bars' heights: with 50 dp bars at density 2, a pull must
                // exceed 100 px, which takes more than 200 px of finger travel.
                if (state == INIT && pullDownY > header.getHeight()) {
                    state = REFRESHING;
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == INIT && -pullUpY > footer.getHeight()) {
                    state = LOADING;
                    footer.setText("正在加载...");
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Springs back in every case: to 0 when below the threshold, or to the bar's
                // height when the state has just changed or an operation is already running.
                if (pullDownY != 0 || pullUpY != 0) {
                    springBack();
                }
                break;
        }
        // DOWN always reaches the child so it can start its own tracking; once dragging, each
        // later event of the gesture arrives at the child as CANCEL.
        if (dragged && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // 拖动时不让子 view 滚动或点击
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps this layout receiving the whole gesture, even when the child
        // declines it.
        return true;
    }

    /** 回弹到当前状态对应的位置 */
    private void springBack() {
        final float fromDown = pullDownY;
        final float fromUp = pullUpY;
        // Example: releasing a refresh at 180 px with a 100 px header animates pullDownY from 180
        // to 100 over 200 ms.
        final float toDown = state == REFRESHING ? header.getHeight() : 0;
        final float toUp = state == LOADING ? -footer.getHeight() : 0;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                // Linear interpolation: with f at 0.5, a move from 180 to 100 gives 140.
                pullDownY = fromDown + (toDown - fromDown) * f;
                pullUpY = fromUp + (toUp - fromUp) * f;
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent's specs carry, whatever their mode, so wrap_content
        // behaves like match_parent here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        // The sum shifts every child; for example, pullDownY 100 with pullUpY 0 puts the header at
        // 0 to 100 and the content starting at 100.
        int offset = (int) (pullDownY + pullUpY);
        // The header ends where the content begins, so at offset 0 it lies entirely above the
        // view.
        header.layout(0, offset - header.getMeasuredHeight(), w, offset);
        int bottom = offset;
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            bottom = offset + content.getMeasuredHeight();
            content.layout(0, offset, w, bottom);
        }
        // The footer starts at the content's bottom; when the content fills the view, it appears
        // only as the content is pulled up.
        footer.layout(0, bottom, w, bottom + footer.getMeasuredHeight());
    }
}

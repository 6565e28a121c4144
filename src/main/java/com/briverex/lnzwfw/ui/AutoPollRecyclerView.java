/*
 * Scrolls a RecyclerView continuously by a few pixels per tick and jumps back to the first item
 * once the end is reached. start() and stop() set the started flag, which records whether
 * scrolling is wanted, while resume() and pause() toggle running and post or remove the one
 * repeating task. Touches, detaching and reattaching only pause or resume, so scrolling comes back
 * after a drag or a reattach only if start() was called. The task reposts itself on every tick for
 * as long as running stays true.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的自动滚动 RecyclerView（首页公告跑马灯）

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * About one frame at 60 fps; with STEP 2 this is roughly 62.5 ticks a second, or about 125 px
     * of travel per second.
     */
    private static final long DELAY = 16;
    private static final int STEP = 2;

    /**
     * One instance is created and reused, so removeCallbacks finds exactly the Runnable that was
     * posted.
     */
    private final AutoPollTask task = new AutoPollTask(this);
    private boolean running;
    private boolean started;

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 调用方没有设置 LayoutManager，布局里也没写时默认竖向列表
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Static and holding only a weak reference, so a pending post does not keep a discarded view
     * alive; once the view is collected, run does nothing and the chain ends.
     */
    private static class AutoPollTask implements Runnable {
        private final WeakReference<AutoPollRecyclerView> ref;

        AutoPollTask(AutoPollRecyclerView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView v = ref.get();
            if (v != null && v.running) {
                v.step();
                // Reposting after each step keeps a single chain of callbacks going; once pause
                // clears running, the next run neither steps nor reposts.
                v.postDelayed(v.task, DELAY);
            }
        }
    }

    private void step() {
        LayoutManager lm = getLayoutManager();
        // With no layout manager or adapter this tick does nothing, but the task keeps reposting
        // until it is paused.
        if (lm == null || getAdapter() == null) {
            return;
        }
        if (lm.canScrollVertically()) {
            if (canScrollVertically(1)) {
                scrollBy(0, STEP);
            } else {
                // Jumps without animation, so the content restarts from the first item.
                scrollToPosition(0); // 到底后从头再来
            }
        } else if (lm.canScrollHorizontally()) {
            if (canScrollHorizontally(1)) {
                scrollBy(STEP, 0);
            } else {
                scrollToPosition(0);
            }
        }
    }

    /** 开始自动滚动 */
    public void start() {
        started = true;
        resume();
    }

    /** 停止自动滚动 */
    public void stop() {
        started = false;
        pause();
    }

    private void resume() {
        // Any pending task is removed first, so repeated start or resume calls never leave two
        // chains running at once.
        pause();
        running = true;
        postDelayed(task, DELAY);
    }

    private void pause() {
        running = false;
        removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 按下时暂停，抬起后继续
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pause();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resumes only if start was called, so lifting a finger on a stopped view does not
                // begin scrolling.
                if (started) {
                    resume();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing here removes the pending post; onAttachedToWindow resumes it when the view
        // returns, provided it is still started.
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            resume();
        }
    }
}

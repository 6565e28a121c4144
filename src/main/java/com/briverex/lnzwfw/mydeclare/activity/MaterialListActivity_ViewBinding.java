/*
 * Binds a MaterialListActivity to views found under source: it assigns commHeadTitle and recycler,
 * and it routes taps on img_back to onViewClicked. The constructor must run on the UI thread once
 * the layout exists. unbind undoes every assignment exactly once, after which the target can be
 * released.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

/**
 * Wires MaterialListActivity's fields and back click to views under source, in the form
 * ButterKnife 8 generates (no annotation processor runs in this build).
 */
public class MaterialListActivity_ViewBinding<T extends MaterialListActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  @UiThread
  public MaterialListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.commHeadTitle = Utils.findRequiredViewAsType(source, R.id.comm_head_title, "field 'commHeadTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    // DebouncingOnClickListener drops taps that arrive before the main thread has run its
    // re-enable step, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commHeadTitle = null;
    target.recycler = null;

    // Clearing the listener stops the view from holding on to the target through it.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}

/*
 * Binds a ProcessImageActivity to views found under source: it assigns ivImage and commHeadTitle,
 * and it routes taps on comm_head_back to onViewClicked. The constructor must run on the UI thread
 * once the layout exists. unbind undoes every assignment exactly once, after which the target can
 * be released.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

/**
 * Wires ProcessImageActivity's fields and back click to views under source, in the form
 * ButterKnife 8 generates (no annotation processor runs in this build).
 */
public class ProcessImageActivity_ViewBinding<T extends ProcessImageActivity> implements Unbinder {
  protected T target;

  private View viewCommHeadBack;

  @UiThread
  public ProcessImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.commHeadTitle = Utils.findRequiredViewAsType(source, R.id.comm_head_title, "field 'commHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comm_head_back, "method 'onViewClicked'");
    viewCommHeadBack = view;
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

    target.ivImage = null;
    target.commHeadTitle = null;

    // Clearing the listener stops the view from holding on to the target through it.
    viewCommHeadBack.setOnClickListener(null);
    viewCommHeadBack = null;

    this.target = null;
  }
}

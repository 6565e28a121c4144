/*
 * Binds views for MsgPublicActivity: the constructor puts the header title and the RecyclerView
 * into the target's fields and routes back-button clicks to onViewClicked(). unbind() reverses
 * each of these steps.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

public class MsgPublicActivity_ViewBinding<T extends MsgPublicActivity> implements Unbinder {
  protected T target;

  private View headBackIv;

  @UiThread
  public MsgPublicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or of another type, and the message
    // names the field.
    target.commHeadTitle = Utils.findRequiredViewAsType(source, R.id.comm_head_title, "field 'commHeadTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.head_back_iv, "method 'onViewClicked'");
    headBackIv = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commHeadTitle = null;
    target.recycler = null;

    // Clearing the listener drops the anonymous listener that still references target.
    headBackIv.setOnClickListener(null);
    headBackIv = null;

    this.target = null;
  }
}

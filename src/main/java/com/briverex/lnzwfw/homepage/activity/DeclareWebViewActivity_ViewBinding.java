/*
 * Wires the head_right_iv view of a DeclareWebViewActivity to its rightFavourite method through a
 * debouncing click listener. It keeps the view so that unbind can detach the listener and drop
 * both references.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

public class DeclareWebViewActivity_ViewBinding<T extends DeclareWebViewActivity> implements Unbinder {
  protected T target;

  private View headRightIv;

  @UiThread
  public DeclareWebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the bound method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.head_right_iv, "method 'rightFavourite'");
    headRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightFavourite(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    headRightIv.setOnClickListener(null);
    headRightIv = null;

    this.target = null;
  }
}

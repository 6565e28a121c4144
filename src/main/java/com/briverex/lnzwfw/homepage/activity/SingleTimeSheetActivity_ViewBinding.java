/*
 * Connects SingleTimeSheetActivity's annotated fields and click methods to the views of a given
 * source. The constructor looks up each required view, stores three of them into the activity, and
 * attaches a debouncing click listener that forwards to rightClicked, onViewClicked(View) or
 * onViewClicked(). It keeps its own reference to each clicked view so unbind can later detach the
 * listeners and clear the activity's fields.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

public class SingleTimeSheetActivity_ViewBinding<T extends SingleTimeSheetActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener. The six section views and the back arrow are kept
   * the same way.
   */
  private View headRightView;

  private View applyView;

  private View approveAccordingView;

  private View basicProcessView;

  private View payStandardView;

  private View applyMaterialView;

  private View imagePathView;

  private View headBackView;

  @UiThread
  public SingleTimeSheetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commHeadTitle = Utils.findRequiredViewAsType(source, R.id.comm_head_title, "field 'commHeadTitle'", TextView.class);
    // head_right_iv serves as both the iv_head_right field and the rightClicked target, so one
    // lookup feeds both. The description string names both for the error Utils reports when the
    // view is absent.
    view = Utils.findRequiredView(source, R.id.head_right_iv, "field 'iv_head_right' and method 'rightClicked'");
    target.iv_head_right = Utils.castView(view, R.id.head_right_iv, "field 'iv_head_right'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightClicked();
      }
    });
    target.ll_from = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'll_from'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_apply, "method 'onViewClicked'");
    applyView = view;
    // All six section views forward the clicked View itself, which is how onViewClicked's switch
    // tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_approveAccording, "method 'onViewClicked'");
    approveAccordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_basicProcess, "method 'onViewClicked'");
    basicProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_payStandard, "method 'onViewClicked'");
    payStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_applyMaterial, "method 'onViewClicked'");
    applyMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_imagePath, "method 'onViewClicked'");
    imagePathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back arrow is also described as 'onViewClicked' but calls the no-argument overload,
    // which finishes the activity.
    view = Utils.findRequiredView(source, R.id.head_back_iv, "method 'onViewClicked'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, instead of touching references that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commHeadTitle = null;
    target.iv_head_right = null;
    target.ll_from = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity after unbinding.
    headRightView.setOnClickListener(null);
    headRightView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    approveAccordingView.setOnClickListener(null);
    approveAccordingView = null;
    basicProcessView.setOnClickListener(null);
    basicProcessView = null;
    payStandardView.setOnClickListener(null);
    payStandardView = null;
    applyMaterialView.setOnClickListener(null);
    applyMaterialView = null;
    imagePathView.setOnClickListener(null);
    imagePathView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}

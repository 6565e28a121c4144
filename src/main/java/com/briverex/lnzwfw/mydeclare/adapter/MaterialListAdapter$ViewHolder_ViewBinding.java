/*
 * Binds a MaterialListAdapter.ViewHolder to its row layout. The constructor finds the content
 * text, the number text and the file-row container in the given item view and assigns them to the
 * holder. unbind then clears those three fields and the stored target.
 */
package com.briverex.lnzwfw.mydeclare.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;

public class MaterialListAdapter$ViewHolder_ViewBinding<T extends MaterialListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MaterialListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.ll_items = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'll_items'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.tv_num = null;
    target.ll_items = null;

    this.target = null;
  }
}

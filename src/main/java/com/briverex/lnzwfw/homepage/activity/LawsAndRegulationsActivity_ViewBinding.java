/*
 * Connects LawsAndRegulationsActivity's annotated fields and back-icon click to views found under
 * a source view, and undoes that in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. The back icon's listener calls target.onViewClicked(). unbind
 * clears the fields, detaches the listener and drops the target, so it can run only once.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.ui.PullToRefreshLayout;
import com.briverex.lnzwfw.ui.PullableListView;

public class LawsAndRegulationsActivity_ViewBinding<T extends LawsAndRegulationsActivity>
		implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can remove the click listener from the back icon.
	 */
	private View view2131231114;

	@UiThread
	public LawsAndRegulationsActivity_ViewBinding(final T target,
										   View source) {
		this.target = target;

		View view;
		target.commHeadTitle = Utils.findRequiredViewAsType(source,
				R.id.comm_head_title, "field 'commHeadTitle'",
				TextView.class);
		target.lv_laws_regulations = Utils
				.findRequiredViewAsType(source, R.id.lv_laws_regulations,
						"field 'lv_laws_regulations'",
						PullableListView.class);
		target.refresh_view = Utils.findRequiredViewAsType(source,
				R.id.refresh_view, "field 'refresh_view'",
				PullToRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.head_back_iv,
				"method 'onViewClicked'");
		view2131231114 = view;
		// DebouncingOnClickListener ignores taps that arrive before the previous one has been
		// processed, so a quick double tap calls onViewClicked once.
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
		// A null target means unbind already ran, so a second call throws instead of doing
		// nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.commHeadTitle = null;
		target.lv_laws_regulations = null;
		target.refresh_view = null;

		view2131231114.setOnClickListener(null);
		view2131231114 = null;

		this.target = null;
	}
}

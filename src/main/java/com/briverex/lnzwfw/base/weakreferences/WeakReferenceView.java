/*
 * Holds a View through a weak reference, so this wrapper alone does not keep it alive.
 * checkViewAvailable only tests whether it is still reachable.
 */
package com.briverex.lnzwfw.base.weakreferences;

import android.view.View;

import java.lang.ref.WeakReference;

public class WeakReferenceView {

    private WeakReference<View> mReference;

    public WeakReferenceView(View view) {
        mReference = new WeakReference<>(view);
    }


    public View getView() {
        if (mReference == null) {
            return null;
        }
        return mReference.get();
    }

    public boolean checkViewAvailable() {
        View View = this.getView();
        return View != null;
    }
}

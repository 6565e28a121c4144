/*
 * Holds an Activity through a weak reference, so this wrapper alone does not keep it from being
 * garbage collected. checkActivityAvailable is true only while the Activity is still reachable and
 * not finishing.
 */
package com.briverex.lnzwfw.base.weakreferences;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WeakReferenceActivity {

    private WeakReference<Activity> mReference;

    public WeakReferenceActivity(Activity activity) {
        mReference = new WeakReference<>(activity);
    }


    public Activity getActivity() {
        if (mReference == null) {
            return null;
        }

        return mReference.get();
    }

    public boolean checkActivityAvailable() {
        Activity activity = this.getActivity();
        return activity != null && !activity.isFinishing();
    }
}

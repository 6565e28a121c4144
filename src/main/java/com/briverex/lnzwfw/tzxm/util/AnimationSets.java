/*
 * Plays a short horizontal shake on a view by starting a translate animation on it.
 */
package com.briverex.lnzwfw.tzxm.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/** Shake animation flagging a form field that failed validation. */
public class AnimationSets {
    public static void startShake(View view) {
        // The 10 dp amplitude is converted to pixels so the shake has the same physical width on
        // any screen density; at density 3 it is 30 px.
        float dx = 10 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, dx, 0, 0);
        shake.setDuration(500);
        // CycleInterpolator(4) runs a sine wave 4 times over the 500 ms, so the view swings to ±dx
        // around its place and ends at rest.
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}

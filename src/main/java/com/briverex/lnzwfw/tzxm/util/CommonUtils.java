package com.briverex.lnzwfw.tzxm.util;

/** Guards click handlers against double taps. */
public class CommonUtils {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

/*
 * Keeps a process-wide list of open activities so all of them can be finished at once, for example
 * when login expires. BaseActivity adds each activity in onCreate and removes it in onDestroy.
 */
package com.briverex.lnzwfw.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，登录失效等情况下一次关闭
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getActivityManagerInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void clearAllActivity() {
        // Iterates over a copy so the loop is not disturbed if the list changes while activities
        // are finishing. Activities that are already finishing are skipped rather than finished a
        // second time.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

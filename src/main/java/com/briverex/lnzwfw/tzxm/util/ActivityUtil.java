package com.briverex.lnzwfw.tzxm.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Registry of the screens of one declare flow, so "关闭/完成" can finish them all at once. */
public class ActivityUtil {
    public static List<Activity> activities = new ArrayList<>();
}

package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.util.U;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the items/guide/declaration job tests: a clean start, a login, the home tile. */
public class ItemJobHelper {

    public static void reset() {
        U.login_state = 0;
        U.access_token = null;
        U.uid = "";
        ConstantString.AREA_ID = "";
        ConstantString.AREA_NAME = "辽宁省";
        ConstantUrl.BASE_URL = "http://203.0.113.10:80/root_service_ln";
        ConstantUrl.BASE_URL_WEB_VIEW_NEW = "http://203.0.113.11/hz_root_ln";
        prefs().edit().clear().commit();
        // ButterKnife's click debounce is re-enabled by a post to the looper of the test that clicked last
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }


    /** The home tab's "个人办事/法人办事" tile: returns the PersonalBusinessActivity it opens. */
    public static PersonalBusinessActivity openBusinessTile() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_index_01).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalBusinessActivity.class, next).setup().get();
    }

    /** Lays a view tree out at phone size, so lists make their rows. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The child row view of an expandable list as its adapter makes it. */
    public static View childRow(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** Taps a child row of an expandable list (the list's own click handling). */
    public static void clickChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(childRow(list, group, child), flat, child);
    }

    /** The texts of the groups an expandable list shows. */
    public static String groups(ExpandableListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            View row = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            b.append(((android.widget.TextView) row.findViewById(R.id.tv_group)).getText()).append(';');
        }
        return b.toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        TestUtil.waitFor(c);
    }
}

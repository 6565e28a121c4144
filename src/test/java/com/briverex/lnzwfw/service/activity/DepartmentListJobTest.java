/*
 * Drives the department list from the home screen's department-work entry through to one
 * department's item groups. DoFragment is hosted in a bare AppCompatActivity, and its entry is
 * clicked to reach DepartmentListActivity. The list is checked first in the order it arrives, with
 * the letter side bar hidden, and then in pinyin order after the sort button, with the bar shown.
 * A touch on the bar is checked against the letter overlay, and a row click is followed into
 * ItemListActivity, whose expandable list must load two groups. The names helper rereads the
 * adapter on every call, so it shows whatever the asynchronous loads have delivered so far.
 */
package com.briverex.lnzwfw.service.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.ItemListActivity;
import com.briverex.lnzwfw.homepage.fragment.DoFragment;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.ui.ContactSortModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The department list, sorted by pinyin with its letter bar, opening a department's items. */
public class DepartmentListJobTest extends ServiceJobs {


    /**
     * Collects the simple name of every row the adapter holds right now, in adapter order, casting
     * each item to ContactSortModel. An adapter with no rows gives an empty list, and a null
     * adapter throws, so callers first wait for the adapter to exist.
     */
    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((ContactSortModel) lv.getAdapter().getItem(i)).getSimple_name());
        return out;
    }

    @Test
    public void sortedListJumpsByLetterAndOpensADepartmentsItems() throws Exception {
        // the "部门办事" entry of the first home design's DoFragment
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view before returning. The findViewById
        // on the next line depends on that view being in place.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DoFragment()).commitNow();
        host.findViewById(R.id.tv_legal_department_work).performClick();
        DepartmentListActivity list = next(host, DepartmentListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_contact);
        View bar = list.findViewById(R.id.sidrbar);
        // The departments load asynchronously, so the test polls until the adapter exists and
        // holds exactly five rows before it reads any names.
        TestUtil.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("省公安厅", "人社厅", "市场监管局", "教育厅", "民政厅"), names(lv));
        assertEquals(View.GONE, bar.getVisibility());

        list.findViewById(R.id.bt_paixu).performClick();
        // The re-sort may land after the click returns. Waiting for the first row to become 教育厅
        // shows the sorted data has arrived, and the next line then checks the full order.
        TestUtil.waitFor(() -> !names(lv).isEmpty() && names(lv).get(0).equals("教育厅"));
        assertEquals(Arrays.asList("教育厅", "民政厅", "人社厅", "省公安厅", "市场监管局"), names(lv));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // touching the bar's third letter (J, M, R, S) shows R
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // The bar holds four letters, so each takes a quarter of its height. A y of 5/8 of the
        // height falls between 4/8 and 6/8, which is the third band, R. An x of 5 keeps the touch
        // just inside the bar's left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5 / 8, 0));
        assertEquals("R", text(list, R.id.dialog));
        assertEquals(View.VISIBLE, list.findViewById(R.id.dialog).getVisibility());

        // Position 2 of the sorted order is 人社厅, and the groups asserted below belong to that
        // department. Only the position and id matter to the click, so no row view is passed.
        lv.performItemClick(null, 2, 2);
        ItemListActivity items = next(list, ItemListActivity.class);
        ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.el_department);
        // The item screen loads its groups asynchronously, so the test waits for exactly two
        // groups before reading their names.
        TestUtil.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("社会保险登记", ((ChooseConsluteThingsModel) groups.getExpandableListAdapter().getGroup(0)).getSp_name());
        assertEquals("职业资格证书核发", ((ChooseConsluteThingsModel) groups.getExpandableListAdapter().getGroup(1)).getSp_name());
    }
}

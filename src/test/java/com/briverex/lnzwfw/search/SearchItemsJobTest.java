/*
 * Robolectric tests of searching items by name. The home screen's search entry starts
 * SearchByProcessNameActivity, whose button starts SearchResultActivity with the key in the "data"
 * extra. Results show in an expandable list grouped by matter, or in an empty view when nothing
 * matches. Each test has its own StubServer and calls reset from ItemJobHelper, which also
 * supplies start, nextStarted, waitFor, groups, childRow and clickChild. The search helper runs
 * one query from an open box screen and returns the result list, so one test can run several
 * searches from the same box.
 */
package com.briverex.lnzwfw.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.homepage.activity.ThirdListActivity;
import com.briverex.lnzwfw.service.model.ChooseConsluteThingsModel;
import com.briverex.lnzwfw.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.homepage.activity.ItemJobHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Search by item name from the home search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchItemsJobTest {

    /**
     * Started before and stopped after each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // reset runs after the server is up, before any screen is started.
        reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call starts a new result activity, while the box screen passed in stays usable for the
     * next query.
     */
    private ExpandableListView search(SearchByProcessNameActivity s, String key) throws Exception {
        ((EditText) s.findViewById(R.id.editText2)).setText(key);
        s.findViewById(R.id.bt_blue).performClick();
        Intent next = nextStarted();
        // The key typed in the box reaches the result screen unchanged in the "data" extra.
        assertEquals(key, next.getStringExtra("data"));
        SearchResultActivity r = start(SearchResultActivity.class, next);
        ExpandableListView list = (ExpandableListView) r.findViewById(R.id.puallableExpandableListView);
        // Waits for either outcome, groups or the visible empty view, so the same helper serves a
        // matching and a non-matching query.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 || r.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return list;
    }

    private static String child(ExpandableListView list, int g, int c) {
        // Reads the child title at group g, child c from a row built by childRow.
        return ((TextView) childRow(list, g, c).findViewById(R.id.tv_child)).getText().toString();
    }

    @Test
    public void homeSearchBoxFindsItemsByNameGroupedByMatter() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, new Intent());
        home.findViewById(R.id.tv_search).performClick();
        Intent box = nextStarted();
        assertEquals(SearchByProcessNameActivity.class.getName(), box.getComponent().getClassName());
        SearchByProcessNameActivity s = start(SearchByProcessNameActivity.class, box);
        // Tapping search with the box still empty is refused by a toast.
        s.findViewById(R.id.bt_blue).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty query starts no screen at all.
        assertNull(nextStarted());

        ExpandableListView list = search(s, "换领");
        // One matching group; the expected string ends with a semicolon after its title.
        assertEquals("居民身份证办理;", groups(list));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("居民身份证换领", child(list, 0, 0));
        // The guidance button of a leaf item opens its time-sheet screen, keyed by processKey.
        childRow(list, 0, 0).findViewById(R.id.tv_guidance).performClick();
        Intent guide = nextStarted();
        assertEquals(SingleTimeSheetActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("sfz_hl", guide.getStringExtra("processKey"));

        // a match inside a sub-group shows the sub-group, which opens its third-level list
        list = search(s, "电工");
        // Two children under one group show that the match lies in sub-groups rather than leaf
        // items.
        assertEquals("职业资格证书核发;", groups(list));
        assertEquals("初级职业资格", child(list, 0, 0));
        assertEquals("高级职业资格", child(list, 0, 1));
        // Tapping the second sub-group opens ThirdListActivity, passing the Items model whose
        // group id the next line checks.
        clickChild(list, 0, 1);
        Intent third = nextStarted();
        assertEquals(ThirdListActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("G020202", ((ChooseConsluteThingsModel.Items) third.getSerializableExtra("data")).getGroup_id());
    }

    @Test
    public void noMatchShowsTheEmptyView() throws Exception {
        SearchByProcessNameActivity s = start(SearchByProcessNameActivity.class, new Intent());
        // A key that matches no item name.
        ExpandableListView list = search(s, "火星移民");
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        // The cast holds because the list was inflated in the result activity, so its context is
        // that activity.
        SearchResultActivity r = (SearchResultActivity) list.getContext();
        assertEquals(View.VISIBLE, r.findViewById(R.id.emptyView).getVisibility());
        // When the empty view shows, the refresh view holding the list is hidden.
        assertEquals(View.GONE, r.findViewById(R.id.refresh_view).getVisibility());
    }
}

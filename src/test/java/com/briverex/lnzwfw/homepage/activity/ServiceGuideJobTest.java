/*
 * These tests cover an item's service-guide screen, reached from a department's item list, with
 * its material, condition and process-picture sub-pages and its favourite heart. openGuide builds
 * ItemListActivity for one department, taps the guide button of the first child row, and waits
 * until the guide form has its rows. The start, nextStarted, waitFor, childRow and layout helpers
 * come from ItemJobHelper. The favourite checks count the stub server's "favourites" rows by user
 * id and process key, so they verify what the server stored and not only the heart icon.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mydeclare.activity.MaterialListActivity;
import com.briverex.lnzwfw.mydeclare.activity.ProcessImageActivity;
import com.briverex.lnzwfw.mydeclare.activity.TextConditionActivity;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.ui.ContactSortModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static com.briverex.lnzwfw.homepage.activity.ItemJobHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An item's service guide with its sub-pages, and favourites from the guide's heart. */
@RunWith(RobolectricTestRunner.class)
public class ServiceGuideJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The guide of the department D2101's first item (省内户口迁移), opened with its "办事指南" button. */
    private SingleTimeSheetActivity openGuide() throws Exception {
        // Only the department id is set on the model, which reaches ItemListActivity as the
        // serializable "data" extra.
        ContactSortModel dept = new ContactSortModel();
        dept.setDepartment_id("D2101");
        ItemListActivity items = start(ItemListActivity.class, new Intent().putExtra("data", dept));
        ExpandableListView list = (ExpandableListView) items.findViewById(R.id.el_department);
        // Waits until the adapter exists and has at least one group, because childRow reads group
        // 0.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        childRow(list, 0, 0).findViewById(R.id.tv_guidance).performClick();
        SingleTimeSheetActivity guide = start(SingleTimeSheetActivity.class, nextStarted());
        LinearLayout form = (LinearLayout) guide.findViewById(R.id.ll_from);
        // Waits for the full row count before anything indexes into ll_from. Reading row 23 while
        // the form is still filling would fail.
        waitFor(() -> form.getChildCount() >= 33);
        return guide;
    }

    private static String row(SingleTimeSheetActivity g, int i) {
        View row = ((LinearLayout) g.findViewById(R.id.ll_from)).getChildAt(i);
        // Joins a row's label and value with "=" so one assertion checks both.
        return ((TextView) row.findViewById(R.id.tv_form_title)).getText() + "=" + ((TextView) row.findViewById(R.id.tv_spName)).getText();
    }

    @Test
    public void guideShowsTheItemAndOpensItsMaterialsConditionsAndProcessPicture() throws Exception {
        SingleTimeSheetActivity g = openGuide();
        assertEquals("事项名称=户口迁移审批", row(g, 0));
        assertEquals("业务名称=省内户口迁移", row(g, 1));
        assertEquals("承诺时限=5个工作日", row(g, 23));
        assertEquals("禁止性要求=无", row(g, 22));

        g.findViewById(R.id.rl_applyMaterial).performClick();
        MaterialListActivity m = start(MaterialListActivity.class, nextStarted());
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.recycler);
        // Forces a layout pass so the RecyclerView has child views for getChildAt.
        layout(rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        LinearLayout files = (LinearLayout) rv.getChildAt(1).findViewById(R.id.ll_items);
        assertEquals("户口迁移申请表.doc", ((TextView) files.getChildAt(0)).getText().toString());
        // The third material has no attached files, so its file area is gone.
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.ll_items).getVisibility());

        // Each click on the guide records one intent, and nextStarted returns them in the order
        // they were clicked.
        g.findViewById(R.id.rl_apply).performClick();
        TextConditionActivity c = start(TextConditionActivity.class, nextStarted());
        assertEquals("迁入地有合法稳定住所的省内居民", ((TextView) c.findViewById(R.id.tv_content)).getText().toString());

        g.findViewById(R.id.rl_imagePath).performClick();
        Intent pic = nextStarted();
        assertEquals(ProcessImageActivity.class.getName(), pic.getComponent().getClassName());
        // The process picture reaches ProcessImageActivity inside the serialized guide model, not
        // as a separate extra.
        assertEquals("http://203.0.113.11/hz_root_ln/flow/hk_qy_sn.png", ((SingleTimeSheetModel) pic.getSerializableExtra("data")).getImagePath());
        ImageView flow = (ImageView) start(ProcessImageActivity.class, pic).findViewById(R.id.iv_image);
        waitFor(() -> flow.getDrawable() != null);
    }

    @Test
    public void unknownItemShowsNoGuideAndItsEntriesOpenNothing() throws Exception {
        SingleTimeSheetActivity g = start(SingleTimeSheetActivity.class,
                new Intent().putExtra("spName", "1").putExtra("processKey", "no_such_item"));
        // There is no row to wait for here, so a fixed sleep gives the failing load time to return
        // before the form is checked for zero rows.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(0, ((LinearLayout) g.findViewById(R.id.ll_from)).getChildCount());
        // With no guide loaded, the conditions entry must start nothing.
        g.findViewById(R.id.rl_apply).performClick();
        assertNull(nextStarted());
    }

    private static int icon(SingleTimeSheetActivity g) {
        // getCreatedFromResId identifies the heart by the drawable resource it was built from,
        // which is compared with like and like_pre.
        return shadowOf(((ImageView) g.findViewById(R.id.head_right_iv)).getDrawable()).getCreatedFromResId();
    }

    private int favourites(String uid, String key) {
        // Counts matching rows rather than finding one, so a duplicate favourite would show as 2.
        int n = 0;
        for (JsonObject f : server.state().list("favourites")) {
            if (uid.equals(State.str(f, "uid")) && key.equals(State.str(f, "processKey"))) n++;
        }
        return n;
    }

    @Test
    public void heartKeepsFavouritesPerUserOnTheServer() throws Exception {
        SingleTimeSheetActivity g = openGuide();
        // Logged out, the heart shows a login prompt and starts LoginActivity instead of calling
        // the server.
        g.findViewById(R.id.head_right_iv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("zhangwei01", "Test1234");
        g = openGuide();
        g.findViewById(R.id.head_right_iv).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row is stored for user 10001 and this process key, and it also records the
        // process name.
        assertEquals(1, favourites("10001", "hk_qy_sn"));
        JsonObject row = server.state().find("favourites", "processKey", "hk_qy_sn");
        assertEquals("省内户口迁移", State.str(row, "processName"));

        login("lnhuaxin02", "Corp5678"); // another user's favourites are his own
        SingleTimeSheetActivity other = openGuide();
        // The second user sees the empty heart although the first user has this item as a
        // favourite.
        assertEquals(R.mipmap.like, icon(other));
        other.findViewById(R.id.head_right_iv).performClick();
        waitFor(() -> favourites("10002", "hk_qy_sn") == 1);

        login("zhangwei01", "Test1234");
        SingleTimeSheetActivity again = openGuide();
        // The heart's state arrives after the guide opens, so the test waits for it.
        waitFor(() -> icon(again) == R.mipmap.like_pre);
        again.findViewById(R.id.head_right_iv).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.like, icon(again));
        // Cancelling removes only the current user's row. The other user's favourite of the same
        // item stays.
        assertEquals(0, favourites("10001", "hk_qy_sn"));
        assertEquals(1, favourites("10002", "hk_qy_sn"));
    }
}

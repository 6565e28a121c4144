/*
 * These tests cover the home tab's hot-item list, work news, announcement lists and the
 * investment-project app download, against a stub server started for each test. Each test saves an
 * area name and service base into the "userInfo" preferences, as the area picker does, and then
 * starts HomePageActivity. Otherwise it hosts a single home fragment in HomeJobs.Host. Paging is
 * driven by real touch drags through HomeJobs.pull, and rows are read back from the adapters.
 * HomeJobs.freshInstall before each test and HomeJobs.restart after it reset the preferences and
 * the URL and area statics, so one test's area does not leak into the next.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.AnnouncementInformationActivity;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.HotServiceActivity;
import com.briverex.lnzwfw.homepage.activity.SingleTimeSheetActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's lists (hot items, work news, announcements) and the investment-project app download. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clears the saved area and resets the statics before any screen reads them.
        HomeJobs.freshInstall();
    }

    @After
    public void tearDown() {
        server.stop();
        // Puts back the URL and area statics a test may have changed. The next setUp clears the
        // preferences again.
        HomeJobs.restart();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Chooses the area as the picker saves it, then starts the app's main screen. */
    private HomePageActivity homeIn(String name, String appsite) {
        // commit writes synchronously, so the area is saved before HomePageActivity reads it
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("areaName", name).putString("appsite", appsite).commit();
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    @Test
    public void hotItemsPageByNumberOfApplicantsAndOpenTheGuide() throws Exception {
        HomePageActivity home = homeIn("辽宁省", "http://203.0.113.10:80/root_service_ln");
        ListView list = (ListView) home.findViewById(R.id.lv_hot_service);
        HomeJobs.waitRows(list, 5);
        assertEquals("1.辽宁省公安厅", text(row(list, 0), R.id.tv_department_name));
        assertEquals("1286位申请人申请", text(row(list, 0), R.id.tv_num));
        // A negative dy drags upward, which loads the next page: the first 5 rows become 10.
        HomeJobs.pull(home.findViewById(R.id.refresh_view), -400);
        HomeJobs.waitRows(list, 10);
        assertEquals("有限责任公司设立登记", text(row(list, 9), R.id.tv_processName));

        list.setSelection(7);
        HomeJobs.settle();
        // ListView children exist only for visible rows, so the position is turned into a child
        // index. For example, if position 3 is first visible, row 7 is child 4.
        list.getChildAt(7 - list.getFirstVisiblePosition()).performClick();
        Intent guide = HomeJobs.next(home);
        assertEquals(SingleTimeSheetActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("zg_gj_dg", guide.getStringExtra("processKey"));

        // the full list: 15 a page, then the last one, then nothing more
        HotServiceActivity all = Robolectric.setupActivity(HotServiceActivity.class);
        ListView allList = (ListView) all.findViewById(R.id.lv_hot_service);
        HomeJobs.waitRows(allList, 15);
        HomeJobs.pull(all.findViewById(R.id.refresh_view), -400);
        HomeJobs.waitRows(allList, 16);
        assertEquals("药品经营许可证核发", text(row(allList, 15), R.id.tv_processName));
        HomeJobs.pull(all.findViewById(R.id.refresh_view), -400);
        TestUtil.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, allList.getAdapter().getCount());
    }

    @Test
    public void hotItemsOfAnAreaWithNoneAndAFailedCall() throws Exception {
        // An area with no hot items still gets an adapter, with zero rows and the no-more-data
        // toast.
        HomePageActivity home = homeIn("大连市", "http://203.0.113.30:80/dl_service_ln");
        TestUtil.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) home.findViewById(R.id.lv_hot_service)).getAdapter().getCount());

        // an area whose service was closed after the user chose it: the server refuses
        HomePageActivity closed = homeIn("铁岭市", "http://203.0.113.50:80/tl_service_ln");
        // A refused request shows the no-data view and hides the list's pull layout, unlike the
        // empty area above.
        View nodata = closed.findViewById(R.id.tv_nodata);
        TestUtil.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("该地区未开通网上办事服务", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, closed.findViewById(R.id.refresh_view).getVisibility());
        // it opens again; tapping the message tries again
        JsonObject tieling = new JsonObject();
        tieling.addProperty("area_id", "211200");
        tieling.addProperty("area_name", "铁岭市");
        tieling.addProperty("appsite", "http://203.0.113.50:80/tl_service_ln");
        // The area has to be listed as open, and the new hot item has to carry the same area_id,
        // for the retry to return it.
        server.state().list("open_areas").add(tieling);
        JsonObject item = new JsonObject();
        item.addProperty("area_id", "211200");
        item.addProperty("processName", "铁岭市居住证办理");
        item.addProperty("num", 12);
        server.state().list("hot_items").add(item);
        // Tapping the no-data view repeats the load. A success must bring back the list and hide
        // the message.
        nodata.performClick();
        ListView list = (ListView) closed.findViewById(R.id.lv_hot_service);
        HomeJobs.waitRows(list, 1);
        assertEquals("铁岭市居住证办理", text(row(list, 0), R.id.tv_processName));
        assertEquals(View.GONE, nodata.getVisibility());
    }

    @Test
    public void workNewsListNewestFirstAndARowOpensItsPage() throws Exception {
        HomePageActivity home = homeIn("沈阳市", "http://203.0.113.20:80/sy_service_ln");
        home.findViewById(R.id.rb_2).performClick();
        RecyclerView[] news = new RecyclerView[1];
        // The news view is looked up inside the wait because it may not exist until the tab's
        // content is created. The array carries it out of the lambda.
        TestUtil.waitFor(() -> (news[0] = (RecyclerView) home.findViewById(R.id.recycler)) != null
                && news[0].getAdapter() != null && news[0].getChildCount() == 2);
        assertEquals("沈阳市推出“夜间延时服务”", text(news[0].getChildAt(0), R.id.tv_title));
        assertEquals("2024-12-12", text(news[0].getChildAt(0), R.id.tv_time));
        news[0].getChildAt(1).performClick();
        Intent page = HomeJobs.next(home);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The row tapped was the second one, and its own page URL must reach WebviewActivity.
        assertEquals("http://203.0.113.21/hz_root_sy/gzdt/sy02.html", page.getStringExtra("url"));
    }

    @Test
    public void announcementsPageRefreshAndOpenTheRowTapped() throws Exception {
        AnnouncementInformationActivity screen = Robolectric.setupActivity(AnnouncementInformationActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_announcement);
        View refresh = screen.findViewById(R.id.refresh_view);
        HomeJobs.waitRows(list, 20);
        assertEquals("关于调整政务服务大厅春节期间办公时间的公告", text(row(list, 0), R.id.tv_title));
        HomeJobs.pull(refresh, -400);
        HomeJobs.waitRows(list, 22);
        // Position 21 is the last row of the second page. Its URL shows that appended rows keep
        // their order.
        list.performItemClick(null, 21, 21);
        assertEquals("http://203.0.113.11/hz_root_ln/notice/ln022.html", HomeJobs.next(screen).getStringExtra("url"));
        // past the end: a message, and the rows already shown stay
        HomeJobs.pull(refresh, -400);
        TestUtil.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(22, list.getAdapter().getCount());

        // the home page's announcements: a pull down fetches them again
        IndexFragment3 page = new IndexFragment3();
        // A do-nothing listener is set on the fragment before it is hosted.
        page.setListener(() -> { });
        HomeJobs.Host host = HomeJobs.host(page);
        ListView homeList = (ListView) host.findViewById(R.id.lv_announcement);
        HomeJobs.waitRows(homeList, 20);
        JsonObject latest = new JsonObject();
        latest.addProperty("area_id", "210000");
        latest.addProperty("title", "关于元旦假期政务服务安排的公告");
        latest.addProperty("publish_time", "2025-01-02");
        latest.addProperty("url", "http://203.0.113.11/hz_root_ln/notice/ln023.html");
        // Adds a newer announcement to the stub data after the first page is shown. Only a refresh
        // can bring it in.
        server.state().list("announcements").add(latest);
        // A positive dy drags downward, which refetches. The added announcement must become the
        // first row.
        HomeJobs.pull(host.findViewById(R.id.refresh_view), 400);
        TestUtil.waitFor(() -> "关于元旦假期政务服务安排的公告".equals(text(row(homeList, 0), R.id.tv_title)));
        HomeJobs.pull(host.findViewById(R.id.refresh_view), -400);
        // Loading more after the refresh gives 23 rows: the 22 earlier ones plus the added one.
        HomeJobs.waitRows(homeList, 23);
    }

    /** Taps the download button and agrees to start. */
    private Dialog startDownload(HomeJobs.Host host) {
        host.findViewById(R.id.tv_down_load).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeJobs.settle();
        return confirm;
    }

    @Test
    public void appDownloadShowsProgressStoresTheFileAndOffersToInstall() throws Exception {
        HomeJobs.Host host = HomeJobs.host(new IndexFragment4());
        Dialog confirm = startDownload(host);
        // Waits for a new AlertDialog other than the confirmation, which is the install offer
        // shown once the download has finished.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        // Shown dialogs are kept in order: the confirmation is first, so index 1 is the progress
        // dialog.
        Dialog progress = ShadowDialog.getShownDialogs().get(1);
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        assertFalse(progress.isShowing());
        File stored = new File(Environment.getExternalStorageDirectory(), "download/HLJTZXM.apk");
        // The saved file must equal, byte for byte, what the stub server serves for that path.
        assertArrayEquals(server.state().files.get("/file/HLJTZXM.apk"), Files.readAllBytes(stored.toPath()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeJobs.settle();
        Intent install = HomeJobs.next(host);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(stored.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void appDownloadWithoutNetworkSaysSo() throws Exception {
        HomeJobs.Host host = HomeJobs.host(new IndexFragment4());
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        startDownload(host);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Offline, nothing is started and no progress dialog appears. The latest dialog stays the
        // confirmation.
        assertNull(HomeJobs.next(host));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}

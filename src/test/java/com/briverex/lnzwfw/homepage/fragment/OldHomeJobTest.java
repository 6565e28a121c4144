/*
 * Exercises the older home layout, HomePageFragment, hosted on its own through HomeJobs.host
 * rather than inside HomePageActivity, and then opens directly each screen that only this layout
 * links to. The first test waits for the notice strip and binds its first row by hand. It then
 * walks a table of icon pages: each row clicks an icon image, waits for the matching child
 * fragment in fl_fragment_content, then clicks each label on that page and checks which activity
 * it started. The second test sets the static area id and name itself and starts each activity
 * with Robolectric.setupActivity. It checks titles, loaded WebView addresses, list sizes, a
 * validation toast and the intents sent. As in the newer home tests, setUp starts a stub server
 * and calls HomeJobs.freshInstall(), and tearDown stops it and calls HomeJobs.restart().
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.AnnouncementInformationActivity;
import com.briverex.lnzwfw.homepage.activity.CommonResourceActivity;
import com.briverex.lnzwfw.homepage.activity.DataServiceActivity;
import com.briverex.lnzwfw.homepage.activity.DeclareProcessActivity;
import com.briverex.lnzwfw.homepage.activity.FAQActivity;
import com.briverex.lnzwfw.homepage.activity.GuidelineActivity;
import com.briverex.lnzwfw.homepage.activity.HotServiceActivity;
import com.briverex.lnzwfw.homepage.activity.InvestmentStatisticsActivity;
import com.briverex.lnzwfw.homepage.activity.PersonalBusinessActivity;
import com.briverex.lnzwfw.homepage.activity.PublicityActivity;
import com.briverex.lnzwfw.homepage.activity.SunshineGovernmentAffairsActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.homepage.activity.WorkGuidelineActivity;
import com.briverex.lnzwfw.map.MapMainActivity;
import com.briverex.lnzwfw.search.SearchResultActivity;
import com.briverex.lnzwfw.service.activity.BusinessConsluteActivity;
import com.briverex.lnzwfw.service.activity.DepartmentListActivity;
import com.briverex.lnzwfw.service.activity.SearchComplainActivity;
import com.briverex.lnzwfw.service.activity.ServiceEvaluateActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home design: its notice strip, five icon pages, and the screens only it reaches. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeJobTest {

    /**
     * A new stub server for each test; the notice strip and the map's hall list are awaited before
     * use, and they are filled from its answers.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HomeJobs.freshInstall();
    }

    @After
    public void tearDown() {
        server.stop();
        HomeJobs.restart();
    }

    /**
     * Reads the shared header title view; on a screen without comm_head_title, findViewById
     * returns null and this throws a NullPointerException.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.comm_head_title)).getText().toString();
    }

    @Test
    public void noticeStripAndEachIconPageOpensItsScreens() throws Exception {
        // Created directly, so the old layout is tested without the activity that hosts the newer
        // home tab.
        HomePageFragment home = new HomePageFragment();
        // The host owns the fragment's views, so every lookup and every started-intent check below
        // goes through it.
        HomeJobs.Host host = HomeJobs.host(home);
        RecyclerView strip = (RecyclerView) host.findViewById(R.id.recyclerView);
        // The strip's adapter is only set once the notices have arrived.
        TestUtil.waitFor(() -> strip.getAdapter() != null);
        // Creates and binds the holder for position 0 by hand, with view type 0, so the test reads
        // what the adapter puts in the row without depending on the strip having laid out any
        // children.
        RecyclerView.ViewHolder first = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(first, 0);
        assertEquals("关于调整政务服务大厅春节期间办公时间的公告", ((TextView) first.itemView.findViewById(R.id.tv_notice)).getText().toString());
        assertEquals("辽宁省", ((TextView) host.findViewById(R.id.tv_loaction)).getText().toString());

        // Each row is the icon image id, the fragment class that icon shows, then pairs of label
        // id and expected activity class. Rows have 12, 12, 12, 10, 6 and 8 entries, so the inner
        // loop clicks five, five, five, four, two and three labels. The last row clicks the first
        // icon again to return to its page and checks three more views of that page.
        Object[][] pages = {
                {R.id.img_ban, DoFragment.class, R.id.tv_personal_work, PersonalBusinessActivity.class, R.id.tv_legal_person_work,
                        PersonalBusinessActivity.class, R.id.tv_legal_department_work, DepartmentListActivity.class,
                        R.id.tv_common_resource, CommonResourceActivity.class, R.id.tv_investment_project, InvestmentProjectsActivity.class},
                {R.id.img_cha, InquireFragment.class, R.id.tv_work_guideline, WorkGuidelineActivity.class, R.id.tv_work_progress,
                        WorkProgressActivity.class, R.id.tv_advisory_reply, BusinessConsluteActivity.class,
                        R.id.tv_complain_reply, SearchComplainActivity.class, R.id.tv_map_service, MapMainActivity.class},
                {R.id.img_kan, LookFragment.class, R.id.tv_publicity, PublicityActivity.class, R.id.tv_government_affairs,
                        SunshineGovernmentAffairsActivity.class, R.id.tv_data_services, DataServiceActivity.class,
                        R.id.tv_announcement_information, AnnouncementInformationActivity.class, R.id.tv_declare_process, DeclareProcessActivity.class},
                {R.id.img_ping, CommentFragment.class, R.id.tv_service_evaluation, ServiceEvaluateActivity.class,
                        R.id.tv_complain_report, SearchComplainActivity.class, R.id.tv_online_petition, WebviewActivity.class,
                        R.id.tv_governor_mailbox, WebviewActivity.class},
                {R.id.img_wen, AskFragment.class, R.id.tv_business_consult, BusinessConsluteActivity.class, R.id.tv_FAQ, FAQActivity.class},
                {R.id.img_ban, DoFragment.class, R.id.tv_hot_service, HotServiceActivity.class, R.id.ll_recycler, AnnouncementInformationActivity.class,
                        R.id.tv_public_service, WebviewActivity.class},
        };
        for (Object[] page : pages) {
            host.findViewById((Integer) page[0]).performClick();
            // Switching icon pages replaces the child fragment in fl_fragment_content later than
            // the click, so the page's labels are clicked only once the expected fragment class
            // shows there.
            TestUtil.waitFor(() -> ((Class<?>) page[1]).isInstance(home.getChildFragmentManager().findFragmentById(R.id.fl_fragment_content)));
            // Starts at 2 and steps by 2 over the label and activity pairs: page[i] is the view to
            // click and page[i + 1] is the activity it must start.
            for (int i = 2; i < page.length; i += 2) {
                host.findViewById((Integer) page[i]).performClick();
                // Compares class names only, so labels that lead to the same class pass alike: on
                // the first page two labels open PersonalBusinessActivity, and on the comment page
                // two open WebviewActivity.
                assertEquals(((Class<?>) page[i + 1]).getName(), HomeJobs.nextName(host));
            }
        }
    }

    @Test
    public void screensOnlyTheOldHomeReachesWork() throws Exception {
        // These screens are started directly, without the home screen that sets the area fields,
        // so the test sets the static area id and name itself first.
        ConstantString.AREA_ID = "210000";
        ConstantString.AREA_NAME = "辽宁省";
        DataServiceActivity data = Robolectric.setupActivity(DataServiceActivity.class);
        WebView web = (WebView) data.findViewById(R.id.webView);
        // The data service WebView loads one address at first, and the radio button makes it load
        // another; contains checks one word of each, so the rest of each address is not checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("banjianTongji"));
        data.findViewById(R.id.rb_pyqk).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("questionTongji"));

        assertEquals("申报流程", title(Robolectric.setupActivity(DeclareProcessActivity.class)));

        // The hall list's adapter is awaited because it is set later than setup; five halls are
        // expected, and clicking position 1 must show that hall's name in tv_map.
        MapMainActivity map = Robolectric.setupActivity(MapMainActivity.class);
        ListView halls = (ListView) map.findViewById(R.id.lv_hall);
        TestUtil.waitFor(() -> halls.getAdapter() != null);
        assertEquals(5, halls.getAdapter().getCount());
        halls.performItemClick(null, 1, 1);
        assertEquals("辽宁省人力资源和社会保障厅", ((TextView) map.findViewById(R.id.tv_map)).getText().toString());

        WorkGuidelineActivity guide = Robolectric.setupActivity(WorkGuidelineActivity.class);
        // An empty name is refused with a toast and starts nothing; with text entered, the same
        // button starts SearchResultActivity carrying the text in "data".
        guide.findViewById(R.id.bt_blue).performClick();
        assertEquals("请输入事项名称", ShadowToast.getTextOfLatestToast());
        ((EditText) guide.findViewById(R.id.et_process_name)).setText("户口");
        guide.findViewById(R.id.bt_blue).performClick();
        Intent search = HomeJobs.next(guide);
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("户口", search.getStringExtra("data"));

        // Nothing is awaited before reading the FAQ list, so its adapter must already be filled
        // when setupActivity returns; more than one question is required.
        ListView faq = (ListView) Robolectric.setupActivity(FAQActivity.class).findViewById(R.id.lv_question);
        assertTrue(faq.getAdapter().getCount() > 1);

        CommonResourceActivity resource = Robolectric.setupActivity(CommonResourceActivity.class);
        resource.findViewById(R.id.tv_intermediary_services).performClick();
        // The intermediary services entry must pass ConstantUrl.INTERMEDIARY_SERVICES as the "url"
        // extra of the intent it starts.
        assertEquals(ConstantUrl.INTERMEDIARY_SERVICES, HomeJobs.next(resource).getStringExtra("url"));

        SunshineGovernmentAffairsActivity sunshine = Robolectric.setupActivity(SunshineGovernmentAffairsActivity.class);
        assertEquals("阳光政务", title(sunshine));
        // Unlike the contains checks above, this page must have loaded ConstantUrl.RIGHT_PROCESS
        // exactly.
        assertEquals(ConstantUrl.RIGHT_PROCESS, shadowOf((WebView) sunshine.findViewById(R.id.webiew)).getLastLoadedUrl());

        // Only checks that the statistics screen does not finish itself during setup.
        assertFalse(Robolectric.setupActivity(InvestmentStatisticsActivity.class).isFinishing());

        GuidelineActivity guideline = Robolectric.setupActivity(GuidelineActivity.class);
        // The guideline screen shows its title in tv_title rather than comm_head_title, so title()
        // is not used here; its back button must finish the activity.
        assertEquals("操作指引", ((TextView) guideline.findViewById(R.id.tv_title)).getText().toString());
        guideline.findViewById(R.id.bt_blue_back).performClick();
        assertTrue(guideline.isFinishing());
    }
}

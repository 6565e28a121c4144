/*
 * Robolectric tests of business consultations, built on ServiceJobs's per-test StubServer and
 * navigation helpers. open reaches BusinessConsluteActivity from the service tab. openForm logs
 * in, waits for the profile prefill, asks for an SMS code and types the code read from the
 * server's state. Choosing an item walks a stack of screens: department list, item picker, then
 * for a sub-group the third-level list. Each screen is started by hand, and results with code 666
 * are fed back innermost first, so the form ends up showing the department and the item. The tests
 * also cover a leaf item's guide, a wrong code, the public list's paging, and the search by name
 * and subject.
 */
package com.briverex.lnzwfw.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.service.model.ConslutAndReplyModel;
import com.briverex.lnzwfw.service.model.ConsluteThirdListModel;
import com.briverex.lnzwfw.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submit a consultation through the pickers; the public list and the two searches. */
public class ConsultJobTest extends ServiceJobs {


    /**
     * Each call sets up a new home screen, so the form can be reopened after a submission.
     */
    private BusinessConsluteActivity open() throws Exception {
        HomePageActivity home = serviceTab();
        tabView(home, R.id.tv_ywzx).performClick();
        return next(home, BusinessConsluteActivity.class);
    }

    /** Logged in: the form prefilled from the profile, an SMS code asked for and typed in. */
    private BusinessConsluteActivity openForm() throws Exception {
        // Logged in, the form can prefill the name from the profile.
        login("zhangwei01", "Test1234");
        BusinessConsluteActivity screen = open();
        TestUtil.waitFor(() -> "张伟".equals(text(screen, R.id.et_name)));
        // Waiting for the sent toast makes sure the server has stored a code before code() reads
        // it.
        screen.findViewById(R.id.button4).performClick();
        TestUtil.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // the SMS is the device's part: the code is read from the server
        type(screen, R.id.et_validate_code, code());
        type(screen, R.id.et_subject, "电工证考试报名时间");
        type(screen, R.id.et_content, "请问初级电工职业资格今年何时报名？");
        return screen;
    }

    private String code() {
        // Reads the "code" field of the authenticodes record whose phone matches the profile's
        // number.
        return State.str(server.state().find("authenticodes", "phone", "13800000001"), "code");
    }

    /** Expands the item group and taps its child row, as a user does. */
    private void tapChild(ChooseConsluteThingsActivity picker, int g, int c, String name) throws Exception {
        // The adapter is set only after the item groups load, hence the wait.
        ExpandableListView elv = (ExpandableListView) picker.findViewById(R.id.expandablelistview);
        TestUtil.waitFor(() -> elv.getExpandableListAdapter() != null);
        // A child has a flat list position only while its group is expanded, so the group is
        // expanded before the position is computed.
        elv.expandGroup(g);
        View row = elv.getExpandableListAdapter().getChildView(g, c, false, null, elv);
        // The row is built first so its label can be checked before the click.
        assertEquals(name, text(row, R.id.tv_content));
        // The click uses the flattened position of child c in group g, with c passed as the id.
        elv.performItemClick(row, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
    }

    @Test
    public void consultationFiledThroughTheSubItemPickerIsFoundByItsNumber() throws Exception {
        BusinessConsluteActivity screen = openForm();
        screen.findViewById(R.id.btn_submit).performClick();
        // The department check runs before anything is sent.
        assertEquals("请选择咨询部门", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_department).performClick();
        Intent toList = shadowOf(screen).getNextStartedActivity();
        DepartmentListActivity list = start(toList, DepartmentListActivity.class);
        tapDepartment(list, "辽宁省人力资源和社会保障厅");
        // Tapping a department here starts the item picker instead of returning to the form.
        Intent toPicker = shadowOf(list).getNextStartedActivity();
        ChooseConsluteThingsActivity picker = start(toPicker, ChooseConsluteThingsActivity.class);
        // Group 1, child 0 is a sub-group, so the tap leads on to the third-level list.
        tapChild(picker, 1, 0, "初级职业资格");
        Intent toThird = shadowOf(picker).getNextStartedActivity();
        ConsluteThirdListActivity third = start(toThird, ConsluteThirdListActivity.class);
        ListView subs = (ListView) third.findViewById(R.id.listView);
        TestUtil.waitFor(() -> subs.getAdapter() != null);
        // The sub-group holds two items.
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals("初级电工职业资格证书核发", ((ConsluteThirdListModel) subs.getAdapter().getItem(0)).getProcessName());
        subs.performItemClick(null, 0, 0);
        // each level closes with 666 back down to the form
        assertEquals(666, shadowOf(third).getResultCode());
        // Results are fed back innermost first. Each screen that receives 666 finishes, unwinding
        // the stack down to the form.
        shadowOf(picker).receiveResult(toThird, 666, null);
        assertTrue(picker.isFinishing());
        shadowOf(list).receiveResult(toPicker, 666, null);
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(toList, 666, null);
        // The form shows the department and the item chosen three screens deep.
        assertEquals("辽宁省人力资源和社会保障厅", text(screen, R.id.tv_department));
        assertEquals("初级电工职业资格证书核发", text(screen, R.id.et_things));

        screen.findViewById(R.id.btn_submit).performClick();
        View pop = popup();
        // The tv_2 label marks the pop-up as a consultation.
        assertEquals("咨询编号", text(pop, R.id.tv_2));
        String num = text(pop, R.id.tv_num), pwd = text(pop, R.id.tv_psw);

        BusinessConsluteActivity again = open();
        // Lookup by number sits behind the name search: one header button leads to the next.
        again.findViewById(R.id.head_right).performClick();
        SearchConslutByNameActivity byName = next(again, SearchConslutByNameActivity.class);
        byName.findViewById(R.id.head_right).performClick();
        SearchConslutByNumActivity byNum = next(byName, SearchConslutByNumActivity.class);
        ask(byNum, num, pwd);
        // The number lookup is answered asynchronously; peek leaves the intent for next to take.
        TestUtil.waitFor(() -> shadowOf(byNum).peekNextStartedActivity() != null);
        ConslutAndReplyDetailActivity detail = next(byNum, ConslutAndReplyDetailActivity.class);
        assertEquals("电工证考试报名时间", text(detail, R.id.tv_conslut_subject));
        assertEquals("初级电工职业资格证书核发", text(detail, R.id.tv_conslut_things));
        assertEquals("辽宁省人力资源和社会保障厅", text(detail, R.id.tv_conslut_department));
        // A new consultation has no reply yet.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_reply).getVisibility());
    }

    @Test
    public void leafItemShowsItsGuideAndAWrongCodeIsRefused() throws Exception {
        BusinessConsluteActivity screen = openForm();
        type(screen, R.id.et_name, "Zhang Wei");
        screen.findViewById(R.id.btn_submit).performClick();
        // A name in Latin letters is refused: the name may hold Chinese characters only.
        assertEquals("姓名只能为汉字", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_name, "张伟");

        screen.findViewById(R.id.ll_department).performClick();
        Intent toList = shadowOf(screen).getNextStartedActivity();
        DepartmentListActivity list = start(toList, DepartmentListActivity.class);
        tapDepartment(list, "辽宁省公安厅");
        // next is the same as getNextStartedActivity followed by start with a class check.
        ChooseConsluteThingsActivity picker = next(list, ChooseConsluteThingsActivity.class);
        // Group 1, child 1 is a leaf item, with no third level.
        tapChild(picker, 1, 1, "居民身份证换领");
        // the leaf row's detail button opens that item's guide
        ExpandableListView elv = (ExpandableListView) picker.findViewById(R.id.expandablelistview);
        elv.getExpandableListAdapter().getChildView(1, 1, false, null, elv).findViewById(R.id.btn_show_detail).performClick();
        Intent guide = shadowOf(picker).getNextStartedActivity();
        assertEquals(ShowDetailWebViewActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is keyed by the item's process key in the "data" extra.
        assertEquals("sfz_hl", guide.getStringExtra("data"));
        // The leaf tap has already set 666 on the picker, so the form can take the result straight
        // away, without unwinding the list.
        assertEquals(666, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(toList, 666, null);
        assertEquals("居民身份证换领", text(screen, R.id.et_things));

        // Always types a code different from the stored one: if the stored code is 000000, it
        // types 111111 instead.
        type(screen, R.id.et_validate_code, "000000".equals(code()) ? "111111" : "000000");
        screen.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code issues no number, so no pop-up appears.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void publicListIsPagedAndSearchedByNameAndSubject() throws Exception {
        BusinessConsluteActivity screen = open();
        // The view holding the public list appears only after this tap, hence the wait on its id.
        screen.findViewById(R.id.tv_conslut_and_reply).performClick();
        TestUtil.waitFor(() -> screen.findViewById(R.id.puallableListView) != null);
        ListView lv = (ListView) screen.findViewById(R.id.puallableListView);
        int all = server.state().list("consults").size();
        // More than 15 consultations make sure a second page exists.
        assertTrue(all > 15);
        // The first page holds 15.
        TestUtil.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 15);
        pullUp(screen.findViewById(R.id.refresh_view), lv);
        // One pull must bring the count to every stored consultation, so the test expects the
        // second page to hold all the rest.
        TestUtil.waitFor(() -> lv.getAdapter().getCount() == all);
        // a row opens its detail with the reply
        lv.getAdapter().getView(0, null, lv).performClick();
        ConslutAndReplyDetailActivity detail = next(screen, ConslutAndReplyDetailActivity.class);
        // The detail shows the subject of the row that was tapped.
        assertEquals(((ConslutAndReplyModel) lv.getAdapter().getItem(0)).getConsult().getSubject(), text(detail, R.id.tv_conslut_subject));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reply).getVisibility());

        screen.findViewById(R.id.head_right).performClick();
        SearchConslutByNameActivity byName = next(screen, SearchConslutByNameActivity.class);
        byName.findViewById(R.id.bt_ok).performClick();
        // Searching with both fields empty is refused.
        assertEquals("请至少填写一项搜索条件", ShadowToast.getTextOfLatestToast());
        // On this screen the et_num and et_psw fields take the name and the subject.
        type(byName, R.id.et_num, "王芳");
        type(byName, R.id.et_psw, "户口");
        byName.findViewById(R.id.bt_ok).performClick();
        SearchConslutResultListActivity found = next(byName, SearchConslutResultListActivity.class);
        ListView hits = (ListView) found.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        // Every hit must match both terms: the exact name, and a subject containing the word.
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            ConslutAndReplyModel m = (ConslutAndReplyModel) hits.getAdapter().getItem(i);
            assertEquals("王芳", m.getConsult().getReal_name());
            assertTrue(m.getConsult().getSubject().contains("户口"));
        }
    }
}

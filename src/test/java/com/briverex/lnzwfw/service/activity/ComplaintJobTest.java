/*
 * Robolectric tests of the complaint flow on the service tab, built on ServiceJobs, which starts a
 * fresh StubServer and resets the login statics before each test. openLookup reaches
 * SearchComplainActivity from the service tab. openForm logs in, opens SubmitComplainActivity from
 * the lookup's header button, waits for the profile prefill, then types the run number, subject
 * and content. pickDepartment starts the department list by hand and delivers its result back to
 * the form, because Robolectric does not route activity results by itself. The tests file a
 * complaint and find it with the issued number and password, look up a complaint that already has
 * a reply, and check that the department is required and that the server refuses a complaint on an
 * unfinished declaration.
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** File a complaint (with the department picker), then look it up by number and password. */
public class ComplaintJobTest extends ServiceJobs {


    /**
     * Each call sets up a new HomePageActivity, so the lookup can be reopened after the form has
     * been used.
     */
    private SearchComplainActivity openLookup() throws Exception {
        HomePageActivity home = serviceTab();
        // tv_tshf on the service tab starts the lookup; next also asserts the started class.
        tabView(home, R.id.tv_tshf).performClick();
        return next(home, SearchComplainActivity.class);
    }

    /** Logged in, the form opened from the lookup's header, prefilled from the profile, with the given run number. */
    private SubmitComplainActivity openForm(String runnumber) throws Exception {
        // Logging in first lets the form prefill from the profile.
        login("zhangwei01", "Test1234");
        SearchComplainActivity lookup = openLookup();
        // The lookup's header button opens the submit form.
        lookup.findViewById(R.id.head_right).performClick();
        SubmitComplainActivity form = next(lookup, SubmitComplainActivity.class);
        // Waiting for the prefilled name makes sure the profile has arrived before the test types
        // its own fields.
        TestUtil.waitFor(() -> "张伟".equals(((EditText) form.findViewById(R.id.et_name)).getText().toString()));
        // The run number decides which declaration is complained of, and so whether the server
        // accepts the complaint.
        type(form, R.id.et_apply_num, runnumber);
        type(form, R.id.et_subject, "补正材料要求反复变化");
        type(form, R.id.et_content, "窗口两次告知的材料清单不一致。");
        return form;
    }

    /** Picks the department in the list the form opens, as a user taps it. */
    private void pickDepartment(SubmitComplainActivity form, String name) throws Exception {
        form.findViewById(R.id.tv_department).performClick();
        // The same intent is kept so the result can be delivered back against it.
        Intent started = shadowOf(form).getNextStartedActivity();
        DepartmentListActivity list = start(started, DepartmentListActivity.class);
        tapDepartment(list, name);
        // The department tap must finish the list with RESULT_OK; its result intent carries the
        // chosen department.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The form gets the list's result by hand, as a returning screen would deliver it.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    @Test
    public void filedComplaintIsFoundByTheIssuedNumberAndPassword() throws Exception {
        SubmitComplainActivity form = openForm("210100202401050011");
        pickDepartment(form, "辽宁省市场监督管理局");
        assertEquals("辽宁省市场监督管理局", text(form, R.id.tv_department));
        form.findViewById(R.id.btn_submit).performClick();
        // The success pop-up shows the issued number and password; both are read before leaving
        // the form.
        View pop = popup();
        String num = text(pop, R.id.tv_num), pwd = text(pop, R.id.tv_psw);
        // The tv_2 label marks the pop-up as a complaint and not a consultation.
        assertEquals("投诉编号", text(pop, R.id.tv_2));

        // A fresh lookup screen, reached the way a user returns to it.
        SearchComplainActivity lookup = openLookup();
        ask(lookup, num, pwd);
        // The lookup is answered asynchronously. peekNextStartedActivity leaves the intent queued,
        // so next can still take it.
        TestUtil.waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        ComplainDetailActivity detail = next(lookup, ComplainDetailActivity.class);
        assertEquals(num, text(detail, R.id.tv_complain_num));
        assertEquals("补正材料要求反复变化", text(detail, R.id.tv_complain_subject));
        assertEquals("食品经营许可证核发", text(detail, R.id.tv_complain_things));
        assertEquals("辽宁省市场监督管理局", text(detail, R.id.tv_complain_department));
        // A newly filed complaint has no reply, so the reply block stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_reply).getVisibility());
    }

    @Test
    public void repliedComplaintShowsItsReplyAndAWrongPasswordIsRefused() throws Exception {
        SearchComplainActivity lookup = openLookup();
        ask(lookup, "TS202403100001", "");
        // An empty password is refused at once, with no server call, so no wait is needed.
        assertEquals("请输入查询密码", ShadowToast.getTextOfLatestToast());
        ask(lookup, "TS202403100001", "000000");
        // A wrong password reaches the server, which refuses it; the test waits for that toast.
        TestUtil.waitFor(() -> "投诉编号或查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ask(lookup, "TS202403100001", "518273");
        TestUtil.waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        ComplainDetailActivity detail = next(lookup, ComplainDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reply).getVisibility());
        assertEquals("陈刚", text(detail, R.id.tv_reply_name));
        // trim tolerates whitespace around the reply text in the view.
        assertEquals("经核查，申请材料缺少股东会决议，已电话告知补充方式。", text(detail, R.id.tv_reply_content).trim());
    }

    @Test
    public void departmentIsRequiredAndOnlyAFinishedDeclarationTakesAComplaint() throws Exception {
        SubmitComplainActivity form = openForm("210100202402120012");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting without a department is refused before any request.
        assertEquals("请选择投诉部门", ShadowToast.getTextOfLatestToast());
        pickDepartment(form, "辽宁省市场监督管理局");
        form.findViewById(R.id.btn_submit).performClick();
        // the declaration is still being handled: the server refuses, the code explains which states may be complained of
        assertEquals("只可以对状态为：不予受理、不予批准、批准状态的申报事项进行投诉，请重试！", alert());
        // The refusal issues no number, so no success pop-up appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}

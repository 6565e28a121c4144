/*
 * Tests the progress query screen reached from the service tab: entering or scanning a run number,
 * giving a password, and reading the detail screen that results. open clicks the tab's progress
 * entry and returns the screen it started. scan stands in for the camera: it checks that the
 * scanner intent targets CaptureActivity and sends back the text under "result". The logged-in
 * test shows that a password other than the declarer's is refused even when the number exists. The
 * logged-out test checks each field's empty-field message in turn and shows that a scanned address
 * is opened as a web page instead of filling the number field.
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.qrcode.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The progress query by run number and the declarer's password, with the QR entry. */
public class ProgressQueryJobTest extends ServiceJobs {


    /**
     * Clicks the progress entry of a freshly prepared service tab and returns the
     * WorkProgressActivity that click started, so each call gets a new screen.
     */
    private WorkProgressActivity open() throws Exception {
        HomePageActivity home = serviceTab();
        tabView(home, R.id.tv_bsjd).performClick();
        return next(home, WorkProgressActivity.class);
    }

    /** Taps scan; the camera's part: the scanner answers with this text. */
    private void scan(WorkProgressActivity screen, String text) {
        screen.findViewById(R.id.btn_sacn).performClick();
        // getNextStartedActivity removes the scanner intent from the queue. Later checks in the
        // same test therefore see only activities started after the scan.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Sends RESULT_OK with the scanned text under the "result" key. From that text the screen
        // either fills the number field or opens a web page.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    @Test
    public void scannedNumberAndTheDeclarersPasswordShowTheState() throws Exception {
        login("zhangwei01", "Test1234");
        WorkProgressActivity screen = open();
        scan(screen, "210100202401050011");
        // A number-shaped scan goes straight into et_num, so the query below needs only the
        // password.
        assertEquals("210100202401050011", ((EditText) screen.findViewById(R.id.et_num)).getText().toString());
        // logged in, the fields are checked too
        screen.findViewById(R.id.tv_work_progress).performClick();
        // The scan already filled the number, so the first missing field reported is the password.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // This is a password other than the declarer's. The refusal comes from the server, so the
        // test polls for the toast instead of reading it right away.
        type(screen, R.id.et_psw, "Corp5678");
        screen.findViewById(R.id.tv_work_progress).performClick();
        TestUtil.waitFor(() -> "申请编号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_psw, "Test1234");
        screen.findViewById(R.id.tv_work_progress).performClick();
        // The query answer arrives asynchronously, so the test waits until a start is queued
        // before taking it with next.
        TestUtil.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ProgressDetailActivity detail = next(screen, ProgressDetailActivity.class);
        assertEquals("210100202401050011", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("批准", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("食品经营许可证核发", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("辽宁省市场监督管理局", ((TextView) detail.findViewById(R.id.tv_department)).getText().toString());
    }

    @Test
    public void loggedOutTheFieldsAreCheckedThenTheQueryRunsAndAScannedAddressOpens() throws Exception {
        WorkProgressActivity screen = open();
        screen.findViewById(R.id.tv_work_progress).performClick();
        // With both fields empty, the number is reported first. The password message comes only on
        // the following click.
        assertEquals("请输入申请编号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_num, "210100202401050011");
        screen.findViewById(R.id.tv_work_progress).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_psw, "Test1234");
        screen.findViewById(R.id.tv_work_progress).performClick();
        TestUtil.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The logged-out query reaches the same detail state as the logged-in one, because the
        // number and the declarer's password are enough.
        assertEquals("批准", ((TextView) next(screen, ProgressDetailActivity.class).findViewById(R.id.tv_state)).getText().toString());
        // a scanned address is not a number: it opens as a page
        scan(screen, "http://www.example.gov.cn/notice");
        // This intent comes from the scan result delivered just before. Its "url" extra must carry
        // the scanned text unchanged.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.gov.cn/notice", web.getStringExtra("url"));
    }
}

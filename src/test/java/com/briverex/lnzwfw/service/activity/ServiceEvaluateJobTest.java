/*
 * Exercises service rating for a logged-in user. Rating a run number saves the rating, and it then
 * shows under the mine tab's evaluations. setUp logs in before preparing the service tab, so the
 * rating entry opens its own screen instead of login. The first test sends attitude 4 with a
 * remark, dismisses the success dialog and finds the rating listed with 不满意 as its attitude text.
 * The second test checks that the attitude buttons act as a single choice. It also checks that
 * another user's declaration, or one already rated, is refused with a toast and no success dialog.
 */
package com.briverex.lnzwfw.service.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.mine.activity.MyEvaluateActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.TestUtil.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rate a service by run number; the rating is kept and shows in the mine tab's evaluations. */
public class ServiceEvaluateJobTest extends ServiceJobs {

    /**
     * The home screen prepared in setUp. It is shared by the rating entry and the later switch to
     * the mine tab.
     */
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // Login must come before the home screen is prepared; logged out, the rating entry leads
        // to the login screen.
        login("zhangwei01", "Test1234");
        home = serviceTab();
    }

    /**
     * Clicks the rating entry and returns the ServiceEvaluateActivity it started.
     */
    private ServiceEvaluateActivity open() {
        tabView(home, R.id.tv_fwpj).performClick();
        return next(home, ServiceEvaluateActivity.class);
    }

    @Test
    public void ratingIsKeptAndShowsInMyEvaluations() throws Exception {
        ServiceEvaluateActivity screen = open();
        screen.findViewById(R.id.bt_submit).performClick();
        // With the number empty, the submit is refused before anything is sent, so the toast can
        // be read at once.
        assertEquals("请填写申请编号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_apply_num, "210100202402120012");
        // Attitude button 4 is the choice that the evaluations list later shows as 不满意.
        screen.findViewById(R.id.rb_attitude_4).performClick();
        type(screen, R.id.et_other, "等待时间较长，希望增加窗口");
        screen.findViewById(R.id.bt_submit).performClick();
        // Success is reported in a dialog. Its positive button has to be clicked before the screen
        // finishes, which the next lines wait for.
        assertEquals("提交成功！", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(screen::isFinishing);

        home.findViewById(R.id.rb_mine).performClick();
        // The mine tab's fragment is added under the tag "tab3" after the click. Both the fragment
        // and its view must exist before its list can be read.
        TestUtil.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("tab3") != null
                && home.getSupportFragmentManager().findFragmentByTag("tab3").getView() != null);
        ListView rows = (ListView) home.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.lv_my);
        // Position 3 of the mine list is the entry that opens MyEvaluateActivity. A row view is
        // built from the adapter to pass with the click.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        MyEvaluateActivity mine = next(home, MyEvaluateActivity.class);
        ListView lv = (ListView) mine.findViewById(R.id.puallableListView);
        TestUtil.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The first row of the evaluations list must be the declaration just rated, showing its
        // service name and the attitude text.
        assertEquals("个体工商户设立登记", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
        assertEquals("不满意", text(lv.getAdapter().getView(0, null, lv), R.id.tv_atittude));
    }

    @Test
    public void oneAttitudeAtATimeAndOnlyOwnUnratedDeclarationsTakeARating() throws Exception {
        ServiceEvaluateActivity screen = open();
        // Button 1 is checked when the screen opens. Each later click must move the single check
        // to the clicked button.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_attitude_1)).isChecked());
        screen.findViewById(R.id.rb_attitude_5).performClick();
        assertFalse(((RadioButton) screen.findViewById(R.id.rb_attitude_1)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_attitude_5)).isChecked());
        screen.findViewById(R.id.rb_attitude_2).performClick();
        assertFalse(((RadioButton) screen.findViewById(R.id.rb_attitude_5)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_attitude_2)).isChecked());
        // another user's declaration
        type(screen, R.id.et_apply_num, "210000202403080013");
        screen.findViewById(R.id.bt_submit).performClick();
        // Refusals come from the server, so the toast is polled for rather than read at once.
        TestUtil.waitFor(() -> "提交失败，请检查申请编号".equals(ShadowToast.getTextOfLatestToast()));
        // already rated
        type(screen, R.id.et_apply_num, "210000202312200014");
        screen.findViewById(R.id.bt_submit).performClick();
        TestUtil.waitFor(() -> "该办件已评价".equals(ShadowToast.getTextOfLatestToast()));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Neither refusal may leave a success alert showing. A dialog of another kind may still be
        // the latest one.
        assertFalse(latest instanceof AlertDialog && latest.isShowing());
    }
}

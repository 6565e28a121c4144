/*
 * Drives the final-submit screen against a StubServer started fresh for each test. After login the
 * activity is launched with the declaration id in the "data" extra; the postal pickup form is
 * filled, saved, and checked against the gain record the server stored, then submitted. A
 * successful submit must finish the screen and start the material notice screen with the same
 * declaration. The my-declarations tab is then opened, and its under-review filter must list the
 * declaration. Login state lives in static fields, so setUp clears it and the test logs in itself.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.mydeclare.fragment.MyDeclareFragment;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.stub.State;
import com.briverex.lnzwfw.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.listView;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.login;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.logout;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.openDeclareTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The last step after the attachments: how the result is picked up, saved; then the final submit. */
@RunWith(RobolectricTestRunner.class)
public class FinalSubmitJobTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps changes made here, such as the saved gain and the
        // submitted state, from reaching the next test.
        server = StubServer.start();
        // The login fields are static and outlive a test in the same JVM, so they are cleared
        // before the test logs in on its own.
        logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(MyDeclareFinalSubmitActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void pickupByPostIsSavedAndTheSubmittedDeclarationWaitsForReview() throws Exception {
        login(server);
        // as the attachments screen's next step starts it
        Intent start = new Intent().putExtra("data", "ins1002");
        // setup() runs the activity through create, start and resume, so its views exist before
        // the taps below.
        MyDeclareFinalSubmitActivity a = Robolectric.buildActivity(MyDeclareFinalSubmitActivity.class, start).setup().get();
        a.findViewById(R.id.rb_post).performClick();
        type(a, R.id.et_name, "张伟");
        type(a, R.id.et_post_num, "110001");
        type(a, R.id.et_phone_num, "13800000001");
        type(a, R.id.et_addr, "辽宁省沈阳市和平区南京北街1号");
        // This first save is made while the backup phone is still empty, so the screen must refuse
        // it with a toast; the second save goes through only after that field is filled.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("备用手机不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone_num2, "13900000009");
        // The checkbox label is compared below with post_apply_content, so the saved apply content
        // must be the text the checkbox shows.
        a.findViewById(R.id.chk_files).performClick();
        a.findViewById(R.id.btn_save).performClick();
        // Saving goes to the server asynchronously, so the dialog's message is read only once a
        // dialog is actually showing.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("保存成功！", ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        // The record is read from the server's state to prove the save reached it, not only that a
        // success dialog appeared.
        JsonObject gain = server.state().find("declarations", "insId", "ins1002").getAsJsonObject("gain");
        assertEquals("post", State.str(gain, "gain_type"));
        assertEquals("13900000009", State.str(gain, "post_fix_phone"));
        assertEquals(((TextView) a.findViewById(R.id.chk_files)).getText().toString(), State.str(gain, "post_apply_content"));

        a.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor(a::isFinishing);
        Intent notice = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialThingsInfoActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("ins1002", ((MyDeclareListModel) notice.getSerializableExtra("data")).getInsId());

        // the list shows it among those waiting for review
        MyDeclareFragment list = openDeclareTab();
        ListView rows = listView(list);
        // Waiting for more than two rows ensures the full list has loaded before the filter is
        // tapped, so the count of two below comes from the filtered reload and not from a partial
        // first load.
        TestUtil.waitFor(() -> rows.getAdapter().getCount() > 2);
        list.getView().findViewById(R.id.rb_under_check).performClick();
        TestUtil.waitFor(() -> rows.getAdapter().getCount() == 2);
        boolean found = false;
        // The |= keeps found true once any of the two rows matches.
        for (int i = 0; i < 2; i++) found |= "ins1002".equals(((MyDeclareListModel) rows.getAdapter().getItem(i)).getInsId());
        assertTrue(found);
    }
}

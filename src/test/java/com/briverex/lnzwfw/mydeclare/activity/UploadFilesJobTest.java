/*
 * Exercises the attachments screen along the path a user takes. The test logs in and opens the
 * unsubmitted declaration's form from its row. It then feeds the web view the success URL and
 * builds UploadFilesActivity from the intent that the form screen starts. Files enter a group
 * either through the picker or through the camera. With the picker, choose records the
 * start-for-result and pick answers it with a file Uri. With the camera, the file is written at
 * the path the app put in ConstantString.PIC_LOCATE before the result is returned. The fields
 * upload and groups are set inside the test, so the helpers work only after the screen is built.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.TestUtil;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.homepage.activity.PreviwPicActivity;
import com.briverex.lnzwfw.mydeclare.fragment.MyDeclareFragment;
import com.briverex.lnzwfw.mydeclare.model.FilesListModel;
import com.briverex.lnzwfw.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.listView;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.login;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.logout;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.openDeclareTab;
import static com.briverex.lnzwfw.mydeclare.DeclareTestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Attachments after the online form: groups from the server, files from the camera or the picker, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class UploadFilesJobTest {

    private StubServer server;
    /**
     * Assigned in the test once the screen exists; choose, pick, files and child all read it or
     * groups.
     */
    private UploadFilesActivity upload;
    private ExpandableListView groups;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetFileProvider();
        server = StubServer.start();
        logout();
        // PIC_LOCATE is static, so clearing it ensures the camera path written to below is the one
        // the app set during this test.
        ConstantString.PIC_LOCATE = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Items are read from the adapter's group model, so the sizes waited on below change only when
     * the screen has added or removed a file.
     */
    private List<FilesListModel.Items> files(int group) {
        return ((FilesListModel) groups.getExpandableListAdapter().getGroup(group)).getItems();
    }

    /** Opens the group's upload choice and taps one of its buttons; returns the request the app sent to the device. */
    private ShadowActivity.IntentForResult choose(int group, int button) {
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // The group view is built from the adapter with no convertView, so its buttons act on the
        // given group index.
        View row = a.getGroupView(group, false, null, groups);
        row.findViewById(R.id.chk_more).performClick();
        row.findViewById(R.id.ll_upload_btn).performClick();
        // The upload choice is a popup, so it is found as the latest popup the application shadow
        // recorded, which is the one just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(button).performClick();
        // The start-for-result is kept because receiveResult later needs this exact request to
        // route the answer back to the screen.
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        // The same start is also queued in the plain started-activities list, so it is drained
        // here. Otherwise later getNextStartedActivity checks, such as the preview and next-step
        // ones, would see this stale start.
        while (shadowOf(upload).getNextStartedActivity() != null) {
            // the same start, also kept in the plain list
        }
        return asked;
    }

    /** The device's file picker returns a file the user picked. */
    private void pick(int group, String name, byte[] content) throws Exception {
        ShadowActivity.IntentForResult asked = choose(group, R.id.btn_choose_file);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The file is written in the app's own files dir so the screen can open the file Uri it
        // gets back.
        File file = new File(upload.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // The returned intent carries only the file Uri as its data, as a picker's RESULT_OK
        // would.
        shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private View child(int group, int child) {
        return groups.getExpandableListAdapter().getChildView(group, child, false, null, groups);
    }

    @Test
    public void filesAreAddedFromPickerAndCameraRenamedDeletedThenNext() throws Exception {
        login(server);
        MyDeclareFragment list = openDeclareTab();
        TestUtil.waitFor(() -> listView(list).getAdapter().getCount() > 0);
        // the unsubmitted declaration's form, then the form's finish opens the attachments
        row(listView(list), "ins1001").findViewById(R.id.btn_alter_reply).performClick();
        // The row's button only records the form screen's start, so the test builds that screen
        // itself from the recorded intent.
        Intent form = shadowOf(list.getActivity()).getNextStartedActivity();
        DeclareWebViewActivity web = Robolectric.buildActivity(DeclareWebViewActivity.class, form).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webiew);
        // Passing the success URL to the web view client is what makes the form screen start the
        // attachments screen; the flowinsid parameter carries the declaration id.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://203.0.113.10/basicform/successjump.html?flowinsid=ins1001");
        Intent next = shadowOf(web).getNextStartedActivity();
        upload = Robolectric.buildActivity(UploadFilesActivity.class, next).setup().get();
        groups = (ExpandableListView) upload.findViewById(R.id.expandablelistview);
        // Three groups means the server's group list has arrived; the test uses groups 0 and 1.
        TestUtil.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);

        // required groups still empty: no next step
        upload.findViewById(R.id.btn_next_step).performClick();
        assertEquals("请完善必选附件材料,如果没有必传的材料请至少上传一个材料", ShadowToast.getTextOfLatestToast());

        // a file type the group does not take is refused by the server
        pick(1, "说明.txt", "租赁说明".getBytes("UTF-8"));
        // The refusal toast comes from the upload reply, so it is waited for rather than read at
        // once.
        TestUtil.waitFor(() -> "不支持上传该类型的文件，支持：jpg,png,pdf,doc".equals(ShadowToast.getTextOfLatestToast()));
        // The bytes are kept so the stored upload can be compared with them byte for byte.
        byte[] lease = "%PDF-1.4 场所租赁合同".getBytes("UTF-8");
        pick(1, "场所租赁合同.pdf", lease);
        TestUtil.waitFor(() -> files(1).size() == 1);
        assertEquals("场所租赁合同.pdf", files(1).get(0).getReal_name());
        // The server keys stored uploads by the path starting at "/files/", so cutting the item's
        // url there finds them whatever host and port the url holds.
        assertArrayEquals(lease, server.state().files.get(files(1).get(0).getUrl().substring(files(1).get(0).getUrl().indexOf("/files/"))));

        // the camera writes the photo where the app asked, then returns
        ShadowActivity.IntentForResult camera = choose(0, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app sets PIC_LOCATE when it asks for the photo, and the result below carries no data
        // intent, so the only photo available is the file written at that path now.
        try (FileOutputStream out = new FileOutputStream(ConstantString.PIC_LOCATE)) {
            // Four bytes are written so the photo file is not empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
        }
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Group 0 holds two items after this, and the new photo is at index 1.
        TestUtil.waitFor(() -> files(0).size() == 2);

        // preview the photo, rename it, delete the lease
        child(0, 1).findViewById(R.id.ll_preview_child).performClick();
        Intent preview = shadowOf(upload).getNextStartedActivity();
        assertEquals(PreviwPicActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the item's url unchanged under "url".
        assertEquals(files(0).get(1).getUrl(), preview.getStringExtra("url"));
        child(0, 1).findViewById(R.id.ll_rename_child).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_new_folder_name)).setText("经营者身份证");
        pop.findViewById(R.id.btn_comfirm).performClick();
        // Only the base name is typed; the saved name is expected to keep the ".jpg" extension.
        TestUtil.waitFor(() -> files(0).get(1).getReal_name().equals("经营者身份证.jpg"));
        assertEquals(View.INVISIBLE, child(0, 0).findViewById(R.id.ll_rename_child).getVisibility()); // the example file

        // Deleting asks first in a support AlertDialog, and its positive button confirms.
        child(1, 0).findViewById(R.id.ll_delete_child).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> files(1).isEmpty());
        upload.findViewById(R.id.btn_next_step).performClick();
        // With group 1 empty again, next step must start nothing.
        assertEquals(null, shadowOf(upload).getNextStartedActivity());

        pick(1, "场所租赁合同.pdf", lease);
        TestUtil.waitFor(() -> files(1).size() == 1);
        upload.findViewById(R.id.btn_next_step).performClick();
        Intent submit = shadowOf(upload).getNextStartedActivity();
        assertEquals(MyDeclareFinalSubmitActivity.class.getName(), submit.getComponent().getClassName());
        // The declaration id goes on as the string extra "data", the form in which the
        // final-submit screen is started.
        assertEquals("ins1001", submit.getStringExtra("data"));
    }
}

/*
 * Robolectric tests that lay real screens out on a 360 dp xxhdpi configuration and check that no
 * text overlaps other text or is cut. The screens checked are the complaint success popup, two
 * activity headers, several row layouts, and a DragListView's pull header. Each test sizes views
 * with explicit measure specs, or waits until the popup has a width. It then compares
 * window-relative boxes from box and textBox, and checks single TextViews with assertWhole. A
 * fresh StubServer runs around each test.
 */
package com.briverex.lnzwfw;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.homepage.activity.ApprovalCatalogActivity;
import com.briverex.lnzwfw.homepage.activity.PersonalBusinessActivity;
import com.briverex.lnzwfw.service.activity.SubmitComplainActivity;
import com.briverex.lnzwfw.stub.StubServer;
import com.briverex.lnzwfw.tzxm.util.DragListView;
import com.briverex.lnzwfw.util.U;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a screen shows can be read whole: nothing overlaps, no label is cut, on a phone of 360 dp at xxhdpi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensReadWholeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getWidth and getHeight stay 0 until layout runs, so box, textBox and assertWhole need this
     * to have run first.
     */
    private static void layout(View v, int widthSpec, int heightSpec) {
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static void layout(Activity a) {
        // At xxhdpi's density of 3, the configured 360 by 640 dp come to 1080 by 1920 pixels.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        // The decor view is sized exactly to the display, so the activity's views get their real
        // sizes without a window traversal.
        layout(a.getWindow().getDecorView(), View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }

    private static Rect box(View v) {
        int[] at = new int[2];
        // The coordinates are relative to the window, so boxes of views under different parents in
        // one activity can be compared directly.
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static Rect textBox(TextView t) {
        Rect r = box(t);
        int left = r.left + t.getTotalPaddingLeft() + (int) t.getLayout().getLineLeft(0);
        return new Rect(left, r.top, left + (int) Math.ceil(t.getLayout().getLineWidth(0)), r.bottom);
    }

    /** The label's text has the room it needs: one line, not ellipsized, not cut at the bottom or the side. */
    private static void assertWhole(TextView t) {
        // The label's own text is each assertion's failure message, so a failure names the label.
        String what = t.getText().toString();
        assertEquals(what, 1, t.getLineCount());
        assertEquals(what, 0, t.getLayout().getEllipsisCount(0));
        // A text layout taller than the space between the top and bottom padding would be cut at
        // the bottom.
        assertTrue(what, t.getLayout().getHeight() <= t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom());
        // The +1 allows for rounding between the float text width and the integer view width; for
        // example, 300.6 px of text passes in a 300 px content area.
        assertTrue(what, t.getPaint().measureText(what) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() + 1);
    }

    @Test
    public void theSuccessPopupShowsTheWholeNumberAndPassword() throws Exception {
        // visible() attaches the activity's window, so the anchor field has a window for the popup
        // to show over.
        Activity form = Robolectric.buildActivity(SubmitComplainActivity.class).setup().visible().get();
        U.showPopwindow(form, R.id.et_phone_num, "投诉编号", "查询密码", "T20261217000123", "48291376");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // The popup's content is laid out on the main looper; waitFor idles it until the content
        // has a width and its text layouts exist.
        TestUtil.waitFor(() -> content.getWidth() > 0);
        assertWhole((TextView) content.findViewById(R.id.tv_num));
        assertWhole((TextView) content.findViewById(R.id.tv_psw));
    }

    @Test
    public void headersKeepTheTitleAndTheAreaApart() throws Exception {
        PersonalBusinessActivity business = Robolectric.buildActivity(PersonalBusinessActivity.class).setup().get();
        TextView area = (TextView) business.findViewById(R.id.tv_title);
        // A long area name is set to push the header's limits before layout.
        area.setText("辽宁省沈阳市和平区");
        layout(business);
        TextView fixed = null;
        // The fixed title has no id looked up here, so it is found among the area label's siblings
        // by its text; fixed stays null if no sibling has that text.
        for (int i = 0; i < ((ViewGroup) area.getParent()).getChildCount(); i++) {
            View v = ((ViewGroup) area.getParent()).getChildAt(i);
            if (v instanceof TextView && "网上办事".equals(((TextView) v).getText().toString())) fixed = (TextView) v;
        }
        // textBox compares drawn glyph areas, not views, so the two TextViews may overlap as long
        // as their text does not; the scan button is compared by its whole box.
        assertFalse(Rect.intersects(textBox(fixed), textBox(area)));
        assertFalse(Rect.intersects(textBox(area), box(business.findViewById(R.id.tv_scan))));
        assertWhole(area);

        ApprovalCatalogActivity catalog = Robolectric.buildActivity(ApprovalCatalogActivity.class).setup().get();
        TextView city = (TextView) catalog.findViewById(R.id.tv_switchover_city);
        city.setText("辽宁省大连市甘井子区");
        layout(catalog);
        TextView title = (TextView) catalog.findViewById(R.id.tv_title);
        assertFalse(Rect.intersects(textBox(title), textBox(city)));
        assertWhole(title);
        assertWhole(city);
    }

    @Test
    public void rowButtonsShowTheirWholeLabelAndThePullHeaderHidesUntilPulled() throws Exception {
        // The activity serves only as the context and theme for inflating the rows below.
        Activity a = Robolectric.buildActivity(SubmitComplainActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        int width = View.MeasureSpec.makeMeasureSpec(a.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets each row take the height it asks for.
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Each entry holds a layout followed by the ids of the labels in it that must show whole.
        int[][] labels = {{R.layout.item_themeclassify_child2, R.id.tv_guidance, R.id.tv_online}, {R.layout.fragment_departmentserve, R.id.bt_paixu},
                {R.layout.item_my_collection, R.id.btn_zn}, {R.layout.item_introducing_accessories, R.id.btn_choose}};
        for (int[] row : labels) {
            View v = LayoutInflater.from(a).inflate(row[0], parent, false);
            // fragment_departmentserve alone is given an exact 1920 px height; every other layout
            // gets the free height.
            layout(v, width, row[0] == R.layout.fragment_departmentserve ? View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY) : free);
            for (int i = 1; i < row.length; i++) assertWhole((TextView) v.findViewById(row[i]));
        }

        DragListView list = new DragListView(a);
        // A one-item adapter, so child 0 is the header and child 1 is the only row.
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"沈北新区冷链物流仓储项目"}));
        layout(list, width, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(0, list.getChildAt(0).getHeight()); // the header, before any pull
        assertTrue(list.getChildAt(1).getTop() <= list.getDividerHeight()); // the first row, right below it
    }
}

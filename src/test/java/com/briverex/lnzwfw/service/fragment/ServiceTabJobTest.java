/*
 * Checks the service tab's header, the screen each entry starts, and its common-questions list.
 * opens clicks an entry and returns the class name of the activity it started, taking that intent
 * off the queue so each call sees only its own click. The tab runs logged out, so the rating entry
 * leads to the login screen. The online-service entry opens a web view whose URL is built from
 * ConstantUrl, and one entry only shows a toast. The question list must hold one row per answer,
 * with each row pairing a question and its answer by index.
 */
package com.briverex.lnzwfw.service.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.service.ServiceJobs;
import com.briverex.lnzwfw.homepage.activity.HomePageActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.service.activity.BusinessConsluteActivity;
import com.briverex.lnzwfw.service.activity.SearchComplainActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service tab's entries open their screens and its common questions show. */
public class ServiceTabJobTest extends ServiceJobs {


    /**
     * If the click starts nothing, getNextStartedActivity returns null and the chained call
     * throws, which fails the test at that entry.
     */
    private String opens(HomePageActivity home, int id) {
        tabView(home, id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndQuestionsShow() throws Exception {
        HomePageActivity home = serviceTab();
        assertEquals("服务", ((TextView) tabView(home, R.id.comm_head_title)).getText().toString());
        assertEquals(WorkProgressActivity.class.getName(), opens(home, R.id.tv_bsjd));
        assertEquals(BusinessConsluteActivity.class.getName(), opens(home, R.id.tv_ywzx));
        assertEquals(SearchComplainActivity.class.getName(), opens(home, R.id.tv_tshf));
        // logged out, the evaluation asks for login first
        assertEquals(LoginActivity.class.getName(), opens(home, R.id.tv_fwpj));
        tabView(home, R.id.tv_zxkf).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is the web base from ConstantUrl plus a fixed path and query.
        // Changing either side of the expectation breaks the match.
        assertEquals(ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/zmhd/about?type=5", web.getStringExtra("url"));
        tabView(home, R.id.tv_wxfw).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        ListView questions = (ListView) tabView(home, R.id.listView);
        // The row count follows STR_ANSWERS, while each row also reads STR_QUESTIONES, so the two
        // arrays must keep the same length and order.
        assertEquals(ConstantString.STR_ANSWERS.length, questions.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row for position 1.
        android.view.View row = questions.getAdapter().getView(1, null, questions);
        assertEquals(ConstantString.STR_QUESTIONES[1], ((TextView) row.findViewById(R.id.textView16)).getText().toString());
        assertEquals(ConstantString.STR_ANSWERS[1], ((TextView) row.findViewById(R.id.textView146)).getText().toString());
    }
}

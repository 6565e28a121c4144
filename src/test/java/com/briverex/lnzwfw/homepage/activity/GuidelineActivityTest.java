/*
 * Checks that the guide screen shows the title 操作指引 and that its back button finishes it, with no
 * server started.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuidelineActivityTest {

    @Test
    public void showsTitleAndBackClosesIt() {
        // setupActivity runs create, start and resume, so the title is already bound when read.
        GuidelineActivity activity = Robolectric.setupActivity(GuidelineActivity.class);
        assertEquals("操作指引", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.bt_blue_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Base for screens: on creation it registers the activity with ActivityManager, runs view
 * injection through ViewUtils, x.view() and ButterKnife, wires the shared header's back button to
 * finish(), and only then calls initViews(), so subclasses can use injected fields there. The
 * title and right-button helpers change the header only when the layout contains it.
 */
package com.briverex.lnzwfw.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.lidroid.xutils.ViewUtils;

import org.xutils.x;

import butterknife.ButterKnife;

/**
 * 界面基类：注入布局和控件，然后调用 initViews()；公共标题栏（返回、标题、右侧按钮）
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityManager.getActivityManagerInstance().addActivity(this);
        ViewUtils.inject(this);
        x.view().inject(this);
        ButterKnife.bind(this);
        // The header is optional: a layout without head_back_iv gets no back handler and raises no
        // error.
        View back = findViewById(R.id.head_back_iv);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initViews();
    }

    public abstract void initViews();

    @Override
    public void setTitle(CharSequence title) {
        // Sets the window title as usual, then copies the same text into comm_head_title when the
        // layout has that view.
        super.setTitle(title);
        TextView titleView = (TextView) findViewById(R.id.comm_head_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and delegates to setTitle(CharSequence), so the header text
        // is updated as well.
        setTitle(getText(titleId));
    }

    /**
     * Sets the header's right-hand text and makes it visible; does nothing when the layout lacks
     * head_right.
     */
    public void setRight(int resId) {
        TextView right = (TextView) findViewById(R.id.head_right);
        if (right != null) {
            right.setText(resId);
            right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from ActivityManager so a later clearAllActivity call does not try
        // to finish a destroyed screen.
        ActivityManager.getActivityManagerInstance().removeActivity(this);
        super.onDestroy();
    }
}

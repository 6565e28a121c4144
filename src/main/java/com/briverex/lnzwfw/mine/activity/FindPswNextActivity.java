/*
 * Second step of password recovery: a radio group picks phone or security-question recovery, and
 * each change replaces the fragment in fl_container. The account from the previous step is always
 * passed on to the phone fragment, and to the question fragment only when viewSize is 2.
 */
package com.briverex.lnzwfw.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mine.fragment.FindPswPhoneFragment;
import com.briverex.lnzwfw.mine.fragment.FindPswQuestionFragment;

/**
 * 找回密码第二步：选择手机验证或密保问题。
 * VIEW_SIZE 为 2 时用户设置了密保问题；为 1 时密保问题页不带账号（提示未设置密保问题）。
 */
@ContentView(R.layout.activity_find_psw_next)
public class FindPswNextActivity extends BaseActivity {

    @ViewInject(R.id.rb_phone)
    private RadioButton rb_phone;

    private String account;
    private int viewSize;

    @Override
    public void initViews() {
        setTitle("找回密码");
        // A missing extra defaults to 1, the case where the question page gets no account.
        viewSize = getIntent().getIntExtra("VIEW_SIZE", 1);
        account = (String) getIntent().getSerializableExtra("data");
        rb_phone.setChecked(true);
    }

    @OnRadioGroupCheckedChange(R.id.rg_find_way)
    public void onWayChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rb_question) {
            fragment = FindPswQuestionFragment.instance();
            if (viewSize == 2) {
                fragment.setArguments(accountArgs());
            }
        } else {
            fragment = FindPswPhoneFragment.instance();
            fragment.setArguments(accountArgs());
        }
        // replace removes whatever fragment the container held, so only one recovery way is shown
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    private Bundle accountArgs() {
        Bundle bundle = new Bundle();
        // Stored under the same "data" key this activity read it from; a missing account is passed
        // on as null.
        bundle.putSerializable("data", account);
        return bundle;
    }
}

/*
 * Entry screen for investment project filing, with four buttons that each open a filing form.
 * onClick checks the shared login state: a logged-in user gets the form activity with a type code,
 * a title, an empty rapi_uuid and zt "首页", while anyone else is sent to LoginActivity. Buttons one
 * and two open BasicInformationActivity for domestic projects, and buttons three and four open
 * WriteInfor_WSActivity for foreign-investment projects. The type code tells the target screen
 * which filing kind to show.
 */
package com.briverex.lnzwfw.tzxm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.tzxm.activity.BasicInformationActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;
import com.briverex.lnzwfw.util.U;

/**
 * 项目备案
 * 投资项目备案
 */
public class BeiAnFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Reused by every click; each branch assigns a new Intent before starting it.
     */
    private Intent in;
    private Button btnDeclareBeiAnFragment1, btnDeclareBeiAnFragment2, btnDeclareBeiAnFragment3, btnDeclareBeiAnFragment4;

    public BeiAnFragment() {
    // Required empty public constructor
}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initview runs, since initview finds every button
        // through this view.
        view = inflater.inflate(R.layout.fragment_declare_beian, container, false);
        initview();
        return view;
    }

    private void initview() {
        btnDeclareBeiAnFragment1 = (Button) view.findViewById(R.id.btnDeclareBeiAnFragment1);
        btnDeclareBeiAnFragment2 = (Button) view.findViewById(R.id.btnDeclareBeiAnFragment2);
        btnDeclareBeiAnFragment3 = (Button) view.findViewById(R.id.btnDeclareBeiAnFragment3);
        btnDeclareBeiAnFragment4 = (Button) view.findViewById(R.id.btnDeclareBeiAnFragment4);
        btnDeclareBeiAnFragment1.setOnClickListener(this);
        btnDeclareBeiAnFragment2.setOnClickListener(this);
        btnDeclareBeiAnFragment3.setOnClickListener(this);
        btnDeclareBeiAnFragment4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id outside the four buttons falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.btnDeclareBeiAnFragment1:
                // Only a login_state of exactly 1 opens the form; any other value goes to the
                // login screen.
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences(
                            "userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    in.setClass(getActivity(), BasicInformationActivity.class);
                    in.putExtra("type", "bajnfg");//传递的参数用来根据传递的参数不同区分页面
                    in.putExtra("name", "备案类--内资（非工业技改）项目");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    // Every button sends the same isDeclare value of 3, so this extra does not
                    // tell the login screen which form was chosen.
                    in.putExtra("isDeclare", 3);
                    startActivity(in);

                }

                break;
            case R.id.btnDeclareBeiAnFragment2:
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences(
                            "userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    in.setClass(getActivity(), BasicInformationActivity.class);
                    // Differs from the first button only in type "bajnjx" and the title, since
                    // both buttons open the same activity.
                    in.putExtra("type", "bajnjx");//传递的参数用来根据传递的参数不同区分页面
                    in.putExtra("name", "备案类--内资（工业技改）项目");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("isDeclare", 3);
                    startActivity(in);
                }

                break;
            case R.id.btnDeclareBeiAnFragment3:
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences(
                            "userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    // Foreign-investment filings use a different activity from the domestic ones
                    // but pass the same extras.
                    in.setClass(getActivity(), WriteInfor_WSActivity.class);
                    in.putExtra("type", "wsfg");
                    in.putExtra("name", "外商投资（非工业技改）项目备案");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("isDeclare", 3);
                    startActivity(in);
                }
                break;
            case R.id.btnDeclareBeiAnFragment4:
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences(
                            "userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    in.setClass(getActivity(), WriteInfor_WSActivity.class);
                    // Type "wsjx" separates this industrial-upgrade case from "wsfg" in the same
                    // activity.
                    in.putExtra("type", "wsjx");
                    in.putExtra("name", "外商投资（工业技改）项目备案");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("isDeclare", 3);
                    startActivity(in);
                }
                break;
        }
    }
}

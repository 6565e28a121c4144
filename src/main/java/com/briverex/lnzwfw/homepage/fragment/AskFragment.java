/*
 * Shows a menu of four text entries that all report to one click handler, which picks an action by
 * view id. The business consult and FAQ entries each start their own activity.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.FAQActivity;
import com.briverex.lnzwfw.service.activity.BusinessConsluteActivity;

public class AskFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tv_business_consult, tv_FAQ, tv_manual_service, tv_weixin_service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every call. initView then binds the fields and listeners to
        // this new view.
        view = inflater.inflate(R.layout.fragment_ask, container, false);
        initView();
        return view;
    }

    private void initView() {
        tv_business_consult = (TextView) view.findViewById(R.id.tv_business_consult);
        tv_FAQ = (TextView) view.findViewById(R.id.tv_FAQ);
        tv_manual_service = (TextView) view.findViewById(R.id.tv_manual_service);
        tv_weixin_service = (TextView) view.findViewById(R.id.tv_weixin_service);
        tv_business_consult.setOnClickListener(this);
        tv_FAQ.setOnClickListener(this);
        tv_manual_service.setOnClickListener(this);
        tv_weixin_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The view parameter is the clicked entry and hides the fragment's view field.
        switch (view.getId()) {
            case R.id.tv_business_consult:
                //智能咨询
                Intent intent0 = new Intent(getContext(), BusinessConsluteActivity.class);
                // The Intent is started from the fragment, and getContext() supplies the host
                // context for it.
                startActivity(intent0);
                break;
            case R.id.tv_FAQ:
                //常见问题
                Intent intent1 = new Intent(getContext(), FAQActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_manual_service:
                //人工服务
                break;
            case R.id.tv_weixin_service:
                //微信服务
                break;
        }
    }
}

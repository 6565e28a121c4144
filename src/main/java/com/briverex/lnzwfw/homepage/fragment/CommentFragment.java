/*
 * Shows a menu of five text entries, and one click handler chooses an action by view id. The
 * service evaluation entry opens ServiceEvaluateActivity with a "data" extra of null. The
 * complaint entry opens SearchComplainActivity. The petition and mailbox entries both open
 * WebviewActivity, each with its own fixed page address under "url".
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
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.service.activity.SearchComplainActivity;
import com.briverex.lnzwfw.service.activity.ServiceEvaluateActivity;

public class CommentFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Each of these is bound in initView, and each gets this fragment as its click listener.
     */
    private TextView tv_service_evaluation, tv_correction_sugges, tv_complain_report,
            tv_online_petition, tv_governor_mailbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every call, so the fields always refer to the latest view.
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        initView();
        return view;
    }

    private void initView() {
        tv_service_evaluation = (TextView) view.findViewById(R.id.tv_service_evaluation);
        tv_correction_sugges = (TextView) view.findViewById(R.id.tv_correction_sugges);
        tv_complain_report = (TextView) view.findViewById(R.id.tv_complain_report);
        tv_online_petition = (TextView) view.findViewById(R.id.tv_online_petition);
        tv_governor_mailbox = (TextView) view.findViewById(R.id.tv_governor_mailbox);
        tv_service_evaluation.setOnClickListener(this);
        tv_correction_sugges.setOnClickListener(this);
        tv_complain_report.setOnClickListener(this);
        tv_online_petition.setOnClickListener(this);
        tv_governor_mailbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Four ids have cases below. A click on any other id leaves the switch without doing
        // anything.
        switch (view.getId()) {
            case R.id.tv_service_evaluation:
                //服务评价
                Intent intentper = new Intent(getContext(), ServiceEvaluateActivity.class);
                Bundle bundlePer = new Bundle();
                // The key "data" is present in the bundle but maps to null, so
                // getSerializable("data") in the receiver returns null.
                bundlePer.putSerializable("data", null);
                intentper.putExtras(bundlePer);
                startActivity(intentper);
                break;
            case R.id.tv_complain_report:
                //投诉举报
                Intent intentCom = new Intent(getContext(), SearchComplainActivity.class);
                startActivity(intentCom);
                break;
            case R.id.tv_online_petition:
                //在线请示
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The address travels under the "url" key, the same key the mailbox entry uses for
                // its own address.
                intent.putExtra("url", "http://www.hljxfj.gov.cn/PetitionWeb/bin/index.html");
                startActivity(intent);
                break;
            case R.id.tv_governor_mailbox:
                //局长信箱
                Intent intentmb = new Intent(getContext(), WebviewActivity.class);
                // This reuses WebviewActivity and the "url" key with a different fixed address.
                intentmb.putExtra("url", "http://www.hljxf.gov.cn/mail/bin/index.html");
                startActivity(intentmb);
                break;
        }
    }
}

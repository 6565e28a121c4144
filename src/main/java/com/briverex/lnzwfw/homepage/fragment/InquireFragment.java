/*
 * Shows an inquiry menu of five text entries, and each entry opens its own activity. onCreateView
 * inflates the layout into the view field and then calls initView, which finds the entries and
 * registers this fragment as their shared click listener. onClick picks the activity to start by
 * the id of the clicked view.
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
import com.briverex.lnzwfw.homepage.activity.WorkGuidelineActivity;
import com.briverex.lnzwfw.map.MapMainActivity;
import com.briverex.lnzwfw.service.activity.BusinessConsluteActivity;
import com.briverex.lnzwfw.service.activity.SearchComplainActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;

/**
 * 信息查询
 */
public class InquireFragment extends Fragment implements View.OnClickListener {
    private TextView tv_work_guideline, tv_work_progress, tv_advisory_reply, tv_complain_reply, tv_map_service;
    /**
     * Root view stored here so that initView can look up its children; it has to be set before
     * initView runs.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout params but not attached; the fragment manager
        // adds the view itself.
        view = inflater.inflate(R.layout.fragment_inquire, container, false);
        initView();
        return view;
    }

    public void initView() {
        tv_work_guideline = (TextView) view.findViewById(R.id.tv_work_guideline);
        tv_work_progress = (TextView) view.findViewById(R.id.tv_work_progress);
        tv_advisory_reply = (TextView) view.findViewById(R.id.tv_advisory_reply);
        tv_complain_reply = (TextView) view.findViewById(R.id.tv_complain_reply);
        tv_map_service = (TextView) view.findViewById(R.id.tv_map_service);

        tv_work_guideline.setOnClickListener(this);
        tv_work_progress.setOnClickListener(this);
        tv_advisory_reply.setOnClickListener(this);
        tv_complain_reply.setOnClickListener(this);
        tv_map_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case do nothing; only the five entries above have listeners.
        switch (view.getId()) {
            case R.id.tv_work_guideline:
                startActivity(new Intent(getContext(), WorkGuidelineActivity.class));
                break;
            case R.id.tv_work_progress:
                startActivity(new Intent(getContext(), WorkProgressActivity.class));
                break;
            case R.id.tv_advisory_reply:
                startActivity(new Intent(getContext(), BusinessConsluteActivity.class));
                break;
            case R.id.tv_complain_reply:
                startActivity(new Intent(getContext(), SearchComplainActivity.class));
                break;
            case R.id.tv_map_service:
                startActivity(new Intent(getContext(), MapMainActivity.class));
                break;

        }
    }
}

/*
 * Shows a menu page of five text entries, each of which opens its own activity when tapped.
 * onCreateView inflates the layout, finds the five views and registers the fragment itself as
 * their click listener. Every tap therefore lands in onClick, which picks the target activity by
 * the tapped view's id. The fragment holds no data of its own and only routes navigation.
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
import com.briverex.lnzwfw.homepage.activity.AnnouncementInformationActivity;
import com.briverex.lnzwfw.homepage.activity.DataServiceActivity;
import com.briverex.lnzwfw.homepage.activity.DeclareProcessActivity;
import com.briverex.lnzwfw.homepage.activity.PublicityActivity;
import com.briverex.lnzwfw.homepage.activity.SunshineGovernmentAffairsActivity;

/**
 * 看看页
 */

public class LookFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated anew on every onCreateView call, so the TextView fields below always point into the
     * layout that was just created.
     */
    View view;
    private TextView tv_publicity;
    private TextView tv_government_affairs;
    private TextView tv_data_services;
    private TextView tv_announcement_information;
    private TextView tv_declare_process;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_look, container, false);
        tv_publicity = (TextView) view.findViewById(R.id.tv_publicity);
        tv_government_affairs = (TextView) view.findViewById(R.id.tv_government_affairs);
        tv_data_services = (TextView) view.findViewById(R.id.tv_data_services);
        tv_announcement_information = (TextView) view.findViewById(R.id.tv_announcement_information);
        tv_declare_process = (TextView) view.findViewById(R.id.tv_declare_process);

        // One shared handler serves all five entries, so onClick has to tell them apart by view
        // id.
        tv_publicity.setOnClickListener(this);
        tv_government_affairs.setOnClickListener(this);
        tv_data_services.setOnClickListener(this);
        tv_announcement_information.setOnClickListener(this);
        tv_declare_process.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity with an explicit Intent and no extras; ids not listed
        // reach default and do nothing.
        switch (v.getId()) {
            case R.id.tv_publicity:
                Intent publicity = new Intent(getContext(), PublicityActivity.class);
                startActivity(publicity);
                break;
            case R.id.tv_government_affairs:
                Intent sunshineGovernmentAffairs = new Intent(getContext(), SunshineGovernmentAffairsActivity.class);
                startActivity(sunshineGovernmentAffairs);
                break;
            case R.id.tv_data_services:
                Intent dataService = new Intent(getContext(), DataServiceActivity.class);
                startActivity(dataService);
                break;
            case R.id.tv_announcement_information:
                Intent announcementInformation = new Intent(getContext(), AnnouncementInformationActivity.class);
                startActivity(announcementInformation);
                break;
            case R.id.tv_declare_process:
                Intent declareProcess = new Intent(getContext(), DeclareProcessActivity.class);
                startActivity(declareProcess);
                break;
            default:
                break;
        }
    }
}

/*
 * Presents five text entries, each of which opens a different screen when tapped. The fragment
 * registers itself as the click listener for all five and dispatches on the view id. The personal
 * and legal-person entries share PersonalBusinessActivity and differ only in the type extra they
 * send. The department entry passes a fixed key to DepartmentListActivity.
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
import com.briverex.lnzwfw.homepage.activity.CommonResourceActivity;
import com.briverex.lnzwfw.homepage.activity.PersonalBusinessActivity;
import com.briverex.lnzwfw.service.activity.DepartmentListActivity;
import com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsActivity;

/**
 * 马上办fragment
 */

public class DoFragment extends Fragment implements View.OnClickListener {
    View view;
    private TextView tv_personal_work;
    private TextView tv_legal_person_work;
    private TextView tv_legal_department_work;
    private TextView tv_common_resource;
    private TextView tv_investment_project;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the listeners are registered every time the view is created,
        // so no view state carries over from one creation to the next.
        view = inflater.inflate(R.layout.fragment_do, container, false);
        initView();
        return view;
    }

    private void initView() {
        tv_personal_work = (TextView) view.findViewById(R.id.tv_personal_work);
        tv_legal_person_work = (TextView) view.findViewById(R.id.tv_legal_person_work);
        tv_common_resource = (TextView) view.findViewById(R.id.tv_common_resource);
        tv_legal_department_work = (TextView) view.findViewById(R.id.tv_legal_department_work);
        tv_investment_project = (TextView) view.findViewById(R.id.tv_investment_project);

        tv_legal_department_work.setOnClickListener(this);
        tv_personal_work.setOnClickListener(this);
        tv_legal_person_work.setOnClickListener(this);
        tv_common_resource.setOnClickListener(this);
        tv_investment_project.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed in this switch fall through and do nothing.
        switch (view.getId()) {
            case R.id.tv_personal_work:
                Intent intent1 = new Intent(getContext(), PersonalBusinessActivity.class);
                // The type extra is the only difference between this entry and the legal-person
                // entry, which sends frbs instead.
                intent1.putExtra("type","grbs");
                startActivity(intent1);
                break;
            case R.id.tv_legal_person_work:
                Intent intent2 = new Intent(getContext(), PersonalBusinessActivity.class);
                intent2.putExtra("type","frbs");
                startActivity(intent2);
                break;
            case R.id.tv_legal_department_work:
                Intent intent3 = new Intent(getContext(), DepartmentListActivity.class);
                // Both the key and the value of this extra are fixed strings.
                intent3.putExtra("JUMP_TO_DEPARTMENT_LIST_KEY", "department_work");
                startActivity(intent3);

                break;
            case R.id.tv_common_resource:
                // This entry and the investment entry start their activities without any extras.
                Intent intent4 = new Intent(getContext(), CommonResourceActivity.class);

                startActivity(intent4);
                break;
            case R.id.tv_investment_project:
                Intent intent5 = new Intent(getContext(), InvestmentProjectsActivity.class);
                startActivity(intent5);
                break;
        }

    }
}

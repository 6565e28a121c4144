/*
 * Shows a two-tab header over a content container, and each tab puts a TabThemeClassifyFragment
 * into R.id.id_content. On creation the subject-classification tab's indicator is marked and its
 * fragment is placed as the default content. Each click recolors both tab texts and both indicator
 * bars, then replaces the content with that tab's fragment, which is created on first use and
 * reused afterwards. Both tab fragments get the same arguments, fragmenttype "ztfl" and sp_object
 * "企业".
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

public class LegalPersonFragment extends Fragment implements View.OnClickListener {
    private View view, view1, view2;
    private TextView tv_right_type, tv_subject_classification;
    /**
     * One fragment per tab, kept between clicks so that replace shows the same instance again.
     */
    private TabThemeClassifyFragment tabRighttype, tabTCFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_legal_person, container, false);
        initView();
        return view;
    }

    private void initView() {
        tv_right_type = (TextView) view.findViewById(R.id.tv_right_type);
        tv_subject_classification = (TextView) view.findViewById(R.id.tv_subject_classification);
        tv_right_type.setOnClickListener(this);
        tv_subject_classification.setOnClickListener(this);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        // view1 starts highlighted, which matches the subject-classification tab's state in
        // onClick and the default content placed next.
        view1.setBackgroundResource(R.color.blue_home_tab_text);
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        // getFragmentManager returns the manager this fragment itself belongs to, not its child
        // manager, so the content fragment is placed through that manager.
        FragmentManager fm = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();

        tabTCFragment = new TabThemeClassifyFragment();
        Bundle bundle = new Bundle();
        // These arguments have to be set before the fragment is added, because setArguments cannot
        // be called once it is attached.
        bundle.putString("fragmenttype", "ztfl");
        bundle.putString("sp_object", "企业");
        tabTCFragment.setArguments(bundle);
        transaction.replace(R.id.id_content, tabTCFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // One transaction per click, committed after the switch; a click on another id commits an
        // empty transaction.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_right_type://按权力分类
                tv_right_type.setTextColor(getContext().getResources().getColor(R.color.blue_home_tab_text));
                tv_subject_classification.setTextColor(getContext().getResources().getColor(R.color.black_home_tab_text));
                // The right-type tab greys view1 and highlights view2; the subject tab does the
                // opposite.
                view1.setBackgroundResource(R.color.grey);
                view2.setBackgroundResource(R.color.blue_home_tab_text);
                // Built with its arguments on the first click only; later clicks reuse the same
                // instance.
                if (tabRighttype == null) {
                    tabRighttype = new TabThemeClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmenttype", "ztfl");
                    bundle.putString("sp_object", "企业");
                    tabRighttype.setArguments(bundle);
                    transaction.replace(R.id.id_content, tabRighttype);
                } else {
                    transaction.replace(R.id.id_content, tabRighttype);
                }
                break;
            case R.id.tv_subject_classification://按主题分类
                tv_subject_classification.setTextColor(getContext().getResources().getColor(R.color.blue_home_tab_text));
                tv_right_type.setTextColor(getContext().getResources().getColor(R.color.black_home_tab_text));
                view1.setBackgroundResource(R.color.blue_home_tab_text);
                view2.setBackgroundResource(R.color.grey);
                // setDefaultFragment has already created this fragment, so a click normally reuses
                // that instance.
                if (tabTCFragment == null) {
                    tabTCFragment = new TabThemeClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmenttype", "ztfl");
                    bundle.putString("sp_object", "企业");
                    tabTCFragment.setArguments(bundle);
                    transaction.replace(R.id.id_content, tabTCFragment);
                } else {
                    transaction.replace(R.id.id_content, tabTCFragment);
                }
                break;
        }
        // 事务提交
        transaction.commit();
    }


}

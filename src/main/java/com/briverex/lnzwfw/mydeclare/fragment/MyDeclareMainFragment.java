/*
 * Hosts two child list screens under one title bar and switches between them with a two-tab
 * TabLayout. onCreateView creates both screens and opens one transaction. setTabs builds the tabs
 * from the parallel title and image arrays, then commits that transaction, adding both screens to
 * the same container with the second hidden. Selecting a tab hides one screen, shows the other and
 * flips their visibility hints, which both child screens check before reloading.
 */
package com.briverex.lnzwfw.mydeclare.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;

/**
 * @desc 我的申报 fragment
 */

public class MyDeclareMainFragment extends Fragment{

    private TabLayout tabLayoutMain;
    private TextView tv_title;
    /**
     * Shown for tab 0; it is added last and left unhidden, so it is the visible screen at start.
     */
    private MyDeclareFragment fragment;
    private MyDeclareFragment2 fragment2;
    /**
     * Opened in onCreateView and committed at the end of setTabs, so setTabs must run exactly once
     * per opened transaction.
     */
    private FragmentTransaction transaction;
    private SharedPreferences sp;
    private ImageView iv_back;
    //tab中显示文字列表
    private int[] tabTitle = new int[]{R.string.apply, R.string.apply_tz};

    //tab显示色彩列表
    private int[] tabcolor = new int[]{R.color.colorPrimary, R.color.colorPrimary};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_declare_main,null);
        tabLayoutMain = (TabLayout) view.findViewById(R.id.tabLayout);
        tv_title = (TextView) view.findViewById(R.id.comm_head_title);
        iv_back = (ImageView) view.findViewById(R.id.head_back_iv);
        sp = MyApplication.context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        fragment = new MyDeclareFragment();
        fragment2 = new MyDeclareFragment2();
        transaction = getFragmentManager().beginTransaction();
        tv_title.setText("我的申报");
        iv_back.setVisibility(View.GONE);
        // Set while the child is still unattached, so that screen starts with a false hint and
        // does not load.
        fragment2.setUserVisibleHint(false);
        /**
         * 设置tab
         */
        setTabs(tabLayoutMain, LayoutInflater.from(getContext()), tabTitle, tabcolor);
        return view;
    }


    /**
     * 初始化tab，设置tab内容
     * @param tabLayout
     * @param inflater
     * @param tabTitles
     * @param tabIcons
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitles, int[] tabIcons) {
        // One tab is built per entry of the second array, and its title is read at the same index.
        for (int i = 0; i < tabIcons.length; i++) {

            TabLayout.Tab tab = tabLayout.newTab();

            View view = inflater.inflate(R.layout.tab_custom , null);

            tab.setCustomView(view);

            TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);

            tv_tab.setText(tabTitles[i]);

            ImageView img_tab = (ImageView) view.findViewById(R.id.img_tab);

            img_tab.setImageResource(tabIcons[i]);

            tabLayout.addTab(tab);

        }

        transaction.add(R.id.frame, fragment2);;
        transaction.add(R.id.frame, fragment);

        // Puts the initial setup on the back stack, so popping it reverses the adds and removes
        // both screens.
        transaction.addToBackStack(null);
        transaction.hide(fragment2);
        transaction.commit();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first screen; any other position shows the second.
                if(tab.getPosition() == 0){
                    FragmentTransaction mTransaction= getFragmentManager().beginTransaction();
                    mTransaction.hide(fragment2);
                    mTransaction.show(fragment);
                    // The hint calls trigger the children's reload logic directly, before this
                    // transaction is committed.
                    fragment.setUserVisibleHint(true);
                    fragment2.setUserVisibleHint(false);

                    mTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    mTransaction.commit();
                }else{
                    FragmentTransaction mTransaction= getFragmentManager().beginTransaction();

                    mTransaction.hide(fragment);
                    mTransaction.show(fragment2);
                    fragment.setUserVisibleHint(false);
                    fragment2.setUserVisibleHint(true);

                    mTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    mTransaction.commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }
}

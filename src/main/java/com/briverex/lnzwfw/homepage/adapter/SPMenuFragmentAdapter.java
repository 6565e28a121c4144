/*
 * Backs a ViewPager with a fixed list of fragments from the caller: page i is fragment i, and the
 * page count is the list size.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 审批目录（审批、核准、备案）三页的 ViewPager 适配器。
 */
public class SPMenuFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SPMenuFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment for the page yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Backs a ViewPager with fragments from the caller and a parallel list of titles, so a tab strip
 * can label page i with title i.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人/法人办事页的 ViewPager 适配器，页标题供 TabLayout 显示。
 */
public class TabPersonalAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPersonalAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so the titles list must be at least as
        // long as the fragments list.
        return titles.get(position);
    }
}
